/*
 * The presenter's getVerifyCode sends an SMS code and ok checks the code the user typed. The view
 * shows messages through showTipMsg and exposes its countdown through getTimer.
 */
package com.lornelia.netbar.app.account.phonenum.modification;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.utils.TimerCountDown;

/**
 * Checking the old phone before a new one is bound: an SMS code to it, then the code is checked.
 */
public class ModificationPhoneContract {

    public interface Presenter {

        void getVerifyCode(String phoneNum, String imgVerifyCode);

        void ok(String phoneNum, String code);
    }

    public interface View extends BasePV {

        void showTipMsg(String msg, int type, int len);

        TimerCountDown getTimer();
    }
}
