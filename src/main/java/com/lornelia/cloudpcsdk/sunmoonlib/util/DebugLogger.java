/*
 * Static wrappers over android.util.Log that one global switch gates: nothing is written until
 * setEnabled(true). log and info both write at info level, and debug writes at debug level.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.util.Log;

/**
 * Log of the cloud-PC SDK; silent unless the host turned the SDK log on (DLConfig.setLogEnabled).
 */
public class DebugLogger {

    /**
     * volatile, so a switch flipped on one thread is seen by logging calls on other threads
     * without a lock.
     */
    private static volatile boolean sEnabled = false;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (sEnabled) {
            // String.valueOf writes a null message as the text "null" rather than handing null to
            // Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
