/*
 * Checks that a signed-in session ends the same way from three places: the logout button on the
 * user info screen, a token-invalid answer to the home screen's mine tab, and that answer reaching
 * a callback of the older request API. Each test plants a token with signedIn and drives a request
 * against the test backend. It then checks that the stored token is emptied, that the user type
 * falls back to visitor where asserted, and that loginStarted finds a LoginActivity intent among
 * those the application started.
 */
package com.lornelia.netbar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.login.LoginActivity;
import com.lornelia.netbar.ui.activity.login.LoginTestCase;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.UserInfoCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountSessionTest extends LoginTestCase {

    /**
     * SPUtils and UserInfoCache read and write through this context, so the settings the test
     * plants are the ones the screens see.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** The state a login leaves: the server's token stored, a member. */
    void signedIn(String token) {
        // Only the keys the asserts look at are set, which gives a member session without going
        // through a login.
        SPUtils.put(app, "user_token", token);
        UserInfoCache.setUserType(app, "member");
    }

    /** Whether the login screen was started from the application (as the session code starts it). */
    boolean loginStarted() {
        // Each read removes the intent from the shadow's queue, so the loop drains every intent
        // started so far. Intents with no component are skipped.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logoutOpensLoginAndClearsTheToken() {
        // A real account and a token issued by the store come first. That gives the logout request
        // a session to remove, and byToken can later show it gone.
        Store.Account a = backend.store.createAccount("13600003333", "secret123");
        String token = backend.store.issueToken(a);
        signedIn(token);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The user info request is awaited so the screen has finished loading before its exit
        // button is used.
        waitFor(() -> backend.last("api/fetchUserInfo") != null);

        page.findViewById(R.id.exitBtn).performClick();
        // The exit tap raises a dialog, and its right-hand button goes on with the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        // The page finishing marks that the logout answer was handled. Only after that are the
        // request, the server session and the local settings checked.
        waitFor(() -> page.isFinishing());
        assertEquals(token, backend.last("api/login_out").get("access_user_token"));
        assertNull(backend.store.byToken(token));
        assertEquals("", SPUtils.get(app, "user_token", ""));
        assertEquals("visitor", UserInfoCache.getUserType(app));
        assertTrue(loginStarted());
    }

    @Test
    public void tokenInvalidAnswerOpensLogin() {
        // The backend store never issued this token, so the user-data request below is expected to
        // come back as token invalid.
        signedIn("token-the-server-forgot");
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // the mine tab asks for the user's data with the stored token
        ((ViewGroup) home.findViewById(R.id.bottombar)).getChildAt(2).performClick();
        // The home screen finishing marks that the invalid answer was handled and login was
        // opened.
        waitFor(() -> home.isFinishing());
        assertEquals("token-the-server-forgot", backend.last("api/fetchUserInfo").get("access_user_token"));
        assertEquals(app.getString(R.string.token_invalid), toast());
        assertEquals("", SPUtils.get(app, "user_token", ""));
        assertEquals("visitor", UserInfoCache.getUserType(app));
        assertTrue(loginStarted());
    }

    @Test
    public void olderScreensTokenInvalidAnswerEndsTheSessionToo() {
        // the older generation's requests: the converter turns the answer into an exception that
        // ExceptionHandle reads
        signedIn("token-the-server-forgot");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", "token-the-server-forgot");
        // auth is an MD5 of what AuthUtil.getAuth builds from the map, so it has to be computed
        // after every other parameter is in place. A parameter added afterwards would be left out
        // of it.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        List<ApiException> failed = new ArrayList<>();
        // The request is made straight from the test, with no screen open, and showLoading(false)
        // asks for no loading UI.
        DLHttpUtils.Api().showLoading(false).getUserInfo(params, new DataCallback<UserInfo>() {
            @Override
            public void onFail(ApiException e) {
                // The failure is only collected here, so the assertions run on the test thread
                // once the waitFor condition sees the list filled.
                failed.add(e);
            }

            @Override
            public void onSuccess(UserInfo data) {
            }
        });
        waitFor(() -> !failed.isEmpty());
        // ExceptionHandle maps the converted answer to Token_Invalid, and the session must be
        // cleared on this path as well.
        assertEquals(ExceptionHandle.ErrorCode.Token_Invalid, failed.get(0).getCode());
        assertEquals("", SPUtils.get(app, "user_token", ""));
        assertTrue(loginStarted());
    }
}
