/*
 * Drives the phone-change flow from the user info list on a tall screen. It verifies the old
 * number first, then binds a new one, and finally checks which screens closed and what the backend
 * store now holds. typeSentCode is the step both phone screens share, since they use the same
 * button and field ids. It reads the code back from the backend store by phone and code type.
 */
package com.lornelia.netbar.app.account.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.account.phonenum.bind.BindPhoneActivity;
import com.lornelia.netbar.app.account.phonenum.modification.ModificationPhoneActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderChangePhoneTest extends OlderTestCase {

    /**
     * The number bound in the second step; after binding, the store is expected to list the
     * account under it.
     */
    static final String NEW_PHONE = "13900004444";

    /** Asks for a code on the screen's code button, passes the human check, types the code sent. */
    void typeSentCode(Activity a, String phone, String type) {
        // The code is typed only once the backend has recorded one for this phone and type, so
        // setText never gets a null from lastCode.
        pause();
        a.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        slideToVerify();
        waitFor(() -> backend.store.lastCode(phone, type) != null);
        ((EditText) a.findViewById(R.id.bindPhoneAct_verifyCode)).setText(backend.store.lastCode(phone, type));
        pause();
    }

    @Test
    public void thePhoneIsChangedAfterTheOldOneIsVerified() {
        Store.Account account = signIn(PHONE);
        UserInfoActivity info = open(UserInfoActivity.class);
        waitForText(info, "139*****333");
        ((RecyclerView) info.findViewById(R.id.mRecyclerView)).getChildAt(2).performClick();

        // The click on row 2 started this screen. It shows the masked number, not the raw one.
        ModificationPhoneActivity verify = follow(info, ModificationPhoneActivity.class);
        assertEquals("139*****333", ((EditText) verify.findViewById(R.id.bindPhoneAct_phoneNum)).getText().toString());
        // The type must match what each screen asks for: modifyMobile for the old number here,
        // bindMobile for the new one below. Otherwise lastCode stays null and the wait never
        // succeeds.
        typeSentCode(verify, PHONE, "modifyMobile");
        verify.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        waitFor(() -> "Phone number verified".equals(toast()));

        BindPhoneActivity bind = follow(verify, BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.bindPhoneAct_phoneNum)).setText(NEW_PHONE);
        typeSentCode(bind, NEW_PHONE, "bindMobile");
        bind.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        waitFor(bind::isFinishing);
        // Binding closes both phone screens but leaves the info screen open beneath them.
        assertTrue(verify.isFinishing());
        assertFalse(info.isFinishing());
        assertEquals(NEW_PHONE, account.phone);
        assertEquals(account, backend.store.accountsByPhone.get(NEW_PHONE));
    }
}
