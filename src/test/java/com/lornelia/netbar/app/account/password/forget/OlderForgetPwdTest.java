/*
 * Covers resetting a password on the older screens in two steps. ForgetPwdActivity checks the
 * phone number and hands over to SaveNewPwdActivity, which asks the backend for a "modify" code
 * after the slide check. The code, read back from the store, and a new password then replace the
 * stored password and send the user on to QuickLoginActivity. An unknown phone passes the first
 * step but gets no code.
 */
package com.lornelia.netbar.app.account.password.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;

import org.junit.Test;

public class OlderForgetPwdTest extends OlderTestCase {

    @Test
    public void thePasswordIsResetWithTheCodeSentToThePhone() {
        Store.Account account = backend.store.createAccount(PHONE, PASSWORD);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        EditText phone = forget.findViewById(R.id.ResetPwdAct_input_phone).findViewById(R.id.view_edit_input_id_input);
        // A 7-digit number is refused before any next screen is started.
        phone.setText("1390000");
        forget.findViewById(R.id.ResetPwdAct_nextstep).performClick();
        waitForText(forget, "Please enter a valid 11-digit phone number");
        assertNull(shadowOf(forget).getNextStartedActivity());

        pause();
        phone.setText(PHONE);
        forget.findViewById(R.id.ResetPwdAct_nextstep).performClick();
        SaveNewPwdActivity save = follow(forget, SaveNewPwdActivity.class);
        // The code is asked for only after the human check, so the store is looked at after
        // slideToVerify.
        slideToVerify();
        waitFor(() -> backend.store.lastCode(PHONE, "modify") != null);
        ((EditText) save.findViewById(R.id.verifycationCode).findViewById(R.id.view_edit_input_id_input))
                .setText(backend.store.lastCode(PHONE, "modify"));
        ((EditText) save.findViewById(R.id.SetNewPwd_inputPwd).findViewById(R.id.view_id_psw_input)).setText("newsecret1");
        save.findViewById(R.id.SetNewPwd_savePwd).performClick();
        // The toast marks that the save answer was handled, and the store is checked only after
        // it.
        waitFor(() -> "Password changed, please log in".equals(toast()));
        next(save, QuickLoginActivity.class);
        // Together the two asserts show that the password was replaced, not that a second one was
        // added.
        assertTrue(backend.store.checkPassword(account, "newsecret1"));
        assertFalse(backend.store.checkPassword(account, PASSWORD));
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.ResetPwdAct_input_phone).findViewById(R.id.view_edit_input_id_input)).setText(PHONE);
        forget.findViewById(R.id.ResetPwdAct_nextstep).performClick();
        // The first step does not check registration, so an unknown phone still reaches the second
        // screen.
        SaveNewPwdActivity save = follow(forget, SaveNewPwdActivity.class);
        slideToVerify();
        waitForText(save, "This phone number is not registered");
        assertNull(backend.store.lastCode(PHONE, "modify"));
        // Exactly one send request was made, and the store kept no code for it.
        assertEquals(1, backend.requests("api/sendMsg").size());
    }
}
