/*
 * Covers the quick login screen, which switches between one-key, code, password and partner ways
 * of logging in, along with its password-reset steps and the phone binding for a first partner
 * login. The static helpers work the screen as a user would. way taps a mode in the row of login
 * ways, and type fills a field whether its id names the EditText or a group whose first child is
 * one. sendCode taps the group's second child and passes the slide check. Codes are read back from
 * the backend store, and assertSignedInHome checks the finish, the start of HomeActivity, and the
 * stored token and username.
 */
package com.lornelia.netbar.app.account.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Test;

public class OlderQuickLoginTest extends OlderTestCase {

    /** Taps the login way with this text in the row under the form. */
    static void way(QuickLoginActivity a, String text) {
        // Every child of the row is cast to TextView. Only a shown child with exactly matching
        // text is tapped, so a hidden mode with the same label never counts.
        ViewGroup row = a.findViewById(R.id.partnerLogin);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView item = (TextView) row.getChildAt(i);
            if (item.getText().toString().equals(text) && item.isShown()) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no login way " + text + " shown");
    }

    static void type(QuickLoginActivity a, int id, String text) {
        // For a compound field, child 0 must be the EditText; any other layout makes the cast
        // throw.
        View v = a.findViewById(id);
        ((EditText) (v instanceof EditText ? v : ((ViewGroup) v).getChildAt(0))).setText(text);
    }

    /** Taps "send code" of a code field and passes the human check. */
    static void sendCode(QuickLoginActivity a, int codeField) {
        ((ViewGroup) a.findViewById(codeField)).getChildAt(1).performClick();
        // Child 1 of the code field is the send view, and the code is asked for only after the
        // human check.
        slideToVerify();
    }

    void assertSignedInHome(QuickLoginActivity a, String phone) {
        waitFor(a::isFinishing);
        next(a, HomeActivity.class);
        // The account is looked up by phone after the login, so this also covers a login that
        // created the account.
        Store.Account account = backend.store.accountsByPhone.get(phone);
        assertEquals(account, backend.store.byToken((String) SPUtils.get(app(), "user_token", "")));
        assertEquals(account.username, SPUtils.get(app(), "username", ""));
    }

    @Test
    public void codeLoginWithTheSentCodeLogsInAndOpensHome() {
        QuickLoginActivity a = open(QuickLoginActivity.class);
        way(a, "Code login");
        type(a, R.id.input_phone, PHONE);
        sendCode(a, R.id.input_verificationodeCode);
        // The code is created on the backend, so the test reads it back from the store.
        waitFor(() -> backend.store.lastCode(PHONE, "yzmLogin") != null);
        type(a, R.id.input_verificationodeCode, backend.store.lastCode(PHONE, "yzmLogin"));
        a.findViewById(R.id.login).performClick();
        assertSignedInHome(a, PHONE);
        // the phone travelled encrypted
        assertNotEquals(PHONE, backend.last("api/yzmLogin").get("mobile"));
    }

