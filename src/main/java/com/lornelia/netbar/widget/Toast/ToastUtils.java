/*
 * Static helpers that move every toast onto the main thread and show it with the application
 * context, so no activity is needed.
 */
package com.lornelia.netbar.widget.Toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.widget.toast.ToastUtil;

/**
 * The older screens' toast: shows a text (or a string resource) in the app's toast look
 * ({@link ToastUtil}), from any thread; empty text shows nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        // Empty or null text returns before anything is posted; the resource form has no such
        // check.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(DLApplication.getAppContext(), text.toString());
            }
        });
    }

    public static void show(final int stringRes) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(DLApplication.getAppContext(), stringRes);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread it runs now, in order with the caller; otherwise it is posted to run
        // later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
