/*
 * Surface-based renderer that keeps rotation and frame size in a RenderSizer. It requests a new
 * layout whenever either changes, so onMeasure picks up the new size.
 */
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.view.View;

import org.hmwebrtc.SurfaceViewRenderer;

/**
 * The RTC player's render view on a SurfaceView.
 */
public class RtcSurfaceViewRenderer extends SurfaceViewRenderer implements RenderView {

    private final RenderSizer sizer = new RenderSizer();

    public RtcSurfaceViewRenderer(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoRotation(int degree) {
        sizer.setRotation(this, degree);
        // Rotation can swap the measured width and height, so layout has to run again.
        requestLayout();
    }

    @Override
    public void setFrameSize(int width, int height) {
        sizer.setFrameSize(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Null means no frame size is set yet, so the base renderer measures as usual.
        int[] size = sizer.measure();
        if (size == null) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            setMeasuredDimension(size[0], size[1]);
        }
    }
}
