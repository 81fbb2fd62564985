package com.privilin.hmcp;

import android.graphics.Bitmap;

/**
 * Compares screenshots of the stream to find a frozen or blank picture.
 */
public interface CaptureAnalyzer {

    /**
     * Classifies a screenshot against the last one: 0 when it differs, 1 when at least
     * duplicateThresholdPercent of it is unchanged, -1 when it cannot be compared.
     */
    int classifyCapture(Bitmap capture, float duplicateThresholdPercent);

    /** Whether the configuration turned the screenshot check on. */
    boolean isScreenCheckEnabled();
}
