/*
 * Drives the game page (ConnectActivity) under Robolectric against the test backend. It checks
 * what the page shows and that the favourite toggle round-trips through api/setGameCollect. It
 * also checks which path a tap on enter_service takes: the balance dialog, the start confirmation
 * and stream activity, the cloud-PC connect, or the real-name and age refusals. Each test starts
 * with a freshly signed-in account and ends by putting the cloud-PC SDK's static flags back. Pages
 * come from GamePages, which returns them only once the bottom bar is visible. Taps go through
 * GamePages.tap, so the app's fast-click guard never drops one.
 */
package com.lornelia.netbar.ui.activity.connect.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lornelia.netbar.ui.activity.connect.v3.GamePages.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornelia.backend.Store;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity;
import com.lornelia.netbar.ui.activity.mylove.FavoriteActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.lornelia.netbar.widget.dialog.userAuth.UserAuthDialog;
import com.lornelia.netbar.widget.dialog.userAuth.UserNotAuthDialog;
import com.lornelia.netbar.widget.dialog.yebuzu.WangbiNotEnoughDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The game page: what it shows, the favourite, and where a connect leads. */
public class GamePageTest extends AppTestCase {

    /**
     * The account signed in for the current test. Tests set keys in user.extra (game_balance,
     * game_real_name, game_age) before a connect, and read catalogue.favourites after a favourite,
     * to steer and check what the backend holds for this user.
     */
    private Store.Account user;

    /**
     * Runs before every test, so each one starts signed in; the visitor test blanks the token
     * itself afterwards.
     */
    @Before
    public void signIn() {
        user = GamePages.signIn(backend, "13800000021");
    }

    /** The cloud-PC SDK's process-wide state back as a fresh start of the app has it (tests share one process). */
    @After
    public void resetCloudPc() {
        GamePages.resetCloudPc();
    }

    /**
     * Looks the view up on the page and hands it to GamePages.tap, which first moves the clock
     * past the fast-click window.
     */
    private static void tap(ConnectActivity page, int id) {
        GamePages.tap(page.findViewById(id));
    }

