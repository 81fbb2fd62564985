/*
 * An abstract contract that a platform-specific capture provider fills in; callers turn capture on
 * and off and query relative motion through it.
 */
package com.lornelia.gamestream.core.input.mouse.capture;

import android.view.MotionEvent;

/**
 * Mouse capture of a stream screen: hides the pointer while captured and reads relative mouse
 * movement from motion events.
 */
public abstract class PointerCaptureBase {

    public abstract void enableCapture();

    public abstract void disableCapture();

    /**
     * Callers check this before reading the relative X and Y axes of an event.
     */
    public abstract boolean eventHasRelativeMouseAxes(MotionEvent motionEvent);

    public abstract float getRelativeAxisX(MotionEvent motionEvent);

    public abstract float getRelativeAxisY(MotionEvent motionEvent);
}
