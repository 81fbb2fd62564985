/*
 * Pairs the login screen's view callbacks, hiding the keyboard and showing a styled tip, with the
 * presenter's single login entry point.
 */
package com.lornelia.netbar.app.account.login;

import com.lornelia.netbar.base.presenter.BasePV;

public class LoginContract {
    public interface View extends BasePV {
        void collapseKeyboard();

        void showTipMsg(String msg, int snackBarStyle, int duration);
    }

    public interface Presenter{
        void login(String userName, String pwd);
    }
}
