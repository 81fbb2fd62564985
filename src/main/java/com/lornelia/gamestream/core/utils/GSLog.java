/*
 * Writes the module's messages under the single tag "GameStream", with info lines gated by a
 * public switch.
 */
package com.lornelia.gamestream.core.utils;

import android.util.Log;

/**
 * Log of the streaming module. info lines are written only while mIsDebug is on; warnings always.
 */
public class GSLog {

    private static final String TAG = "GameStream";

    /**
     * Debug switch of the module; the SDK set-up turns it on with its log switch.
     */
    public static boolean mIsDebug = false;

    /**
     * Reads mIsDebug on every call, so flipping it takes effect from the next line.
     */
    public static void info(String msg) {
        if (mIsDebug) {
            // String.valueOf writes a null message as "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
