/*
 * Wraps the JzvdStd player view so that a finished video starts again, the progress bar and time
 * text are never cleared by the base class, and an optional OnVideoClick listener is told when the
 * player leaves fullscreen or reports an error. Each override first asks PatchProxy whether
 * changeQuickRedirect takes over the call and returns at once if so; otherwise it runs the JzvdStd
 * behaviour and then adds its own step. Every use of the listener checks it for null first.
 */
package com.lornelia.netbar.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JZVideoFullscreen extends JzvdStd {

    /**
     * Shared by all instances and passed to every PatchProxy.proxy call in this class; when the
     * result reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Optional callback that may stay null; only gotoNormalScreen and onStateError fire it.
     */
    private OnVideoClick onVideoClick;

    public JZVideoFullscreen(Context context) {
        super(context);
        this.context = context;
    }

    public JZVideoFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnVideoClick(OnVideoClick onVideoClick) {
        this.onVideoClick = onVideoClick;
    }

    /**
     * Empty, so any base call that resets the progress bar and time text does nothing here and the
     * readouts keep their last values.
     */
    @Override
    public void resetProgressAndTime() {

    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPrepared();
    }

    @Override
    public void gotoFullscreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.gotoFullscreen();
    }

    @Override
    public void gotoNormalScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base screen switch runs first, so the listener is called with the player already
        // back in normal screen.
        super.gotoNormalScreen();
        if (onVideoClick != null) {
            onVideoClick.onVideoClick();
        }
    }

    @Override
    public void onCompletion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base completion handling runs first, then startPlay starts the same video again, so
        // playback loops.
        super.onCompletion();
        startPlay();
    }

    @Override
    public void onStateNormal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStateNormal();
    }

    @Override
    public void onClickUiToggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onClickUiToggle();
    }

    @Override
    public void onStatePause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStatePause();
    }



    /**
     * super.onStateError is not called, so the base error handling is skipped here; the error is
     * only passed on to the listener, if one is set.
     */
    @Override
    public void onStateError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (onVideoClick != null)
            onVideoClick.onVideoClick();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), new Long(position), new Long(duration)}, this, changeQuickRedirect, false, 3696, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgress(progress, position, duration);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 3697, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called only from onCompletion, after the base completion step, to start the video again
        // through the base startVideo.
        startVideo();
    }

    /**
     * Single-method callback used both for the return to normal screen and for the error state.
     */
    public interface OnVideoClick {
        void onVideoClick();
    }
}
