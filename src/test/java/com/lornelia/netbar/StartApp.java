/*
 * Drives the app from a cold launch to its home screen in a Robolectric run and records what that
 * screen shows. start looks up the launcher activity through the package manager, sets it up, and
 * lets the main looper's clock run so the splash can put up its first-run agreement dialog. If
 * that dialog is showing, it is agreed to, the guide pager is stepped through and the enter view
 * is tapped. The activity the splash asked to start is then built the same way and awaited until
 * its texts include a known label. Finally its on-screen texts are printed through onScreen, and
 * it is drawn into a bitmap that is saved as a PNG.
 */
package com.lornelia.netbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (not part of the test run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
 * Starts the backend stand-in, points the app's request_url at it (AppTestCase), launches the activity of the
 * manifest's launcher intent, goes through the first run as a user would (agrees to the terms, pages through the
 * guide, taps in), lets the splash move on to the home screen, prints the texts that screen shows and writes a
 * PNG of it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("[start] backend stand-in at " + backend.url() + " (request_url)");
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry, so the test follows
        // whatever activity the manifest names. Without such an entry it returns null and the next
        // line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent's component and narrowed with asSubclass,
        // which throws if it is not an Activity. setup() takes it through create, start, resume
        // and visible.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("[start] launched " + splash.getClass().getName());
        // Robolectric's paused main looper runs delayed messages only when its clock is moved.
        // Here 1.6 s of posted work runs so that anything the splash posts with a delay is in
        // place before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        // first run: the terms, then the guide's pages
        Dialog agreement = ShadowDialog.getLatestDialog();
        // A returning user gets no dialog, or one that is no longer showing. In that case the
        // whole first-run branch is skipped and the splash must move on by itself.
        if (agreement != null && agreement.isShowing()) {
            System.out.println("[start] first run, the agreement:\n" + shownTexts(agreement.getWindow().getDecorView()));
            agreement.findViewById(R.id.btn_agreement_agree).performClick();
            ViewPager guide = splash.findViewById(R.id.vp_splash);
            // The loop starts at page 1 because page 0 is already current, and smoothScroll false
            // jumps at once. A guide of 3 pages visits pages 1 and 2 and ends on the last one.
            for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                guide.setCurrentItem(page, false);
            }
            // The enter view is tapped only once the last guide page is current, as a user would
            // reach it.
            splash.findViewById(R.id.tv_enter_novice).performClick();
        }
        // The shadow records the intent instead of launching anything, and reading it removes it,
        // so the next screen has to be built by hand below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue("the splash did not move on", next != null);
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("[start] on to " + home.getClass().getName());
        View window = home.getWindow().getDecorView();
        // The label is awaited because the screen's content may only appear after more main-thread
        // work. One more second of looper time then lets delayed posts settle before the
        // screenshot.
        waitFor(() -> shownTexts(window).contains("League Arena"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("[start] the screen shows:\n" + onScreen(window));
        // The bitmap takes the decor view's laid-out size. At xhdpi (2 px per dp) the 360x640 dp
        // screen is 720x1280 pixels, so a decor view that fills it gives a bitmap of that size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class makes draw render real pixels into this
        // canvas.
        window.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect. compress returns false when
            // writing fails, and the assertion turns that into a test failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("[start] screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** The texts of the TextViews on the screen (shown, and not on a pager's page beside it or below the fold). */
    private static String onScreen(View v) {
        StringBuilder out = new StringBuilder();
        // getGlobalVisibleRect returns false when no part of the view lies inside the window,
        // which drops a pager's neighbouring pages and views below the fold. A view that fails
        // this check is not descended into, so its whole subtree is left out.
        if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            // Empty TextViews are skipped, so the printout holds one line per non-empty text.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    // Children are visited depth first in child-index order, so the texts come out
                    // in the hierarchy's order.
                    out.append(onScreen(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
