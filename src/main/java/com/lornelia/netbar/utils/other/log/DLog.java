/*
 * A thin gate over android.util.Log with its own isDebug flag, separate from MLog's. d, e and i
 * write one entry each and do not split long messages the way MLog does. json goes through MLog
 * and so needs both flags on. A null tag falls back to "DLog".
 */
package com.lornelia.netbar.utils.other.log;

import android.util.Log;

import com.lornelia.netbar.utils.log.MLog;

/**
 * The app's log (same output as {@link MLog}, tag "DLog" when none is given). Off when
 * {@link #isDebug} is false.
 */
public class DLog {

    public static boolean isDebug = true;
    private static final String DEFAULT_TAG = "DLog";

    private DLog() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void json(String tag, String json) {
        if (isDebug) {
            // MLog.json also checks MLog.isDebug, so nothing is written unless both flags are
            // true.
            MLog.json(tag == null ? DEFAULT_TAG : tag, json);
        }
    }
}