    @Test
    public void aWrongCodeIsRefusedAndNoAccountIsMade() {
        QuickLoginActivity a = open(QuickLoginActivity.class);
        way(a, "Code login");
        type(a, R.id.input_phone, PHONE);
        sendCode(a, R.id.input_verificationodeCode);
        waitFor(() -> backend.store.lastCode(PHONE, "yzmLogin") != null);
        String code = backend.store.lastCode(PHONE, "yzmLogin");
        // Choosing by the sent value guarantees a mismatch: a sent 000000 is answered with 111111,
        // and any other code with 000000.
        type(a, R.id.input_verificationodeCode, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.login).performClick();
        waitFor(() -> "Wrong verification code".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Code login creates the account in the first test, so a refused code must leave no
        // account for the phone and the sent code still on record.
        assertNull(backend.store.accountsByPhone.get(PHONE));
        assertEquals(code, backend.store.lastCode(PHONE, "yzmLogin"));
    }

    @Test
    public void passwordLoginOpensHomeAWrongPasswordStays() {
        backend.store.createAccount(PHONE, PASSWORD);
        QuickLoginActivity a = open(QuickLoginActivity.class);
        way(a, "Password login");
        // Password mode shows the password field and takes the code field out of the layout.
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_psw).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.input_verificationodeCode).getVisibility());
        type(a, R.id.input_phone, PHONE);
        type(a, R.id.input_psw, "wrong1234");
        a.findViewById(R.id.login).performClick();
        waitFor(() -> "Wrong phone number or password".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.input_psw, PASSWORD);
        a.findViewById(R.id.login).performClick();
        assertSignedInHome(a, PHONE);
        // The pwd parameter differs from the typed password, so the password is not sent as typed.
        assertNotEquals(PASSWORD, backend.last("api/login").get("pwd"));
    }

    @Test
    public void aForgottenPasswordIsResetInTwoStepsThenLoginAsksForThePassword() {
        backend.store.createAccount(PHONE, PASSWORD);
        QuickLoginActivity a = open(QuickLoginActivity.class);
        way(a, "Password login");
        a.findViewById(R.id.forgetPsw).performClick();
        // The reset steps appear only after the tap is handled, so their views are awaited before
        // use.
        waitFor(() -> a.findViewById(R.id.modifyPasswordVerifcationPhoneNum) != null);
        View step1 = a.findViewById(R.id.modifyPasswordVerifcationPhoneNum);
        View step2 = a.findViewById(R.id.newPasswordLayout);
        // Step one, for the phone and code, shows first. Step two, for the new password, stays
        // hidden until the code is accepted.
        assertTrue(step1.isShown());
        assertFalse(step2.isShown());
        type(a, R.id.inputPhone, PHONE);
        sendCode(a, R.id.VerificationodeCodeLogin);
        waitFor(() -> backend.store.lastCode(PHONE, "modify") != null);
        String code = backend.store.lastCode(PHONE, "modify");

        type(a, R.id.VerificationodeCodeLogin, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.next).performClick();
        waitFor(() -> "Wrong verification code".equals(toast()));
        // A wrong code keeps the user on step one.
        assertTrue(step1.isShown());

        type(a, R.id.VerificationodeCodeLogin, code);
        a.findViewById(R.id.next).performClick();
        waitFor(step2::isShown);
        assertFalse(step1.isShown());
        type(a, R.id.newPassword, "newsecret1");
        type(a, R.id.againNewPassword, "newsecret1");
        a.findViewById(R.id.save).performClick();
        waitFor(() -> "Password changed, please log in".equals(toast()));
        Store.Account account = backend.store.accountsByPhone.get(PHONE);
        assertTrue(backend.store.checkPassword(account, "newsecret1"));
        assertFalse(backend.store.checkPassword(account, PASSWORD));
        // back on the login form, in password mode
        waitFor(() -> a.findViewById(R.id.login) != null && a.findViewById(R.id.input_psw).isShown());
        assertEquals(PHONE, SPUtils.get(app(), "Login_Input_PhoneNum", PHONE));
    }

    @Test
    public void oneKeyLoginAndQqWeChatAreUnavailableAndSaySo() {
        // Both permissions are granted before the screen opens, so one-key mode gets past its
        // permission request.
        shadowOf(a()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        QuickLoginActivity a = open(QuickLoginActivity.class);
        // one-key is the first mode: without a carrier gateway it falls back to code login
        assertFalse(a.findViewById(R.id.input_verificationodeCode).isShown());
        type(a, R.id.input_phone, PHONE);
        // With one-key as the current mode, the login tap ends in a switch to code mode and the
        // app's fall-back toast checked below.
        a.findViewById(R.id.login).performClick();
        waitFor(() -> a.findViewById(R.id.input_verificationodeCode).isShown());
        assertEquals("一键登录失败，进入验证码登录", toast());

        way(a, "QQ");
        waitFor(() -> "QQ login failed".equals(toast()));
        way(a, "WeChat");
        waitFor(() -> "微信 login failed".equals(toast()));
        assertFalse(a.isFinishing());
        // Neither partner way reached the backend, since no bind check and no partner login
        // request was made.
        assertTrue(backend.requests("api/checkBind").isEmpty());
        assertTrue(backend.requests("api/oauthLogin").isEmpty());
    }

    @Test
    public void aFirstQqLoginBindsAPhoneThenLogsIn() {
        QuickLoginActivity a = open(QuickLoginActivity.class);
        // where the presenter sends a QQ account the server has not seen yet
        a.toBindPhoneNumberFragment("qq-uid-7", "3", "{\"uid\":\"qq-uid-7\",\"screen_name\":\"Pat\"}");
        waitFor(() -> a.findViewById(R.id.bindPhone) != null);
        type(a, R.id.phoneNum, PHONE);
        sendCode(a, R.id.verificationodeCodeLogin);
        waitFor(() -> backend.store.lastCode(PHONE, "yzmLogin") != null);
        type(a, R.id.verificationodeCodeLogin, backend.store.lastCode(PHONE, "yzmLogin"));
        a.findViewById(R.id.bindPhone).performClick();
        assertSignedInHome(a, PHONE);
        Store.Account account = backend.store.accountsByPhone.get(PHONE);
        // The uid is stored on the account under login.partner plus the type passed above, and the
        // nickname is taken from screen_name in the JSON.
        assertEquals("qq-uid-7", account.extra.get("login.partner.3"));
        assertEquals("Pat", account.nickname);
    }

    /**
     * The cast to Application lets shadowOf return the application shadow, which can grant
     * permissions.
     */
    static android.app.Application a() {
        return (android.app.Application) app();
    }
}
