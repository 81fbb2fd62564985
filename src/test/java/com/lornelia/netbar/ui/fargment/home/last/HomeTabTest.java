/*
 * Exercises the home tab inside MenuActivity against the fake backend. Each test opens the menu
 * and waits for a category's child fragment to show known text. It then acts through views (pulls,
 * clicks, passing banner time) and checks both the shown text and the getIndex requests the
 * backend recorded. page() finds a category's content by walking FraHome's child fragments for a
 * matching paramID argument, and lastIndexRequest() picks the latest getIndex request for a
 * cateId, so paging and refresh are judged by request parameters. Some tests reshape backend
 * answers with backend.on or the store before the menu opens.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.backend.Backend;
import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The home tab: the home categories from the backend, each with its own modules, refresh, and the error view. */
public class HomeTabTest extends MenuActivityTestCase {

    /** The content page of the home category with that id. */
    private static View page(MenuActivity menu, String cateId) {
        // Looks through the activity's fragments, then FraHome's children. It returns null until
        // that category's fragment exists, which callers treat as not shown yet.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof FraHome) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    // Every child of FraHome is assumed to have arguments. A child without them
                    // would throw here.
                    if (cateId.equals(c.getArguments().getString("paramID"))) {
                        return c.getView();
                    }
                }
            }
        }
        return null;
    }

    /** The last home-content request for a category. */
    private Backend.Request lastIndexRequest(String cateId) {
        Backend.Request last = null;
        // Keeps overwriting, so the last matching request in recorded order wins. The result is
        // null if that category was never requested.
        for (Backend.Request r : backend.requests("api/v3/getIndex")) {
            if (cateId.equals(r.get("cateId"))) {
                last = r;
            }
        }
        return last;
    }

    private static boolean shows(MenuActivity menu, String cateId, String text) {
        View page = page(menu, cateId);
        // Null-safe, so waitFor can poll it before the category's page exists.
        return page != null && shownTexts(page).contains(text);
    }

    @Test
    public void homeTabShowsTheCataloguesModulesAndRefreshes() {
        MenuActivity menu = openMenu();
        // League Arena appearing is the sign that category 1's modules have loaded.
        waitFor(() -> shows(menu, "1", "League Arena"));
        String tabs = shownTexts(menu.findViewById(R.id.recycle_fra_home));
        // The strip's texts come back newline-terminated, one per tab, in backend order.
        assertEquals("Featured\nMobile\nPC\n", tabs);
        String first = shownTexts(page(menu, "1"));
        assertTrue(first, first.startsWith("Sky Runner\nRun across floating islands, now in the cloud\n"));
        // The first load asks for page 1 with 5 modules per page.
        assertEquals("1", lastIndexRequest("1").get("page"));
        assertEquals("5", lastIndexRequest("1").get("page_size"));

        // the catalogue changes; a pull on the list shows it
        backend.store.table("banners").get(0).put("title", "Sky Runner: new season");
        // The reference is kept so the later check proves a new request was made, rather than the
        // old one being read again.
        Backend.Request before = lastIndexRequest("1");
        ((SmartRefreshLayout) page(menu, "1").findViewById(R.id.fra_refresh)).autoRefresh();
        // autoRefresh animates before it sends the request, so the main looper is advanced one
        // second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull's animation
        waitFor(() -> shows(menu, "1", "Sky Runner: new season"));
        assertTrue(lastIndexRequest("1") != before);
        // A refresh starts again from page 1.
        assertEquals("1", lastIndexRequest("1").get("page"));
    }

    @Test
    public void aPullUpOnAHomeCategoryShowsItsNextPage() {
        MenuActivity menu = openMenu();
        waitFor(() -> shows(menu, "1", "League Arena"));
        RecyclerView list = page(menu, "1").findViewById(R.id.recycle_fra_content);
        // There are 6 modules and 5 per page, so the first page fills 5 rows.
        assertEquals(5, list.getAdapter().getItemCount()); // 6 modules, 5 a page

        ((SmartRefreshLayout) page(menu, "1").findViewById(R.id.fra_refresh)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull's animation
        // Load-more asks for page 2, which adds the one remaining module and gives 6 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("2", lastIndexRequest("1").get("page"));
        // The sixth row is only laid out after scrolling, so its text is checked after
        // scrollToPosition(5).
        list.scrollToPosition(5);
        waitFor(() -> shows(menu, "1", "Racing Storm"));
    }

    @Test
    public void theBannerTurningByItselfMovesTheTitleAndTheShownPagesIndicatorOpensItsGame() {
        MenuActivity menu = openMenu();
        waitFor(() -> shows(menu, "1", "League Arena"));
        TextView title = page(menu, "1").findViewById(R.id.tv_banner_title);
        assertEquals("Sky Runner", title.getText().toString());

        // Seven seconds of looper time lets the banner turn once on its own, moving the title to
        // the second banner's title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // a page's time
        assertEquals("League Arena season 3", title.getText().toString());
        RecyclerView indicators = page(menu, "1").findViewById(R.id.ry_banner_indicatorView);
        // The indicator at position 1 belongs to the second banner, whose click opens game 2.
        indicators.getChildAt(1).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2", game.getStringExtra(ConnectActivity.GAME_ID));
    }

    @Test
    public void anotherHomeTabLoadsItsOwnGames() {
        MenuActivity menu = openMenu();
        waitFor(() -> shows(menu, "1", "League Arena"));
        ViewGroup strip = menu.findViewById(R.id.recycle_fra_home);
        // The third entry of the strip is the PC tab, whose content is category 3.
        strip.getChildAt(2).performClick();
        waitFor(() -> shows(menu, "3", "Dungeon Fighter"));
        String pc = shownTexts(page(menu, "3"));
        assertTrue(pc, pc.contains("PC picks") && pc.contains("Shadow Legends"));
        // Star Farm must not appear on the PC page, which shows only what its own getIndex
        // returned.
        assertFalse(pc, pc.contains("Star Farm"));
        assertEquals("1", lastIndexRequest("3").get("page"));

        // a game's card opens its game page
        page(menu, "3").findViewById(R.id.card_right_top).performClick();
        // card_right_top is the first matching card in the PC page, and it opens game 3.
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3", game.getStringExtra(ConnectActivity.GAME_ID));
    }

    @Test
    public void unreachableBackendShowsTheErrorViewAndATapRetries() throws Exception {
        // With the backend down before the menu opens, the first getIndex fails and the error view
        // is shown.
        backend.stop();
        MenuActivity menu = openMenu();
        View error = menu.findViewById(R.id.ry_home_net_err);
        waitFor(error::isShown);
        assertTrue(shownTexts(error).contains("Could not load. Tap to try again"));

        backend = new Backend().start();
        // The new backend's URL is given to the app before retrying, so the retry reaches a live
        // server.
        pointAppAt(RuntimeEnvironment.getApplication(), backend.url());
        // Tapping the error view retries the load. Once content shows, the error view is hidden
        // again.
        error.performClick();
        waitFor(() -> shows(menu, "1", "League Arena"));
        assertFalse(error.isShown());
    }

    @Test
    public void theAdDialogsSlideOpensTheAdItShows() {
        SPUtils.put(RuntimeEnvironment.getApplication(), Constant.FIRST_PRIVACY_KEY, true); // the dialog ad shows on a first start
        // These static flags are set to their starting values so the ad dialog is allowed to show.
        BaseTag.showAdDialogTag = 0;
        BaseTag.ifShowingFloatDialog = false;
        // Only ad_type 3 gets ads. The first ad has no image and gets no slide, so the dialog
        // shows a single slide with the gift ad.
        backend.on("api/fetchAdvertise", req -> Backend.ok("3".equals(req.get("ad_type")) ? Arrays.asList(
                Store.map("id", 6, "title", "No picture", "click_type", 1, "click_url", backend.url() + "web/none.html", "is_share", 0),
                Store.map("id", 3, "title", "Welcome gift", "ad_image", backend.url() + "static/ads/dialog.png", "click_type", 1,
                        "click_url", backend.url() + "web/gift.html", "is_share", 0)) : new ArrayList<>()));
        MenuActivity menu = openMenu();
        // The dialog ad appears asynchronously after the menu opens, as a SingleDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad_banner's first child is the pager, and the pager's first child is the slide
        // shown.
        ViewGroup pager = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.ad_banner)).getChildAt(0);
        pager.getChildAt(0).performClick(); // the one slide shown

        // The slide opens the ad's click_url in the in-app browser, with the ad's title as the
        // page title.
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Welcome gift", web.getStringExtra(WebViewActivity.TITLE_KEY));
        assertEquals(backend.url() + "web/gift.html", web.getStringExtra(WebViewActivity.URL_KEY));
    }

    @Test
    public void aCardRowWithoutGamesLeavesTheOtherRowsShown() {
        // The first module has type 2 and an empty resource list, while the second still holds one
        // game.
        backend.on("api/v3/getIndex", req -> Backend.ok(Store.map("count", "2", "module", Arrays.asList(
                Store.map("id", 14, "title", "Strategy corner", "module_type", 2, "tag_id", "2", "resource", new ArrayList<>()),
                Store.map("id", 12, "title", "Popular now", "module_type", 1, "tag_id", "", "resource", Arrays.asList(
                        Store.map("game_id", "2", "name", "League Arena", "title", "League Arena", "type", 0, "click_url", "2",
                                "icon", backend.url() + "static/games/2/icon.png")))))));
        MenuActivity menu = openMenu();
        // Passing shows the empty module did not stop the following module from being shown.
        waitFor(() -> shows(menu, "1", "League Arena"));
    }
}
