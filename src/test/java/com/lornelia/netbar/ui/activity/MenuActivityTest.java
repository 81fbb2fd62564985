/*
 * Covers the frame around the home screen's pages: the bottom bar driving the pager and two backs
 * to leave. It also covers the update offer, which appears only for a release newer than the
 * reported one, and the youth-mode and real-name dialogs after the account check. The last test
 * covers the unread dot on the Me tab. Each test opens MenuActivity through openMenu with the
 * first run already done. The account tests sign a member in first, so the checks carry a
 * username.
 */
package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.dialog.UpdateView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's frame: tabs, leaving, the update offer, the account checks, the unread dot. */
public class MenuActivityTest extends MenuActivityTestCase {

    /**
     * The toast uses its own layout, so the text is read from toast_tv and trimmed.
     */
    private static String toast() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        return text.getText().toString().trim();
    }

    @Test
    public void tabsSwitchThePagesAndTwoBacksLeave() {
        MenuActivity menu = openMenu();
        ViewPager pages = menu.findViewById(R.id.vp_menu);
        // The bar's texts come out one per line, in tab order.
        assertEquals("Home\nCategories\nMe\n", shownTexts(menu.findViewById(R.id.bottombar)));
        tab(menu, 2).performClick();
        assertEquals(2, pages.getCurrentItem());
        tab(menu, 1).performClick();
        assertEquals(1, pages.getCurrentItem());

        // The first back only warns. No clock moves between the two presses, so the second one
        // finishes the screen.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isFinishing());
        assertEquals("Press back again to exit", toast());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }

    private static Dialog updateOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing counts; a dismissed offer stays in the shown list.
            if (d instanceof UpdateView && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void aNewerReleaseIsOfferedAndTheCurrentOneIsNot() {
        openMenu();
        waitFor(() -> backend.last("api/update") != null);
        // The update check reports the running version, 2.2.8, and that release gets no offer.
        assertEquals("2.2.8", backend.last("api/update").get("version"));
        assertNull(updateOffer());

        // Adding a newer release with is_update 1 and opening a new menu makes the same check
        // return an offer.
        backend.store.table("home_releases").add(Store.map("version", "2.3.0", "is_update", 1,
                "apk_url", "downloads/netbar-2.3.0.apk", "msg", "Faster start and new games"));
        openMenu();
        waitFor(() -> updateOffer() != null);
        Dialog offer = updateOffer();
        String texts = shownTexts(offer.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Faster start and new games") && texts.contains("Later") && texts.contains("Update now"));
        // The left button is the Later choice and dismisses the offer.
        offer.findViewById(R.id.dialog_leftBtn).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void youthModeAndAMissingRealNameAreShownAfterTheCheck() {
        Store.Account a = signIn("13800000005");
        a.extra.put("home.youth_mode", true);
        a.extra.put("game_real_name", false);
        openMenu();
        // Two dialogs are expected, one per flag. Texts are gathered from every shown dialog, so
        // their order does not matter.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        assertEquals(a.username, backend.last("api/youthModel/check").get("username"));
        StringBuilder texts = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            texts.append(shownTexts(d.getWindow().getDecorView()));
        }
        assertTrue(texts.toString(), texts.toString().contains("Youth mode is on for this account"));
        assertTrue(texts.toString(), texts.toString().contains("Verify your identity"));
    }

    @Test
    public void unreadMessagesPutADotOnTheMeTab() {
        Store.Account a = signIn("13800000005");
        MenuActivity menu = openMenu();
        // Tab 2's first child is a group whose child 1 is the dot.
        View dot = ((ViewGroup) ((ViewGroup) tab(menu, 2)).getChildAt(0)).getChildAt(1);
        waitFor(dot::isShown);
        assertEquals(a.username, backend.last("api/messageCenter/fetchUserMessageNotReadCount").get("username"));
    }
}
