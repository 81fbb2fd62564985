/*
 * Gives the two pixel bounds that ImageSizeUtils fits pictures into, both scaled by screen density
 * through DisplayUtils.dp2px.
 */
package com.kf5.sdk.im.utils;

import android.content.Context;

/**
 * Bounds of an image in a chat row: its longer side is at most 40 % of the screen width (at least
 * 120 dp), its shorter side at least 60 dp where the ratio allows.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int getMaxSize(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen at density 3 gives max(432, 360) = 432 px.
        return Math.max((int) (screenWidth * 0.4f), DisplayUtils.dp2px(context, 120));
    }

    public static int getMinSize(Context context) {
        return DisplayUtils.dp2px(context, 60);
    }
}
