/*
 * Surface-based render view for the RTMP player. It forwards the SurfaceHolder's lifecycle to
 * registered RenderCallbacks, passing its Holder so a player can bind with setDisplay, and it
 * sizes itself through MeasureHelper. It reports keepAspectRatio as true and fixes the surface
 * buffer to the video size, so the view's layout scales the picture.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * The RTMP player's render view on a SurfaceView.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView {

    private final MeasureHelper measureHelper = new MeasureHelper();
    /**
     * The copy-on-write list lets callbacks be added or removed while a surface event is being
     * delivered, without breaking the loop.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Holder renderHolder = new Holder();
    /**
     * Tracks whether a surface exists now, so callbacks registered later can be told at once.
     */
    private boolean created;
    /**
     * The last values from surfaceChanged, replayed to callbacks added later.
     */
    private int surfaceFormat;
    private int surfaceWidth;
    private int surfaceHeight;

    private class Holder implements RenderHolder {
        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }

        @Override
        public void bindPlayer(IMediaPlayer mp, SurfaceTexture surfaceTexture) {
            // The SurfaceTexture argument is ignored; this view always draws through its own
            // SurfaceHolder.
            if (mp != null) {
                mp.setDisplay(getHolder());
            }
        }
    }

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                created = true;
                for (RenderCallback callback : callbacks) {
                    // Creation is reported with a size of 0x0; the real size follows in
                    // surfaceChanged.
                    callback.onSurfaceCreated(renderHolder, 0, 0);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceFormat = format;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(renderHolder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                created = false;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(renderHolder);
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean keepAspectRatio() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are ignored, so the previous size and buffer stay in place.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            // The buffer gets the video's exact pixel size, and the view's measured size then
            // scales it on screen.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        // The view itself is rotated, and MeasureHelper swaps the axes to match.
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (created) {
            // A callback added after creation gets created and then changed right away, with the
            // stored size and format.
            callback.onSurfaceCreated(renderHolder, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(renderHolder, surfaceFormat, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
