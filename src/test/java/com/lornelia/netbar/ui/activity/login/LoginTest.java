/*
 * Covers the login screen end to end against the test backend: password login (wrong, then right),
 * one-key login that fails, code login that creates an account, on-screen refusals, qqLogin
 * without the app, binding a phone on a first partner login, and a push link that needs login.
 * Success always means assertSignedInHome passes. allStarted drains every activity start the
 * application recorded, and of picks the start for one class from them.
 */
package com.lornelia.netbar.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.bindphone.BindPhoneActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.UserInfoCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends LoginTestCase {

    /**
     * One phone number shared by the tests; each test works on its own backend store.
     */
    static final String PHONE = "13900001111";

    /** The user is in: home is next, signed in as a member with the server's token. */
    void assertSignedInHome(LoginActivity login, Store.Account a) {
        // The login screen finishes itself, and the next activity is the home screen.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(a);
        assertEquals(a.username, SPUtils.get(app, "user_name", ""));
        assertEquals(a.phone, SPUtils.get(app, "Login_Input_PhoneNum", ""));
        assertEquals("member", UserInfoCache.getUserType(app));
        // The stored token must map back to this very account in the backend.
        assertEquals(a, backend.store.byToken((String) SPUtils.get(app, "user_token", "")));
    }

    @Test
    public void passwordLoginRightGoesHomeAsMemberWrongStays() {
        Store.Account a = backend.store.createAccount(PHONE, "secret123");
        LoginActivity login = open();
        // Switches to the password form, which the visibility checks below confirm.
        login.mPwd_layout.performClick();
        assertEquals(View.VISIBLE, login.passwordLayout.getVisibility());
        assertEquals(View.GONE, login.verificationCodeLayout.getVisibility());
        // Ticks the agreement; an unticked box is refused before any request, as the on-screen
        // refusal test shows.
        login.mCheckBox.setChecked(true);
        login.username.setText(PHONE);

        login.password.setText("wrong1234");
        login.btn_login.performClick();
        // A wrong password only shows a toast: nothing is started and the screen stays open.
        waitFor(() -> "Wrong phone number or password".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // phone and password travel encrypted
        assertNotEquals(PHONE, backend.last("api/login").get("mobile"));
        assertNotEquals("wrong1234", backend.last("api/login").get("pwd"));

        login.password.setText("secret123");
        login.btn_login.performClick();
        waitFor(login::isFinishing);
        assertSignedInHome(login, a);
    }

    @Test
    public void oneKeyLoginThatFailsLeavesOneLoginScreen() {
        // a phone with a SIM card that lets the app read it: one-key login is offered
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        LoginActivity login = open();
        login.mCheckBox.setChecked(true);
        login.mTvPhoneLogin.performClick();
        // Choosing one-key login closes this login screen right away, so only one login screen is
        // ever open.
        assertTrue(login.isFinishing());
        PhoneLoginActivity oneKey = Robolectric.buildActivity(PhoneLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // the carrier's check is not available here: back to one login screen, by code
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.oneKeyLoginFailMsgAndUseCode), toast());
        assertTrue(oneKey.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
    }

    /** All activities started since the last call. */
    static List<Intent> allStarted() {
        // Reads the application-wide record of started intents until it is empty, so a second call
        // returns only starts made since the first.
        List<Intent> all = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            all.add(i);
        }
        return all;
    }

    /**
     * Returns the first intent whose component is cls, skipping intents with no component, or null
     * if none matches.
     */
    static Intent of(List<Intent> started, Class<?> cls) {
        for (Intent i : started) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void pushLinkForAVisitorAsksForLoginThenOpensThePageOverHome() {
        Store.Account a = backend.store.createAccount(PHONE, "secret123");
        String url = backend.url() + "/event/1";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("action", "mipush").putExtra("url", url).putExtra("title", "Event");
        // A visitor opening home with a push must be sent to login first, without the web page.
        Robolectric.buildActivity(MenuActivity.class, push).setup();
        List<Intent> fromHome = allStarted();
        Intent toLogin = of(fromHome, LoginActivity.class);
        assertNotNull(toLogin);
        assertNull(of(fromHome, WebViewActivity.class));

        LoginActivity login = open(toLogin);
        login.mPwd_layout.performClick();
        login.mCheckBox.setChecked(true);
        login.username.setText(PHONE);
        login.password.setText("secret123");
        login.btn_login.performClick();
        waitFor(login::isFinishing);
        // After login, both home and the pushed page are started, and the page keeps the push's
        // url and title.
        List<Intent> afterLogin = allStarted();
        assertNotNull(of(afterLogin, MenuActivity.class));
        Intent page = of(afterLogin, WebViewActivity.class);
        assertEquals(url, page.getStringExtra(WebViewActivity.URL_KEY));
        assertEquals("Event", page.getStringExtra(WebViewActivity.TITLE_KEY));
        assertEquals(a, backend.store.byToken((String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", "")));
    }

    @Test
    public void codeLoginWithTheCodeTheServerSentCreatesTheAccount() {
        LoginActivity login = open();
        assertEquals(View.VISIBLE, login.verificationCodeLayout.getVisibility());
        login.mCheckBox.setChecked(true);
        login.username.setText(PHONE);
        login.getPhoneCode.performClick();
        waitFor(() -> backend.store.lastCode(PHONE, "yzmLogin") != null);
        String code = backend.store.lastCode(PHONE, "yzmLogin");

        // Picks a code that can't be the one sent: "111111" if the server's code is "000000",
        // otherwise "000000".
        login.phonecode.setText(code.equals("000000") ? "111111" : "000000");
        login.btn_login.performClick();
        waitFor(() -> "Wrong verification code".equals(toast()));
        assertFalse(login.isFinishing());
        // A failed code login creates no account for the phone.
        assertNull(backend.store.accountsByPhone.get(PHONE));

        // the user takes a moment to type the right code (a second tap at once counts as a double tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.phonecode.setText(code);
        login.btn_login.performClick();
        waitFor(login::isFinishing);
        // The account exists only after the right code has been accepted.
        Store.Account a = backend.store.accountsByPhone.get(PHONE);
        assertSignedInHome(login, a);
    }

    @Test
    public void emptyPhoneOrUntickedAgreementIsRefusedOnTheScreen() {
        LoginActivity login = open();
        login.username.setText(PHONE);
        login.phonecode.setText("123456");
        // With the agreement unticked, the login is refused before the empty-field check.
        login.btn_login.performClick();
        assertEquals(string(R.string.login_agreement_unchecked), toast());
        // qqLogin is blocked by the unticked agreement too, so no activity starts.
        login.qqLogin.performClick();
        assertNull(shadowOf(login).getNextStartedActivity());

        login.mCheckBox.setChecked(true);
        login.username.setText("");
        // With the agreement ticked but the phone empty, both login and code request are refused
        // on screen.
        login.btn_login.performClick();
        assertEquals(string(R.string.input_cant_empty), toast());
        login.getPhoneCode.performClick();
        assertEquals(string(R.string.input_cant_empty), toast());
        // A 7-digit number is refused as not a phone number.
        login.username.setText("1390000");
        login.getPhoneCode.performClick();
        assertEquals(string(R.string.input_phoneNum), toast());
        // A condition that is met at once lets waitFor run once before the checks that no code or
        // login request went out.
        waitFor(() -> true);
        assertTrue(backend.requests("api/sendMsg").isEmpty());
        assertTrue(backend.requests("api/yzmLogin").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqLoginWithoutTheAppSaysSoAndStays() {
        LoginActivity login = open();
        login.mCheckBox.setChecked(true);
        login.qqLogin.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // qqLogin starts phonelogin.PhoneLoginActivity, a different class from the one-key
        // PhoneLoginActivity in this package.
        assertEquals(com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity.class.getName(),
                next.getComponent().getClassName());
        com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity qq = Robolectric
                .buildActivity(com.lornelia.netbar.ui.activity.login.phonelogin.PhoneLoginActivity.class, next).setup().get();
        // Without the app installed, that screen closes itself with failWXQQLogin and makes no
        // checkBind request, while the login screen stays.
        waitFor(qq::isFinishing);
        assertEquals(string(R.string.failWXQQLogin), toast());
        assertTrue(backend.requests("api/checkBind").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstQqLoginBindsAPhoneThenLogsIn() {
        // what LoginModel hands over when the server says the QQ account logs in for the first time
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("uid", "qq-uid-1").putExtra("type", "3")
                .putExtra("partnerJson", "{\"uid\":\"qq-uid-1\",\"openid\":\"qq-open-1\",\"screen_name\":\"Pat\"}");
        // Opened straight from the hand-over intent built above, with uid, type "3" and the
        // partner JSON.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_phoneNum)).setText(PHONE);
        bind.findViewById(R.id.login_btn_getCode).performClick();
        // The bind screen asks for a code with the purpose "yzmLogin".
        waitFor(() -> backend.store.lastCode(PHONE, "yzmLogin") != null);
        ((EditText) bind.findViewById(R.id.login_ed_code)).setText(backend.store.lastCode(PHONE, "yzmLogin"));
        bind.findViewById(R.id.btn_bindPhone).performClick();
        waitFor(bind::isFinishing);
        assertEquals(MenuActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        Store.Account a = backend.store.accountsByPhone.get(PHONE);
        // The partner uid is stored under a key that ends with the login type, here 3.
        assertEquals("qq-uid-1", a.extra.get("login.partner.3"));
        // The nickname comes from screen_name in the partner JSON.
        assertEquals("Pat", a.nickname);
        assertEquals(a, backend.store.byToken((String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", "")));
    }
}
