/*
 * Both checks share one timestamp per view, so a tap accepted by either one updates what the other
 * sees.
 */
package com.kf5.sdk.system.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps on the same view: a tap is "fast" when it follows the view's previous
 * accepted tap within 500 ms, "invalid" within 1 s.
 */
public final class ClickUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long INVALID_CLICK_INTERVAL = 1000;

    /**
     * Weak keys let destroyed views be collected without being removed here.
     */
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    public static boolean isFastClick(View view) {
        return isRepeated(view, FAST_CLICK_INTERVAL);
    }

    public static boolean isInvalidClick(View view) {
        return isRepeated(view, INVALID_CLICK_INTERVAL);
    }

    private static synchronized boolean isRepeated(View view, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        // A rejected tap is not recorded. For example, if a tap is accepted at 0 ms, a tap at 400
        // ms is fast, and one at 600 ms is accepted and recorded.
        if (last != null && now - last < interval) {
            return true;
        }
        LAST_CLICKS.put(view, now);
        return false;
    }
}
