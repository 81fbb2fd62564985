/*
 * Pairs the nickname screen's tip display with the presenter's changeNickname, which takes the old
 * name and the new one to compare and submit.
 */
package com.lornelia.netbar.app.account.nickname;

import com.lornelia.netbar.base.presenter.BasePV;

public class ModificationNickNameContract {

    public interface View extends BasePV {
        void showTipMsg(String msg, int snackBarStyle, int duration);
    }

    public interface Presenter {
        void changeNickname(String oldNickName,String newNickName);
    }
}
