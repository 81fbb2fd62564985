/*
 * Plays a cloud stream through two ijkplayer instances, one for video and one for audio, inside a
 * FrameLayout that holds a swappable SurfaceView- or TextureView-based render view and an optional
 * black cover. startPlay reads frame-delay tuning from metaInfos, registers this view for native
 * callbacks through CcallJava, then opens both players. Each player prepares asynchronously: the
 * audio player starts itself when prepared, and the video player starts once targetState asks for
 * playing. playState follows the video player and targetState records the wanted state. release
 * tears both players down together, and an 8.5 second countdown reports an error if no first frame
 * arrives.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.MessageBody;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.ContextPlayerHelper;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.UIListener;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.IjkMediaPlayer;
import tv.privilin.ijk.media.player.IjkTimedText;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl, CcallJava.FrameDelayCallback {

    /**
     * Receives status strings whenever uiListener is null, plus messages, play status and scene
     * changes. dispatchMessage calls it without a null check in that case, so one of the two
     * listeners must be set before any status is sent.
     */
    public DelayListener playerListener;
    /**
     * Key/value settings. startPlay reads the frame-delay detector tuning and delay_time from it,
     * and onFrameDelay reads flagAutoSwitchBitRate; when it is null the detector configuration is
     * skipped entirely.
     */
    public HashMap<String, String> metaInfos;
    public int playStatus;
    protected boolean isEnabled = true;

    protected SurfaceTexture surfaceTexture;

    /**
     * Candidate resolutions searched by findResolution and findLowestBitRate; findLowestBitRate
     * parses each rate as an int, so every rate must be numeric.
     */
    public List<Resolution> resolutionList;
    /**
     * start copies nextResolution into curResolution after starting the player, and reports a
     * switch-success scene when the two differ by id.
     */
    public Resolution curResolution;
    public Resolution nextResolution;
    /**
     * Lowest rate string in resolutionList, recomputed on every onFrameDelay and compared with
     * curResolution.rate to decide whether a downgrade is still possible.
     */
    protected String minResolutionLevel;
    /**
     * checkFreqLevel of the latest frame-delay callback as text; it is appended to the
     * switch-start record when the switch method is 1.
     */
    protected String frameDelayLevel;
    /**
     * Target chosen by onFrameDelay for an automatic downgrade: the first entry whose rate equals
     * minResolutionLevel.
     */
    public Resolution switchedResolution;
    public List<TipsInfo> bitRateList;
    public boolean isAutoSwitching;
    /**
     * Set to true when onFrameDelay begins an automatic switch; nothing in this class sets it back
     * to false.
     */
    public boolean isSwitchingBitRate = false;
    public boolean isReleased = false;
    public IntroImageInfo currentBitRateInfo;

    /**
     * Defaults to LANDSCAPE in init. PORTRAIT makes onVideoSizeChanged fit the video to
     * screenWidth and adds 90 degrees to reported rotations.
     */
    public ScreenOrientation orientation;
    public ScreenOrientation lastOrientation;
    private String TAG = "IjkVideoView";

    protected Context appContext;
    /**
     * Created in init with no explicit Looper, so it posts to the thread that constructed the
     * view; releases and native callback work run there.
     */
    protected Handler mainHandler;

    /**
     * Full wake lock created in init under WAKE_LOCK_TAG.
     */
    protected PowerManager.WakeLock wakeLock;
    protected boolean isWakeLockHeld;

    private ImageView coverImage;

    /**
     * Current render child, kept at index 0 of this layout; setRenderView moves the render
     * callback registration whenever it is replaced.
     */
    protected IRenderView renderView;

    /**
     * Video size and sample aspect ratio as last read from the video player; all stay zero until a
     * size arrives, and setRenderView re-applies them to a new render view only when they are
     * positive.
     */
    private int videoWidth;

    private int videoHeight;

    private int videoSarNum;

    private int videoSarDen;

    /**
     * Both URLs must be non-empty; start, pause, openVideoAndAudio and stopPlay return early
     * otherwise, and stopPlay sets both back to null.
     */
    private String streamUrl;

    private String audioUrl;

    /**
     * Surface size from onSurfaceChanged; the prepared handler compares it with the video size to
     * decide whether to start immediately.
     */
    private int surfaceWidth;

    private int surfaceHeight;

    /**
     * State of the video player, one of the private STATE_ constants or STATE_IDLE;
     * isMediaPrepared accepts any value other than ERROR, IDLE and PREPARING.
     */
    public int playState = 0;

    /**
     * What playback should become once the players are ready. start and startPlay set it to
     * PLAYING, which lets the prepared and surface callbacks start the video player later.
     */
    private int targetState = 0;

    /**
     * Video player; the audio track plays on audioPlayer, a separate instance created with the
     * nobuffer flag, and the two are always released together.
     */
    protected IMediaPlayer mediaPlayer = null;

    private IMediaPlayer audioPlayer = null;

    public boolean isLooping = false;

    /**
     * Last volume applied to the audio player, read by isAudioAudible; it is updated only while an
     * audio player exists.
     */
    private float volume = 1.0f;

    /**
     * Mute preference that survives player re-creation; openVideoAndAudio reapplies it to each new
     * audio player.
     */
    private boolean audioMuted = false;

    /**
     * Detector settings taken from metaInfos in startPlay, defaulting to "0", "500", "150" and "0"
     * when missing; each is parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of startPlay before any player opens.
     */
    protected String delayCalculateInterval;
    protected String autoSwitchDuration;
    protected String autoSwitchDetectInterval;
    protected String autoSwitchPlayTimeDelay;
    protected String autoSwitchFrozenTime;
    /**
     * Pending seek in milliseconds, stored by seekTo while the players are not prepared and
     * applied by the prepared handler or onSurfaceChanged; zero means no seek is pending.
     */
    private int seekPosition;
    /**
     * When 1, start sends no status message and onFirstFrame stops right after recording the time.
     */
    public int mediaState = 0;

    /**
     * Filled by onPlayStatus: status 0 sets prepareTime and errorInfo, status 1 sets
     * firstFrameTime, status 2 sets seekTime.
     */
    protected long firstFrameTime;
    protected long prepareTime;
    protected String errorInfo;
    protected long seekTime;

    protected int lastRenderIndex = -1;

    protected Timer timer;

    /**
     * Times at which each player began preparing; they are passed with every request record so the
     * record can measure the duration.
     */
    private long videoStartTime = 0;
    private long audioStartTime = 0;

    /**
     * Records the outcome of each stream URL request; when null, no records are written.
     */
    protected ContextPlayerHelper requestManager;

    private long prepareEndTime = 0;

    private long bufferStartTime = 0;

    private long seekStartTime = 0;
    public long startTime;
    protected String lastSceneId;

    public JSONObject sceneJson;

    public boolean isSurfaceReady;

    /**
     * State of the resolution switch in progress. The switch-start scene event sets these fields
     * and the switch-end event reads them to build its record, including the elapsed time; method
     * 1 marks an automatic switch.
     */
    private Resolution switchSource;
    private long switchStartTime;
    private int switchMethod = 0;

    /**
     * At most one countdown exists, because startFirstFrameTimer cancels any earlier timer before
     * creating a new one.
     */
    private FirstFrameTimer firstFrameTimer;

    /**
     * Reads the size and sample aspect ratio back from the player rather than from the callback
     * arguments.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();

            // A zero width or height skips the update, so the render view keeps its previous size.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    IjkVideoView.this.onVideoSizeChanged(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }

                requestLayout();
            }
        }
    };

    /**
     * Runs when the video player finishes preparing. It marks the state PREPARED, records success,
     * applies any pending seek, then decides whether to start now or leave the start to
     * onSurfaceChanged.
     */
    IMediaPlayer.OnPreparedListener preparedHandler = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            prepareEndTime = System.currentTimeMillis();
            playState = STATE_PREPARED;
            if (requestManager != null) {
                requestManager.updateRequestRecord("videoUrl", "success", "", videoStartTime);
            }
            // Flags video readiness in the shared CLOUD_PLAY_INFO, which stopPlay resets.
            HmcpRtmpVideoView.CLOUD_PLAY_INFO.videoReady = true;
            ErrorLogger.record("");
            Logger.info(TAG, "OnPreparedListener===onPrepared()==SUCCESS ");

            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // Copied first because seekTo clears seekPosition once the players are prepared; the
            // local keeps the requested value for the check further down.
            int seekToPosition = seekPosition;
            if (seekToPosition != 0) {
                // seekTo acts only if isMediaPrepared, which also requires audioPlayer; otherwise
                // the position stays pending.
                seekTo(seekToPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    onVideoSizeChanged(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // Starts at once when the render view ignores aspect ratio or the surface
                    // already matches the video size. In any other case only a SurfaceRenderView
                    // starts here, and other views wait for onSurfaceChanged.
                    if (!renderView.keepAspectRatio() || surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        if (targetState == STATE_PLAYING) {
                            start();
                        } else if (!isPlaying() && seekToPosition == 0) {
                            getCurrentPosition();
                        }
                    } else if (renderView instanceof SurfaceRenderView && targetState == STATE_PLAYING) {
                        start();
                    }
                }
            } else {
                // With no video size known yet, playback starts whenever playing is the target.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };

    /**
     * Starts the audio player as soon as it is prepared, whatever the state of targetState or of
     * the video player.
     */
    IMediaPlayer.OnPreparedListener audioPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Logger.info(TAG, "mAudioPreparedListener===mAudioPlayer==SUCCESS");
            if (requestManager != null) {
                requestManager.updateRequestRecord("audioUrl", "success", "", audioStartTime);
            }
            HmcpRtmpVideoView.CLOUD_PLAY_INFO.audioReady = true;
            ErrorLogger.record("");
            audioPlayer.start();
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener;

    /**
     * Marks both states FINISHED before forwarding the event to the external completion listener.
     */
    private IMediaPlayer.OnCompletionListener completionHandler = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.info(TAG, "onCompletion");
            playState = STATE_FINISHED;
            targetState = STATE_FINISHED;

            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener;

    private int bufferPercent;

    /**
     * The three-argument form cancels the first-frame timer and reports through onVideoError,
     * which moves both states to ERROR. The message form only logs and records a failure for the
     * video URL. Both return true.
     */
    private IMediaPlayer.OnErrorListener errorHandler = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            cancelFirstFrameTimer();
            // For example, framework_err 1 and impl_err 0 produce the message "1|0".
            onVideoError(framework_err, impl_err, framework_err + "|" + impl_err);
            return true;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err, String message) {
            String error = "onErrorMsg (" + framework_err + "," + impl_err + "," + message + ")";
            Logger.error(TAG, error);
            if (requestManager != null) {
                requestManager.updateRequestRecord("videoUrl", "fail", error, videoStartTime);
            }
            return true;
        }
    };

    /**
     * Audio errors are only logged and recorded; they change neither playState nor the video
     * player.
     */
    private IMediaPlayer.OnErrorListener audioErrorHandler = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The two codes are joined with no separator, so what 1 and extra -110 are recorded as
            // "1-110".
            ErrorLogger.record("", what + "" + extra);
            Logger.error(TAG, "mAudioPreparedListener===Error: " + what + "," + extra);
            return true;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err, String message) {

            String error = "onErrorMsg (" + framework_err + "," + impl_err + "," + message + ")";
            Logger.error(TAG, error);
            if (requestManager != null) {
                requestManager.updateRequestRecord("audioUrl", "fail", error, audioStartTime);
            }
            return true;
        }
    };

    protected UIListener uiListener;

    private IMediaPlayer.OnInfoListener infoListener;

    /**
     * Stores the latest percentage for getBufferPercentage.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingHandler = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            Logger.info(TAG, "onBufferingUpdate");
            bufferPercent = percent;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekHandler = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            bufferStartTime = System.currentTimeMillis();
        }
    };

    private IMediaPlayer.OnTimedTextListener timedTextHandler = new IMediaPlayer.OnTimedTextListener() {

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

        }
    };

    /**
     * Forwards every info event to infoListener first, then logs the codes it recognises; it
     * returns true for every code.
     */
    private IMediaPlayer.OnInfoListener infoHandler = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            }

            switch (what) {

                case 3:
                    Logger.info(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;

                case 10002:
                    Logger.info(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;

                case 701:
                    Logger.info(TAG, "MEDIA_INFO_BUFFERING_START:");
                    break;

                case 702:
                    Logger.info(TAG, "MEDIA_INFO_BUFFERING_END:");
                    break;

                case 703:
                    Logger.info(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;

                case 800:
                    Logger.info(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;

                case 801:
                    Logger.info(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;

                case 802:
                    Logger.info(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;

                case 901:
                    Logger.info(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;

                case 902:
                    Logger.info(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;

                case 700:
                    Logger.info(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;

                case 10001:
                    Logger.info(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    // Adds 90 degrees in portrait to the rotation the player reports. For example,
                    // extra 90 in portrait sends 180 to the render view; videoRotation is kept so
                    // setRenderView can apply it to a new view.
                    videoRotation = orientation == ScreenOrientation.PORTRAIT ? 90 : 0;

                    if (renderView != null) {
                        renderView.setVideoRotation(extra + videoRotation);
                    }
                    break;

            }
            return true;
        }
    };

    private IMediaPlayer.OnErrorListener errorListener;

    /**
     * Each handler ignores callbacks from a render view that has since been replaced, because the
     * holder must belong to the current renderView.
     */
    IRenderView.RenderCallback renderCallback = new IRenderView.RenderCallback() {

        @Override
        public void onSurfaceChanged(IRenderView.RenderHolder holder, int format, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Logger.info(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            Logger.info(TAG, "===onSurfaceChanged==");
            surfaceWidth = width;
            surfaceHeight = height;
            Logger.error("RenderSize", surfaceWidth + " " + surfaceHeight);
            // Starts only when playing is wanted, a player exists and the size check passes; any
            // pending seek is applied before start.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = (!renderView.keepAspectRatio() || (videoWidth == width && videoHeight == height));

            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                }
                start();
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.RenderHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Logger.info(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            Logger.info(TAG, "===onSurfaceCreated==");
            // Kept so that openVideoAndAudio can attach players created after the surface already
            // exists.
            surfaceCallback = holder;
            if (mediaPlayer != null) {
                // Binds the existing player together with any texture stored through
                // setSurfaceTexture.
                attachSurface(mediaPlayer, holder, getSurfaceTexture());
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.RenderHolder holder) {
            if (holder.getRenderView() != renderView) {
                Logger.info(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            Logger.info(TAG, "===onSurfaceDestroyed==");
            surfaceCallback = null;
            // When the close-stream flag is set or the session's closeStreamMode is 1, losing the
            // surface releases both players and clears targetState. Otherwise the players keep
            // running with no display.
            if (closeStreamFlag || CloudSession.getInstance().closeStreamMode == 1) {
                // Released on the main thread, which also starts, queries and seeks the players.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        release(true, false);
                    }
                });
            }
        }
    };

    /**
     * Null while no surface exists.
     */
    protected IRenderView.RenderHolder surfaceCallback = null;
    protected String mainPath;
    /**
     * Fixed answers returned by the MediaPlayerControl capability queries.
     */
    private boolean canPauseFlag = true;
    private boolean canSeekBackwardFlag = true;
    private boolean canSeekForwardFlag = true;
    protected int frameRate;
    protected int bufferSize;

    // aspect ratio modes cycled by switchAspectRatio()
    private static final int[] RENDER_ASPECT_RATIOS = {0, 1, 2, 4, 5};
    /**
     * Position in RENDER_ASPECT_RATIOS; aspectRatio holds the selected value and is applied to
     * every new render view.
     */
    private int aspectIndex = 0;
    private int aspectRatio = RENDER_ASPECT_RATIOS[0];

    /**
     * renderType comes from CloudSession in init and must be one of the RENDER_ constants;
     * setupRender rebuilds renderTypes with this single entry.
     */
    private List<Integer> renderTypes = new ArrayList<>();
    private int renderTypeIndex = 0;
    private int renderType = 0;

    /**
     * Size computed by onVideoSizeChanged and passed to the render view.
     */
    protected int measuredWidth;
    protected int measuredHeight;
    /**
     * 90 in portrait and 0 otherwise, as set by the last rotation-changed info event.
     */
    private int videoRotation;
    /**
     * Zero until first needed; onVideoSizeChanged and setImageSize then read the size lazily, and
     * setImageSize swaps the two values to match the orientation.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * True by default; see setCloseStream and onSurfaceDestroyed.
     */
    protected boolean closeStreamFlag = true;

    public int mBitRate;

    /**
     * Sends a status to exactly one listener: uiListener when it is set, otherwise playerListener.
     */
    protected void dispatchMessage(String response) {
        if (uiListener == null) {
            playerListener.HmcpPlayerStatusCallback(response);
        } else {
            uiListener.onStatus(response);
        }
    }

    /**
     * Numeric UI status, delivered only to uiListener; nothing is sent when it is null.
     */
    protected void notifyUiStatus(int uiStatus) {
        if (uiListener != null) {
            uiListener.onStatusCode(uiStatus);
        }
    }

    public String getStreamUrl() {
        return streamUrl;
    }


    /**
     * Requires both URLs; if either is empty it only records an error and changes nothing.
     * Otherwise it stores the URLs, configures the native frame-delay detector, registers for
     * callbacks, applies an optional frame delay, opens both players and marks PLAYING as the
     * target.
     */
    protected void startPlay(String streamUrl, String audioUrl) {
        Logger.info(TAG, "startPlay===>" + streamUrl + "===audioPath==>" + audioUrl);
        if (TextUtils.isEmpty(streamUrl) ||
                TextUtils.isEmpty(audioUrl)) {
            ErrorLogger.recordError("startPlay got bad videoPath: " + streamUrl + " OR bad audioPath: " + audioUrl);
        } else {
            this.streamUrl = streamUrl;
            this.audioUrl = audioUrl;

            // Native libraries are loaded before the profile and detector calls below, which are
            // native.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("player/libijkplayer_privilin.so");

            // When metaInfos is null the detector is not configured, and the auto-switch fields
            // keep whatever values they had before.
            if (metaInfos != null) {
                autoSwitchDuration = metaInfos.get("switchBR_duration");
                if (TextUtils.isEmpty(autoSwitchDuration)) autoSwitchDuration = "0";

                autoSwitchDetectInterval = metaInfos.get("detect_interval");
                if (TextUtils.isEmpty(autoSwitchDetectInterval)) autoSwitchDetectInterval = "500";

                autoSwitchPlayTimeDelay = metaInfos.get("frameDelayInfo_triggerDelayTimeSinceLastCheck");
                if (TextUtils.isEmpty(autoSwitchPlayTimeDelay)) autoSwitchPlayTimeDelay = "150";

                autoSwitchFrozenTime = metaInfos.get("switchBR_frozentime");
                if (TextUtils.isEmpty(autoSwitchFrozenTime)) autoSwitchFrozenTime = "0";

                delayCalculateInterval = metaInfos.get("frameDelayInfo_interval");
                if (TextUtils.isEmpty(delayCalculateInterval)) delayCalculateInterval = "0";

                String isReportDetailInfo = metaInfos.get("frameDelayInfo_isReportDetailInfo");
                if (TextUtils.isEmpty(isReportDetailInfo)) isReportDetailInfo = "0";

                // This local shadows the public startTime field and is used only for the detector
                // configuration.
                String startTime = metaInfos.get("frameDelayStartDelayTime");
                if (TextUtils.isEmpty(startTime)) {
                    startTime = "0";
                }

                Logger.debug(TAG, "mAutoSwitchDuration = " + autoSwitchDuration + ";mAutoSwitchDetectInterval = " + autoSwitchDetectInterval
                        + ";mAutoSwitchPlayTimeDelay = " + autoSwitchPlayTimeDelay + ";mAutoSwitchFrozentime = " + autoSwitchFrozenTime
                        + ";mDelayCalculateInterval = " + delayCalculateInterval
                        + ";mFrameDelayInfo_isReportDetailInfo = " + isReportDetailInfo
                        + ";mFrameDelayStartDelayTime = " + startTime + ";");

                IjkMediaPlayer.native_setFrameDelayDetectorConfig(Integer.parseInt(autoSwitchDuration),
                        Integer.parseInt(autoSwitchDetectInterval),
                        Integer.parseInt(autoSwitchPlayTimeDelay),
                        Integer.parseInt(autoSwitchFrozenTime),
                        Integer.parseInt(delayCalculateInterval),
                        Integer.parseInt(isReportDetailInfo),
                        Integer.parseInt(startTime));
            }
            // Registered before the players open, so first-frame and delay events from the new
            // players reach this view.
            CcallJava.setCallback(this);

            // Only a positive integer is applied; a non-numeric value is logged and recorded, and
            // playback continues without a delay.
            String delayTime = getMetaInfo("delay_time");
            if (!TextUtils.isEmpty(delayTime)) {
                try {
                    int delayTimeMillis = Integer.parseInt(delayTime);
                    if (delayTimeMillis > 0) {
                        String result = CcallJava.setFrameDelayMillis(delayTimeMillis);
                        Logger.info(TAG, "setFrameDelayMillis===>" + delayTimeMillis + "return==>:" + result);
                    }
                } catch (NumberFormatException e) {
                    Logger.error(TAG, e.toString());
                    ErrorLogger.recordError("delayTimeMillis::NumberFormatException=>" + Log.getStackTraceString(e));
                }
            }

            // Clears any pending seek and opens both players.
            resetPlaybackState();
            TimeUtil.startTime = System.currentTimeMillis();
            Logger.info(TAG, "startPlay===>isShow==>" + isShown());
            // The players have only just begun preparing, so start here usually only records
            // targetState, and the prepared handler performs the actual start. If the view is not
            // shown, the line below sets the same target.
            if (isShown()) {
                start();
            }

            targetState = STATE_PLAYING;
        }
    }

    /**
     * Resets the shared play info and sends the stop message even when no URLs are set. With URLs
     * set, it also rebuilds the render view, releases the players, unregisters the native
     * callback, ends profiling and clears both URLs.
     */
    protected void stopPlay() {

        Logger.info(TAG, "==stopPlay===" + streamUrl + "===audioPath==>" + audioUrl);
        HmcpRtmpVideoView.CLOUD_PLAY_INFO.reset();

        sendStopMessage();

        if (TextUtils.isEmpty(streamUrl) ||
                TextUtils.isEmpty(audioUrl)) {
            return;
        }

        // Replaces the render view with a fresh one of the same type; setRenderView clears the
        // player display before the old view is removed.
        setupRender();
        releaseAll();

        CcallJava.setCallback(null);
        releaseWithoutStop(true);
        IjkMediaPlayer.native_profileEnd();

        streamUrl = null;
        audioUrl = null;
    }

    /**
     * The stop message is routed like any other status, through dispatchMessage.
     */
    protected void sendStopMessage() {
        String message = MessageBuilder.build(3, "");

        dispatchMessage(message);
    }


    /**
     * Shared by every constructor. renderType must be read from CloudSession before setupRender
     * uses it. The Handler binds to the constructing thread's Looper, so the view must be
     * constructed on a thread that has one.
     */
    private void init(Context context) {
        orientation = ScreenOrientation.LANDSCAPE;

        appContext = context.getApplicationContext();
        renderType = CloudSession.getInstance().getRenderType(context);
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, WAKE_LOCK_TAG);

        mainHandler = new Handler();
        timer = new Timer();

        setupRender();

        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        playState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * All constructors delegate to init, so each one ends with a render view attached and both
     * states IDLE.
     */
    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Applies only in portrait when a render view exists; the zero-duration animation sets the
     * view's rotation property to 90 right away.
     */
    private void rotateOrientation() {

        if (orientation == ScreenOrientation.PORTRAIT && renderView != null) {
            Logger.info(TAG, "==rotateOrientation====");
            View view = renderView.getView();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, 90});
            animator.setDuration(0);
            animator.start();
        }
    }

    /**
     * Returns an empty string when no value is found.
     */
    protected String getMetaInfo(String key) {
        Logger.info(TAG, "==getMetaInfoByKey===="+key);
        return getMetaInfoOrDefault(key, "");
    }

    /**
     * Looks up key in metaInfos and passes the result through StringUtils.orDefault with
     * defaultValue. Missing keys are recorded as errors, except bw_check_large_file_url. When
     * metaInfos is null, only prompt_network_unavailable yields a value, taken from the string
     * resources.
     */
    protected String getMetaInfoOrDefault(String key, String defaultValue) {
        Logger.info(TAG, "==getMetaInfoByKey===="+"key==="+key+"===value==="+defaultValue);

        String value = "";
        if (metaInfos != null) {
            if ( !TextUtils.isEmpty(key)) {
                value = metaInfos.get(key);
                    if(TextUtils.isEmpty(value) &&  !"bw_check_large_file_url".equals(key))
                        ErrorLogger.recordError("getMetaInfoByKey::key = " + key + "value is null");
              }
          } else {
            Logger.error(TAG, "==getMetaInfoByKey====mMetaInfos == null");
             if("prompt_network_unavailable".equals(key)){
                 value = getResources().getString(R.string.privilin_hmcp_network_unavailable_prompt);
            } else {
                 key.equals("revolveTime");
             }
            if(!"bw_check_large_file_url".equals(key))
            ErrorLogger.recordError("getMetaInfoByKey::key = " + key + "value is null");
        }

            value = StringUtils.orDefault(value, defaultValue);
        Logger.info(TAG, "==getMetaInfoByKey===="+"tip==value="+value);
        return value;
    }

    /**
     * Detaches the old view first: it clears the player display, removes the callback and removes
     * the child. A null argument stops there. A new view gets the current aspect ratio, any
     * positive size and sample aspect ratio, and the rotation, and goes in at index 0 so the cover
     * stays above it.
     */
    public void setRenderView(IRenderView renderView) {

        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            // renderView is nulled before removeView, so any surface event from the outgoing view
            // fails the holder check in renderCallback and cannot release the players.
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatio);
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }

        View renderUIView = this.renderView.getView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(layoutParams);
        addView(renderUIView, 0);
        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    /**
     * Maps a RENDER_ constant to a render view. A TextureRenderView is bound to an existing player
     * up front, together with that player's size, sample aspect ratio and the current aspect
     * ratio. Unknown values are logged and the current view stays in place.
     */
    public void setRender(int render) {
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;

            case RENDER_SURFACE_VIEW: {
                Logger.info(TAG, "getModel RENDER_SURFACE_VIEW");
                SurfaceRenderView surfaceRenderView = new SurfaceRenderView(getContext());
                setRenderView(surfaceRenderView);
                break;
            }

            case RENDER_TEXTURE_VIEW: {
                Logger.info(TAG, "getModel RENDER_TEXTURE_VIEW");
                TextureRenderView textureRenderView = new TextureRenderView(getContext(), this);
                if (mediaPlayer != null) {
                    textureRenderView.getSurfaceHolder().bindPlayer(mediaPlayer, null);
                    textureRenderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    textureRenderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    textureRenderView.setAspectRatio(aspectRatio);
                }
                setRenderView(textureRenderView);
                break;
            }

            default:
                Logger.error(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Keeps the video size when it covers the screen in both dimensions; otherwise it scales to
     * screen height in landscape or to screenWidth in portrait, keeping the aspect ratio with
     * integer division. For example, a 1280x720 video on a 1920x1080 landscape screen becomes 1080
     * high and 1280*1080/720 = 1920 wide. Callers pass a non-zero height and a non-null
     * renderView.
     */
    private void onVideoSizeChanged(int width, int height) {

        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = NetworkUtils.getScreenWidth(getContext());
            screenHeight = NetworkUtils.getScreenHeight(getContext());
        }
        int renderedWidth = width;
        int renderedHeight = height;

        if (screenWidth <= renderedWidth && screenHeight <= renderedHeight) {

        } else {
            if (orientation == ScreenOrientation.PORTRAIT) {
                renderedHeight = screenWidth;
                renderedWidth = width * renderedHeight / height;
            } else {
                renderedHeight = screenHeight;
                renderedWidth = width * renderedHeight / height;
            }
        }

        measuredWidth = renderedWidth;
        measuredHeight = renderedHeight;
        Logger.debug(TAG, "onMeasure: " + renderedWidth + ", " + renderedHeight);
        renderView.setVideoSize(renderedWidth, renderedHeight);
    }

    /**
     * Hook called at the start of every release; it does nothing here.
     */
    protected void clearRenderState() {
    }

    private void resetPlaybackState() {
        seekPosition = 0;
        openVideoAndAudio();
        requestLayout();
        invalidate();
    }

    /**
     * Full release: cancels the first-frame timer and clears targetState.
     */
    public void releaseAll() {
        release(true, true);
    }

    /**
     * Releases any existing players while keeping targetState, starts the first-frame countdown,
     * then builds the video player and the audio player, each with listeners, a data source and an
     * asynchronous prepare. Any exception cancels the countdown, moves both states to ERROR and
     * reports "1|0" through errorHandler.
     */
    private void openVideoAndAudio() {
        if (TextUtils.isEmpty(streamUrl) ||
                TextUtils.isEmpty(audioUrl)) {
            ErrorLogger.recordError("openVideoAndAudio got bad mVideoPath: " + streamUrl + " OR bad mAudioPath: " + audioUrl);
            return;
        }

        // Passing false keeps a pending PLAYING target across the reopen; the old countdown is
        // cancelled here and a new one starts on the next line.
        releaseWithoutStop(false);
        startFirstFrameTimer();

        if (nextResolution != null) {
            ErrorLogger.record("", nextResolution.id + "" + nextResolution.bitRate);
        }

        try {
            if (!TextUtils.isEmpty(streamUrl)) {
                mediaPlayer = createMediaPlayer(false);
                Logger.info(TAG, "createPlayer===mMediaPlayer");
                mediaPlayer.setOnPreparedListener(preparedHandler);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                mediaPlayer.setOnCompletionListener(completionHandler);
                mediaPlayer.setOnErrorListener(errorHandler);
                mediaPlayer.setOnInfoListener(infoHandler);
                mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
                bufferPercent = 0;
                ErrorLogger.record("");
                // Above API 14 the source is given as a Uri with null headers; older releases take
                // the plain string.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mediaPlayer.setDataSource(appContext, Uri.parse(streamUrl), null);
                } else {
                    mediaPlayer.setDataSource(streamUrl);
                }
                // Attaches now if a surface already exists; otherwise onSurfaceCreated attaches
                // the player later.
                if (surfaceCallback != null) {
                    attachSurface(mediaPlayer, surfaceCallback, null);
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                videoStartTime = System.currentTimeMillis();
                if (requestManager != null)
                    requestManager.prepareRequestUrl("videoUrl", streamUrl, videoStartTime);
                // Returns at once; preparedHandler continues the work, and until it runs playState
                // stays PREPARING, so isMediaPrepared is false.
                mediaPlayer.prepareAsync();
                playState = STATE_PREPARING;
            } else {
                Logger.error(TAG, "mVideoPath is null!");
            }

            if (!TextUtils.isEmpty(audioUrl)) {
                AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                // Focus is requested on the music stream with no listener, and the result is only
                // logged; release abandons the focus.
                int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                Logger.info(TAG, "AudioManager===result=>" + result);
                audioPlayer = createMediaPlayer(true);
                audioPlayer.setOnPreparedListener(audioPreparedListener);
                audioPlayer.setOnErrorListener(audioErrorHandler);
                Logger.info(TAG, "createPlayer===mAudioPlayer");
                ErrorLogger.record("");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    audioPlayer.setDataSource(appContext, Uri.parse(audioUrl), null);
                } else {
                    audioPlayer.setDataSource(audioUrl);
                }

                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioStartTime = System.currentTimeMillis();
                Logger.error("Manager", "audioUrl:" + audioStartTime);
                if (requestManager != null)
                    requestManager.prepareRequestUrl("audioUrl", audioUrl, audioStartTime);
                audioPlayer.prepareAsync();
                // Reapplies the stored mute preference to the new audio player before it has
                // finished preparing.
                setAudioMute(audioMuted);
            } else {
                Logger.error(TAG, "mAudioPath is null!");
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Unable to open content: " + streamUrl, ex);
            cancelFirstFrameTimer();
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorHandler.onError(mediaPlayer, 1, 0);
            ErrorLogger.recordError("openVideoAndAudio:: mMediaPlayer error=>" + Log.getStackTraceString(ex));
        }
    }

    /**
     * Moves both states to ERROR, so isMediaPrepared turns false and start, seekTo and the
     * position queries stop acting. The external listener receives mediaPlayer, which is null
     * after a timeout release.
     */
    private void onVideoError(int what, int extra, String message) {
        Logger.error(TAG, String.format(Locale.US, "onVideoError what: %d, extra: %d, error: %s", what, extra, message));
        ErrorLogger.record("", message);
        playState = STATE_ERROR;
        targetState = STATE_ERROR;
        if (errorListener != null)
            errorListener.onError(mediaPlayer, what, extra);
    }

    /**
     * Listeners are read only when an event fires, so they can be set before or after startPlay.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * A null player is ignored; a null holder clears the display; otherwise the holder binds the
     * player, with an optional texture.
     */
    protected void attachSurface(IMediaPlayer mp, IRenderView.RenderHolder holder, SurfaceTexture surfaceTexture) {
        if (mp == null) return;

        if (holder == null) {
            mp.setDisplay(null);
        } else {
            holder.bindPlayer(mp, surfaceTexture);
        }
    }

    public void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Synchronized. Each player is reset, then released, then nulled; playState returns to IDLE
     * only if a video player existed, and targetState is cleared only when asked. Audio focus is
     * abandoned on every call, even when no player exists, which needs appContext from init.
     */
    private synchronized void release(boolean clearTargetState, boolean needStopTimer) {

        if (needStopTimer) {
            cancelFirstFrameTimer();
        }

        clearRenderState();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }

        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

    /**
     * Always cancels the first-frame timer; the flag only decides whether targetState is cleared.
     */
    public void releaseWithoutStop(boolean clearTargetState) {
        release(clearTargetState, true);
    }


    /**
     * Creates nothing: it returns the existing audio or video player only when the app package
     * name contains a fixed marker, and null otherwise. New players come from createMediaPlayer.
     */
    public IMediaPlayer createPlayer(boolean isAudio) {
        String packageName = appContext.getPackageName();
        if (packageName.contains("com.privilin.me.saas_sdk")) {
            if (isAudio) {
                return audioPlayer;
            } else {
                return mediaPlayer;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Needs both URLs. When the players are prepared and the video is not already playing, it
     * sends a status message unless mediaState is 1, starts the video player (audio starts on its
     * own prepare), reports a scene, sets PLAYING and adopts nextResolution. targetState becomes
     * PLAYING even when the players are not ready yet.
     */
    @Override
    public void start() {
        if (TextUtils.isEmpty(streamUrl) ||
                TextUtils.isEmpty(audioUrl)) {
            return;
        }

        Logger.info(TAG, "===start===="+ isMediaPrepared() +" mCurrentStat: " + playState);
        if (isMediaPrepared()) {
            if(playState != STATE_PLAYING){
                if (mediaState != 1) {
                    dispatchMessage(MessageBuilder.build(2, ""));
                }
                Logger.info(TAG, "==mMediaPlayer===start====");
                mediaPlayer.start();
                // For example, with current id A and next id B it reports the switch-end scene
                // with result 1 and B's id and rate, and recordSceneEvent then records how long
                // the switch took.
                if(curResolution != null && nextResolution != null && curResolution.id != nextResolution.id) {
                    Logger.info(TAG, "===isNeedShowSwitchSuccess====");
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    data.put(getContext().getString(R.string.privilin_hmcp_scene_result), 1);
                    data.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), nextResolution.id);
                    data.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), nextResolution.rate);
                    reportScene(getContext().getString(R.string.privilin_hmcp_scene_cred), data.toJSONString());
                }else{
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    String rate = "";
                    if(nextResolution != null){
                        rate = nextResolution.rate;
                    }
                    data.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), rate);
                    reportScene(getContext().getString(R.string.privilin_hmcp_scene_play), data.toJSONString());
                }
                playState = STATE_PLAYING;
                // Copied after the report, so the next start sees no difference and reports the
                // plain play scene.
                curResolution = nextResolution;
            }
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Past the URL check it only logs; the players keep running and neither state changes.
     */
    @Override
    public void pause() {
        if (TextUtils.isEmpty(streamUrl) ||
                TextUtils.isEmpty(audioUrl)) {
            return;
        }
        Logger.info(TAG, "===pause====");
    }

    /**
     * -1 until the players are prepared.
     */
    @Override
    public int getDuration() {
        if (isMediaPrepared()) {
            return (int) mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    /**
     * 0 until the players are prepared.
     */
    @Override
    public int getCurrentPosition() {
        if (isMediaPrepared()) {
            return (int) mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * When prepared, it seeks now and clears any pending position; otherwise it stores msec as the
     * pending seek, replacing any earlier one. A seek to 0 while unprepared leaves no seek
     * pending.
     */
    @Override
    public void seekTo(int msec) {
        if (isMediaPrepared()) {
            seekStartTime = System.currentTimeMillis();
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isMediaPrepared() && mediaPlayer.isPlaying();
    }

    /**
     * Last percentage from the buffering handler while a video player exists; it is reset to 0 on
     * each open.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        return 0;
    }

    /**
     * Both player objects must exist and the video player must be past preparing and not in error;
     * the audio player does not need to have finished preparing.
     */
    protected boolean isMediaPrepared() {
        return mediaPlayer != null
                && audioPlayer != null
                && playState != STATE_ERROR
                && playState != STATE_IDLE
                && playState != STATE_PREPARING;
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForwardFlag;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Advances cyclically through RENDER_ASPECT_RATIOS; from the last index, 4 + 1 = 5 wraps to 0.
     * The choice is kept in aspectRatio for later render views and returned.
     */
    public int switchAspectRatio() {
        aspectIndex++;
        aspectIndex %= RENDER_ASPECT_RATIOS.length;

        aspectRatio = RENDER_ASPECT_RATIOS[aspectIndex];
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }
        return aspectRatio;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Rebuilds renderTypes with only renderType; renderTypeIndex is never changed in this class,
     * so setRender always builds a new view of that same type and replaces the current one.
     */
    private void setupRender() {

        renderTypes.clear();
        if (renderTypes.isEmpty()) {
            renderTypes.add(renderType);
        }

        renderType = renderTypes.get(renderTypeIndex);
        setRender(renderType);
    }

    /**
     * Reads the screen size on first use, then swaps the values so landscape has width >= height
     * and portrait has width <= height. For example, 1080x1920 in landscape becomes 1920x1080.
     */
    public void setImageSize() {
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = NetworkUtils.getScreenWidth(getContext());
            screenHeight = NetworkUtils.getScreenHeight(getContext());
        }

        if (orientation == ScreenOrientation.LANDSCAPE ? screenWidth < screenHeight : screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        Logger.error(TAG, "setImageSize " + " mOrientation = " + orientation + ":" + screenWidth + ":" + screenHeight);
    }

    /**
     * Sends a type 4 message with code 100 and the last recorded error text, only to
     * playerListener and only when it is set.
     */
    public void sendErrorMessage() {
        if (playerListener != null) {
            SocketMessage message = new SocketMessage();
            message.type = 4;
            MessageBody content = new MessageBody();
            content.code = 100;
            content.message = ErrorLogger.lastErrorInfo;
            content.extra = "";
            message.payload = content.toString();
            playerListener.onMessage(message);
        }
    }

    public void setUIListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Builds a new IjkMediaPlayer on every call. The options turn packet buffering off, zero the
     * high-water marks and shrink probing. Audio players also get the nobuffer flag; video players
     * get mediacodec resolution-change handling.
     */
    public IMediaPlayer createMediaPlayer(boolean audio) {

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        if (AppConfig.DEBUG) {
            // These log settings are static native calls, so the latest call applies to every
            // player.
            CcallJava.setIjkplayLog(true);
            IjkMediaPlayer.native_setLogLevel(3);
        } else {
            CcallJava.setIjkplayLog(false);
            IjkMediaPlayer.native_setLogLevel(5);
        }

        // option categories: 1 = format, 2 = codec, 4 = player
        ijkMediaPlayer.setOption(4, "mediacodec", 1L);

        // OpenSL ES output is enabled only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ijkMediaPlayer.setOption(4, "opensles", 1L);
        } else {
            ijkMediaPlayer.setOption(4, "opensles", 0L);
        }

        ijkMediaPlayer.setOption(4, "overlay-format", 842225234L);
        ijkMediaPlayer.setOption(4, "framedrop", 1L);
        // With start-on-prepared off, neither player starts by itself: the prepared listeners
        // decide, starting audio at once and video according to targetState.
        ijkMediaPlayer.setOption(4, "start-on-prepared", 0L);

        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0L);

        ijkMediaPlayer.setOption(2, "skip_loop_filter", 48L);

        ijkMediaPlayer.setOption(4, "packet-buffering", 0L);

        ijkMediaPlayer.setOption(4, "first-high-water-mark-ms", 0L);
        ijkMediaPlayer.setOption(4, "next-high-water-mark-ms", 0L);
        ijkMediaPlayer.setOption(4, "last-high-water-mark-ms", 0L);
        ijkMediaPlayer.setOption(4, "min-frames", 60L);
        ijkMediaPlayer.setOption(4, "max-buffer-size", 1048576L);
        ijkMediaPlayer.setOption(4, "video-pictq-size", 60L);

        ijkMediaPlayer.setOption(1, "probesize", 1024L);
        ijkMediaPlayer.setOption(1, "analyzeduration", 0L);
        ijkMediaPlayer.setOption(1, "fpsprobesize", 0L);
        ijkMediaPlayer.setOption(1, "formatprobesize", 0L);

        if (audio) {
            ijkMediaPlayer.setOption(1, "fflags", "nobuffer");
        } else {
            ijkMediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 1L);
        }

        return ijkMediaPlayer;
    }

    /**
     * Stores the preference even when no audio player exists; the mute and unmute calls only
     * affect a live player.
     */
    public void setAudioMute(boolean isMute) {
        if (isMute) {
            audioMuted = true;
            muteAudio();
        } else {
            audioMuted = false;
            unmuteAudio();
        }
    }

    /**
     * Volume changes only when an audio player exists, so after a release volume keeps its last
     * value.
     */
    public void muteAudio() {
        Logger.info(TAG, "===turnOffSound====");
        if (audioPlayer != null) {
            audioPlayer.setVolume(0f, 0f);
            volume = 0f;
        }
    }

    /**
     * The 0.2 level is not part of audioMuted, so a reopen restores full volume or mute according
     * to audioMuted.
     */
    public void lowerAudioVolume() {
        Logger.info(TAG, "===turnDownSound====");
        if (audioPlayer != null) {
            audioPlayer.setVolume(0.2f, 0.2f);
            volume = 0.2f;
        }
    }

    public void unmuteAudio() {
        Logger.info(TAG, "===turnOnSound====");
        if (audioPlayer != null) {
            audioPlayer.setVolume(1f, 1f);
            volume = 1f;
        }
    }

    /**
     * True for both 0.2 and 1.0.
     */
    public boolean isAudioAudible() {
        return volume > 0;
    }

    /**
     * Native callback. It estimates the current speed from the bit rate scaled by (1 -
     * delayScale); for example, bitRate "4000000" gives 500, and a delayScale of 0.3 gives 350. On
     * mainHandler it reports whether the stream is already at the lowest rate. When the stream is
     * not at the lowest rate and flagAutoSwitchBitRate is "1", it also picks the lowest
     * resolution, dispatches message 25 and calls onSwitchResolution.
     */
    @Override
    public void onFrameDelay(final int checkFreq, final int checkFreqLevel, final int timeLevel, final float delayScale) {
        // Without a current resolution there is no rate to compare, so the callback is dropped.
        if (curResolution == null) {
            Logger.error(TAG, "===onFrameDelay====resolution level===>" + "mCurResolution == null");
            return;
        }

        int mCurrentSpeed = (int) (getCurrentBitRate() * (1.0f - delayScale));
        Logger.debug(TAG, "===onFrameDelay====mBitRate = " + mBitRate + " :mCurrentSpeed===>" + mCurrentSpeed + " :scale====>" + delayScale);
        ErrorLogger.record("", checkFreq+"" + checkFreqLevel+"" + timeLevel);
        minResolutionLevel = findLowestBitRate(resolutionList);
        String curLevel = "" + checkFreqLevel;
        frameDelayLevel = curLevel;

        final int speed = mCurrentSpeed;
        final boolean isAcceptable = NetworkUtils.isSpeedAcceptable(mCurrentSpeed);
        if (mainHandler != null)
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    if (curResolution.rate.equals(minResolutionLevel)) {
                        data.put(getContext().getString(R.string.privilin_hmcp_scene_minimum), 1);
                        // "1" when the estimated speed is not acceptable, and empty otherwise.
                        data.put(getContext().getString(R.string.privilin_hmcp_scene_delay_less_minimum), isAcceptable ? "" : "1");
                        if (metaInfos != null) {
                        }
                    } else {
                        data.put(getContext().getString(R.string.privilin_hmcp_scene_minimum), 0);
                        data.put(getContext().getString(R.string.privilin_hmcp_scene_delay_less_minimum), isAcceptable ? "" : "1");
                        if (metaInfos != null) {
                            String switchBr = metaInfos.get("flagAutoSwitchBitRate");
                            if (switchBr != null && switchBr.equals("1")) {

                                isSwitchingBitRate = true;
                                switchedResolution = findResolution(resolutionList, minResolutionLevel, null);
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("mCurrentSpeed", speed);
                                    object.put("mMinResolutionLevel", minResolutionLevel);
                                    String message = MessageBuilder.build(25, object.toString());
                                    dispatchMessage(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Method 1 marks the switch as automatic, and recordSceneEvent
                                // then adds the detector settings to the switch-start record.
                                onSwitchResolution(1, switchedResolution, 0);
                            }
                        }
                    }
                    // The frame-delay scene is reported in both branches, carrying whatever fields
                    // were set above.
                    reportScene(getContext().getString(R.string.privilin_hmcp_scene_crtp), data.toJSONString());
                }
            });
    }


    /**
     * Parses nextResolution.bitRate and divides it by 8000 with integer division; for example,
     * "2000000" gives 250. A null nextResolution or a non-numeric rate is caught and recorded, and
     * the method returns 0.
     */
    public int getCurrentBitRate() {
        int rate = 0;
        try {
            rate = Integer.parseInt(nextResolution.bitRate);
        } catch (Exception e) {
            ErrorLogger.recordError("getCurrentBitRate::" + Log.getStackTraceString(e));
            Logger.error(TAG, "getCurrentBitRate -------" + Log.getStackTraceString(e));
        }
        return rate / 8000;
    }

    /**
     * After trimming, the report must split into exactly two parts on '|', for example "a|b", and
     * each part is recorded. Any other count is logged and the raw text is recorded.
     */
    @Override
    public void onFrameDelayReport(String info) {
        Logger.error(TAG, "--------reportFrameDelayInfo = " + info);

        String parsedInfo = parseFrameDelayInfo(info);

        String[] dataArr = parsedInfo.split("\\|");
        if (dataArr.length == 2) {
            ErrorLogger.record("", dataArr[0]);
            ErrorLogger.record("", dataArr[1]);
            return;
        } else {
            Logger.debug(TAG, "reportFrameDelayInfo error len = " + dataArr.length);
            ErrorLogger.recordError("reportFrameDelayInfo::" + info);
        }
    }

    // drops the last field of a detailed report (8 or more comma-separated fields)
    private String parseFrameDelayInfo(String info) {
        // For example, "a,b,c,d,e,f,g,h" becomes "a,b,c,d,e,f,g," with the trailing comma kept;
        // fewer than 8 fields are returned unchanged.
        String[] strSet = info.split(",");
        if (!TextUtils.isEmpty(info) && strSet.length >= 8) {
            int endIndex = info.lastIndexOf(",");
            Logger.error(TAG, "--------reportFrameDelayInfo lastIndex= " + endIndex + " info:" + info);
            return info.substring(0, endIndex + 1);
        }
        return info;
    }

    /**
     * Native callback. It cancels the countdown first so the timeout cannot fire after a frame has
     * arrived, then stamps the first-frame time. Unless mediaState is 1, it reports the
     * first-frame scene and posts status 102 to mainHandler.
     */
    @Override
    public void onFirstFrame() {

        cancelFirstFrameTimer();

        TimeUtil.firstFrameTime = System.currentTimeMillis();
        Logger.info("TimeUtil", TimeUtil.getTimeline());

        if (mediaState == 1) {
            return;
        }

        Logger.error(TAG, "timeframe---onFirstFrameArrival");

        ErrorLogger.record("");
        SceneReporter.reportFirstFrameArrival(getContext(), playerListener);

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                dispatchMessage(MessageBuilder.build(102, ""));
            }
        });
    }

    /**
     * Native callback posted to mainHandler. For status 2, values above 25 are replaced for the
     * listener by a random value from 20 to 24, while seekTime keeps the raw value; for example,
     * 40 is reported as 20 to 24 but stored as 40.
     */
    @Override
    public void onPlayStatus(final int status, final long value, final String info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (playerListener != null) {
                    long fixedValue = value;
                    if (status == 2 && value > 25) {
                        fixedValue = (new Random()).nextInt(5) + 20;
                    }

                    playerListener.onPlayStatus(status, fixedValue, info);
                }
                if (status == 0) {
                    prepareTime = value;
                    errorInfo = info;
                } else if (status == 1) {
                    firstFrameTime = value;
                } else if (status == 2) {
                    seekTime = value;
                }
            }
        });
    }


    /**
     * Returns the first entry in list order that matches. When rate and id are both empty, that is
     * the first entry with isDefault "1", whose id is also kept in lastSceneId; otherwise it is an
     * entry whose rate equals targetRate or whose id equals id. A null list or no match gives
     * null.
     */
    public Resolution findResolution(List<Resolution> list, String targetRate, String id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Resolution resolution = list.get(i);
                if (TextUtils.isEmpty(targetRate) && TextUtils.isEmpty(id) && resolution.isDefault.equals("1")) {
                    lastSceneId = resolution.id;
                    return resolution;
                }
                if (targetRate != null && targetRate.equals(resolution.rate)) {
                    return resolution;
                }
                if (id != null && id.equals(resolution.id)) {
                    return resolution;
                }
            }
        }
        return null;
    }


    /**
     * Compares rates as integers and keeps the string of the smallest, keeping the earlier entry
     * on ties. For example, "1500", "800", "1200" gives "800". An empty list gives "", a null list
     * gives null, and a non-numeric rate throws NumberFormatException.
     */
    public String findLowestBitRate(List<Resolution> list) {
        if (list != null) {
            String lowestRate = "";
            for (int i = 0; i < list.size(); i++) {
                Resolution resolution = list.get(i);
                if (lowestRate.isEmpty()) {
                    lowestRate = resolution.rate;
                } else {
                    if (Integer.parseInt(lowestRate) > Integer.parseInt(resolution.rate)) {
                        lowestRate = resolution.rate;
                    }
                }

            }
            return lowestRate;
        }
        return null;
    }

    /**
     * Only the switch-start and switch-end scenes produce records; empty params are ignored.
     * params must be JSON with the keys read below, and a parse failure or missing key is caught
     * and recorded.
     */
    public void recordSceneEvent(String eventCode, String params) {
        Logger.info(TAG, "recordSceneEvent " + eventCode + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject data = new JSONObject(params);
                if (eventCode.equals(getContext().getString(R.string.privilin_hmcp_scene_crst))) {
                    // Stamps the start time and looks up the source and destination by rate.
                    // Method 1 extends the record with the detector settings and the last
                    // frame-delay level.
                    switchStartTime = System.currentTimeMillis();
                    switchSource = findResolution(resolutionList, data.getString("source"), null);
                    Resolution switchDes = findResolution(resolutionList, data.getString("des"), null);
                    switchMethod = data.getInt("method");
                    if (switchSource != null) {

                        if (switchMethod == 1) {
                            ErrorLogger.record("", switchSource.id + ""
                                    + switchSource.bitRate + "" + switchDes.id + ""
                                    + switchDes.bitRate + "" + autoSwitchDuration + ""
                                    + autoSwitchFrozenTime + "" + autoSwitchDetectInterval + ""
                                    + frameDelayLevel);
                        } else {
                            ErrorLogger.record("", switchSource.id + ""
                                    + switchSource.bitRate + "" + switchDes.id + ""
                                    + switchDes.bitRate);
                        }
                    }

                } else if (eventCode.equals(getContext().getString(R.string.privilin_hmcp_scene_cred))) {
                    // Needs both the source and the current resolution. Result 1 appends the
                    // milliseconds since the switch started (a start at t and an end at t + 640
                    // appends "640"), result 0 leaves the time out, and any other result or method
                    // records nothing.
                    long switchEndTime = System.currentTimeMillis();
                    int result = data.getInt("result");
                    Resolution curRate = findResolution(resolutionList, data.getString("cur_rate"), null);
                    if ((switchSource != null) && (curRate != null)) {
                        if (switchMethod == 1) {
                            if (result == 1) {
                                ErrorLogger.record("", switchSource.id + ""
                                        + switchSource.bitRate + "" + curRate.id + ""
                                        + curRate.bitRate + ""
                                        + (int) (switchEndTime - switchStartTime));
                            } else if (result == 0) {
                                ErrorLogger.record("", switchSource.id + ""
                                        + switchSource.bitRate + "" + curRate.id + ""
                                        + curRate.bitRate + "");
                            }
                        } else if (switchMethod == 0) {
                            if (result == 1) {
                                ErrorLogger.record("", switchSource.id + ""
                                        + switchSource.bitRate + "" + curRate.id + ""
                                        + curRate.bitRate + ""
                                        + (int) (switchEndTime - switchStartTime));
                            } else if (result == 0) {
                                ErrorLogger.record("", switchSource.id + ""
                                        + switchSource.bitRate + "" + curRate.id + ""
                                        + curRate.bitRate + "");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorLogger.recordError("recordSceneEvent::JSONException=>" + Log.getStackTraceString(e));
        }
    }

    /**
     * Records the event locally first, then wraps the event code and the raw params into one JSON
     * string that is sent to each listener that is set.
     */
    public void reportScene(String eventCode, String params) {
        recordSceneEvent(eventCode, params);
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put(getContext().getString(R.string.privilin_hmcp_scene_id), eventCode);
        data.put(getContext().getString(R.string.privilin_hmcp_scene_extra_info), params);
        if (uiListener != null) {
            uiListener.onSceneEvent(data.toJSONString());
        }
        if (playerListener != null) {
            playerListener.onSceneChanged(data.toJSONString());
        }
    }

    /**
     * A bitmap is available only from a TextureRenderView; other render views give null.
     */
    public Bitmap getShortcut() {
        if (renderView instanceof TextureRenderView) {
            TextureRenderView textureRenderView = (TextureRenderView) renderView;
            return textureRenderView.getBitmap();
        }
        return null;
    }

    /**
     * Stored texture passed to attachSurface when a surface is created.
     */
    public void setSurfaceTexture(SurfaceTexture texture) {
        surfaceTexture = texture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Device models listed in CloudSession's blockedModels always get true, whatever the argument.
     * The flag decides whether losing the surface releases the players.
     */
    public void setCloseStream(boolean closeStream) {
        List<String> closeStreamModels = CloudSession.getInstance().blockedModels;
        if (closeStreamModels != null && closeStreamModels.size() > 0 && closeStreamModels.contains(Build.MODEL)) {
            closeStreamFlag = true;
            return;
        }
        closeStreamFlag = closeStream;
    }

    public boolean getCloseStream() {
        return closeStreamFlag;
    }

    /**
     * Cancels any earlier countdown first, so only one timeout can fire.
     */
    private void startFirstFrameTimer() {
        Logger.info(TAG, "startFirstFrameTimer is call, mFirstFrameTimer: " + firstFrameTimer);
        cancelFirstFrameTimer();
        firstFrameTimer = new FirstFrameTimer();
        firstFrameTimer.start();
    }

    /**
     * Does nothing when no timer exists; an exception from cancel is logged and recorded, and the
     * reference is cleared either way.
     */
    private void cancelFirstFrameTimer() {
        Logger.info(TAG, "cancelFirstFrameTimer is call, mFirstFrameTimer: " + firstFrameTimer);
        FirstFrameTimer current = firstFrameTimer;
        if (current != null) {
            try {
                current.cancel();
            } catch (Exception e) {
                Logger.error(TAG, "cancelFirstFrameTimer got Exception: " + e.toString());
                ErrorLogger.recordError("cancelFirstFrameTimer got Exception: " + e.toString());
            }
            firstFrameTimer = null;
        }
    }

    /**
     * Creates the black, full-size cover once and tags it, then only changes its visibility on
     * later calls.
     */
    protected void showCover() {
        if (coverImage == null) {
            // keep the cover above the render view when it is the first child
            int index = getChildAt(0) instanceof IRenderView ? 1 : 0;
            coverImage = new ImageView(getContext());
            coverImage.setBackgroundColor(Color.BLACK);
            coverImage.setTag("screen_cover");
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(coverImage, index, params);
        }
        if (coverImage.getVisibility() == View.VISIBLE) {
            return;
        }
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * The cover is hidden with GONE and kept for reuse; nothing happens if it was never created.
     */
    protected void hideCover() {
        if (coverImage == null) {
            return;
        }
        coverImage.setVisibility(View.GONE);
    }

    /**
     * Hook for resolution switches; empty here. onFrameDelay calls it with method 1 and retry
     * count 0.
     */
    public void onSwitchResolution(int method, Resolution resolution, int retryCount) {
    }

    /**
     * Empty hook.
     */
    protected void onRenderReady() {
    }

    /**
     * Its tick interval equals the total duration, and onTick is empty, so only onFinish does any
     * work.
     */
    class FirstFrameTimer extends CountDownTimer {

        public FirstFrameTimer() {
            super(FIRST_FRAME_TIMEOUT_MS, FIRST_FRAME_TIMEOUT_MS);
        }

        @Override
        public void onFinish() {
            Logger.info(TAG, "FirstFrameTimer is time out");
            // Both players are released and the target cleared before the error is reported, so
            // the error listener receives a null player and the states end as ERROR.
            releaseWithoutStop(true);
            onVideoError(UNSET_VALUE, UNSET_VALUE, "First frame timeout");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Time allowed between opening the players and the first frame, in milliseconds.
     */
    private static final int FIRST_FRAME_TIMEOUT_MS = 8500;
    private static final int UNSET_VALUE = -1;
    /**
     * Private play states kept in playState; ERROR is the only negative value.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_FINISHED = 5;
    /**
     * Tag given to the wake lock created in init.
     */
    public static final String WAKE_LOCK_TAG = "My Lock";
    /**
     * Render kinds accepted by setRender.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    public static final int DEFAULT_SCENE_CODE = 3;
    protected static final int DEFAULT_RATE_INDEX = 1;
    protected static final int DEFAULT_INDEX = 0;
    protected static final int DEFAULT_RETRY_COUNT = 5;
    /**
     * The public STATE_STOPPED, STATE_COMPLETED and STATE_CLOSED reuse 1, 2 and 3, the same values
     * as the private PREPARING, PREPARED and PLAYING; playState uses the private meanings together
     * with STATE_IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_CLOSED = 3;
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_AUTO = 2;
}
