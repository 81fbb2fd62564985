package com.lornelia.netbar.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.netbar.R;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.ui.activity.search.CatalogueTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class HistoryTest extends CatalogueTestCase {

    /** Opens play history as the home tab's history row does. */
    private HistoryActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryActivity.startActivity(home);
        return Robolectric.buildActivity(HistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playHistoryListsPlayedGamesAndRecommendsOthers() {
        signIn("13800000031");
        HistoryActivity none = open();
        waitFor(() -> none.findViewById(R.id.ly_not_found) != null
                && none.findViewById(R.id.ly_not_found).getVisibility() == View.VISIBLE);

        // a game is recorded as played when its cloud machine is connected (ConnectServiceMannger)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ConnectServiceMannger(page).uploadUseGameData("game3");
        waitFor(() -> backend.requests("api/v2/setPlayHistory").size() == 1);
        new ConnectServiceMannger(page).uploadUseGameData("game7");
        waitFor(() -> backend.requests("api/v2/setPlayHistory").size() == 2);

        HistoryActivity a = open();
        waitFor(() -> a.findViewById(R.id.ry_recommend) != null
                && ((RecyclerView) a.findViewById(R.id.ry_recommend)).getChildCount() == 4);
        RecyclerView played = a.findViewById(R.id.ry_history);
        RecyclerView inner = played.getChildAt(0).findViewById(R.id.ry_history);
        assertEquals(Arrays.asList("Puzzle Planet", "Dungeon Fighter"), column(inner, R.id.tv_history_name));
        List<String> recommended = column(a.findViewById(R.id.ry_recommend), R.id.tv_right_name);
        assertFalse(recommended.contains("Puzzle Planet") || recommended.contains("Dungeon Fighter"));
    }
}
