/*
 * Walks the saved game account helper from end to end. From a game's connect page it reaches the
 * helper list, adds an account through bottom-sheet choices, edits it, starts the game from it and
 * deletes it. Each step starts another activity, which next() builds from the started intent. The
 * helper is paused and resumed after the add and after the edit to bring its list up to date. Rows
 * are always read from the first child of the list, so the flow keeps one saved account at a time.
 * Deletion is checked in both the adapter and the local SQLite store.
 */
package com.lornelia.netbar.ui.activity.accounthelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.accountadd.AccountAddActivity;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.connect.v3.GamePages;
import com.lornelia.netbar.utils.datebase.SQLIteManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GameAccountTest extends AppTestCase {

    @Before
    public void signIn() {
        // Every test here runs with this phone signed in on the backend.
        GamePages.signIn(backend, "13800000031");
    }

    /**
     * Asserts that the last started intent targets the expected class, then runs that activity
     * through setup with the same intent so it gets its extras.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Picks an entry of the bottom sheet that is showing. */
    private static void choose(int position) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recycler_view_choosegames);
        // Idling first lets the sheet's list lay out its rows before one is tapped by position.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).performClick();
    }

    private static String row(Activity help, int id) {
        RecyclerView list = help.findViewById(R.id.ry_account_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads a text view in the first row after idling, so the list shows its current data.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private AccountAddActivity openAdd(Activity from) {
        AccountAddActivity add = next(from, AccountAddActivity.class).get();
        // Returns only after the add screen has asked sdk/getGameInfoList, so the game choice
        // below has something to wait on.
        waitFor(() -> backend.last("sdk/getGameInfoList") != null);
        return add;
    }

    @Test
    public void addListEditAndDeleteASavedAccount() {
        ConnectActivity page = GamePages.open("2");
        GamePages.tap(page.findViewById(R.id.ly_account_help));
        GamePages.tap(page.findViewById(R.id.btn_account_add));
        ActivityController<AccountHelpActivity> helpController = next(page, AccountHelpActivity.class);
        AccountHelpActivity help = helpController.get();

        // add
        help.findViewById(R.id.ly_add_game).performClick();
        AccountAddActivity add = openAdd(help);
        // the games come with two answers: until both are in, the screen asks to wait and shows no sheet
        waitFor(() -> {
            // The tap is repeated inside the wait, so a tap made before both answers arrive, which
            // shows no sheet, is simply tried again.
            add.findViewById(R.id.ry_choose_game).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() && sheet.findViewById(R.id.recycler_view_choosegames) != null;
        });
        choose(0);
        assertEquals("League Arena", ((TextView) add.findViewById(R.id.tv_choose_name)).getText().toString());
        add.findViewById(R.id.ry_choose_location).performClick();
        // The location is chosen in three levels, each at its first entry, which gives
        // Telecom>Area 1>Zone 1.
        choose(0);
        choose(0);
        choose(0);
        assertEquals("Telecom>Area 1>Zone 1", ((TextView) add.findViewById(R.id.tv_choose_location)).getText().toString());
        ((EditText) add.findViewById(R.id.ed_account)).setText("player1");
        ((EditText) add.findViewById(R.id.ed_pwd)).setText("pass1");
        add.findViewById(R.id.btn_add_account).performClick();
        // Saving closes the add screen.
        assertTrue(add.isFinishing());
        // Pausing and resuming the helper is what brings the new account into its list here.
        helpController.pause().resume();
        assertEquals("League Arena", row(help, R.id.tv_account_name));
        // The content line shows the account name after a label and a space.
        assertEquals("账号： player1", row(help, R.id.tv_account_content));

        // edit
        RecyclerView list = help.findViewById(R.id.ry_account_list);
        list.getChildAt(0).findViewById(R.id.ly_play_edit).performClick();
        // Edit opens the same add screen, filled with the saved account's fields.
        AccountAddActivity edit = openAdd(help);
        assertEquals("player1", ((EditText) edit.findViewById(R.id.ed_account)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_account)).setText("player2");
        edit.findViewById(R.id.btn_add_account).performClick();
        assertTrue(edit.isFinishing());
        helpController.pause().resume();
        assertEquals("账号： player2", row(help, R.id.tv_account_content));

        // play: the game's page
        list.getChildAt(0).findViewById(R.id.ly_play_now).performClick();
        Intent play = shadowOf(help).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), play.getComponent().getClassName());
        // Play goes back to the connect page of the account's game, id 2 as opened at the start.
        assertEquals("2", play.getStringExtra(ConnectActivity.GAME_ID));

        // delete
        list.getChildAt(0).findViewById(R.id.ly_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // The delete removes the row from the adapter and the account from the SQLite store at the
        // same time.
        assertTrue(SQLIteManager.getManger(RuntimeEnvironment.getApplication()).getAllAccount().isEmpty());
    }
}
