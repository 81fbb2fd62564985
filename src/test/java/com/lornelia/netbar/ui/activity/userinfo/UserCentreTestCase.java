/*
 * Shared setup for the user-centre tests, built on MenuActivityTestCase. signIn creates an account
 * in the backend store and writes its token, user name and member type into the local settings,
 * the way a login would. openUserPage and openMineTab then wait until that account's nickname is
 * shown. follow turns an intent an activity recorded into a running activity of the expected
 * class, and toast and text read displayed strings. signIn must run first, because the openers
 * read account.
 */
package com.lornelia.netbar.ui.activity.userinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;


import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.MenuActivityTestCase;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.UserInfoCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user centre's tests: a signed-in user and the personal page the mine tab opens. */
public abstract class UserCentreTestCase extends MenuActivityTestCase {

    /**
     * Tests expect this number to be shown as its first three and last three digits, with the five
     * between replaced by stars.
     */
    protected static final String PHONE = "13900002222";
    protected static final String PASSWORD = "secret123";

    /**
     * This is null until signIn runs, so the openers would throw a NullPointerException if called
     * first. The store hands back this object, so tests see server-side changes on it directly.
     */
    protected Store.Account account;

    /** A signed-in user, as a login leaves the settings. */
    protected void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        account = backend.store.createAccount(PHONE, PASSWORD);
        // The token is kept under "user_token". The logout test expects this key to be reset to an
        // empty string.
        SPUtils.put(app, "user_token", backend.store.issueToken(account));
        SPUtils.put(app, "user_name", account.username);
        UserInfoCache.setUserType(app, "member");
    }

    /** The personal page as the mine tab opens it, with the profile loaded. */
    protected ActivityController<UserInfoActivity> openUserPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        TextView name = page.get().findViewById(R.id.tv_user_name);
        // The page fills the name from a profile fetch, so the nickname appearing means the
        // profile has loaded.
        waitFor(() -> account.nickname.equals(name.getText().toString()));
        return page;
    }

    /** The home screen's mine tab with the signed-in user's header loaded. */
    protected ActivityController<MenuActivity> openMineTab() {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // Tab index 2 is the mine tab that the header and nickname come from.
        tab(menu.get(), 2).performClick();
        waitFor(() -> account.nickname.equals(text(menu.get(), R.id.nickName)));
        return menu;
    }

    /** Starts the screen that the activity asked to start, as the system would. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Reading the intent removes it, so following the same start twice fails the second time.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent or one for another class fails with the intent in the message, or
        // "null" when nothing was started.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Text of the last toast (the app's toasts carry their own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // The toast's view may itself be the TextView, or a layout holding toast_tv, or absent.
        // When no TextView is found, the shadow's plain toast text is used instead. Text found in
        // the view is trimmed.
        TextView tv = t.getView() instanceof TextView ? (TextView) t.getView()
                : t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString().trim();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
