package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;

import org.junit.Test;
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
        waitFor(() -> box.getAdapter().getCount() == 2);
        ListAdapter matches = box.getAdapter();
        assertEquals("Sky Pirates", matches.getItem(0));
        assertEquals("Sky Runner", matches.getItem(1));
        assertEquals("sky", backend.last("api/searchGame").get("game_name"));

        box.setText("chess");
        waitFor(() -> "No game matches your search".equals(toast()));
        assertEquals(0, box.getAdapter().getCount());
    }
}
