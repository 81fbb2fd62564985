package com.lornelia.netbar.utils.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.b_2;
import cn.jzvd.e_2;
import cn.jzvd.f;

/**
 * desc: 视频播放
 */
public class VideoPlayer extends JZVideoPlayerStandard {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startVideo() {
        // 全屏时不走父类流程，直接重建TextureView并开始准备播放
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            // In full screen the parent flow is skipped, so the texture view, audio focus,
            // keep-screen-on flag and shared playback state are all set up here, in this order,
            // before preparing starts.
            initTextureView();
            addTextureView();
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            e_2.b(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Shared playback settings are written before onStatePreparing and f.a(this), so the
            // player sees the current URL, loop flag and headers.
            b_2.g = e_2.a(urlMap, currentUrlMapIndex);
            b_2.h = loop;
            b_2.i = headData;
            onStatePreparing();
            f.a(this);
            b_2.a().p = positionInList;
            retryTextView.setVisibility(GONE);
        }else{
            super.startVideo();
        }
    }

    @Override
    public void onAutoCompletion() {

        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {

            // In full screen only the completion work is run here: event 6 is reported, the
            // dialogs and progress timer are closed and the state is set to complete; everything
            // else is left to the parent in other screen modes.
            Runtime.getRuntime().gc();
            Log.i("JiaoZiVideoPlayer", "onAutoCompletion  [" + this.hashCode() + "] ");
            // 6: 自动播放完成事件
            onEvent(6);
            dismissVolumeDialog();
            dismissProgressDialog();
            dismissBrightnessDialog();
            cancelProgressTimer();
            onStateAutoComplete();
        }else {
            super.onAutoCompletion();
        }
    }
}
