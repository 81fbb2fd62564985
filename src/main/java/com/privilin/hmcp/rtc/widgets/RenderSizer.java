/*
 * Holds the last frame size and rotation. The renderers call measure() from onMeasure and fall
 * back to default measuring when it returns null.
 */
package com.privilin.hmcp.rtc.widgets;

import android.view.View;

/**
 * Size and rotation bookkeeping shared by the two RTC render views: a set frame size is the
 * measured size (width and height swap when the picture is turned by 90 degrees).
 */
final class RenderSizer {

    private int frameWidth;
    private int frameHeight;
    private int rotation;

    void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Stores the degree for measure() and also rotates the view itself.
     */
    void setRotation(View view, int degree) {
        rotation = degree;
        view.setRotation(degree);
    }

    /** The measured size, or null when no frame size is set. */
    int[] measure() {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return null;
        }
        // At 90 or 270 degrees a 1920x1080 frame measures 1080x1920; at 0 it stays 1920x1080.
        if (rotation == 90 || rotation == 270) {
            return new int[]{frameHeight, frameWidth};
        }
        return new int[]{frameWidth, frameHeight};
    }
}
