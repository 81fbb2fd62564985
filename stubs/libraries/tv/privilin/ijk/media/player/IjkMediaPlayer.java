/*
 * Stand-in for the streaming SDK's fork of ijkplayer (tv.privilin.ijk.media.player, a native video
 * decoder): not served by any registry and needs native libraries, so a plain stand-in.
 * It decodes nothing: prepareAsync() reports prepared (on the main thread, as the decoder answers
 * from its own thread), start() then reports the first video frame rendered
 * (MEDIA_INFO_VIDEO_RENDERING_START) once, for a video player (one told of video size changes) also
 * through the fork's native callback class CcallJava, and the player counts time while playing. A data source
 * is required; options and the native profiling / statistics calls are kept or ignored.
 */
package tv.privilin.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer implements IMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean firstFrameReported;
    private boolean released;
    private long positionMs;
    private long playingSince;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /**
     * Loads nothing and never calls the loader, unlike ijkplayer, which loads its native libraries
     * once per process through it or System.loadLibrary.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        // nothing native to load
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public static void native_setFrameDelayDetectorConfig(int switchDuration, int detectInterval, int playTimeDelay,
                                                          int frozenTime, int calculateInterval, int reportDetailInfo,
                                                          int startDelayTime) {
    }

    public static void native_startStastics(int fpsPeriod, int bandWidthPeriod, int bandWidthPeak, int decodeTimePeriod) {
    }

    /**
     * Only records the value under "category:name"; ijkplayer passes it to the native player, and
     * nothing here reads it back.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null || released) {
            throw new IllegalStateException("prepareAsync called without a data source");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released || dataSource == null) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (!prepared) {
            return;
        }
        if (!playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
        if (!firstFrameReported) {
            firstFrameReported = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                    if (!released && onVideoSizeChangedListener != null) {
                        com.privilin.hmcp.utils.CcallJava.onNativeFirstFrame();
                    }
                }
            });
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOn);
        }
    }

    /**
     * Always 0 here, as is the height; ijkplayer returns the decoded video's size once it is
     * known.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        positionMs = Math.max(0, msec);
        if (playing) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    /** A live stream: the time played. */
    @Override
    public long getCurrentPosition() {
        // Counts elapsed time since start() or the last seek, where ijkplayer asks the native
        // player for its position.
        return playing ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    /** A live stream has no duration. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void release() {
        reset();
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void reset() {
        playing = false;
        prepared = false;
        firstFrameReported = false;
        positionMs = 0;
        dataSource = null;
        surfaceHolder = null;
        surface = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored here; ijkplayer passes the volume to the native player.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * The completion, buffering and error listeners are stored but never called in this stub.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
