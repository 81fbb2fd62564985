/*
 * Walks the forgot-password flow from the login screen. It requests a "modify" code, has a
 * too-short password refused on the screen, then saves a valid one. The backend must hold the new
 * password and not the old, and the app must go back to LoginActivity. That new login screen then
 * signs in with the new password and goes on to MenuActivity.
 */
package com.lornelia.netbar.ui.activity.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.ui.activity.login.LoginTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ForgetPwdTest extends LoginTestCase {

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        String phone = "13700002222";
        // The account starts with a password other than the new one, so the checks on both
        // passwords tell them apart.
        Store.Account a = backend.store.createAccount(phone, "forgotten1");
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Switches to password login, where the forgot-password link is pressed.
        login.findViewById(R.id.pwd_login).performClick();
        login.findViewById(R.id.forgetPsw).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        forget.mPhoneNum.setText(phone);
        forget.mTv.performClick();
        // The code is read from the backend store under the purpose "modify", which is the one
        // this screen asks for.
        waitFor(() -> backend.store.lastCode(phone, "modify") != null);
        forget.mCode.setText(backend.store.lastCode(phone, "modify"));
        // "short" fails the password rule, so saving is refused by a toast and api/modifyUserPwd
        // is never called.
        forget.mInputPwd_forget.setText("short");
        forget.btn_save.performClick();
        assertEquals("密码须为7~15位中英文组合", toast());
        assertTrue(backend.requests("api/modifyUserPwd").isEmpty());

        forget.mInputPwd_forget.setText("newpass123");
        assertTrue(forget.btn_save.isEnabled());
        forget.btn_save.performClick();
        // The screen closes only after the server has accepted the change.
        waitFor(forget::isFinishing);
        assertEquals("Password changed, please log in", toast());
        assertTrue(backend.store.checkPassword(a, "newpass123"));
        assertFalse(backend.store.checkPassword(a, "forgotten1"));

        // back on the login screen, the new password lets the user in
        next = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The intent from the reset screen is used to open a fresh login screen.
        login = open(next);
        login.findViewById(R.id.pwd_login).performClick();
        // Ticks the agreement box; without it the login is refused.
        login.findViewById(R.id.checkBoxLogin).performClick();
        ((EditText) login.findViewById(R.id.login_phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("newpass123");
        // Moves the looper clock a second on before the tap, so it is not taken as coming right
        // after the earlier taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_login).performClick();
        LoginActivity again = login;
        waitFor(again::isFinishing);
        assertEquals(MenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
