/*
 * Checks the older-style game search screen. Its tag rows list games under their services, and
 * typing into the search box fetches matches from the backend into the box's adapter. The first
 * test reads the adapter directly and covers the toast for a search with no result. The second
 * builds the activity with window focus so the drop-down popup actually shows, taps a row in it
 * and checks the service id handed to the connect screen.
 */
package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.app.connect.ConnectServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderSearchGameTest extends OlderTestCase {

    @Test
    public void theTagRowsListTheServicesGamesAndASearchListsTheMatches() {
        SearchGameActivity page = open(SearchGameActivity.class);
        waitForText(page, "Gaming PC");
        String shown = shownTexts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("League Arena") && shown.contains("Overnight PC") && shown.contains("Word Garden"));

        AutoCompleteTextView box = page.findViewById(R.id.actv_search_game);
        box.setText("sky");
        // Matches arrive after the api/searchGame answer, so the adapter is polled until both
        // titles with sky are in; the request carries the typed text as game_name.
        waitFor(() -> box.getAdapter().getCount() == 2);
        ListAdapter matches = box.getAdapter();
        assertEquals("Sky Pirates", matches.getItem(0));
        assertEquals("Sky Runner", matches.getItem(1));
        assertEquals("sky", backend.last("api/searchGame").get("game_name"));

        box.setText("chess");
        // A search with no matches shows a toast and leaves the adapter empty instead of keeping
        // the two earlier matches.
        waitFor(() -> "No game matches your search".equals(toast()));
        assertEquals(0, box.getAdapter().getCount());
    }

    @Test
    public void aMatchLeftInTheDropDownOpensItsOwnGamesService() {
        // the screen has the window's focus, so the matches drop down as the user types
        SearchGameActivity page = Robolectric.buildActivity(SearchGameActivity.class,
                new Intent(app(), SearchGameActivity.class)).setup().windowFocusChanged(true).get();
        waitForText(page, "Gaming PC");
        AutoCompleteTextView box = page.findViewById(R.id.actv_search_game);
        // The box also needs focus for its drop-down to open.
        box.requestFocus();
        box.setText("ci");
        waitFor(() -> box.getAdapter().getCount() == 2);
        // Matching is by substring, not prefix: ci finds Racing Storm as well as City Builder.
        assertEquals("Racing Storm", box.getAdapter().getItem(0));

        // one more letter: the drop-down keeps only City Builder (Overnight PC, service 3)
        box.append("t");
        waitFor(() -> box.getAdapter().getCount() == 1);
        // The rows are read from the latest popup window, the list the user sees, rather than from
        // the adapter.
        ListView rows = (ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        assertEquals("City Builder", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        // The chosen game opens ConnectServiceActivity with its service id in SID; the 0 passed
        // here is only the default for a missing extra.
        assertEquals(3, next(page, ConnectServiceActivity.class).getIntExtra(ConnectServiceActivity.SID, 0));
    }
}
