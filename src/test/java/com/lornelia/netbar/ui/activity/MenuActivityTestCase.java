/*
 * Base for tests that open MenuActivity directly. Before each test it writes the preferences a
 * finished first run leaves, so the splash steps are not needed. signIn creates an account in the
 * backend store and writes the token and user keys a login leaves for it. openMenu builds and
 * fully sets up a new MenuActivity on each call, and tab indexes the bottom bar's children.
 */
package com.lornelia.netbar.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.backend.Store;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tests that start on the home screen, which the program reaches through the splash's first run. */
public abstract class MenuActivityTestCase extends AppTestCase {

    /** What the first run leaves behind (StartTest): the terms agreed to, the guide seen. */
    @Before
    public void firstRunDone() {
        Context app = RuntimeEnvironment.getApplication();
        // Both first-run flags set to false mean the terms and the guide count as already handled.
        SPUtils.put(app, Constant.FirstEnter_Key, false);
        SPUtils.put(app, Constant.FIRST_PRIVACY_KEY, false);
    }

    /** A signed-in member with that phone, as the login screens leave the settings (AccountManger.doSdkLogin). */
    protected Store.Account signIn(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        Store.Account a = backend.store.createAccount(phone, "secret");
        // The token comes from the same store, so requests made with it resolve to this account.
        SPUtils.put(app, "user_token", backend.store.issueToken(a));
        // The username goes under both username and user_name.
        SPUtils.put(app, "username", a.username);
        SPUtils.put(app, "user_name", a.username);
        SPUtils.put(app, "Login_Input_PhoneNum", a.phone);
        SPUtils.put(app, "UserType_Key_SP", "member");
        return a;
    }

    protected static MenuActivity openMenu() {
        // Each call builds a new activity, so a test can open the menu twice and have its checks
        // run again.
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** The bottom bar's tab: 0 home, 1 categories, 2 me. */
    protected static View tab(MenuActivity menu, int i) {
        return ((ViewGroup) menu.findViewById(R.id.bottombar)).getChildAt(i);
    }
}
