/*
 * Walks the two-step phone change. UpdatePhoneActivity proves the current phone with a
 * "modifyMobile" SMS code, then ChangePhoneActivity binds the new number with a "bindMobile" code.
 * Each code is sent only after slideToVerify completes the human check, and it is read back from
 * the backend store, which keeps the last code for each phone and purpose. The second test runs
 * the same path with a wrong code and with a number another account already owns; both are refused
 * and the screen stays open.
 */
package com.lornelia.netbar.ui.activity.updatephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.EditText;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.changephone.ChangePhoneActivity;
import com.lornelia.netbar.ui.activity.userinfo.UserCentreTestCase;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class UserCentrePhoneTest extends UserCentreTestCase {

    /**
     * This number must differ from PHONE. The user page later shows it with only its first three
     * and last three digits, and the five between masked.
     */
    static final String NEW_PHONE = "13900003333";

    @Test
    public void phoneChangeWithCodesForOldAndNewPhone() {
        signIn();
        ActivityController<UserInfoActivity> page = openUserPage();
        page.get().findViewById(R.id.mine_phone).performClick();
        UpdatePhoneActivity verify = follow(page.get(), UpdatePhoneActivity.class).get();
        EditText current = verify.findViewById(R.id.bindPhoneAct_phoneNum);
        assertEquals("139*****222", current.getText().toString());
        // The first step always shows the signed-in phone, masked and not editable, so only that
        // number can receive the first code.
        assertFalse(current.isEnabled());

        // a code goes to the current phone only after the human check
        verify.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        // Tapping "get code" alone sends nothing; no code exists for the current phone until the
        // slide check passes.
        assertNull(backend.store.lastCode(PHONE, "modifyMobile"));
        slideToVerify();
        waitFor(() -> backend.store.lastCode(PHONE, "modifyMobile") != null);
        ((EditText) verify.findViewById(R.id.bindPhoneAct_verifyCode)).setText(backend.store.lastCode(PHONE, "modifyMobile"));
        verify.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        waitFor(verify::isFinishing);

        // follow reads the intent the verify screen recorded, so the second step starts only if
        // the first step succeeded.
        ChangePhoneActivity change = follow(verify, ChangePhoneActivity.class).get();
        ((EditText) change.findViewById(R.id.bindPhoneAct_phoneNum)).setText(NEW_PHONE);
        change.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        slideToVerify();
        waitFor(() -> backend.store.lastCode(NEW_PHONE, "bindMobile") != null);
        ((EditText) change.findViewById(R.id.bindPhoneAct_verifyCode)).setText(backend.store.lastCode(NEW_PHONE, "bindMobile"));
        change.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        waitFor(change::isFinishing);
        assertEquals("Phone number changed", toast());
        // assertSame shows that the store moved the very same Account object to the new key. The
        // next line shows the old key is gone.
        assertSame(account, backend.store.accountsByPhone.get(NEW_PHONE));
        assertNull(backend.store.accountsByPhone.get(PHONE));

        page.pause().resume();
        // The page reloads on resume and shows the new number in the same masked form.
        waitFor(() -> "139*****333".equals(text(page.get(), R.id.tv_user_phone)));
    }

    @Test
    public void wrongCodeOrAPhoneOfAnotherAccountIsRefused() {
        signIn();
        // A second account owning NEW_PHONE is created before the flow starts, so the final bind
        // collides with it.
        backend.store.createAccount(NEW_PHONE, "other1234");
        ActivityController<UserInfoActivity> page = openUserPage();
        page.get().findViewById(R.id.mine_phone).performClick();
        UpdatePhoneActivity verify = follow(page.get(), UpdatePhoneActivity.class).get();
        verify.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        slideToVerify();
        waitFor(() -> backend.store.lastCode(PHONE, "modifyMobile") != null);
        String code = backend.store.lastCode(PHONE, "modifyMobile");
        ((EditText) verify.findViewById(R.id.bindPhoneAct_verifyCode)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        // The code is checked on the server, so the toast appears only after a round trip and has
        // to be polled.
        waitFor(() -> "Wrong verification code".equals(toast()));
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.bindPhoneAct_verifyCode)).setText(code);
        verify.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        waitFor(verify::isFinishing);

        ChangePhoneActivity change = follow(verify, ChangePhoneActivity.class).get();
        ((EditText) change.findViewById(R.id.bindPhoneAct_phoneNum)).setText(NEW_PHONE);
        change.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        slideToVerify();
        waitFor(() -> backend.store.lastCode(NEW_PHONE, "bindMobile") != null);
        ((EditText) change.findViewById(R.id.bindPhoneAct_verifyCode)).setText(backend.store.lastCode(NEW_PHONE, "bindMobile"));
        change.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        waitFor(() -> "This phone number belongs to another account".equals(toast()));
        assertFalse(change.isFinishing());
        // The refused bind left the account's phone unchanged.
        assertEquals(PHONE, account.phone);
    }
}
