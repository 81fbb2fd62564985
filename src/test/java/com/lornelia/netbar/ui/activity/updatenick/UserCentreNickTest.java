/*
 * Changes the nickname in UpdateNickActivity, opened from the user page, and checks where the new
 * name shows up and which names are refused before any request is sent. openNickEditor follows the
 * page's click and checks that the field is prefilled with the current nickname. save types a
 * name, idles past the click guard and taps the title bar's right text. account is the backend
 * store's own object, so its nickname field shows what the server side accepted.
 */
package com.lornelia.netbar.ui.activity.updatenick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.userinfo.UserCentreTestCase;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class UserCentreNickTest extends UserCentreTestCase {

    /**
     * The caller must pass a controller whose page has finished loading. The editor is built from
     * the intent the nickname row records.
     */
    private UpdateNickActivity openNickEditor(ActivityController<UserInfoActivity> page) {
        page.get().findViewById(R.id.mine_nicheng).performClick();
        UpdateNickActivity nick = follow(page.get(), UpdateNickActivity.class).get();
        assertEquals(account.nickname, ((EditText) nick.findViewById(R.id.ChangeNicknameAct_nickname)).getText().toString());
        return nick;
    }

    private static void save(UpdateNickActivity nick, String name) {
        ((EditText) nick.findViewById(R.id.ChangeNicknameAct_nickname)).setText(name);
        // Without this idle, a save tapped soon after the previous one would be swallowed by the
        // guard. The refusal test saves four times in a row, so each save needs the idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the fast-click guard
        ((DLTitleBar) nick.findViewById(R.id.title_bar)).getmTvRight().performClick();
    }

    @Test
    public void nicknameChangeIsShownBackOnTheUserPageAndTheMineTab() {
        signIn();
        ActivityController<MenuActivity> menu = openMineTab();
        menu.get().findViewById(R.id.ly_head_view).performClick();
        ActivityController<UserInfoActivity> page = follow(menu.get(), UserInfoActivity.class);
        waitFor(() -> "139*****222".equals(text(page.get(), R.id.tv_user_phone)));
        assertEquals(account.nickname, text(page.get(), R.id.tv_user_name));

        UpdateNickActivity nick = openNickEditor(page);
        save(nick, "Ranger");
        // A successful save finishes the editor only after the request returns, so isFinishing is
        // polled.
        waitFor(nick::isFinishing);
        assertEquals("Nickname changed", toast());
        assertEquals("Ranger", account.nickname);

        // The user page reloads its profile on pause and resume, as it would when the editor
        // closes. The page is destroyed before the menu resumes, so the last check sees only the
        // mine tab's own reload.
        page.pause().resume();
        waitFor(() -> "Ranger".equals(text(page.get(), R.id.tv_user_name)));
        page.pause().stop().destroy();
        menu.pause().resume();
        waitFor(() -> "Ranger".equals(text(menu.get(), R.id.nickName)));
    }

    @Test
    public void overLongNicknameIsRefusedByThePresentersRule() {
        signIn();
        UpdateNickActivity nick = openNickEditor(openUserPage());
        save(nick, "ABCDEFGHIJK"); // 11 characters: the field takes 20, the presenter at most 10
        // The field still holds all 11 characters, so the refusal comes from the presenter's check
        // and not from the field's length limit.
        assertEquals("ABCDEFGHIJK", ((EditText) nick.findViewById(R.id.ChangeNicknameAct_nickname)).getText().toString());
        assertEquals(nick.getString(R.string.input_new_nickname_limit), toast());
        // A name of only spaces gets the "enter a nickname" message instead of a request.
        save(nick, "  ");
        assertEquals(nick.getString(R.string.input_new_nickname), toast());
        save(nick, account.nickname);
        assertEquals(nick.getString(R.string.change_nickname_same), toast());
        assertFalse(nick.isFinishing());
        // None of the three refused saves reached the backend, since no modifyUserProfile request
        // was recorded.
        assertTrue(backend.requests("api/modifyUserProfile").isEmpty());

        save(nick, "ABCDEFGHIJ"); // 10 is still allowed
        waitFor(nick::isFinishing);
        // The store's account now holds the ten-character name, so the server side accepted it.
        assertEquals("ABCDEFGHIJ", account.nickname);
    }
}
