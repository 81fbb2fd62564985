/*
 * Shows one video whose URL arrives as an intent extra, built on the GSYVideoPlayer
 * detail-activity base class. onCreate reads the URL and finds the player before calling
 * initVideoBuilderMode. That order matters because the base class builds the player from
 * getGSYVideoOptionBuilder, which reads videoUrl, and from getGSYVideoPlayer, which returns
 * detailPlayer. Playback then starts. The static startActivity helper is the entry point that
 * packs the URL under VIDEO_TAG.
 */
package com.lornelia.netbar.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornelia.netbar.R;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    public static String VIDEO_TAG = "video_url";

    private StandardGSYVideoPlayer detailPlayer;

    private String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so the empty default remains
            // only when there is no intent at all.
            videoUrl = getIntent().getStringExtra(VIDEO_TAG);
        }

        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        //返回按钮
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initVideoBuilderMode();
        detailPlayer.startPlayLogic();
    }


    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }


    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Playback starts once the video is prepared and caches while playing. The view rotates
        // with the device, and landscape is not locked.
        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder()
                .setNeedShowWifiTip(true)
                .setStartAfterPrepared(true)
                .setThumbPlay(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setNeedLockFull(true)
                .setAutoFullWithSize(false)
                .setSeekRatio(1);
        return gsyVideoOptionBuilder;
    }

    @Override
    public void clickForFullScreen() {

    }

    /**
     * 前往视频播放
     *
     * @param context
     * @param url
     */
    public static void startActivity(Context context, String url) {
        // The URL is stored under VIDEO_TAG, the same key onCreate reads back.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VIDEO_TAG, url);
        context.startActivity(intent);
    }


}
