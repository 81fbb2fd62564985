/*
 * Drives the splash activity under Robolectric, from a launcher intent or from a link, and checks
 * where it sends the user. On a first run it shows the agreement dialog over a three-page guide. A
 * declined agreement finishes the splash without starting anything. Once the first-run flags are
 * cleared, a plain run caches a splash ad, and the next run shows that ad with a skip control that
 * opens the home screen. Every test goes through launch, which builds the activity and advances
 * the main looper past the splash delay, so every assertion sees the state after that delay.
 */
package com.lornelia.netbar.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The program's start: the launcher's splash, first run and later runs, on to the home screen. */
public class StartTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume. The 1600 ms idle then runs
     * main-looper tasks posted with delays up to that length, which leaves a 100 ms margin. With a
     * shorter idle the splash's next step would not yet have run when the tests assert on it.
     */
    private static SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the splash stays 1.5 s
        return splash;
    }

    /**
     * The package manager's launch intent starts the splash as the home-screen icon would, rather
     * than through an explicit class intent. It resolves only if the manifest gives the package a
     * launcher entry.
     */
    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** What the first run leaves behind (see the first test): the guide seen, the agreement accepted. */
    private static void firstRunDone() {
        Context app = RuntimeEnvironment.getApplication();
        // The first test reads FIRST_PRIVACY_KEY back with a default of true and expects false.
        // That makes false the value a completed first run stores, so writing it here lets a
        // launch skip the agreement and the guide.
        SPUtils.put(app, Constant.FirstEnter_Key, false);
        SPUtils.put(app, Constant.FIRST_PRIVACY_KEY, false);
    }

    @Test
    public void firstRunShowsTheGuideAndTheAgreementThenHome() {
        SplashActivity splash = launch(launcherIntent());
        // At this point the latest dialog must be the agreement. Nothing else has been shown over
        // the guide yet.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(shownTexts(agreement.getWindow().getDecorView()).contains("Terms of Service and Privacy Policy"));
        // Agreeing only dismisses the dialog and leaves the guide pager underneath it. The home
        // screen is reached later, from the enter view.
        agreement.findViewById(R.id.btn_agreement_agree).performClick();
        assertFalse(agreement.isShowing());

        // the guide's pages, swiped through to the last one, where the way in appears
        ViewPager guide = splash.findViewById(R.id.vp_splash);
        View enter = splash.findViewById(R.id.tv_enter_novice);
        // The three pages are indexed 0 to 2, and the enter view stays hidden until page 2 is
        // current. Passing false to setCurrentItem switches pages without a scroll animation, so
        // no looper time is needed between the steps.
        assertEquals(3, guide.getAdapter().getCount());
        assertFalse(enter.isShown());
        guide.setCurrentItem(1, false);
        guide.setCurrentItem(2, false);
        assertTrue(enter.isShown() && enter.isEnabled());
        enter.performClick();
        // getNextStartedActivity removes the recorded intent, so a second read in this test would
        // return null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A missing key would make this read return the default true and fail. Only a stored false
        // passes, which is what the agreement's accept button must have written.
        assertFalse((Boolean) SPUtils.get(splash, Constant.FIRST_PRIVACY_KEY, true));
    }

    @Test
    public void decliningTheAgreementLeavesAndAsksAgainNextTime() {
        SplashActivity splash = launch(launcherIntent());
        // Declining finishes the splash, and no next activity is recorded. The second launch shows
        // that the decline left the first-run state in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agreement_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // This is a new activity instance, but the settings written during the test persist. The
        // dialog and the pager appearing again show that the decline stored nothing that would
        // skip them.
        SplashActivity again = launch(launcherIntent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(again.findViewById(R.id.vp_splash).isShown());
    }

    @Test
    public void laterRunShowsTheCachedAdWithACountdownAndSkipGoesHome() {
        firstRunDone();
        // this run fetches the splash ad for the next one, and goes straight on
        SplashActivity plain = launch(launcherIntent());
        // No ad is cached yet, so this run goes straight to MenuActivity. The ad is fetched in the
        // background, so the test polls the ACache key until it is filled.
        assertEquals(MenuActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> ACache.getInstance().getAsString("Splash_Ad_Key") != null);
        // The backend records each request's parameters, and the last ad fetch must have asked for
        // position "1".
        assertEquals("1", backend.last("api/fetchAdvertise").get("position"));

        SplashActivity withAd = launch(launcherIntent());
        TextView skip = withAd.findViewById(R.id.splashAct_skip);
        assertTrue(skip.isShown());
        // The skip label counts down. Waiting for "Skip 2" and then finding the activity still
        // open shows the countdown is running and has not yet ended the splash.
        waitFor(() -> "Skip 2".equals(skip.getText().toString()));
        assertFalse(withAd.isFinishing());
        skip.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(withAd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(withAd.isFinishing());
    }

    @Test
    public void aLinksUrlIsOpenedOnTheHomeScreen() {
        firstRunDone();
        // The page lives on the test backend. Its URL is percent-encoded into the link's url
        // parameter so that its own colon and slashes survive Uri parsing.
        String page = backend.url() + "web/spring.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("netbar://open?url=" + Uri.encode(page)));
        SplashActivity splash = launch(link);
        Intent home = shadowOf(splash).getNextStartedActivity();
        // The splash hands the link on inside the intent it starts. Building MenuActivity with
        // that exact intent checks that the menu, not the splash, opens the web view.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, home).setup().get();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras' toString serves both as the failure message and as the text searched. The
        // page URL may sit under any extra key.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains(page));
    }
}
