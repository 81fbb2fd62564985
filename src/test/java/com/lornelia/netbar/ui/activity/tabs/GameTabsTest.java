/*
 * Opens GameTabsActivity the way a tag on the game page does, through its static startActivity
 * called from a bare host activity. It then checks the list shown for a known tag, the request
 * sent for it, a row click that opens a game, and the empty text for a tag the catalogue lacks.
 * The catalogue data, backend and column helper come from CatalogueTestCase.
 */
package com.lornelia.netbar.ui.activity.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.search.CatalogueTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class GameTabsTest extends CatalogueTestCase {

    /** Opens a tag's games as a tag on the game page does. */
    private GameTabsActivity open(String tagId, String name) {
        // A plain Activity serves as the caller. The intent it records is the one the real screen
        // is built from, so the extras arrive exactly as startActivity packed them.
        Activity gamePage = Robolectric.buildActivity(Activity.class).setup().get();
        GameTabsActivity.startActivity(gamePage, tagId, name);
        return Robolectric.buildActivity(GameTabsActivity.class, shadowOf(gamePage).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTagsGamesPage() {
        GameTabsActivity a = open("6", "Racing");
        RecyclerView list = a.findViewById(R.id.ry_game_tabs);
        // Rows arrive asynchronously. Waiting for exactly two children ties the test to the
        // catalogue holding two games under tag "6".
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Racing", ((DLTitleBar) a.findViewById(R.id.title_bar)).getTitle());
        assertEquals(Arrays.asList("Racing Storm", "Kart Dash"), column(list, R.id.tv_game_type_name));
        assertEquals("6", backend.last("api/v2/getTagGames").get("tag_id"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_game_tabs_empty).getVisibility());

        // a row opens the game's page
        list.getChildAt(1).findViewById(R.id.ly_game_type_main).performClick();
        // Row index 1 is "Kart Dash", per the column assertion above. Its game id "10" must reach
        // the next screen as the GAME_ID extra.
        assertEquals("10", shadowOf(a).getNextStartedActivity().getStringExtra(ConnectActivity.GAME_ID));

        // a tag the catalogue doesn't know shows the empty text
        GameTabsActivity unknown = open("99", "Gone");
        // The empty text becomes visible only after the response for "99" comes back, so its
        // visibility is polled rather than asserted at once.
        waitFor(() -> unknown.findViewById(R.id.tv_game_tabs_empty).getVisibility() == View.VISIBLE);
    }
}
