/*
 * Texture-based render view for the RTMP player. It forwards the SurfaceTexture lifecycle to
 * RenderCallbacks and hands the texture to its IjkVideoView owner, which holds on to it after
 * destruction. bindPlayer wraps either a passed-in texture or the current one in a Surface for the
 * player, and re-attaches a passed-in texture to this view when needed. Sizing goes through
 * MeasureHelper with keepAspectRatio false, so the buffer is not fixed to the video size.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * The RTMP player's render view on a TextureView; the player view keeps the SurfaceTexture so the
 * picture survives a re-attached view, and screenshots come from getBitmap().
 */
public class TextureRenderView extends TextureView implements IRenderView {

    private final MeasureHelper measureHelper = new MeasureHelper();
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * With a null owner, this view lets the texture be released when it is destroyed.
     */
    private final IjkVideoView owner;
    private final SurfaceHolderImpl surfaceHolder = new SurfaceHolderImpl();
    /**
     * The current texture; it is null between destruction and the next time one becomes available.
     */
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    /** The drawing surface of this view. */
    public class SurfaceHolderImpl implements RenderHolder {
        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Override
        public void bindPlayer(IMediaPlayer mp, SurfaceTexture texture) {
            if (mp == null) {
                return;
            }
            // A passed-in texture wins over this view's own, so a texture the owner held can be
            // reused.
            SurfaceTexture target = texture != null ? texture : surfaceTexture;
            if (target == null) {
                // With no texture at all, the player is given a null surface.
                mp.setSurface(null);
                return;
            }
            // Re-attaches a passed-in texture only when it differs from both the stored texture
            // and the one the view shows now.
            if (texture != null && texture != surfaceTexture && getSurfaceTexture() != texture) {
                setSurfaceTexture(texture);
            }
            // A new Surface wraps the texture on every bind.
            mp.setSurface(new Surface(target));
        }
    }

    public TextureRenderView(Context context, IjkVideoView owner) {
        super(context);
        this.owner = owner;
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                surfaceWidth = width;
                surfaceHeight = height;
                if (TextureRenderView.this.owner != null) {
                    // The owner gets the texture before any callback is told.
                    TextureRenderView.this.owner.setSurfaceTexture(texture);
                }
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceCreated(surfaceHolder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    // A texture has no surface format, so 0 is passed.
                    callback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(surfaceHolder);
                }
                // Cleared after the callbacks run; later addRenderCallback calls then skip the
                // replay until a texture is available again.
                surfaceTexture = null;
                // The player view keeps the texture alive when it was handed to it.
                return TextureRenderView.this.owner == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public SurfaceHolderImpl getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean keepAspectRatio() {
        // The texture buffer follows the view's size, so no fixed size is set from the video.
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Only positive sizes are stored; unlike the surface view, no buffer size is fixed.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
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
        // A late callback gets created and then changed at once, with format 0.
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(surfaceHolder, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(surfaceHolder, 0, surfaceWidth, surfaceHeight);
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
