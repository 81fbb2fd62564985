/*
 * Stick math on plain floats: one method tests a point against the unit circle, and the other
 * scales it onto the circle and returns it as four-decimal text.
 */
package com.privilin.hmcp.utils;

import java.util.Locale;

/**
 * Game pad stick values: a stick position (x, y) is "normalized" when it lies inside the unit
 * circle; normalize scales it back onto the circle.
 */
public final class AxisUtils {

    private AxisUtils() {
    }

    public static boolean isNormalized(float x, float y) {
        // The bound is inclusive, so (1, 0) gives exactly 1.0 and still counts.
        return x * x + y * y <= 1.0f;
    }

    /** The position scaled to length 1, as texts with four decimals: {x, y}. */
    public static String[] normalize(float x, float y) {
        double length = Math.sqrt(x * x + y * y);
        // A zero point has no direction, so this returns zeros instead of dividing by zero.
        if (length == 0) {
            return new String[]{"0.0000", "0.0000"};
        }
        // For example, (3, 4) has length 5 and gives "0.6000" and "0.8000". Locale.US keeps the
        // decimal point a dot whatever the device locale.
        return new String[]{String.format(Locale.US, "%.4f", x / length), String.format(Locale.US, "%.4f", y / length)};
    }
}
