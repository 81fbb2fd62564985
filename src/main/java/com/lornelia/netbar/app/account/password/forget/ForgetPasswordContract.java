/*
 * View contract for the phone-entry screen: base view plus a styled tip message.
 */
package com.lornelia.netbar.app.account.password.forget;

import com.lornelia.netbar.base.presenter.BasePV;

public class ForgetPasswordContract{
    public interface View extends BasePV{
        void showTipMsg(String text,int Font_size,int showtime);

    }
}
