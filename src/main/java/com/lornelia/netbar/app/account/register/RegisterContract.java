/*
 * Declares the two sides of the registration step. The view shows snackbar tips and supplies a
 * countdown timer, and the presenter takes the entered phone and password as a key-value map.
 */
package com.lornelia.netbar.app.account.register;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.utils.TimerCountDown;

import java.util.HashMap;

public class RegisterContract {
    public interface View extends BasePV {

        /**
         * 显示tip信息
         */
        void showTipMsg(String info, int type, int time);
        TimerCountDown getTimer();
    }

    public interface Presenter {

        /**
         * 下一步
         */
        void gotoNext(HashMap<String ,String> map);
    }
}
