/*
 * Shares one timestamp between threads: reset() stamps the moment a forced orientation change
 * begins, and isForced() compares the time since that stamp with a window the caller gives.
 */
package com.privilin.hmcp.utils;

/**
 * Tracks the orientation changes the player forces (for the soft keyboard), so a configuration
 * change the player caused itself is not taken for a user rotation.
 */
public final class OrientationUtils {

    private static volatile long lastForcedChange;

    private OrientationUtils() {
    }

    /** Marks a forced orientation change as starting now. */
    public static void reset() {
        lastForcedChange = System.currentTimeMillis();
    }

    /** Whether an orientation change happened within ms of the last forced one. */
    public static boolean isForced(long withinMs) {
        // The bound is inclusive: a reset at 10000 and a check at 10500 with withinMs 500 give 500
        // <= 500, so true.
        return System.currentTimeMillis() - lastForcedChange <= withinMs;
    }
}
