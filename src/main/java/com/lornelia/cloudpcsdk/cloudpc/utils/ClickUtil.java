/*
 * Filters taps that come too soon after the last accepted tap, across the whole app through one
 * static timestamp.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.os.SystemClock;

/**
 * Drops taps that follow another too quickly.
 */
public class ClickUtil {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * True when the previous tap was less than half a second ago; otherwise records this one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted taps move the timestamp. Taps at 1000, 1400 and 1600 ms: 1400 is rejected,
        // and 1600 is 600 after 1000, so it is accepted.
        if (sLastClickTime != 0 && now >= sLastClickTime && now - sLastClickTime < INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
