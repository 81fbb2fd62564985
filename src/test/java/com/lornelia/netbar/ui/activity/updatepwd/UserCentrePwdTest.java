/*
 * Changes the password from the user page with an SMS code for the account's phone, then logs out
 * and back in to prove which password the backend now accepts. openWithCode opens
 * ChangePwdActivity, requests a "modify" code behind the slide check and types it in.
 * typePasswords fills the two new-password inputs and taps OK. passwordLogin builds a fresh
 * LoginActivity from the intent that logout recorded and submits the phone and a password.
 */
package com.lornelia.netbar.ui.activity.updatepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.ui.activity.userinfo.UserCentreTestCase;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UserCentrePwdTest extends UserCentreTestCase {

    static final String NEW_PASSWORD = "newpass88";

    /** The password screen as the user page opens it, with the SMS code for the account's phone typed in. */
    private ChangePwdActivity openWithCode(ActivityController<UserInfoActivity> page) {
        page.get().findViewById(R.id.mine_update_pwd).performClick();
        ChangePwdActivity pwd = follow(page.get(), ChangePwdActivity.class).get();
        // The phone field shows PHONE masked. The code is requested for that number under the
        // purpose "modify".
        assertEquals("139*****222", text(pwd, R.id.forgetPswAct_phoneNum));
        pwd.findViewById(R.id.forgetPswAct_getVerifyCode).performClick();
        slideToVerify();
        waitFor(() -> backend.store.lastCode(PHONE, "modify") != null);
        ((EditText) pwd.findViewById(R.id.forgetPswAct_verifyCode)).setText(backend.store.lastCode(PHONE, "modify"));
        return pwd;
    }

    private static void typePasswords(ChangePwdActivity pwd, String first, String second) {
        ((EditText) pwd.findViewById(R.id.forgetPswAct_newPsw).findViewById(R.id.view_id_psw_input)).setText(first);
        ((EditText) pwd.findViewById(R.id.forgetPswAct_newPsw1).findViewById(R.id.view_id_psw_input)).setText(second);
        pwd.findViewById(R.id.forgetPswAct_OkBtn).performClick();
    }

    /**
     * Each call builds a new LoginActivity from the same intent, so the refused attempt and the
     * successful one run on separate screens.
     */
    private static LoginActivity passwordLogin(Intent intent, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.pwd_login).performClick();
        ((CheckBox) login.findViewById(R.id.checkBoxLogin)).setChecked(true);
        ((EditText) login.findViewById(R.id.login_phoneNum)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordChangeThenLogoutAndLoginWithTheNewOne() {
        signIn();
        ActivityController<UserInfoActivity> page = openUserPage();
        ChangePwdActivity pwd = openWithCode(page);
        typePasswords(pwd, NEW_PASSWORD, NEW_PASSWORD);
        waitFor(pwd::isFinishing);
        // Changing the password asks the user to log in again, and the test goes on from the user
        // page that is still open.
        assertEquals("Password changed, please log in", toast());

        // log out from the user page: confirm, the session ends and the login screen opens
        page.get().findViewById(R.id.exitBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right-hand button of the hint dialog confirms the logout.
        confirm.findViewById(R.id.dl_dialog_hint_right).performClick();
        // peekNextStartedActivity checks for the started login intent without removing it, so
        // getNextStartedActivity below can still return it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The token sent with the logout request is no longer known to the store, and the local
        // token has been reset to an empty string.
        assertNull(backend.store.byToken(backend.last("api/login_out").get("access_user_token")));
        assertEquals("", SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", ""));
        Intent loginIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity old = passwordLogin(loginIntent, PASSWORD);
        // The old password is now refused. The screen stays open and shows the failure toast.
        waitFor(() -> "Wrong phone number or password".equals(toast()));
        assertFalse(old.isFinishing());

        LoginActivity login = passwordLogin(loginIntent, NEW_PASSWORD);
        waitFor(login::isFinishing);
        assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The token saved by the new login maps back to the same account in the store.
        assertEquals(account, backend.store.byToken((String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", "")));
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() {
        signIn();
        ChangePwdActivity pwd = openWithCode(openUserPage());
        typePasswords(pwd, NEW_PASSWORD, NEW_PASSWORD + "x");
        // The mismatch is caught on the device: no modifyUserPwd request is sent, the screen stays
        // open and the old password still works.
        assertEquals(pwd.getString(R.string.userPsw_not_equl), toast());
        assertTrue(backend.requests("api/modifyUserPwd").isEmpty());
        assertFalse(pwd.isFinishing());
        assertTrue(backend.store.checkPassword(account, PASSWORD));
    }
}
