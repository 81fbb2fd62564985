/*
 * Writes to the Android log under the caller's tag, with debug lines gated by one process-wide
 * switch.
 */
package com.lornelia.dlbaselib.util;

import android.util.Log;

/**
 * Log front of the bundled modules. Debug lines are written only while debugging is on; errors
 * always are.
 */
public class MyLog {

    /**
     * Starts true, so debug output flows until setDebug(false) is called.
     */
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf writes a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
