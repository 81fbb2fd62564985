/*
 * Writes debug messages to Logcat under the tag "KF5"; a null message is logged as "null".
 */
package com.kf5.sdk.system.utils;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "KF5";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
