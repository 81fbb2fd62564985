/*
 * Plays one video full screen from a URL passed in the launching Intent, and closes itself when
 * playback completes or the back image is tapped. startActivity puts the URL under VIDEO_TAG.
 * onCreate sets up a title-less, full-screen window and calls initView, which wires the back
 * button, reads the extra and passes it to initVideoView; that method attaches controls and a
 * completion listener, then starts playback. onPause, onBackPressed and onDestroy also call the
 * static Jzvd player manager. Every method first asks PatchProxy whether a patch handles the call
 * and, if it does, skips its own body.
 */
package com.lornelia.netbar.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import cn.jzvd.Jzvd;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullVideoPlayActivity extends AppCompatActivity {
    /**
     * Passed to every PatchProxy.proxy guard in this class; the guard uses it to decide whether a
     * patched body replaces the code that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FullVideoView videoView;
    private String videoUrl="";
    /**
     * Intent extra key: startActivity writes it and initView reads it, so both sides must use this
     * same constant.
     */
    public static  String VIDEO_TAG="video_url";
    private ImageView iv_video_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1303,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_full_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        initView();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], void.class).isSupported) {
            return;
        }
        // The layout must declare videoview as a FullVideoView, or this cast throws
        // ClassCastException.
        videoView = (FullVideoView) findViewById(R.id.videoview);
        iv_video_back = (ImageView) findViewById(R.id.iv_video_back);
        iv_video_back.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1310,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                finish();
            }
        });
        // getStringExtra returns null when the extra is absent, so only launches made through
        // startActivity supply a real URL to initVideoView.
        if (getIntent()!=null) {
            videoUrl = getIntent().getStringExtra(VIDEO_TAG);
            initVideoView(videoUrl);
        }
    }

    /**
     * Entry point for other screens: stores the URL under VIDEO_TAG so initView can read it back.
     * Because the method is static, PatchProxy gets null as the instance and true as the static
     * flag.
     */
    public static void startActivity(Context context,String videoUrl){
        if (PatchProxy.proxy(new Object[]{context, videoUrl}, null, changeQuickRedirect, true, 1305,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        Intent intent=new Intent(context,FullVideoPlayActivity.class);
        intent.putExtra(VIDEO_TAG,videoUrl);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPause();
        //页面进入后台，需要释放播放器
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], void.class).isSupported) {
            return;
        }
        //页面返回时，需要针对返回键做处理
        if (Jzvd.backPress()) {
            Log.d("JZVD","返回");
            finish();
            return;
        }
        // Reached only when Jzvd.backPress() returns false; the default handling then closes the
        // activity as usual.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        //页面销毁时调用，释放播放器所占内存
        Jzvd.releaseAllVideos();

    }

    /**
     * Controller and completion listener are attached before setVideoURI, and start() is called
     * right away; VideoView holds the start request until the media is prepared, so no separate
     * prepared listener is needed.
     */
    private void initVideoView(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 1309,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    /**
     * Finishes the enclosing activity once the video plays to the end. As an inner class it calls
     * finish() on that activity directly.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1311,
                    new Class[]{MediaPlayer.class}, void.class).isSupported) {
                return;
            }
           finish();
        }
    }
}