    /**
     * The cast means a wrong id fails with a NullPointerException, or a ClassCastException for a
     * non-text view, rather than with an assertion message.
     */
    private static String text(ConnectActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void gamePageShowsNameTagsAndIntro() {
        // Goes through MenuActivity and a card click, so this also checks that the home card for
        // League Arena carries game id "2".
        ConnectActivity page = GamePages.openFromHome("League Arena");
        assertEquals("2", page.getIntent().getStringExtra(ConnectActivity.GAME_ID));
        assertEquals("League Arena", text(page, R.id.tv_content_name));
        RecyclerView tags = page.findViewById(R.id.recycleView_tab);
        // getChildCount counts only laid-out rows; both tags fit on screen, so two rows means two
        // tags.
        assertEquals(2, tags.getChildCount());
        assertEquals("Strategy", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tab)).getText().toString());
        assertEquals("Online", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_tab)).getText().toString());
        assertTrue(text(page, R.id.expand_text_view).startsWith("Two teams of five fight"));
    }

    @Test
    public void favouriteFlipsOnTheServerAndOnScreen() {
        // Skips the home screen but builds the same intent the home lists build.
        ConnectActivity page = open("2");
        View star = page.findViewById(R.id.iv_favorite);
        View favourited = page.findViewById(R.id.ly_favorite_select);
        assertEquals(View.VISIBLE, star.getVisibility());

        tap(page, R.id.iv_favorite);
        // The star and the selected layout swap only after the server answers, so the test waits
        // instead of asserting right after the tap.
        waitFor(() -> favourited.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, star.getVisibility());
        // The add request carries is_del "0".
        assertEquals("0", backend.last("api/setGameCollect").get("is_del"));
        // The backend keeps favourites as a list of Long game ids; after the add it holds exactly
        // game 2.
        assertEquals(Collections.singletonList(2L), user.extra.get("catalogue.favourites"));
        // the favourites list (Mine tab) shows it
        RecyclerView favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.recycleView_favorites);
        // The favourites screen loads its list asynchronously, so its single row is waited for.
        waitFor(() -> favourites.getChildCount() == 1);
        assertEquals("League Arena", ((TextView) favourites.getChildAt(0).findViewById(R.id.tv_game_type_name)).getText().toString());

        // Tapping the selected layout takes the favourite off again, which empties the stored
        // list.
        tap(page, R.id.ly_favorite_select);
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favourited.getVisibility());
        assertEquals(Collections.emptyList(), user.extra.get("catalogue.favourites"));
    }

    @Test
    public void aVisitorsRefusedFavouriteLeavesTheStarOff() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_token", ""); // a visitor: no token
        ConnectActivity page = open("2");
        View star = page.findViewById(R.id.iv_favorite);
        tap(page, R.id.iv_favorite);
        // Waits for both the request and the refusal toast, so the page has handled the answer
        // before the star is checked.
        waitFor(() -> backend.last("api/setGameCollect") != null && ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ly_favorite_select).getVisibility());
    }

    @Test
    public void connectWithTooFewCoinsShowsTheBalanceDialog() {
        GlobalSettingManager.getManger(RuntimeEnvironment.getApplication()).getIsMonthlyCard(); // as the home screen does
        // Waits until the monthly-card check has reached the backend before the page is opened.
        waitFor(() -> backend.last("api/v3/checkIsMonthlyCard") != null);
        ConnectActivity page = open("1");
        tap(page, R.id.enter_service);
        // No game_balance was set for this user, so the connect stops at the balance check with
        // WangbiNotEnoughDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WangbiNotEnoughDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Recharge now", ((TextView) dialog.findViewById(R.id.tv_join_vip_now)).getText().toString());
        // The asset check is made for the page's game, "1".
        assertEquals("1", backend.last("api/checkUserAsset").get("game_id"));
        // The play check never runs, because the balance dialog comes first and ends the connect.
        assertTrue(backend.requests("api/v2/haima/checkUserIsPlay").isEmpty());
    }

    @Test
    public void aCachedChannelConfigWithoutPopupConfigShowsTheBalanceDialogWithItsDefaults() {
        // Seeds a cached channel config that has isMonthlyCard but no popup fields. The dialog
        // must then show the to_recharge resource rather than the "Recharge now" text of the
        // previous test.
        ACache.getInstance().put("app_channel_monthly", "{\"data\":{\"isMonthlyCard\":0}}");
        ConnectActivity page = open("1");
        tap(page, R.id.enter_service);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WangbiNotEnoughDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.to_recharge), ((TextView) dialog.findViewById(R.id.tv_join_vip_now)).getText().toString());
    }

    @Test
    public void connectMobileGameStartsTheStream() {
        // A balance of 10 gets the connect past the coin check, so the start confirmation is
        // shown.
        user.extra.put("game_balance", 10);
        ConnectActivity page = open("1");
        tap(page, R.id.enter_service);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_hint_content)).getText().toString().startsWith("Start Sky Runner?"));
        confirm.findViewById(R.id.dialog_hint_rightBtn).performClick();
        // Runs the main looper 1.5 s ahead, so any posted or delayed work after the confirm click
        // has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent stream = shadowOf(page).getNextStartedActivity();
        assertEquals(MobileGameStreamActivity.class.getName(), stream.getComponent().getClassName());
        // Package name, game id and key all come from game 1's data in the backend.
        assertEquals("com.game.skyrunner", stream.getStringExtra(MobileGameStreamActivity.KEY_APP_PACKAGE_NAME));
        assertEquals("1", stream.getStringExtra(MobileGameStreamActivity.KEY_GAME_ID));
        assertEquals("mobile-key-1", stream.getStringExtra(MobileGameStreamActivity.KEY_BID));
    }

    @Test
    public void connectPcGameHandsOverToTheCloudPc() {
        // The cloud-PC sign-in has to exist before the page is opened, for the connect to reach
        // sdk/connectService.
        GamePages.signInCloudPc(user);
        ConnectActivity page = open("2");
        tap(page, R.id.enter_service);
        waitFor(() -> backend.last("sdk/connectService") != null);
        // Game 2 connects with product code pc_standard.
        assertEquals("pc_standard", backend.last("sdk/connectService").get("productcode"));
    }

    @Test
    public void connectIsRefusedToUnverifiedUsersAndToMinors() {
        user.extra.put("game_balance", 10);
        // Set before the first tap, so the first attempt is refused with UserAuthDialog.
        user.extra.put("game_real_name", false);
        ConnectActivity page = open("1");
        tap(page, R.id.enter_service);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserAuthDialog);

        // Same page, second attempt: now verified but aged 15, so the refusal becomes
        // UserNotAuthDialog.
        user.extra.put("game_real_name", true);
        user.extra.put("game_age", 15);
        tap(page, R.id.enter_service);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserNotAuthDialog);
        // checkUnderAge is asked once per tap, so the two attempts make two requests.
        assertEquals(2, backend.requests("api/checkUnderAge").size());
        // Neither refused attempt got as far as the play check.
        assertTrue(backend.requests("api/v2/haima/checkUserIsPlay").isEmpty());
    }

    @Test
    public void connectAfterTheSavedGameAccountIsDeletedGoesAheadWithoutIt() {
        backend.store.table("games").get(1).put("is_auto_login", 1); // League Arena (game 2) offers the account helper
        GamePages.signInCloudPc(user);
        SQLIteManager accounts = SQLIteManager.getManger(RuntimeEnvironment.getApplication());
        // A saved account for game id "2", which the page's account helper can find.
        accounts.insertAccount("player1", "pw1", "League Arena", "", "2", "", "game2", "1", new GameAccountInfo.Extra());
        // The key ends with the game id; setting it true makes the page open with the helper shown
        // as on.
        SPUtils.put(RuntimeEnvironment.getApplication(), "key_account_state2", true);
        ConnectActivity page = open("2");
        assertEquals(page.getString(R.string.account_help_on), text(page, R.id.tv_account_help));

        accounts.deleteAccount(accounts.findGameById(2).getId()); // as the account-help screen's delete does
        // The helper is still on but its account is gone; the connect must still reach
        // sdk/connectService with the usual product code.
        tap(page, R.id.enter_service);
        waitFor(() -> backend.last("sdk/connectService") != null);
        assertEquals("pc_standard", backend.last("sdk/connectService").get("productcode"));
    }
}
