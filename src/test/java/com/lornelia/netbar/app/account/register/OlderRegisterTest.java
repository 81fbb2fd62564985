/*
 * Covers registration on the older screens. LoginActivity opens RegisterActivity, which checks the
 * password length before handing the phone and password to VerifyPhoneActivity. As that screen
 * opens it asks for a "reg" code after the slide check, and it refuses a wrong code without
 * creating an account. With the right code it creates the account, logs in, and finishes all three
 * screens before HomeActivity starts. A phone already in the store is refused at the last step.
 */
package com.lornelia.netbar.app.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.account.login.LoginActivity;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Test;

public class OlderRegisterTest extends OlderTestCase {

    /**
     * Each field is a compound view, so the EditText is found inside it by its inner id.
     */
    static void type(Activity a, int field, int input, String text) {
        ((EditText) a.findViewById(field).findViewById(input)).setText(text);
    }

    @Test
    public void registerThenVerifyThePhoneThenTheUserIsLoggedIn() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.loginAct_registerBtn).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.registerAct_phoneNum, R.id.view_edit_input_id_input, PHONE);
        // A five-letter password is below the 7 to 15 range and stops the flow on the first
        // screen.
        type(register, R.id.registerAct_pwd, R.id.view_id_psw_input, "short");
        register.findViewById(R.id.registerAct_next).performClick();
        waitForText(register, "The password must be 7 to 15 characters");
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.registerAct_pwd, R.id.view_id_psw_input, PASSWORD);
        register.findViewById(R.id.registerAct_next).performClick();
        VerifyPhoneActivity verify = follow(register, VerifyPhoneActivity.class);
        // The phone is shown masked. For 13900003333 the first three and last three digits stay,
        // and the five between become asterisks.
        assertTrue(text(verify, R.id.verifyPhoneAct_phone).contains("139*****333"));
        // the code is asked for as the screen opens, after the human check
        slideToVerify();
        waitFor(() -> backend.store.lastCode(PHONE, "reg") != null);
        String code = backend.store.lastCode(PHONE, "reg");
        type(verify, R.id.input_verifyCode, R.id.view_edit_input_id_input, code.equals("000000") ? "111111" : "000000");
        // The clock is moved on before each later tap, so the tap is not swallowed as a repeat of
        // an earlier one.
        pause();
        verify.findViewById(R.id.register_finish).performClick();
        waitForText(verify, "Wrong verification code");
        // A refused code leaves no account behind.
        assertNull(backend.store.accountsByPhone.get(PHONE));

        pause();
        type(verify, R.id.input_verifyCode, R.id.view_edit_input_id_input, code);
        verify.findViewById(R.id.register_finish).performClick();
        waitFor(verify::isFinishing);
        next(verify, HomeActivity.class);
        // Registering finishes the register and login screens as well, so neither is left behind
        // HomeActivity.
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        Store.Account account = backend.store.accountsByPhone.get(PHONE);
        // The account keeps the password typed on the first screen, which was carried along in the
        // intents.
        assertTrue(backend.store.checkPassword(account, PASSWORD));
        assertEquals(account, backend.store.byToken((String) SPUtils.get(app(), "user_token", "")));
    }

    @Test
    public void aRegisteredPhoneIsNotRegisteredAgain() {
        Store.Account first = backend.store.createAccount(PHONE, PASSWORD);
        // The verify screen is opened directly with the extras RegisterActivity passes, here with
        // a different password.
        android.content.Intent intent = new android.content.Intent(app(), VerifyPhoneActivity.class)
                .putExtra(RegisterActivityP.InputMobile, PHONE).putExtra(RegisterActivityP.InputPwd, "another123");
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent);
        slideToVerify();
        waitFor(() -> backend.store.lastCode(PHONE, "reg") != null);
        type(verify, R.id.input_verifyCode, R.id.view_edit_input_id_input, backend.store.lastCode(PHONE, "reg"));
        pause();
        verify.findViewById(R.id.register_finish).performClick();
        waitForText(verify, "This phone number is already registered");
        assertFalse(verify.isFinishing());
        // The existing account keeps its old password, so the second registration changed nothing.
        assertTrue(backend.store.checkPassword(first, PASSWORD));
    }
}
