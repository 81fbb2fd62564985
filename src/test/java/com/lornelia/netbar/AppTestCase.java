package com.lornelia.netbar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lornelia.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start();
        pointAppAt(RuntimeEnvironment.getApplication(), backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** What the start command and the tests set: every base-URL setting of the app on the stand-in. */
    public static void pointAppAt(Context context, String url) {
        SharedPreferences.Editor e = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        e.putString("request_url", url);
        e.putString("request_static_url", url);
        e.putString("request_static_url_h5", url);
        e.putString("app_host", url);
        e.commit();
    }

    /** Runs the main looper until the condition holds (background calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
