/*
 * Checks the nickname edit reached from the user info list. The edit screen opens with the current
 * name filled in and refuses a save that leaves it unchanged. It accepts a new name, which the
 * backend account then holds.
 */
package com.lornelia.netbar.app.account.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.account.nickname.ModificationNickNameActivity;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderUserInfoTest extends OlderTestCase {

    @Test
    public void theNicknameIsChangedFromTheUserInfoScreenAnUnchangedOneIsRefused() {
        Store.Account account = signIn(PHONE);
        account.nickname = "Pat";
        UserInfoActivity info = open(UserInfoActivity.class);
        waitForText(info, "Pat");
        // The masked phone is on the list as well as the nickname, before any row is tapped.
        assertTrue(shownTexts(info.getWindow().getDecorView()).contains("139*****333"));

        ((RecyclerView) info.findViewById(R.id.mRecyclerView)).getChildAt(1).performClick();
        // The click on row 1 of the list started this screen.
        ModificationNickNameActivity edit = follow(info, ModificationNickNameActivity.class);
        EditText name = edit.findViewById(R.id.ChangeNicknameAct_nickname);
        assertEquals("Pat", name.getText().toString());
        MyTitleBar bar = edit.findViewById(R.id.title_bar);
        // The title bar's right view saves. With the name untouched, it shows a refusal on screen
        // instead of closing.
        bar.getRightView().performClick();
        waitForText(edit, "The new nickname is the same as the current one");

        pause();
        name.setText("Patricia");
        bar.getRightView().performClick();
        // A changed name closes the screen. The toast and the account's nickname are checked only
        // after it finishes.
        waitFor(edit::isFinishing);
        assertEquals("Nickname changed", toast());
        assertEquals("Patricia", account.nickname);
    }
}
