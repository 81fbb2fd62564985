/*
 * Checks that playing a game through the cloud PC puts it in the play history. History is opened
 * through the "Recently played" entry on the home tab, before and after a connect. First the empty
 * view is expected. Then the connect must report an order number to api/v2/setPlayHistory, and the
 * reopened history must list the game and leave it out of the recommended rows.
 */
package com.lornelia.netbar.ui.activity.history;

import static com.lornelia.netbar.ui.activity.search.CatalogueTestCase.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.connect.v3.GamePages;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class HistoryTest extends MenuActivityTestCase {

    /**
     * Connects here leave the cloud-PC SDK's static flags set, so they are cleared after each
     * test.
     */
    @After
    public void resetCloudPc() {
        GamePages.resetCloudPc();
    }

    /** Opens play history as a user does: the "Recently played" entry of the home tab's first row of games. */
    private static HistoryActivity openFromHome(MenuActivity menu) {
        View[] entry = {null};
        // The entry is found by its shown text and climbed to its clickable row, which appears
        // once the home tab has loaded.
        waitFor(() -> (entry[0] = GamePages.card(menu.findViewById(R.id.vp_home_content), "Recently played")) != null);
        entry[0].performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
    }

    @Test
    public void aGamePlayedOnACloudPcIsInThePlayHistoryOpenedFromHome() {
        Store.Account user = GamePages.signIn(backend, "13800000031");
        MenuActivity menu = openMenu();
        HistoryActivity none = openFromHome(menu);
        // ly_not_found may not be inflated yet, so its presence is checked before its visibility.
        waitFor(() -> none.findViewById(R.id.ly_not_found) != null
                && none.findViewById(R.id.ly_not_found).getVisibility() == View.VISIBLE);

        // the game played from its page
        GamePages.signInCloudPc(user);
        ConnectActivity page = GamePages.openFromHome("League Arena");
        // Goes through GamePages.tap, so the fast-click guard does not swallow the connect.
        GamePages.tap(page.findViewById(R.id.enter_service));
        // the app reports the cloud PC's order number
        waitFor(() -> backend.last("api/v2/setPlayHistory") != null);
        // Strips every digit, so only the "order-" prefix is compared; for example "order-42"
        // becomes "order-".
        assertEquals("order-", backend.last("api/v2/setPlayHistory").get("productCode").replaceAll("\\d", ""));

        HistoryActivity a = openFromHome(menu);
        // Four recommended rows show that the screen has finished loading.
        waitFor(() -> a.findViewById(R.id.ry_recommend) != null
                && ((RecyclerView) a.findViewById(R.id.ry_recommend)).getChildCount() == 4);
        RecyclerView played = a.findViewById(R.id.ry_history);
        // The outer list's first row holds an inner list that reuses the id ry_history, and the
        // played games are read from that inner list.
        RecyclerView inner = played.getChildAt(0).findViewById(R.id.ry_history);
        assertEquals(Arrays.asList("League Arena"), column(inner, R.id.tv_history_name));
        List<String> recommended = column(a.findViewById(R.id.ry_recommend), R.id.tv_right_name);
        assertFalse(recommended.contains("League Arena"));
    }
}
