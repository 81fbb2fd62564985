/*
 * Video view on JzvdStd that plays sound only in fullscreen: it mutes in normal screen, unmutes in
 * fullscreen, and records the mode in the static BaseData.isVideoFullScreen for other code to
 * read. onPrepared sets the volume from the current screen mode once the media is ready, and
 * gotoFullscreen and gotoNormalScreen change it on each switch, so these three must agree. reset
 * and resetProgressAndTime are emptied and onCompletion starts the video again, so playback loops.
 * Every override first checks PatchProxy with changeQuickRedirect and returns at once if the call
 * is taken over.
 */
package com.lornelia.netbar.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.lornelia.netbar.base.BaseData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JzvdStdVolumeAfterFullscreen extends JzvdStd {

    /**
     * Shared by all instances; a PatchProxy result that reports isSupported makes the method
     * return without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private OnVideoClick onVideoClick;

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
        this.context = context;
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnVideoClick(OnVideoClick onVideoClick) {
        this.onVideoClick = onVideoClick;
    }

    /**
     * Empty, so the base reset of the progress bar and time text never clears them.
     */
    @Override
    public void resetProgressAndTime() {

    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The volume has to be set after the base prepare step, so it applies to the player object
        // mediaInterface for this playback.
        super.onPrepared();
        // Sound only in fullscreen, muted otherwise
        if(screen== SCREEN_FULLSCREEN){
            // setVolume takes the left and right channel levels; 1, 1 is full volume on both
            // channels and 0, 0 is silence.
            mediaInterface.setVolume(1, 1);
        }else{
            mediaInterface.setVolume(0, 0);
        }
    }

    /**
     * Left empty so the base reset never runs; restarting is done in onCompletion instead.
     */
    @Override
    public void reset() {
    }

    @Override
    public void gotoFullscreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.gotoFullscreen();
        // Set only after the base switch has finished, so the flag turns true once the view is
        // already fullscreen.
        BaseData.isVideoFullScreen = true;
        // The null check skips the volume change when no player is attached; onPrepared sets the
        // volume from screen, so a view that enters fullscreen before prepare still gets sound.
        if (mediaInterface != null) {
            mediaInterface.setVolume(1, 1);
        }
    }

    @Override
    public void gotoNormalScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.gotoNormalScreen();
        // Cleared in the same step as the mute, so the flag and the volume both show normal-screen
        // mode.
        BaseData.isVideoFullScreen = false;
        mediaInterface.setVolume(0, 0);
        // start is called after muting, so playback goes on silently in the normal view.
        mediaInterface.start();
    }

    @Override
    public void onCompletion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCompletion();
        // The base completion runs first, then startPlay starts the same video again, so it loops;
        // because reset is emptied above, any base call to reset does nothing in between.
        startPlay();
    }

    @Override
    public void onStateNormal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStateNormal();
    }

    @Override
    public void onClickUiToggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onClickUiToggle();
    }

    @Override
    public void onStatePause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStatePause();
    }



    @Override
    public void onStateError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Errors go only to the base handling; the OnVideoClick listener is not called here.
        super.onStateError();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), new Long(position), new Long(duration)}, this, changeQuickRedirect, false, 3707, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgress(progress, position, duration);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 3708, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    private void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called only from onCompletion, after the base completion step, to start the video again
        // through the base startVideo.
        startVideo();
    }

    /**
     * This interface is separate from JZVideoFullscreen.OnVideoClick, so a listener built for one
     * view's interface cannot be passed to the other view's setOnVideoClick.
     */
    public interface OnVideoClick {
        void onVideoClick();
    }
}
