/*
 * Lets the RTC player drive either renderer the same way: put getView() into a layout, then push
 * rotation and frame size.
 */
package com.privilin.hmcp.rtc.widgets;

import android.view.View;

/**
 * A view the RTC player shows the remote video in.
 */
public interface RenderView {

    View getView();

    /** Rotation of the picture in degrees (0 or 90). */
    void setVideoRotation(int degree);

    /** The size the picture is laid out with, in pixels. */
    void setFrameSize(int width, int height);
}
