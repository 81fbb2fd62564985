/*
 * Shared setup for the older screens' tests, built on AppTestCase's backend and waiting helpers.
 * Before and after each test it resets, by reflection, two static guards that would otherwise
 * carry over from a test whose main looper is gone. signIn writes a session straight into the
 * settings, while logIn goes through AccountManger's real login. open, next and follow build
 * screens from intents the way the system would, and toast, waitForText and text read what the
 * screen shows.
 */
package com.lornelia.netbar.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.backend.Store;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.ILoginCallBack;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Base of the older screens' tests: opening a screen by its explicit intent, following the next one, toasts. */
public abstract class OlderTestCase extends AppTestCase {

    /**
     * The phone has 11 digits, which the reset screen accepts. The password has 9 characters,
     * inside the 7 to 15 range the register screen asks for.
     */
    protected static final String PHONE = "13900003333";
    protected static final String PASSWORD = "secret123";

    /** The double-tap guard starts over in AppTestCase; the tip bars and ButterKnife's guard here. */
    @Before
    public void forgetLastTap() throws Exception {
        // Running the reset before each test as well covers a first test that starts with statics
        // left over from an earlier class.
        forgetTipBarsAndTaps();
    }

    /**
     * The tip bars' queue (support SnackbarManager) and ButterKnife's one-tap-a-frame guard are statics whose
     * pending "done" messages die with a test's main looper: left as they are, a tip bar still on screen or a
     * tap just taken would block every later one.
     */
    @After
    public void forgetTipBarsAndTaps() throws Exception {
        // Nulling the static singleton means the next use builds a fresh manager with an empty
        // queue.
        Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Setting enabled to true does what the lost re-enable message would have done. If it were
        // left false, every later ButterKnife click would be ignored.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A signed-in user, as a login leaves the settings. */
    protected Store.Account signIn(String phone) {
        Store.Account a = backend.store.createAccount(phone, PASSWORD);
        // The token is issued by the store, so server calls made with it are recognised. Both
        // username keys get the account's username.
        SPUtils.put(app(), "user_token", backend.store.issueToken(a));
        SPUtils.put(app(), "username", a.username);
        SPUtils.put(app(), "user_name", a.username);
        UserInfoCache.setUserType(app(), UserInfoCache.Member);
        return a;
    }

    /** A user logged in through the older login itself: the app's session and the cloud-PC module's. */
    protected Store.Account logIn(String phone) {
        Store.Account a = backend.store.createAccount(phone, PASSWORD);
        // A one-element array lets the lambda record the result, since a captured local must be
        // effectively final. Here 0 means no answer yet, so a callback type of 0 would look like
        // no answer.
        int[] result = {0};
        AccountManger.getManger().login(app(), phone, PASSWORD, (type, msg) -> result[0] = type);
        waitFor(() -> result[0] != 0);
        // Any type other than Type_Success fails the test at once, rather than letting later steps
        // run without a session.
        if (result[0] != ILoginCallBack.Type_Success) {
            throw new AssertionError("login failed");
        }
        return a;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        // Uses an explicit intent that names the class, the same kind of intent the screens send
        // each other.
        return open(type, new Intent(app(), type));
    }

    /** The intent of the screen the activity asked to start next (asserting its class). */
    protected static Intent next(Activity from, Class<?> type) {
        // Reading removes the intent, so each started screen is checked once. A null intent or one
        // with another class fails and shows what was started instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** Starts the screen the activity asked to start, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The next screen is built from the exact intent the previous one sent, so its extras
        // arrive as they would on a device.
        return open(type, next(from, type));
    }

    /** Text of the last toast (the app's toasts carry their own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Either the toast's view is itself the TextView, or the text sits in toast_tv inside it.
        // Only when neither is found does it fall back to the shadow's plain text. The custom
        // view's text is trimmed.
        TextView tv = t.getView() instanceof TextView ? (TextView) t.getView()
                : t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString().trim();
    }

    /** Lets a moment pass, so the next tap is not taken for a double tap. */
    protected static void pause() {
        // Moves the main looper's clock on by two seconds and runs any delayed messages due in
        // that span, without sleeping the test thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Waits until the screen shows the text, letting the clock run (a tip bar waits its turn until the
     * one before it has been shown for its time).
     */
    protected static void waitForText(Activity activity, String text) {
        // Each round sleeps 10 ms of wall time but moves the looper on by 100 ms. Up to about 1000
        // rounds fit in the 10 s, so the looper clock can run far ahead and tip bars queued behind
        // each other get shown in turn.
        long end = System.currentTimeMillis() + 10_000; // the answer comes on another thread, in real time
        while (System.currentTimeMillis() < end) {
            if (shownTexts(activity.getWindow().getDecorView()).contains(text)) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop is left, which then ends in the
                // not-shown failure.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The failure lists every text shown, to tell what appeared instead.
        throw new AssertionError("not shown: " + text + "\nshown:\n" + shownTexts(activity.getWindow().getDecorView()));
    }

    protected static String text(Activity activity, int id) {
        // The id must name a TextView in this activity, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
