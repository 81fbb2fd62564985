/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * A TextureView that shows remote video: init() before use, release() after. It tells its
 * RendererEvents the first frame and each new frame size (on the main thread); there are no pixels
 * to draw without the native decoder.
 */
package org.hmwebrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView implements VideoSink {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        initialized = true;
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    @Override
    public void onFrame(final VideoFrame frame) {
        if (!initialized || frame == null) {
            return;
        }
        final boolean first = !firstFrameRendered;
        final boolean resized = frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight;
        firstFrameRendered = true;
        frameWidth = frame.getRotatedWidth();
        frameHeight = frame.getRotatedHeight();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RendererCommon.RendererEvents events = rendererEvents;
                if (events == null) {
                    return;
                }
                if (first) {
                    events.onFirstFrameRendered();
                }
                if (resized) {
                    events.onFrameResolutionChanged(frame.getRotatedWidth(), frame.getRotatedHeight(), 0);
                    requestLayout();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (frameWidth == 0 || frameHeight == 0 || scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        // fit: the largest size of the frame's aspect within the space given
        int width = getDefaultSize(Integer.MAX_VALUE, widthSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightSpec);
        if ((long) width * frameHeight > (long) height * frameWidth) {
            width = (int) ((long) height * frameWidth / frameHeight);
        } else {
            height = (int) ((long) width * frameHeight / frameWidth);
        }
        setMeasuredDimension(width, height);
    }
}
