/*
 * Defines the contract between the phone binding screen and its presenter: the presenter sends the
 * SMS code and submits the bind, while the view shows messages and supplies the shared countdown.
 */
package com.lornelia.netbar.app.account.phonenum.bind;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.utils.TimerCountDown;

public class BindPhoneContract {

    public interface Presenter {

        void getVerifyCode(String phoneNum, String imgVerifyCode);

        void ok(String phoneNum, String code);
    }

    public interface View extends BasePV {

        void showTipMsg(String msg, int type, int len);

        TimerCountDown getTimer();
    }
}
