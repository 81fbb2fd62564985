/*
 * Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer): not served by any registry.
 * The standard player view: the video (the platform's VideoView), a top bar with a back button and
 * the title, and at the bottom a play/pause button and a full-screen button. A tap on the video
 * shows or hides the bars. Optionally asks before playing over a mobile network.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final LinearLayout topContainer;
    private final LinearLayout bottomContainer;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private String url;
    private boolean needShowWifiTip;
    private boolean startAfterPrepared = true;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int pausedPosition = -1;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int bar = dp(48);
        topContainer = new LinearLayout(context);
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        topContainer.setBackgroundColor(0x66000000);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(bar, bar));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        titleTextView.setVisibility(GONE);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        backButton.setVisibility(GONE);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x66000000);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        bottomContainer.addView(startButton, new LinearLayout.LayoutParams(bar, bar));
        bottomContainer.addView(new View(context), new LinearLayout.LayoutParams(0, bar, 1f));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottomContainer.addView(fullscreenButton, new LinearLayout.LayoutParams(bar, bar));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.BOTTOM));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    onVideoPause();
                } else if (prepared) {
                    videoView.start();
                    updateStartButton();
                } else {
                    startPlayLogic();
                }
            }
        });
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bars stay as they are until the next tap. The library's player also hides
                // them by itself after a delay.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int visibility = bottomContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
                    topContainer.setVisibility(visibility);
                    bottomContainer.setVisibility(visibility);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pausedPosition > 0) {
                    videoView.seekTo(pausedPosition);
                    pausedPosition = -1;
                }
                if (playWhenPrepared) {
                    videoView.start();
                }
                updateStartButton();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateStartButton();
            }
        });
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The video and how it starts; the builder calls it. */
    public boolean setUp(String url, boolean needShowWifiTip, boolean startAfterPrepared, String title) {
        this.url = url;
        this.needShowWifiTip = needShowWifiTip;
        this.startAfterPrepared = startAfterPrepared;
        if (title != null) {
            titleTextView.setText(title);
        }
        prepared = false;
        return url != null && url.length() > 0;
    }

    /** Starts playing, after asking first when on a mobile network and the tip is wanted. */
    public void startPlayLogic() {
        if (url == null || url.length() == 0) {
            return;
        }
        if (needShowWifiTip && !isWifi()) {
            new AlertDialog.Builder(getContext())
                    .setMessage("当前非wifi网络，是否继续播放？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startPrepare();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        startPrepare();
    }

    private void startPrepare() {
        playWhenPrepared = startAfterPrepared;
        videoView.setVideoURI(Uri.parse(url));
        if (!startAfterPrepared) {
            videoView.start();
        }
        updateStartButton();
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        playWhenPrepared = false;
        updateStartButton();
    }

    public void onVideoResume() {
        if (prepared && pausedPosition >= 0) {
            videoView.seekTo(pausedPosition);
            pausedPosition = -1;
            videoView.start();
            updateStartButton();
        }
    }

    public void release() {
        videoView.stopPlayback();
        prepared = false;
        updateStartButton();
    }

    private void updateStartButton() {
        startButton.setImageResource(videoView.isPlaying() || playWhenPrepared && !prepared
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
