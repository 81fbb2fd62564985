/*
 * Checks the categories tab. The test opens the menu, switches to tab 1 and waits for the tag list
 * to fill. It then confirms that each checked tag loads its games from getTagGames by tag_id, and
 * that a revisited tag is served from what the tab kept, without a new request.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;
import com.lornelia.netbar.ui.activity.search.SearchActivity;

import org.junit.Test;

import java.time.Duration;

/** The categories tab: the tags from the backend on the left, the checked tag's games on the right. */
public class TypesTabTest extends MenuActivityTestCase {

    @Test
    public void categoriesTabShowsTheTagsAndEachTagsGames() {
        BaseTag.isShowFirstTags = false; // a fresh start of the app checks the first tag once
        MenuActivity menu = openMenu();
        tab(menu, 1).performClick();
        ViewGroup tags = menu.findViewById(R.id.ry_tabs_title);
        View games = menu.findViewById(R.id.ry_tabs_content);
        // Waiting on the child count avoids reading a half-filled tag list.
        waitFor(() -> tags.getChildCount() == 7);
        assertEquals("Action\nStrategy\nCasual\nOnline\nSimulation\nRacing\nPuzzle\n", shownTexts(tags));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the first tag is checked by itself
        waitFor(() -> shownTexts(games).contains("Dungeon Fighter"));
        // The automatic check picks the first tag, whose tag_id is 1.
        assertEquals("1", backend.last("api/v2/getTagGames").get("tag_id"));
        assertTrue(shownTexts(games).contains("Shadow Legends"));

        // Child 5 is the sixth tag, Racing, which requests tag_id 6.
        tags.getChildAt(5).performClick();
        waitFor(() -> shownTexts(games).contains("Kart Dash"));
        assertEquals("6", backend.last("api/v2/getTagGames").get("tag_id"));
        assertFalse(shownTexts(games).contains("Dungeon Fighter"));

        // a tag seen before comes from what the tab kept
        int asked = backend.requests("api/v2/getTagGames").size();
        tags.getChildAt(0).performClick();
        waitFor(() -> shownTexts(games).contains("Dungeon Fighter"));
        assertEquals(asked, backend.requests("api/v2/getTagGames").size());

        menu.findViewById(R.id.et_home_search).performClick();
        // The search field opens SearchActivity.
        Intent search = shadowOf(menu).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
