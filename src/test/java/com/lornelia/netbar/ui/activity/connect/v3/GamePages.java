/*
 * Shared steps for the game-page, history and home tests. It signs an account in by writing the
 * settings the login writes, signs in to the cloud-PC SDK, and opens ConnectActivity through a
 * bare host activity or by clicking a card on MenuActivity's home tab. It also taps past the app's
 * fast-click guard. Both open paths end in load, which returns only once the page's bottom layout
 * is visible, so callers can read and tap the page right away. resetCloudPc clears the SDK's
 * static flags that sign-ins and connects leave behind.
 */
package com.lornelia.netbar.ui.activity.connect.v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.backend.Backend;
import com.lornelia.backend.Store;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** What the game-page tests share: a signed-in user, the page opened from the home tab, a tap. */
public final class GamePages {
    /**
     * Holds static helpers only; never instantiated.
     */
    private GamePages() {
    }

    /** A new account, signed in as the login screen leaves it (settings user_name, user_token, auth token). */
    public static Store.Account signIn(Backend backend, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account user = backend.store.createAccount(phone, "secret1");
        String token = backend.store.issueToken(user);
        SPUtils.put(app, "user_name", user.username);
        SPUtils.put(app, "user_token", token);
        // The same token is stored a second time, under the key named by the auth_token resource.
        SPUtils.put(app, app.getString(R.string.auth_token), token);
        return user;
    }

    /** The cloud-PC sign-in the login leaves behind (AccountManger.SDK) for the user. */
    public static void signInCloudPc(Store.Account user) {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised before login on every call.
        AccountManger.SDK.init(app);
        // A one-element array, so the callback lambda can write the result the wait reads.
        boolean[] signedIn = {false};
        AccountManger.SDK.login(app, new DLPartnerUserInfo.Builder(user.username).setUserPhoneNum(user.phone).build(),
                (ok, msg) -> signedIn[0] = ok);
        // Blocks until the callback reports success; a login that reports false keeps it waiting.
        AppTestCase.waitFor(() -> signedIn[0]);
    }

    /** The cloud-PC SDK's process-wide state back as a fresh start of the app has it (tests share one process). */
    public static void resetCloudPc() {
        DLBaseTag.setIsIdcSelect(false);
        DLBaseCallBack.ifWaitAlive = false;
        DLProviderIntefaceManager.getInstance().setServiceConnectListener(null);
    }

    /** Opens a game's page with the intent the home tab's lists build, and waits until it has loaded. */
    public static ConnectActivity open(String gameId) {
        // A plain Activity is enough as the launcher, because startActivity only records the
        // intent for shadowOf to hand back.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Fills AppInfo from the host activity before the page is started.
        AppInfo.obtainAppInfo(home); // as the home screen does
        ConnectActivity.startActivity(home, gameId);
        // Builds the page from exactly the intent ConnectActivity.startActivity produced.
        return load(shadowOf(home).getNextStartedActivity());
    }

    /** Opens a game's page as a user does: the home screen (first run done), the game's card on the home tab. */
    public static ConnectActivity openFromHome(String gameName) {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the first-enter and first-privacy flags, so MenuActivity starts as on a later
        // run.
        SPUtils.put(app, Constant.FirstEnter_Key, false);
        SPUtils.put(app, Constant.FIRST_PRIVACY_KEY, false);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        View[] card = {null};
        // The assignment inside the condition keeps the found card for use after the wait ends.
        AppTestCase.waitFor(() -> (card[0] = card(menu.findViewById(R.id.vp_home_content), gameName)) != null);
        card[0].performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), intent.getComponent().getClassName());
        return load(intent);
    }

    /** The clickable view around the first shown text that reads name, or null. */
    public static View card(View v, String name) {
        // A hidden view, with its whole subtree, is skipped, so text on a page the user can't see
        // is never matched.
        if (v == null || !v.isShown()) {
            return null;
        }
        // contentEquals compares directly with the CharSequence. A matching TextView inside a
        // non-clickable row climbs its parents to the nearest clickable one; if none is clickable,
        // v ends null and null is returned.
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = card(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ConnectActivity load(Intent intent) {
        ConnectActivity page = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        // The bottom layout turning visible is the sign that the page has loaded.
        AppTestCase.waitFor(() -> page.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        return page;
    }

    /** A tap on the view, a while after the last one: FastClickUtil drops taps within 500 ms of the last (an earlier test's too). */
    public static void tap(View view) {
        // Moves the clock on in 1 s steps until FastClickUtil.isFastClick() answers false. This
        // also covers a tap left by an earlier test.
        do {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        } while (FastClickUtil.isFastClick());
        // The extra second puts the click itself a full second after the last isFastClick() call,
        // well past the 500 ms window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }
}
