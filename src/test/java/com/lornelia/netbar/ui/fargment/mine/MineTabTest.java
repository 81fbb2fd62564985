/*
 * Checks the mine tab's header for a visitor and for a signed-in account. Each test opens the menu
 * on tab 2 and waits for the backend to record the tab's requests before reading the visible text.
 */
package com.lornelia.netbar.ui.fargment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;

import org.junit.Test;

/** The mine tab, for a visitor and for a signed-in member. */
public class MineTabTest extends MenuActivityTestCase {

    private static MenuActivity openMine() {
        // The click only selects the tab, so callers still wait for its content.
        MenuActivity menu = openMenu();
        tab(menu, 2).performClick();
        return menu;
    }

    /**
     * Returns null until FraMine has been added, which is why the member test checks for null
     * before reading text.
     */
    private static View mine(MenuActivity menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof FraMine) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void aVisitorSeesTheDefaultHeaderAndStaysOnTheTab() {
        MenuActivity menu = openMine();
        // Both the user-info and unread-count requests are awaited, so the header has had both
        // answers before it is read.
        waitFor(() -> backend.last("api/fetchUserInfo") != null && backend.last("api/messageCenter/fetchUserMessageNotReadCount") != null);
        String texts = shownTexts(mine(menu));
        assertTrue(texts, texts.startsWith("Not logged in\n"));
        assertTrue(texts, texts.contains("Become a member") && texts.contains("My favourites") && texts.contains("About"));
        assertFalse(texts, texts.contains("网币"));
        // A visitor's request sends an empty access token.
        assertEquals("", backend.last("api/fetchUserInfo").get("access_user_token"));
        // No other screen, such as the login screen, is started for a visitor.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aMemberSeesNameCoinsAndUnreadMessages() {
        Store.Account a = signIn("13800000007");
        // The account is edited before the menu opens, so the first fetchUserInfo answer already
        // carries the name and 120 for extcredits2.
        a.nickname = "Kim";
        a.extra.put("extcredits2", 120);
        MenuActivity menu = openMine();
        waitFor(() -> mine(menu) != null && shownTexts(mine(menu)).startsWith("Kim\n"));
        View count = mine(menu).findViewById(R.id.tv_message_count);
        waitFor(count::isShown);
        String texts = shownTexts(mine(menu));
        // The header reads the name, then a coin line with 120, then the unread count 5 from the
        // backend.
        assertTrue(texts, texts.startsWith("Kim\n网币: 120\n5\n"));
        // The token the tab sent maps back to this same account.
        assertEquals(a, backend.store.byToken(backend.last("api/fetchUserInfo").get("access_user_token")));
    }
}
