/*
 * Pairs the presenter and view interfaces for the password-change screen; the presenter pulls the
 * shared countdown from the view and reports results through the tip methods.
 */
package com.lornelia.netbar.app.account.password.modification;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.utils.TimerCountDown;

import java.util.HashMap;

public class ModificationPswContract {
    public interface Presenter {
        void getVerifyCode(String phoneNum,String imgCode);
        void saveNewPwd(HashMap<String, String> map);
    }

    public interface View extends BasePV {
          TimerCountDown getTimer();
          /**
           * result picks the snackbar style (1 after a successful send, 2 for errors), and
           * duration is forwarded unchanged.
           */
          void showTipMsg(String msg, int result, int duration);
          void showTipMsg(String string);
    }
}
