/*
 * Puts a linked WeChat identity on the account, opens BindAccountActivity from the user page, and
 * checks the linked name and the masked phone shown there. It then unlinks WeChat after a confirm,
 * and checks that a QQ link attempt shows the failure message without sending any bind request.
 * The two entries in account.extra are what the bind page reads as the linked partner. The unlink
 * request's platform parameter matches the "4" in their key.
 */
package com.lornelia.netbar.ui.activity.userbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.userinfo.UserCentreTestCase;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class UserCentreBindTest extends UserCentreTestCase {

    @Test
    public void unlinkWeChatWhileLinkingQQFailsInTheSignInStandIn() {
        signIn();
        account.extra.put("login.partner.4", "wx-open-id-7"); // linked by an earlier WeChat login
        account.extra.put("login.partner.4.name", "Wei");
        ActivityController<UserInfoActivity> page = openUserPage();
        page.get().findViewById(R.id.mine_bind_mode).performClick();
        BindAccountActivity bind = follow(page.get(), BindAccountActivity.class).get();
        // Rows with no linked partner show this text. It is the QQ row's value from the start and
        // the WeChat row's value after the unlink.
        String linkNow = bind.getString(R.string.go_bind_now);
        waitFor(() -> "Wei".equals(text(bind, R.id.tv_wx_nickName)));
        assertEquals(linkNow, text(bind, R.id.tv_qq_nickName));
        waitFor(() -> "139*****222".equals(text(bind, R.id.tv_account_phone)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the spinners stay a moment

        bind.findViewById(R.id.ly_bindWX).performClick();
        // The right-hand button of the hint dialog confirms the unlink.
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        waitFor(() -> linkNow.equals(text(bind, R.id.tv_wx_nickName)));
        assertEquals("Unlinked", toast());
        // The unlink request names platform "4", the same number the extra's key uses, and the
        // store then drops that key.
        assertEquals("4", backend.last("api/qqWxUnBind").get("platform"));
        assertFalse(account.extra.containsKey("login.partner.4"));

        // linking QQ asks the QQ sign-in, whose stand-in reports the app missing: nothing is linked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bind.findViewById(R.id.ly_bindQQ).performClick();
        waitFor(() -> bind.getString(R.string.bindPhoneFailHintTitle).equals(toast()));
        // The QQ sign-in step fails before any request is sent, so no qqWxBind call was recorded
        // and the QQ row still offers to link.
        assertTrue(backend.requests("api/qqWxBind").isEmpty());
        assertEquals(linkNow, text(bind, R.id.tv_qq_nickName));
    }
}
