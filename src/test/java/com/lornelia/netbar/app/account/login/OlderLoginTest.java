/*
 * Covers the older login screen with a phone and password. A wrong password shows an error and
 * starts nothing. The right password finishes the screen, hands over to HomeActivity and stores a
 * token the backend maps to the account. The link in the password field opens the reset screen
 * while login stays open.
 */
package com.lornelia.netbar.app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.account.password.forget.ForgetPwdActivity;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Test;

public class OlderLoginTest extends OlderTestCase {

    @Test
    public void nameAndPasswordLoginOpensHomeAWrongPasswordIsShown() {
        Store.Account account = backend.store.createAccount(PHONE, PASSWORD);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.loginAct_userName)).setText(PHONE);
        // The password input sits inside the toggle view, so it is looked up through that view.
        EditText pwd = login.findViewById(R.id.loginAct_pwdToggle).findViewById(R.id.view_id_psw_input);
        pwd.setText("wrong1234");
        login.findViewById(R.id.loginAct_loginBtn).performClick();
        waitForText(login, "Wrong phone number or password");
        // The failed attempt must not have started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The second tap comes after the clock has moved on, so it is not swallowed as a repeat of
        // the first.
        pause();
        pwd.setText(PASSWORD);
        login.findViewById(R.id.loginAct_loginBtn).performClick();
        waitFor(login::isFinishing);
        next(login, HomeActivity.class);
        // The token that login stored must be one the store issued for this account.
        assertEquals(account, backend.store.byToken((String) SPUtils.get(app(), "user_token", "")));
    }

    @Test
    public void forgotPasswordOpensTheResetScreen() {
        LoginActivity login = open(LoginActivity.class);
        // The text part of the same toggle view works as the forget-password link.
        login.findViewById(R.id.loginAct_pwdToggle).findViewById(R.id.view_id_psw_text).performClick();
        next(login, ForgetPwdActivity.class);
        assertFalse(login.isFinishing());
    }
}
