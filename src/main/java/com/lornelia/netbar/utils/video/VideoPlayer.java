package com.lornelia.netbar.utils.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * desc: 视频播放
 */
public class VideoPlayer extends JzvdStd {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startVideo() {
        // 全屏时不走父类流程，直接重建TextureView并开始准备播放
        if (screen == SCREEN_FULLSCREEN) {
            // In full screen the parent flow is skipped, so the texture view, audio focus,
            // keep-screen-on flag and shared playback state are all set up here, in this order,
            // before preparing starts.
            initMediaInterface();
            addTextureView();
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The media engine reads the current URL, loop flag and headers from jzDataSource,
            // which setUp filled.
            onStatePreparing();
            Jzvd.CURRENT_JZVD = this;
            mRetryLayout.setVisibility(GONE);
        }else{
            super.startVideo();
        }
    }

    @Override
    public void onCompletion() {

        if (screen == SCREEN_FULLSCREEN) {

            // In full screen only the completion work is run here: the
            // dialogs and progress timer are closed and the state is set to complete; everything
            // else is left to the parent in other screen modes.
            Runtime.getRuntime().gc();
            Log.i("JiaoZiVideoPlayer", "onAutoCompletion  [" + this.hashCode() + "] ");
            dismissVolumeDialog();
            dismissProgressDialog();
            dismissBrightnessDialog();
            cancelProgressTimer();
            onStateAutoComplete();
        }else {
            super.onCompletion();
        }
    }

    /**
     * Creates the media engine of the class setUp chose, as the parent's startVideo does.
     */
    private void initMediaInterface() {
        try {
            mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the media engine " + mediaInterfaceClass, e);
        }
    }
}
