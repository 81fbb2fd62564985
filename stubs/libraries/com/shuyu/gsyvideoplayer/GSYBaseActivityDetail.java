/*
 * Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer): not served by any registry.
 * The base of a screen that shows one player: initVideoBuilderMode() hands the builder's options to
 * the player and wires its full-screen button (turns the screen to landscape and back, then calls
 * clickForFullScreen); the player pauses, resumes and is released with the screen, and Back first
 * leaves full screen.
 */
package com.shuyu.gsyvideoplayer;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {
    protected boolean isFull;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    /** Whether the screen follows the device's rotation. */
    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
    }

    public void initVideo() {
        setRequestedOrientation(getDetailOrientationRotateAuto()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFull();
                clickForFullScreen();
            }
        });
    }

    public void showFull() {
        isFull = !isFull;
        // Only the activity's requested orientation changes here. The library's showFull opens the
        // player in a separate full-screen window through its OrientationUtils, and onBackPressed
        // leaves that window.
        setRequestedOrientation(isFull ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : getDetailOrientationRotateAuto() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        if (isFull) {
            showFull();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().release();
        }
    }
}
