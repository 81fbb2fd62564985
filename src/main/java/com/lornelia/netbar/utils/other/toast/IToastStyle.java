/*
 * ToastUtils reads these values each time it builds a toast, so they are applied per toast rather
 * than cached.
 */
package com.lornelia.netbar.utils.other.toast;

/**
 * Look of the toasts {@link ToastUtils} shows. Offsets are pixels, corner and paddings dp, text size
 * sp, colours ARGB.
 */
public interface IToastStyle {

    /**
     * A Gravity value, passed to Toast.setGravity together with the two offsets.
     */
    int getGravity();

    int getXOffset();

    int getYOffset();

    /** Elevation. */
    int getZ();

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    /**
     * Longer text is cut to this many lines.
     */
    int getMaxLines();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}
