/*
 * Robolectric tests for WebViewActivity. The open helper starts the screen through its static
 * startActivity, takes the recorded intent and builds the activity from it, so every test enters
 * the way the app does. The tests then drive the shadow of the platform WebView: last loaded URL,
 * chrome and web clients, and the object registered as the "zstech" JavaScript interface. They
 * check the intents started, dialogs, toasts and preferences. The @Before step stores a sign-in
 * token in SPUtils, which pages use for their token parameter and cookie; one test clears it to
 * check the signed-out path.
 */
package com.lornelia.netbar.ui.activity.webactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.video.FullVideoPlayActivity;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The in-app browser: pages of the backend, the sign-in cookie, payment links, file chooser and the JS bridge. */
public class WebPageTest extends AppTestCase {

    /**
     * Application context shared by setup, open and the assertions on activities started from the
     * application.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts signed in with this token, and the recharge test expects it again in
        // the ZSINFO cookie.
        SPUtils.put(app, app.getString(R.string.auth_token), "auth-7");
    }

    /** Opens the page the way the app does (static startActivity) and returns the browser screen. */
    private WebViewActivity open(String title, String url, boolean share) {
        WebViewActivity.startActivity(app, title, url, share);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Because the screen is started from the application context rather than an activity, the
        // intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup() takes the activity through create, start and resume, so the first page load has
        // already happened when it is returned.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The platform view that the X5 WebView runs on when its own core can't load (as on this JVM). */
    private static WebView page(WebViewActivity activity) {
        // The cast holds only while mWebView is backed by a platform WebView, which is what lets
        // the shadow report loads and clients.
        return (WebView) activity.mWebView.getView();
    }

    @Test
    public void aRechargePageOfTheBackendOpensWithItsTitleTokenAndSignInCookie() {
        String url = backend.url() + "recharge?from=mine";
        WebViewActivity activity = open("Recharge", url, true);

        DLTitleBar bar = activity.findViewById(R.id.title_bar);
        assertEquals("Recharge", bar.getTitle());
        assertEquals(app.getString(R.string.share), bar.getmTvRight().getText().toString());
        String loaded = shadowOf(page(activity)).getLastLoadedUrl();
        // The loaded URL must be the given URL followed by "&token=" and a non-empty value; "&" is
        // used because the URL already has a query.
        assertTrue(loaded, loaded.startsWith(url + "&token=") && loaded.length() > (url + "&token=").length());
        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
        // The cookie for the page's URL must hold both the stored auth token and the version code.
        assertTrue(cookies, cookies.contains("ZSINFO=auth-7") && cookies.contains("versionCode=61"));

        // the page's load progress shows under the title
        shadowOf(page(activity)).getWebChromeClient().onProgressChanged(page(activity), 40);
        ProgressBar progress = activity.findViewById(R.id.webViewAct_progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());

        // a payment link on the page goes to the payment app, not into the page
        String pay = "alipays://platformapi/startapp?saId=10000007";
        // Returning true means the WebView does not load the link itself; an ACTION_VIEW intent
        // carrying the same URL is started instead.
        assertTrue(shadowOf(page(activity)).getWebViewClient().shouldOverrideUrlLoading(page(activity), pay));
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payIntent.getAction());
        assertEquals(pay, payIntent.getDataString());

        // the page's file input opens the system chooser, and the picked file goes back to the page
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        // Returning true tells the WebView that the activity keeps the callback and will answer it
        // later.
        assertTrue(shadowOf(page(activity)).getWebChromeClient().onShowFileChooser(page(activity), callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        // The chooser's result data comes back to the page's callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked.get());

        // the share board offers the four share targets (their apps are not installed here)
        bar.getmTvRight().performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists four targets; item 2 is picked even though its app is absent, and the
        // board must still close.
        assertEquals(4, shadowOf(board).getItems().length);
        shadowOf(board).clickOnItem(2);
        // waitFor allows the dismissal to happen after the click returns.
        waitFor(() -> !board.isShowing());

        bar.findViewById(com.lornelia.cloudpcsdk.R.id.dl_title_bar_back).performClick();
        // The back arrow comes from the SDK title bar, hence its R class, and it finishes the
        // page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWithoutSignInSendsToLoginButLegalPagesOpen() {
        // An empty token makes this a signed-out session.
        SPUtils.put(app, app.getString(R.string.auth_token), "");
        WebViewActivity terms = open("Terms of Service", "file:///android_asset/serviceClause.htm", false);
        // An asset page loads exactly as given, with no token appended, and with share false the
        // title bar's right button is GONE.
        assertEquals("file:///android_asset/serviceClause.htm", shadowOf(page(terms)).getLastLoadedUrl());
        assertEquals(View.GONE, ((DLTitleBar) terms.findViewById(R.id.title_bar)).getmTvRight().getVisibility());

        WebViewActivity recharge = open("Recharge", backend.url() + "recharge?from=mine", false);
        // A backend page without a token loads nothing, and LoginActivity is started through the
        // application instead.
        assertEquals(null, shadowOf(page(recharge)).getLastLoadedUrl());
        assertEquals("com.lornelia.netbar.ui.activity.login.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBridgeSendsHomeAndToTheGamePage() {
        WebViewActivity activity = open("Real-name verification", backend.url() + "userauth", false);
        // The activity itself is registered as the "zstech" interface, so bridge methods are
        // called on it directly, as page script would call them.
        WebViewActivity zstech = (WebViewActivity) shadowOf(page(activity)).getJavascriptInterface("zstech");

        // With 3 as the second argument the game screen opens at once with the game id in GAME_ID.
        zstech.startGamePage("12", 3);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("12", game.getStringExtra(ConnectActivity.GAME_ID));

        zstech.startGamePage("15", 1);
        // With 1 a hint dialog comes first; confirming its right button opens the game and
        // finishes this page.
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_dialog_hint_right).performClick();
        assertEquals("15", shadowOf(activity).getNextStartedActivity().getStringExtra(ConnectActivity.GAME_ID));
        assertTrue(activity.isFinishing());

        // A new page is opened because the first one has already finished.
        WebViewActivity auth = open("Real-name verification", backend.url() + "userauth", false);
        ((WebViewActivity) shadowOf(page(auth)).getJavascriptInterface("zstech")).backHome();
        assertEquals(MenuActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        // Besides opening MenuActivity, backHome stores "0" under user_auth_state.
        assertEquals("0", SPUtils.get(app, "user_auth_state", ""));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void theBridgeOpensPagesAndVideosAndAnswersThePage() {
        WebViewActivity activity = open("Events", backend.url() + "web/spring.html", false);
        WebViewActivity zstech = (WebViewActivity) shadowOf(page(activity)).getJavascriptInterface("zstech");

        zstech.setCustomTitle("Spring");
        // The test waits instead of checking at once, and the title comes back padded with two
        // spaces on each side.
        waitFor(() -> "  Spring  ".equals(((DLTitleBar) activity.findViewById(R.id.title_bar)).getTitle()));

        zstech.getAppVersion();
        // Answers go back to the page as javascript: URLs that call the page's receive function
        // with the value as a quoted string.
        assertEquals("javascript:receiveAppVersion('61')", shadowOf(page(activity)).getLastLoadedUrl());

        zstech.getDeviceInfo();
        assertTrue(shadowOf(page(activity)).getLastLoadedUrl().startsWith("javascript:receiveDeviceInfo('"));

        zstech.newPage("Gift", backend.url() + "web/gift.html");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // newPage starts another WebViewActivity whose title and URL travel in TITLE_KEY and
        // URL_KEY.
        assertEquals("Gift", next.getStringExtra(WebViewActivity.TITLE_KEY));
        assertEquals(backend.url() + "web/gift.html", next.getStringExtra(WebViewActivity.URL_KEY));

        String video = backend.url() + "static/video/trailer.mp4";
        zstech.startVideoPlayer(video);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Building the player from the started intent checks that the video URL reaches its
        // VideoView.
        FullVideoPlayActivity player = Robolectric.buildActivity(FullVideoPlayActivity.class, play).setup().get();
        assertEquals(video, shadowOf((android.widget.VideoView) player.findViewById(R.id.videoview)).getVideoURIString());

        // WeChat sign-in for binding needs the WeChat app, which is not installed: the page's user is told
        zstech.launchWxAuthorize();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast has its own layout, so its text is read from toast_tv; the test checks only
        // that 2008 appears in it and that no bind request was sent.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertTrue(toast.getText().toString().contains("2008"));
        assertNull(backend.last("api/qqWxBind"));

        zstech.back();
        assertTrue(activity.isFinishing());
        // back finishes only the web page; the player activity, built separately, stays open.
        assertFalse(player.isFinishing());
    }

    @Test
    public void theBridgeAnswersOnlyTheAppsOwnPages() {
        WebViewActivity activity = open("Events", backend.url() + "web/spring.html", false);
        WebViewActivity zstech = (WebViewActivity) shadowOf(page(activity)).getJavascriptInterface("zstech");

        // a link on the event page leads to another site: the browser stays open
        shadowOf(page(activity)).getWebViewClient().onPageStarted(page(activity), "https://news.example/story.html", null);
        zstech.back();
        assertFalse(activity.isFinishing());
    }
}
