/*
 * Shared base for the Robolectric tests. Before each test it clears static singletons that hold a
 * Context, resets the static click and user-type state, pins external storage, starts a new
 * backend and points every base URL at it. After each test it closes the app's screens and stops
 * the backend. Subclass @Before methods run after startBackend, so they can count on backend and
 * the URLs. The helpers drive the main looper by hand: waitFor polls a condition while running the
 * looper, slideToVerify passes the slider check, and shownTexts collects the visible text under a
 * view.
 */
package com.lornelia.netbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.backend.Backend;
import com.lornelia.base.widget.SlidingLockView;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.widget.dialog.VerificationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh backend stand-in per test on a free loopback port, and the app's
 * base-URL settings (SharedPreferences file "share_data") pointed at it, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static {
        // The libraries pick their platform by the VM's name: as on a device, Retrofit then delivers
        // callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * A new one is made in every startBackend and stopped in stopBackend; subclasses read its
     * recorded requests and set its answers.
     */
    protected Backend backend;

    /**
     * Managers that keep the Context they were first asked with, in a static field of their own type. A test is
     * a fresh start of the app: they are dropped, so none hands a former test's application or activity on (nor
     * the cache folder of a former test's application).
     */
    private static final String[] CONTEXT_SINGLETONS = {
        "com.lornelia.netbar.ad.AdManger", "com.lornelia.netbar.account.AccountManger",
        "com.lornelia.netbar.account.GlobalSettingManager", "com.lornelia.netbar.account.UserInfoApi",
        "com.lornelia.netbar.account.PhoneLoginManager", "com.lornelia.netbar.connect.ConnectServiceMannger",
        "com.lornelia.netbar.utils.oaid.OaidManager", "com.lornelia.netbar.utils.hotfix.HotFixManager",
        "com.lornelia.netbar.utils.datebase.SQLIteManager", "com.lornelia.netbar.widget.floatlayout.FloatBallManager",
        "com.lornelia.netbar.utils.cache.ACache",
    };

    @Before
    public void startBackend() throws Exception {
        // For each listed class, the matching static fields are set to null, so no instance made
        // with a former test's context is left behind.
        for (String name : CONTEXT_SINGLETONS) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue; // left out of the build
            }
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final fields typed as the class itself are cleared; final ones
                // are skipped and other statics are left as they are.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // kept in statics too: the double-tap guard's last tap (the clock starts over each test), the user type
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Robolectric's clock starts over each test, so a stored last tap from an earlier run
        // would sit in the future. Setting it to minus MIN_CLICK_DELAY_TIME puts a first tap at
        // time 0 exactly that delay after it: 0 - (-MIN) = MIN.
        last.setLong(null, -FastClickUtil.MIN_CLICK_DELAY_TIME);
        UserInfoCache.setUserType(RuntimeEnvironment.getApplication(), UserInfoCache.Visitor);
        // the app keeps paths under external storage in static finals, first taken when DLApplication loads: on a
        // device that place stays the same, so it does here for every test
        ShadowEnvironment.setExternalStorageDirectory(new File(DLApplication.DownloadDir).getParentFile().getParentFile().toPath());
        backend = new Backend().start();
        // The URLs are set before any test code runs, so the first request already goes to this
        // test's backend.
        pointAppAt(RuntimeEnvironment.getApplication(), backend.url());
    }

    @After
    public void stopBackend() {
        // the screens a test opened close as the app closes them on leaving, so nothing carries over
        if (DLApplication.getInstance() != null) {
            // exit runs only when an application instance exists; the backend is stopped after it,
            // so it stays up while the screens close.
            DLApplication.getInstance().exit();
        }
        backend.stop();
    }

    /** What the start command and the tests set: every base-URL setting of the app on the stand-in. */
    public static void pointAppAt(Context context, String url) {
        // All four base-URL keys get the same URL, and commit writes them synchronously before the
        // method returns.
        SharedPreferences.Editor e = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        e.putString("request_url", url);
        e.putString("request_static_url", url);
        e.putString("request_static_url_h5", url);
        e.putString("app_host", url);
        e.commit();
    }

    /** Passes the human check shown before a code is sent: the slider dragged to its right end. */
    protected static void slideToVerify() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once unless the latest dialog is a VerificationDialog that is showing, so a
        // wrong screen is reported by name rather than as a null view.
        if (!(dialog instanceof VerificationDialog) || !dialog.isShowing()) {
            throw new AssertionError("no human check shown: " + dialog);
        }
        // Running the looper first lays the dialog out, so the lock view's width and height used
        // below are not zero.
        shadowOf(Looper.getMainLooper()).idle();
        SlidingLockView lock = dialog.findViewById(R.id.dialog_sliding_lock_view);
        float y = lock.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x=1, a move to the full width, then up there, all at mid-height: the drag
        // crosses the whole slider.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, lock.getWidth(), y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, lock.getWidth(), y, 0));
        // A second of looper time lets the work the dialog posts after a finished slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (background calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's clock, because answers come from
        // real threads; the limit is ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass runs the main-thread tasks the background threads have posted, then sleeps
            // 10 ms so those threads can move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // On interrupt the flag is set again and the wait ends without checking the
                // condition further.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs tasks that were queued while the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the user sees under a view: every shown TextView's text, one a line, in layout order. */
    public static String shownTexts(View root) {
        StringBuilder out = new StringBuilder();
        collectTexts(root, out);
        return out.toString();
    }

    private static void collectTexts(View v, StringBuilder out) {
        // isShown is false if the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out; the walk is depth-first, with children taken in index order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
