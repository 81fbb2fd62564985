/*
 * Shows short toasts through one singleton. It cancels the previous toast before showing the next
 * and moves to the main thread when called from elsewhere.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;

/**
 * One toast at a time for the streaming module; a new text replaces the one on screen. Safe to call
 * from any thread.
 */
public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only touched on the main thread, because show posts itself there before it gets here.
     */
    private Toast mToast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(final String text) {
        final Context context = AppInfo.getContext();
        // With no application context or an empty text, the call does nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters show on the main thread, where the checks run again before the
                    // toast is built.
                    show(text);
                }
            });
            return;
        }
        if (mToast != null) {
            // Cancelling the old toast makes the new text replace it at once instead of waiting
            // behind it.
            mToast.cancel();
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
