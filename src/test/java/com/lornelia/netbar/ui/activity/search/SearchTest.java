/*
 * Drives the search screen. The screen is opened through SearchActivity.startActivity from a plain
 * activity and the intent is replayed; search types into et_search and clicks the search button.
 * The first test seeds a played game in the account's history, searches by part of a name and
 * opens a result. It then checks the search history across a second and third opening of the
 * screen, including clearing it. The second test searches with no match and follows the empty
 * state to the support-game form. It checks that a game already in the catalogue is refused, while
 * a new one is sent and closes the form.
 */
package com.lornelia.netbar.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lornelia.backend.Backend;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.supportgame.SupportGameActivity;
import com.lornelia.netbar.widget.floatlayout.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchTest extends CatalogueTestCase {

    /** Opens the search screen as the category tab's search box does. */
    private SearchActivity open() {
        Activity types = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.startActivity(types, "");
        Intent intent = shadowOf(types).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void search(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        a.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchFindsGamesByPartOfNameKeepsAndClearsHistory() {
        // a game the user played (HistoryTest plays one) shows under "recently played"
        signIn("13800000011").extra.put("catalogue.history", new ArrayList<>(Arrays.asList(4L)));
        SearchActivity a = open();
        waitFor(() -> a.findViewById(R.id.ly_recent).getVisibility() == View.VISIBLE
                && texts(a.findViewById(R.id.ly_recent)).contains("Star Farm"));

        search(a, "sky");
        RecyclerView results = a.findViewById(R.id.gameList);
        // Both checks are needed: the adapter can hold two items before its rows are laid out as
        // children that column can read.
        waitFor(() -> results.getAdapter().getItemCount() == 2 && results.getChildCount() == 2);
        assertEquals(Arrays.asList("Sky Runner", "Sky Pirates"), column(results, R.id.tv_search_name));
        FlowLayout chips = a.findViewById(R.id.flowlayout);
        // Each search term becomes a chip in the history flow layout.
        assertEquals(Arrays.asList("sky"), texts(chips));

        // picking a result counts it for the game and opens the game page
        results.getChildAt(0).performClick();
        waitFor(() -> backend.last("api/v2/increHotGame") != null);
        // The first result, Sky Runner, is reported as game 1, and then the game page,
        // ConnectActivity, is started.
        assertEquals("1", backend.last("api/v2/increHotGame").get("game_id"));
        assertEquals(ConnectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the history is kept for the next visit, newest first, and cleared on request
        SearchActivity again = open();
        search(again, "runner");
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.gameList)).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("runner", "sky"), texts(again.findViewById(R.id.flowlayout)));
        again.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.flowlayout).getVisibility());
        // A screen opened after clearing has no chips, so the clear is stored and not only hidden.
        assertEquals(0, ((FlowLayout) open().findViewById(R.id.flowlayout)).getChildCount());
    }

    @Test
    public void noMatchShowsEmptyStateAndSupportFormSendsRequest() {
        signIn("13800000012");
        SearchActivity a = open();
        search(a, "moon");
        waitFor(() -> a.findViewById(R.id.ly_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.gameList)).getAdapter().getItemCount());

        a.findViewById(R.id.btn_support_game).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SupportGameActivity.class.getName(), intent.getComponent().getClassName());
        SupportGameActivity form = Robolectric.buildActivity(SupportGameActivity.class, intent).setup().get();
        View submit = form.findViewById(R.id.btn_support_game_submit);
        // Submit is disabled before any name is typed.
        assertFalse(submit.isEnabled());

        // a game the catalogue has is refused and the form stays
        ((EditText) form.findViewById(R.id.et_support_game_name)).setText("sky runner");
        // The clock moves a second before each submit so that a click guard does not drop it.
        aMomentLater();
        submit.performClick();
        // The wait covers both the request and the button being enabled again after the refusal.
        waitFor(() -> backend.last("api/v2/applyGame") != null && submit.isEnabled());
        assertEquals(Arrays.asList("This game is already available"), texts(ShadowToast.getLatestToast().getView()));
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_support_game_name)).setText("Moon Quest");
        ((EditText) form.findViewById(R.id.et_support_game_remark)).setText("the space one");
        aMomentLater();
        submit.performClick();
        waitFor(form::isFinishing);
        Backend.Request sent = backend.last("api/v2/applyGame");
        assertEquals("Moon Quest", sent.get("game_name"));
        assertEquals("the space one", sent.get("remark"));
        // There are two applyGame requests: the refused one and the accepted one.
        assertEquals(2, backend.requests("api/v2/applyGame").size());
    }
}
