/*
 * Keeps two independent timestamps, one for clicks and one for refreshes, both measured on
 * SystemClock.elapsedRealtime. A call is rejected when it comes within the minimum delay of the
 * last accepted call of its kind. Only accepted calls move the timestamp, so a burst of rejected
 * taps does not extend the window. All access goes through the class lock.
 */
package com.lornelia.netbar.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a click (or a refresh) that comes too soon after the last accepted
 * one is reported as fast and should be ignored by the caller.
 */
public class FastClickUtil {

    /** Minimum time between two accepted clicks. */
    public static final long MIN_CLICK_DELAY_TIME = 500;
    /** Minimum time between two accepted pull-to-refreshes. */
    public static final long MIN_REFRESH_DELAY_TIME = 2000;

    /**
     * Starting at minus the delay makes the very first call always accepted, since elapsedRealtime
     * is at least 0: 0 - (-500) = 500, which is not less than 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;
    private static long lastRefreshTime = -MIN_REFRESH_DELAY_TIME;

    private FastClickUtil() {
    }

    /** True when this click came less than MIN_CLICK_DELAY_TIME after the last accepted one. */
    public static synchronized boolean isFastClick() {
        return isFast(SystemClock.elapsedRealtime(), true);
    }

    /** True when this refresh came less than MIN_REFRESH_DELAY_TIME after the last accepted one. */
    public static synchronized boolean isFastRefresh() {
        return isFast(SystemClock.elapsedRealtime(), false);
    }

    /**
     * Takes the time as an argument, so any clock value can be passed in. For example, after an
     * accepted click at 1000, a click at 1300 gives 300 < 500 and is fast. A click at 1500 gives
     * exactly 500, is accepted, and becomes the new lastClickTime.
     */
    static synchronized boolean isFast(long now, boolean click) {
        if (click) {
            if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
                return true;
            }
            lastClickTime = now;
        } else {
            if (now - lastRefreshTime < MIN_REFRESH_DELAY_TIME) {
                return true;
            }
            lastRefreshTime = now;
        }
        return false;
    }
}
