/*
 * Logging helpers that prefix every tag with Obtaren-; debug lines depend on the config switch,
 * while error lines are always written.
 */
package com.obtaren.easdk.util;

import android.util.Log;

import com.obtaren.easdk.ObtarenEaConfig;

public final class LogUtils {

    private LogUtils() {
    }

    /**
     * A debug line, written only while {@link ObtarenEaConfig#debug} is on.
     */
    public static void d(String tag, String message) {
        if (ObtarenEaConfig.debug) {
            // String.valueOf turns a null message into the text null instead of failing.
            Log.d("Obtaren-" + tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        Log.e("Obtaren-" + tag, String.valueOf(message));
    }
}
