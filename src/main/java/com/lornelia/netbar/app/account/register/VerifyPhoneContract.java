/*
 * Declares the verification step's two sides. The view supplies the countdown timer, shows tips
 * and hides the keyboard. The presenter requests SMS codes with a dialog token and submits the
 * registration map.
 */
package com.lornelia.netbar.app.account.register;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.utils.TimerCountDown;

import java.util.HashMap;

public class VerifyPhoneContract {

    public interface View<T> extends BasePV {
        TimerCountDown getTimer();
        /**
         * 显示提示信息
         */
        void showTipMsg(String msg, int style, int duration);

        /**
         * 隐藏键盘
         */
        void collapseKeyboard();
    }


    public interface Presenter {
        /**
         * 请求验证码
         */
        void getVerifyCode(String phone,String token);

        /**
         * 注册
         */
        void register(HashMap<String, String> map);

    }


}
