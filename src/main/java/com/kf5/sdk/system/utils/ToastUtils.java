/*
 * Shows short toasts and does nothing when there is no context or no text.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * A short toast; an empty text or a missing context shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used when there is one; otherwise the given context itself is
        // used.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, Toast.LENGTH_SHORT).show();
    }
}
