/*
 * Abstracts the RTMP player's drawing surface. The player pushes the video size, sample aspect,
 * rotation and aspect mode into the view, learns about surface creation, change and destruction
 * through RenderCallback, and binds itself through a RenderHolder.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.graphics.SurfaceTexture;
import android.view.View;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * A view the RTMP player draws the video into, with the picture's size, aspect and rotation.
 */
public interface IRenderView {

    /** Aspect modes: fit inside the view, or fill it (cropping). */
    int AR_ASPECT_FIT_PARENT = 0;
    /**
     * Passed to setAspectRatio; MeasureHelper measures any value other than FILL as fit.
     */
    int AR_ASPECT_FILL_PARENT = 1;

    View getView();

    /** Whether the surface must have the video's size before playing. */
    boolean keepAspectRatio();

    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * Sample aspect as numerator and denominator; it stretches the display width.
     */
    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);

    /** The drawing surface of a render view. */
    interface RenderHolder {
        IRenderView getRenderView();

        /** Makes the player draw into this surface. */
        void bindPlayer(IMediaPlayer mp, SurfaceTexture surfaceTexture);
    }

    interface RenderCallback {
        void onSurfaceCreated(RenderHolder holder, int width, int height);

        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(RenderHolder holder);
    }
}
