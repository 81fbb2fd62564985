/*
 * A static-only helper that joins an exception's class name, message and Log stack trace into one
 * string, and gives the text null for a null input.
 */
package org.webrtc.haima.util;

import android.util.Log;

/**
 * Turns an exception into one text for the logs and error callbacks: its class, message and stack.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
    }

    public static String format(Throwable e) {
        if (e == null) {
            return "null";
        }
        return e.getClass().getName() + ": " + e.getMessage() + "\n" + Log.getStackTraceString(e);
    }
}
