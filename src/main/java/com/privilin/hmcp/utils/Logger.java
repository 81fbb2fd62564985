/*
 * Thin wrappers over android.util.Log, all of which end in one of v, d, i, w or e. A single
 * volatile switch, on by default, gates only the verbose and debug levels; info, warning and error
 * messages always reach the log. Messages may be any object and are turned into text by one
 * helper.
 */
package com.privilin.hmcp.utils;

import android.util.Log;

/**
 * Log output of the streaming client. The short names (d, i, w, e, v) and the long ones (debug,
 * info, warn, error, verbose, logDebug, logInfo, logWarn) write at the same levels; debug and
 * verbose output is dropped unless {@link #setEnabled(boolean)} turned it on.
 */
public final class Logger {

    /**
     * Volatile, so a change made on one thread takes effect at once on the others.
     */
    private static volatile boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    private static String text(Object msg) {
        // A null message becomes the text "null"; other objects are converted with String.valueOf.
        return msg == null ? "null" : String.valueOf(msg);
    }

    public static void v(String tag, Object msg) {
        if (enabled) {
            Log.v(tag, text(msg));
        }
    }

    public static void d(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, text(msg));
        }
    }

    public static void i(String tag, Object msg) {
        // From here on there is no enabled check, so info, warn and error always log.
        Log.i(tag, text(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, Object msg, Throwable throwable) {
        // Log.e adds the throwable's stack trace to the message.
        Log.e(tag, text(msg), throwable);
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void verbose(String tag, Object msg) {
        v(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        w(tag, msg);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        i(tag, msg);
    }

    public static void logWarn(String tag, Object msg) {
        w(tag, msg);
    }
}
