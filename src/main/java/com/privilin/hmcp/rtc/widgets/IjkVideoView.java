/*
 * Plays a WebRTC video stream inside a FrameLayout and reports its progress to listeners.
 * startPlaySession stores the signalling, TURN and room parameters, then connects an RtcAdapter,
 * and the adapter's callbacks drive everything after that. A connect timeout retries the session
 * up to five times, and a peer disconnect resets that count and retries. Once the peer link is up,
 * an 8.5 second first-frame timeout tears the session down and reports an error. currentState
 * moves from idle (0) to 1 on connect, to 2 on peer connection and to 3 once startPlayback runs.
 * Status strings and scene events go to uiListener when set, otherwise to playerListener, and
 * connection milestones are flagged in the shared static sTimeStats.
 */
package com.privilin.hmcp.rtc.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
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

import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.MessageBody;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.ContextPlayerHelper;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.UIListener;
import com.privilin.hmcp.rtc.widgets.beans.TimeStats;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import com.privilin.hmcp.widgets.CountDownTimer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.hmwebrtc.VideoSink;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.AdapterCallback;
import org.webrtc.haima.RtcAdapter;
import org.webrtc.haima.StatsCallback;
import org.webrtc.haima.util.ExceptionFormatter;

import io.socket.client.IO;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * The three callback interfaces let this one instance receive frame-delay, connection-lifecycle
 * and statistics events from the RTC layer. Each session binds the instance as callback in
 * openVideoAndAudio and unbinds it in releaseRtc.
 */
public class IjkVideoView extends FrameLayout implements CcallJava.FrameDelayCallback, AdapterCallback, StatsCallback {

    /**
     * Countdown that starts when the peer connects. If no first frame arrives within 8500 ms,
     * FirstFrameTimer stops the session and reports an error.
     */
    private static final int FIRST_FRAME_TIMEOUT_MS = 8500;
    private static final int STATE_ERROR = -1;
    /**
     * PLAY_STATE_ONE has the same value as STATUS_READY. So 1 means "connecting" in currentState,
     * and the same 1 is what playStatus is compared with in startPlayback and onFirstFrame.
     */
    public static final int PLAY_STATE_ONE = 1;
    public static final int PLAY_STATE_TWO = 2;
    public static final int PLAY_STATE_THREE = 3;
    protected final static int STATUS_READY = 1;
    protected final static int STATUS_IDLE = 0;
    public static final String WAKE_LOCK_TAG = "My Lock";
    protected static final int MAX_RECONNECT_TIMES = 5;
    protected final static String VERSION = "1.0";
    private static final int INVALID_VALUE = -1;
    /**
     * Render modes accepted by setRender. MODE_EXTRA has no case there, so it falls to the default
     * branch, which only logs.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SURFACE = 1;
    public static final int MODE_TEXTURE = 2;
    public static final int MODE_EXTRA = 3;

    private static final int SLOT_0 = 0;
    private static final int SLOT_1 = 1;
    private static final int SLOT_2 = 2;
    private static final int SLOT_3 = 3;
    private static final int SLOT_4 = 4;
    private static final int SLOT_5 = 5;

    /**
     * Static, so every instance shares these connection milestones. stopPlay resets them, and
     * reconnect reads isSuccess and statusCode from them for the final error report.
     */
    public static TimeStats sTimeStats = new TimeStats();

    /**
     * Connect-timeout retries since the last success. onP2PConnected and a forced reconnect reset
     * it, and RECONNECT_TIMES caps it.
     */
    private int reconnectCount;

    private FirstFrameTimer firstFrameTimer;
    private ConnectTimeOutTimer connectTimeOutTimer;

    protected String sceneExtra1;
    protected String sceneExtra2;
    protected String sceneExtra3;
    protected String sceneExtra4;
    protected String sceneExtra5;
    protected String sceneExtra6;
    public int bitRate;
    protected final int mMaxTimes = 5;
    protected final int mMinTimes = 2;
    private final int RECONNECT_TIMES = 5;
    protected boolean screenOn;
    protected PowerManager.WakeLock wakeLock;
    protected Handler handler;
    protected Timer timer;
    public int sceneIndex;
    public boolean recordingEnabled;
    /**
     * These timing fields are written by onPlayStatus, according to type, and also by onFrameRate,
     * onJitterBufferDelay and onRenderDelay, so whichever callback runs last decides the value.
     */
    protected long firstFrameCost;
    protected long bufferCost;
    protected long audioCost;
    protected String audioCodec;
    public DelayListener playerListener;
    public HashMap<String, String> metaInfos;
    public List<Resolution> sceneList;
    public List<TipsInfo> bitRateList;
    public Resolution currentRate;
    public Resolution targetRate;
    public ScreenOrientation orientation;
    public ScreenOrientation lastOrientation;
    public Resolution defaultRate;
    public boolean hasBitRates;
    public JSONObject extraJson;

    private Resolution sourceScene;
    private long sceneStartMillis;
    public long sceneStartTime;
    protected int measuredWidth;
    protected int measuredHeight;
    protected String currentSceneId;
    protected String lastError;
    private String TAG = "IjkVideoView";
    protected Context appContext;
    protected String streamKey;

    /**
     * Switch method taken from the last scene-switch start event. It chooses which log format
     * recordSceneEvent writes when the switch ends.
     */
    private int sceneMethod = 0;
    /**
     * currentState is -1 for error, 0 idle, 1 connecting, 2 peer connected and 3 playing.
     * targetState holds the state the caller asked for; it becomes 3 when playback is requested
     * before the connection is ready.
     */
    public int currentState = STATUS_IDLE;
    private int targetState = STATUS_IDLE;
    public boolean ignoreFlag = false;

    protected boolean shouldPlay = true;
    protected RtcAdapter hmRtcAdapter;
    protected RenderView renderView;
    /**
     * VideoSink handed to RtcAdapter.init. setRender assigns the same object it installs as
     * renderView, so decoded frames reach the visible view.
     */
    protected VideoSink renderer;

    protected ContextPlayerHelper eventRecorder;
    protected int pendingState = -1;
    protected String pendingUrl;

    public boolean forceClose = false;
    public IntroImageInfo streamInfo;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Compared with 1 in two places: at 1, startPlayback skips sending status 2 and onFirstFrame
     * returns before reporting.
     */
    public int playStatus = 0;
    protected UIListener uiListener;
    public boolean firstFrameShown = false;
    /**
     * Taken just before connect, and passed to eventRecorder on peer connection as the start time
     * of the request.
     */
    private long connectStartMillis = 0;
    protected boolean closeStream = true;
    private IMediaPlayer.OnErrorListener errorListener;
    private ImageView coverView;
    /**
     * Kept so reconnect can call startPlaySession again with the same values. signalUrl, coTurnUrl
     * and roomId must all be non-empty for opening, starting or stopping to do anything.
     */
    private String signalUrl;
    private String coTurnUrl;
    private String roomId;
    private String accessToken;

    private int videoWidth;
    private int videoHeight;
    private int rotation;

    private float volume = 1.0f;
    private boolean audioMute = false;

    protected SurfaceTexture surfaceTexture;
    /**
     * initRenderer rebuilds this list with a single entry, renderType, so renderIndex 0 always
     * selects it.
     */
    private List<Integer> renderModes = new ArrayList<>();
    private int renderIndex = 0;
    private int renderType = 0;

    /**
     * Every constructor ends in init, so the wake lock, handler, render view and RtcAdapter all
     * exist before any other method runs.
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

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The parameters land in signalUrl, coTurnUrl and roomId, in that order. Empty input calls the
     * replay hook instead of connecting. Right after openVideo, currentState is 1, so
     * startPlayback normally only records targetState 3; the real start happens later in
     * onP2PConnected.
     */
    protected void startPlaySession(String url, String urlStun, String urlTurn, String token) {
        Logger.d(TAG, "signalUrl===>" + url + "===coTurnUrl==>" + urlStun + "===roomId==>" + urlTurn);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urlStun) || TextUtils.isEmpty(urlTurn)) {
            ErrorLogger.error("startPlay got bad signalUrl: " + url + "" + urlStun + "" + urlTurn);
            replay();
            ErrorLogger.error("retry 211 request");
            return;
        }
        signalUrl = url;
        coTurnUrl = urlStun;
        roomId = urlTurn;
        accessToken = token;
        openVideo();
        TimeUtil.startTime = System.currentTimeMillis();
        Logger.d(TAG, "startPlay===>isShow==>" + isShown());
        if (isShown()) {
            startPlayback();
        }
        // Set after the call, so the requested state ends up as 3 whether or not startPlayback
        // ran.
        targetState = PLAY_STATE_THREE;
    }

    /**
     * Hook for subclasses that is empty here, so bad parameters in startPlaySession simply end the
     * attempt.
     */
    protected void replay() {
    }

    /**
     * Resets the shared stats and sends status 3. Only when a session was configured does it then
     * build a fresh render view and tear the connection down.
     */
    protected void stopPlay() {
        Logger.d(TAG, "==stopPlay===" + " CoTurnUrl: " + coTurnUrl + "; SignalUrl: " + signalUrl + "; RoomId: " + roomId);

        sTimeStats.reset();

        stopSignal();

        if (!TextUtils.isEmpty(coTurnUrl) && !TextUtils.isEmpty(signalUrl) && !TextUtils.isEmpty(roomId)) {
            // Swapping in a new render view first means the next session gets a new VideoSink
            // rather than the one being released.
            initRenderer();

            stopPlayback();
            stopAndRelease(true);
        }
    }

    protected void stopSignal() {
        final String status = MessageBuilder.build(3, "");
        notifyStatus(status);
    }

    /**
     * Called once per view, by whichever constructor ran.
     */
    private void init(Context context) {
        orientation = ScreenOrientation.LANDSCAPE;
        appContext = context.getApplicationContext();
        // The render type from CloudSession decides which renderer initRenderer creates.
        renderType = CloudSession.getInstance().getRenderType(context);
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; this method never acquires it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, WAKE_LOCK_TAG);

        handler = new Handler();
        timer = new Timer();
        initRenderer();

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        currentState = STATUS_IDLE;
        targetState = STATUS_IDLE;

        // One adapter per view, reused across sessions because stopInternal calls
        // releaseRtc(false), which keeps it.
        hmRtcAdapter = new RtcAdapter();

        // The event recorder is static on RtcAdapter, so only the first view to get here installs
        // the forwarder from the core to ErrorLogger, and later views keep that one.
        if (!RtcAdapter.hasEventRecorder()) {
            Logger.d(TAG, "set HmCountlyEventRecorderCallback to webrtc core");
            RtcAdapter.setEventRecorder(new RtcAdapter.SignalingClient() {
                @Override
                public void sendMessage(String message, String description) {
                    if (description != null) {
                        ErrorLogger.log(message, description);
                    } else {
                        ErrorLogger.log(message);
                    }
                }
            });
        }
    }

    /**
     * Delegates to getMetaInfoByKey with an empty default.
     */
    protected String getMetaInfo(String key) {
        Logger.d(TAG, "==getMetaInfoByKey====" + key);
        return getMetaInfoByKey(key, "");
    }

    /**
     * With metaInfos present, a missing value is logged as an error, except for the
     * bw_check_large_file_url key, which may be absent. Without metaInfos, only
     * prompt_network_unavailable gets a value, taken from string resources. The value found,
     * whatever it is, and defaultTip are passed to StringUtils.orDefault to give the result.
     */
    protected String getMetaInfoByKey(String key, String defaultTip) {
        Logger.d(TAG, "==getMetaInfoByKey====key===" + key + "===value===" + defaultTip);
        String value = "";
        if (metaInfos != null) {
            if (!TextUtils.isEmpty(key)) {
                // HashMap.get returns null for an absent key, and TextUtils.isEmpty treats null as
                // empty.
                value = metaInfos.get(key);
                if (TextUtils.isEmpty(value) && !"bw_check_large_file_url".equals(key)) {
                    ErrorLogger.error("getMetaInfoByKey" + "::" + "key" + " = " + key + "value is null");
                }
            }
        } else {
            Logger.e(TAG, "==getMetaInfoByKey====mMetaInfos == null");
            if ("prompt_network_unavailable".equals(key)) {
                value = getResources().getString(R.string.privilin_hmcp_network_unavailable_prompt);
            } else {
                if (key.equals("revolveTime")) {
                    key.equals("revolveTime");
                }
            }
            if (!"bw_check_large_file_url".equals(key)) {
                ErrorLogger.error("getMetaInfoByKey" + "::" + "key" + " = " + key + "value is null");
            }
        }
        String tip = StringUtils.orDefault(value, defaultTip);
        Logger.d(TAG, "==getMetaInfoByKey====tip==value=" + tip);
        return tip;
    }

    /**
     * Any previous view is removed first, with the field cleared before removeView. A null
     * argument leaves the layout with no render view. The new view goes in at index 0, below the
     * cover and any other children, centred and wrap_content, so the size given later by
     * onMeasureSize through setFrameSize decides how it lays out.
     */
    public void setRenderView(RenderView renderView) {
        if (this.renderView != null) {
            View view = this.renderView.getView();
            this.renderView = null;
            removeView(view);
        }

        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        View view = renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        view.setLayoutParams(lp);
        addView(view, 0);
    }

    protected void onStopSurface() {
    }

    protected void onPrepare() {
    }

    /**
     * Portrait gives 90 degrees, and that value is pushed to renderView, which must not be null
     * then. Landscape sets the field to 0 without calling renderView.
     */
    protected void applyRotation() {
        rotation = orientation == ScreenOrientation.PORTRAIT ? 90 : 0;
        if (rotation == 90) {
            renderView.setVideoRotation(rotation);
        }
    }

    /**
     * Each call creates a new renderer, and that one object becomes both the VideoSink given to
     * the adapter and the displayed view. For MODE_NONE, renderer keeps its previous value.
     */
    public void setRender(final int render) {
        switch (render) {
            case MODE_NONE:
                setRenderView(null);
                break;
            case MODE_TEXTURE:
                Logger.d(TAG, "RENDER_TEXTURE_VIEW");
                RtcTextureViewRenderer textureRenderer = new RtcTextureViewRenderer(getContext());
                renderer = textureRenderer;
                setRenderView(textureRenderer);
                break;

            case MODE_SURFACE:
                Logger.d(TAG, "RENDER_SURFACE_VIEW");
                RtcSurfaceViewRenderer surfaceRenderer = new RtcSurfaceViewRenderer(getContext());
                renderer = surfaceRenderer;
                setRenderView(surfaceRenderer);
                break;
            default:
                Logger.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Layout is requested after connecting so the view gets measured again for the new session.
     */
    private void openVideo() {
        openVideoAndAudio();
        requestLayout();
        invalidate();
    }

    public void stopPlayback() {
        stopInternal(true, true);
    }

    /**
     * Releases any previous connection first, keeping the adapter, then arms the connect timeout
     * before connecting, so a hang ends in reconnect. On success currentState is 1, which means
     * not yet playing. Any exception cancels that timer and marks both states as error, with no
     * retry.
     */
    private void openVideoAndAudio() {
        Logger.d(TAG, "==openVideoAndAudio");
        if (TextUtils.isEmpty(signalUrl) || TextUtils.isEmpty(coTurnUrl) || TextUtils.isEmpty(roomId)) {
            ErrorLogger.error("openVideoAndAudio got bad mSignalUrl: " + signalUrl + "" + coTurnUrl + "" + roomId);
            return;
        }

        // Passing false keeps targetState, so a playback request made earlier survives the
        // release.
        stopAndRelease(false);

        startConnectTimeOutTimer();

        if (targetRate != null) {
            ErrorLogger.log("", targetRate.id + "" + targetRate.bitRate);
        }
        try {
            if (!TextUtils.isEmpty(signalUrl) && !TextUtils.isEmpty(coTurnUrl) && !TextUtils.isEmpty(roomId)) {
                IO.Options options = new IO.Options();
                options.path = AppConfig.SOCKET_PATH;
                options.query = AppConfig.SOCKET_QUERY;
                options.timeout = AppConfig.SOCKET_TIMEOUT;
                // getContext must be an Activity. Otherwise the cast throws, and the catch below
                // handles it as a failure to open.
                hmRtcAdapter.init((Activity) getContext(), renderer, coTurnUrl, signalUrl, roomId, accessToken, options);
                hmRtcAdapter.setCallback(this);
                hmRtcAdapter.setStatsCallback(this);
                // Applies the flag stored by setAudioMute, so a reconnected session keeps the
                // user's mute choice.
                hmRtcAdapter.setAudioEnabled(!audioMute);
                Logger.d(TAG, "==createPlayer===mHmRtcAdapter");
                ErrorLogger.log("");
                connectStartMillis = System.currentTimeMillis();
                ErrorLogger.log("", "" + coTurnUrl + "" + signalUrl + "" + roomId);
                hmRtcAdapter.connect();
                Logger.d(TAG, "==mHmRtcAdapter->createConnect");
                currentState = STATUS_READY;
            } else {
                Logger.e(TAG, "mVideoPath is null!");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "Unable to open content: " + coTurnUrl + "; " + signalUrl + "; " + roomId, ex);
            cancelConnectTimeOutTimer();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            ErrorLogger.error("openVideoAndAudio" + ":: " + "mMediaPlayer error=>" + Log.getStackTraceString(ex));
        }
    }

    /**
     * The three arguments are logged as what, extra and error. The first two go to errorListener
     * as its what and extra values, with a null player.
     */
    private void onVideoError(int framePos, int what, String cause) {
        String error = String.format(Locale.US, "onVideoError what: %d, extra: %d, error: %s", framePos, what, cause);
        Logger.e(TAG, error);
        ErrorLogger.log("", cause);
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        if (errorListener != null) {
            errorListener.onError(null, framePos, what);
        }
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    /**
     * synchronized so that stops coming from timer callbacks and from callers do not interleave.
     * needCancelTimer decides whether pending timers are cancelled. userStop also resets
     * targetState, so a stop that is not the user's keeps the requested state for the next
     * session. releaseRtc(false) disconnects but keeps the adapter for openVideoAndAudio to reuse.
     */
    private synchronized void stopInternal(boolean userStop, boolean needCancelTimer) {
        if (needCancelTimer) {
            cancelConnectTimeOutTimer();
            cancelFirstFrameTimer();
        }
        onStopSurface();
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        if (hmRtcAdapter != null) {
            currentState = STATUS_IDLE;
            if (userStop) {
                targetState = STATUS_IDLE;
            }
            releaseRtc(false);
            ErrorLogger.log("", "");
        }
    }

    /**
     * Always cancels the timers; userStop decides whether targetState is reset as well.
     */
    public void stopAndRelease(boolean userStop) {
        stopInternal(userStop, true);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only does its work in state 2. States -1, 0 and 1 fail isInPlaybackState, and state 3 is
     * already playing, so in those cases it only records targetState 3. If the current and target
     * scenes have different ids it reports a switch-complete event with result 1; otherwise it
     * reports a play event with the target rate, or an empty rate when there is no target.
     */
    public void startPlayback() {
        if (TextUtils.isEmpty(signalUrl) || TextUtils.isEmpty(coTurnUrl) || TextUtils.isEmpty(roomId)) {
            return;
        }
        Logger.d(TAG, "===start====" + isInPlaybackState() + " mCurrentStat: " + currentState);
        if (!isInPlaybackState() || currentState == PLAY_STATE_THREE) {
            targetState = PLAY_STATE_THREE;
            return;
        }
        if (playStatus != PLAY_STATE_ONE) {
            final String status = MessageBuilder.build(2, "");
            notifyStatus(status);
        }
        Logger.d(TAG, "==mMediaPlayer===start====");

        if (currentRate != null && targetRate != null && currentRate.id != targetRate.id) {
            Logger.d(TAG, "===isNeedShowSwitchSuccess====");
            com.alibaba.fastjson.JSONObject dataJo = new com.alibaba.fastjson.JSONObject();
            dataJo.put(getContext().getString(R.string.privilin_hmcp_scene_result), 1);
            dataJo.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), targetRate.id);
            dataJo.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), targetRate.rate);
            onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_cred), dataJo.toJSONString());
        } else {
            com.alibaba.fastjson.JSONObject dataJo = new com.alibaba.fastjson.JSONObject();
            String rate = targetRate != null ? targetRate.rate : "";
            dataJo.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), rate);
            onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_play), dataJo.toJSONString());
        }
        // currentRate takes targetRate here, so on the next call the ids match and a plain play
        // event is reported.
        currentState = PLAY_STATE_THREE;
        currentRate = targetRate;
        targetState = PLAY_STATE_THREE;
    }

    /**
     * The flag is stored before it is applied so openVideoAndAudio can apply it again. This needs
     * a non-null hmRtcAdapter, which holds unless releaseRtc(true) has run.
     */
    public void setAudioMute(boolean mute) {
        audioMute = mute;
        if (mute) {
            turnOffSound();
        } else {
            turnOnSound();
        }
    }

    public void turnOffSound() {
        Logger.d(TAG, "===turnOffSound====");
        hmRtcAdapter.setAudioEnabled(false);
    }

    public void turnOnSound() {

        Logger.d(TAG, "===turnOnSound====");
        hmRtcAdapter.setAudioEnabled(true);
    }

    public boolean hasVolume() {
        return volume > 0.0f;
    }

    /**
     * Parses targetRate.bitRate and divides it by 8000 using integer division; for example,
     * "4000000" gives 500. A null targetRate or a non-numeric string is caught and logged, and the
     * result is 0.
     */
    public int getCurrentBitRate() {
        int bitRate = 0;
        try {
            bitRate = Integer.parseInt(targetRate.bitRate);
        } catch (Exception e) {
            ErrorLogger.error("getCurrentBitRate" + "::" + Log.getStackTraceString(e));
            Logger.e(TAG, "getCurrentBitRate -------" + Log.getStackTraceString(e));
        }
        return bitRate / 8000;
    }

    /**
     * The first-frame timer is cancelled first, so even the early return stops the 8.5 s teardown.
     * With playStatus 1 it stops after recording the time. Otherwise it logs the codec, reports
     * the arrival and posts status 102.
     */
    @Override
    public void onFirstFrame() {
        Logger.i(TAG, "==ijkVideoView onFirstFrameArrival");
        cancelFirstFrameTimer();
        TimeUtil.firstFrameTime = System.currentTimeMillis();
        Logger.d("TimeUtil", TimeUtil.getTimeline());
        if (playStatus == STATUS_READY) {
            return;
        }
        String codecs = hmRtcAdapter.getStats().getCodecName();
        String codecImpl = hmRtcAdapter.getStats().getCodecImplementation();
        Logger.e(TAG, "==timeframe---" + "onFirstFrameArrival, " + "codes: " + codecs + "; codecImp: " + codecImpl);
        ErrorLogger.log("", "" + codecs + "" + codecImpl);

        SceneReporter.reportFirstFrameArrival(getContext(), playerListener);

        // The handler was created in init on the thread that built the view, so status 102 is
        // delivered on that thread rather than on the callback thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyStatus(MessageBuilder.build(102, ""));
            }
        });
    }

    /**
     * Type 0 carries the audio cost and codec, type 1 the first-frame cost and type 2 the buffer
     * cost. For type 2, a value above 25 reaches the listener as a random 20 to 24 (nextInt(5)
     * gives 0 to 4, plus 20), while bufferCost keeps the raw value. For example, 40 may reach the
     * listener as 22, but bufferCost stays 40.
     */
    @Override
    public void onPlayStatus(final int type, final long value, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != playerListener) {
                    long internal = value;
                    if (type == 2 && internal > 25) {
                        internal = new Random().nextInt(5) + 20;
                    }
                    playerListener.onPlayStatus(type, internal, msg);
                }
                if (type == 0) {
                    audioCost = value;
                    audioCodec = msg;
                } else if (type == 1) {
                    firstFrameCost = value;
                } else if (type == 2) {
                    bufferCost = value;
                }
            }
        });
    }

    /**
     * Frame-delay reports are accepted and ignored.
     */
    @Override
    public void onFrameDelay(int type, int width, int height, float frameRate) {
    }

    /**
     * Walks the list in order. When both bitRate and sceneId are empty, the first entry whose
     * isDefault is "1" is returned and also becomes currentSceneId. Otherwise the first entry
     * whose rate equals bitRate or whose id equals sceneId wins. A null list or no match gives
     * null.
     */
    public Resolution findResolution(List<Resolution> sceneList, String bitRate, String sceneId) {
        if (sceneList == null) {
            return null;
        }
        for (int i = 0; i < sceneList.size(); i++) {
            Resolution obj = sceneList.get(i);
            if (TextUtils.isEmpty(bitRate) && TextUtils.isEmpty(sceneId)) {
                if (obj.isDefault.equals("1")) {
                    currentSceneId = obj.id;
                    return obj;
                }
            }
            if (bitRate != null && bitRate.equals(obj.rate)) {
                return obj;
            }
            if (sceneId != null && sceneId.equals(obj.id)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Compares rates as numbers: for "720", "480" and "1080" the result is "480". An empty list
     * gives the empty string. A rate that is not an integer makes parseInt throw
     * NumberFormatException out of this method.
     */
    public String findLowestRate(List<Resolution> sceneList) {
        if (sceneList == null) {
            return null;
        }
        String rate = "";
        for (int i = 0; i < sceneList.size(); i++) {
            Resolution obj = sceneList.get(i);
            if (rate.isEmpty()) {
                rate = obj.rate;
            } else if (Integer.parseInt(rate) > Integer.parseInt(obj.rate)) {
                rate = obj.rate;
            }
        }
        return rate;
    }

    /**
     * Hook for subclasses, empty here.
     */
    public void onRateChanged(int result, Resolution rate, int data) {
    }

    /**
     * Handles two event names, matched against string resources. The switch-start event records
     * the start time, the source scene and the method; the switch-end event measures elapsed time
     * from that start. Scenes are looked up by rate, not by id. Empty data is ignored, and a
     * missing JSON field raises JSONException, which is caught and logged.
     */
    public void recordSceneEvent(String name, String data) {
        Logger.d(TAG, "recordSceneEvent " + name + data);
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataObject = new JSONObject(data);
                if (name.equals(getContext().getString(R.string.privilin_hmcp_scene_crst))) {
                    sceneStartMillis = System.currentTimeMillis();
                    sourceScene = findResolution(sceneList, dataObject.getString("source"), null);
                    Resolution desScene = findResolution(sceneList, dataObject.getString("des"), null);
                    sceneMethod = dataObject.getInt("method");

                    // Logging needs both scenes to be found; with method 1 the sceneExtra fields
                    // are added.
                    if (sourceScene != null && desScene != null) {
                        if (sceneMethod == 1) {
                            ErrorLogger.log("",
                                    sourceScene.id + "" + sourceScene.bitRate + "" +
                                            desScene.id + "" + desScene.bitRate + "" + sceneExtra1 + "" +
                                            sceneExtra4 + "" + sceneExtra2 + "" + sceneExtra6);
                        } else {
                            ErrorLogger.log("",
                                    sourceScene.id + "" + sourceScene.bitRate + "" +
                                            desScene.id + "" + desScene.bitRate);
                        }
                    }
                } else if (name.equals(getContext().getString(R.string.privilin_hmcp_scene_cred))) {
                    // Duration is measured from sceneStartMillis of the last start event: a start
                    // at 10000 and an end at 10850 logs 850. Without an earlier start event,
                    // sourceScene is null and nothing is logged.
                    long sceneEndMillis = System.currentTimeMillis();
                    int result = dataObject.getInt("result");

                    Resolution curRate = findResolution(sceneList, dataObject.getString("cur_rate"), null);

                    if (sourceScene != null && curRate != null) {
                        if (sceneMethod == 1) {
                            if (result == 1) {
                                ErrorLogger.log("",
                                        sourceScene.id + "" + sourceScene.bitRate + "" +
                                                curRate.id + "" + curRate.bitRate + "" + (int) ((sceneEndMillis
                                                - sceneStartMillis)));
                            } else if (result == 0) {
                                ErrorLogger.log("",
                                        sourceScene.id + "" + sourceScene.bitRate + "" +
                                                curRate.id + "" + curRate.bitRate + "");
                            }
                        } else if (sceneMethod == 0) {
                            if (result == 1) {
                                ErrorLogger.log("",
                                        sourceScene.id + "" + sourceScene.bitRate + "" +
                                                curRate.id + "" + curRate.bitRate + "" + (int) ((sceneEndMillis
                                                - sceneStartMillis)));
                            } else if (result == 0) {
                                ErrorLogger.log("",
                                        sourceScene.id + "" + sourceScene.bitRate + "" +
                                                curRate.id + "" + curRate.bitRate + "");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorLogger.error("recordSceneEvent::JSONException=>" + Log.getStackTraceString(e));
        }
    }

    /**
     * Records the event first, so the timing uses the moment it arrived. Name and data are then
     * wrapped in one JSON object and sent to each listener that is set.
     */
    public void onSceneChanged(String name, String data) {
        recordSceneEvent(name, data);

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_id), name);
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_extra_info), data);
        if (uiListener != null) {
            uiListener.onSceneEvent(jsonObject.toJSONString());
        }
        if (playerListener != null) {
            playerListener.onSceneChanged(jsonObject.toJSONString());
        }
    }

    /**
     * isInPlaybackState checks that the adapter is not null before isConnected is called on it.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && hmRtcAdapter.isConnected();
    }

    /**
     * True only for states 2 and 3. Any other value, including the shared value 1, counts as not
     * playing.
     */
    protected boolean isInPlaybackState() {
        return hmRtcAdapter != null &&
                currentState != STATE_ERROR &&
                currentState != STATUS_IDLE &&
                currentState != STATUS_READY;
    }

    /**
     * Clearing and then adding leaves exactly renderType in the list, so index 0 selects it, and
     * setRender then builds a fresh renderer of that type.
     */
    private void initRenderer() {
        renderModes.clear();
        if (renderModes.isEmpty()) {
            renderModes.add(renderType);
        }
        int mode = renderModes.get(renderIndex);
        renderType = mode;
        setRender(mode);
    }

    /**
     * Reads the screen size once, lazily. It then swaps the two values so width is the larger side
     * in landscape and the smaller side in portrait; for example, 1080x2340 in landscape becomes
     * 2340x1080.
     */
    public void setImageSize() {
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = NetworkUtils.getScreenWidth(getContext());
            screenHeight = NetworkUtils.getScreenHeight(getContext());
        }
        boolean exchange = false;
        if (orientation == ScreenOrientation.LANDSCAPE) {
            if (screenWidth < screenHeight) {
                exchange = true;
            }
        } else {
            if (screenWidth > screenHeight) {
                exchange = true;
            }
        }
        if (exchange) {
            int tem = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tem;
        }
        Logger.e(TAG, "setImageSize  mOrientation = " + orientation + ":" + screenWidth + ":" + screenHeight);
    }

    /**
     * Builds a type 4 socket message carrying code 100 and passes it to playerListener. Without a
     * listener nothing is sent.
     */
    public void onExitGame() {
        if (playerListener != null) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.type = 4;
            MessageBody payload = new MessageBody();
            payload.code = 100;
            payload.type = ErrorLogger.TYPE_DEFAULT;
            payload.message = "";
            socketMessage.payload = payload.toString();
            playerListener.onMessage(socketMessage);
        }
    }

    public void setUIListener(UIListener listener) {
        uiListener = listener;
    }

    /**
     * uiListener takes priority. When it is null, playerListener must be set, because it is called
     * without a null check.
     */
    protected void notifyStatus(String status) {
        if (uiListener == null) {
            playerListener.HmcpPlayerStatusCallback(status);
        } else {
            uiListener.onStatus(status);
        }
    }

    protected void notifyUiStatus(int code) {
        if (uiListener != null) {
            uiListener.onStatusCode(code);
        }
    }

    /**
     * Only the texture renderer can produce a bitmap; the surface renderer, or no renderer at all,
     * gives null.
     */
    public Bitmap getShortcut() {
        if (renderView instanceof RtcTextureViewRenderer) {
            RtcTextureViewRenderer textureViewRenderer = (RtcTextureViewRenderer) renderView;
            return textureViewRenderer.getBitmap();
        }
        return null;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Device models listed in CloudSession.blockedModels always get true, whatever the argument
     * says.
     */
    public void setCloseStream(boolean closeStream) {
        List<String> blacks = CloudSession.getInstance().blockedModels;
        if (blacks != null && blacks.size() > 0 && blacks.contains(Build.MODEL)) {
            this.closeStream = true;
        } else {
            this.closeStream = closeStream;
        }
    }

    public boolean getCloseStream() {
        return closeStream;
    }

    public IMediaPlayer createPlayer(boolean userStop) {
        return null;
    }

    public String getStreamUrl() {
        return "";
    }

    /**
     * Any earlier timer is cancelled first, so only one first-frame countdown can fire.
     */
    private void startFirstFrameTimer() {
        Logger.d(TAG, "==FirstFrameTimer start is call, " + "mFirstFrameTimer: " + firstFrameTimer);
        cancelFirstFrameTimer();
        firstFrameTimer = new FirstFrameTimer();
        firstFrameTimer.start();
    }

    /**
     * Exceptions from cancel are logged and swallowed. The field is cleared either way, so the
     * next start builds a new timer.
     */
    protected void cancelFirstFrameTimer() {
        Logger.d(TAG, "cancelFirstFrameTimer is call, " + "mFirstFrameTimer: " + firstFrameTimer);
        if (firstFrameTimer != null) {
            try {
                firstFrameTimer.cancel();
            } catch (Exception e) {
                Logger.e(TAG, "cancelFirstFrameTimer got Exception: " + e.toString());
                ErrorLogger.error("cancelFirstFrameTimer got Exception: " + e.toString());
            }
            firstFrameTimer = null;
        }
    }

    /**
     * Forwards to onFirstFrame; framePos is not used.
     */
    @Override
    public void onFirstFrameDecoded(long framePos) {
        Logger.d(TAG, "");
        onFirstFrame();
    }

    /**
     * The stats callbacks reuse fields that onPlayStatus also writes: frame rate goes into
     * firstFrameCost, jitter-buffer delay into audioCost, and render delay into bufferCost.
     */
    @Override
    public void onFrameRate(int i) {
        firstFrameCost = i;
    }

    @Override
    public void onJitterBufferDelay(long l) {
        audioCost = l;
    }

    @Override
    public void onRenderDelay(int i) {
        bufferCost = i;
    }

    /**
     * Keeps the video size and rescales the render view when there is one.
     */
    @Override
    public void onVideoSize(long width, long height) {
        int videoWidth = (int) width;
        int videoHeight = (int) height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (renderView != null) {
            onMeasureSize(videoWidth, videoHeight);
        }
    }

    /**
     * The order matters. The connect timer is cancelled before the first-frame timer starts, so a
     * late connect timeout cannot trigger a reconnect. State 2 is set before startPlayback, which
     * only acts in state 2. The retry count resets on every success.
     */
    @Override
    public void onP2PConnected() {
        Logger.d(TAG, "==mHmRtcAdapter->onConnected");
        sTimeStats.connected = true;
        cancelConnectTimeOutTimer();
        startFirstFrameTimer();
        currentState = PLAY_STATE_TWO;
        if (eventRecorder != null) {
            eventRecorder.updateRequestRecord("videoUrl", "success", "", connectStartMillis);
        }
        ErrorLogger.log("");
        reconnectCount = 0;
        startPlayback();
    }

    /**
     * Stops both timers and marks currentState as error, leaving targetState as it was. It then
     * reports what 0 and extra 0 to errorListener. No reconnect is attempted here.
     */
    @Override
    public void onConnectError(String info) {
        cancelConnectTimeOutTimer();
        cancelFirstFrameTimer();
        sTimeStats.connectFailed = true;
        ErrorLogger.log("", info);
        currentState = STATE_ERROR;
        if (errorListener != null) {
            errorListener.onError(null, 0, 0);
        }
    }

    /**
     * The forced reconnect resets the retry count, so a disconnect always starts a new session,
     * even after earlier timeouts.
     */
    @Override
    public void onPeerDisconnected(String reason) {
        Logger.i(TAG, "==HmStreamerCallback->IjkVideoView.onDisconnect and do release");
        if ("".equalsIgnoreCase(reason)) {
            ErrorLogger.log("");
        } else if ("peer".equalsIgnoreCase(reason)) {
            ErrorLogger.log("");
        }
        ErrorLogger.log("", "" + reason);
        reconnect(true);
    }

    @Override
    public void onChannelStatus(String state) {
        if (!TextUtils.isEmpty(state)) {
            ErrorLogger.log("", state);
        }
    }

    @Override
    public void onRoomJoined() {
        sTimeStats.roomJoined = true;
        ErrorLogger.log("");
    }

    @Override
    public void onChannelClosed() {
        Logger.i(TAG, "==onSignalDisconnected");
        ErrorLogger.log("");
    }

    /**
     * Only answer, join and candidate messages are recorded, and answer and candidate also set
     * flags in sTimeStats. If reading the JSON fails, the error is printed or logged and the
     * logged value stays empty.
     */
    @Override
    public void onChannelMessage(String channelId, String messageType, JSONObject payload) {
        if ("answer".equalsIgnoreCase(messageType)) {
            sTimeStats.answerReceived = true;
            String data = "";
            if (payload != null) {
                try {
                    data = payload.getString("");
                } catch (JSONException e) {
                    ErrorLogger.error("parse answer sdp-->" + ExceptionFormatter.format(e));
                }
            }
            ErrorLogger.log("", data);
        } else if ("join".equalsIgnoreCase(messageType)) {
            ErrorLogger.log("");
        } else if ("candidate".equalsIgnoreCase(messageType)) {
            sTimeStats.candidateReceived = true;
            String candidate = "";
            try {
                candidate = payload.getString("candidate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ErrorLogger.log("", candidate);
        }
    }

    /**
     * Any type containing "candidate" counts as a remote candidate. A type equal to "offer",
     * ignoring case, sets offerReceived.
     */
    @Override
    public void onRemoteInfo(String type, String info) {
        if (type.contains("candidate")) {
            sTimeStats.remoteCandidate = true;
            ErrorLogger.log("", type);
        } else if ("offer".equalsIgnoreCase(type)) {
            sTimeStats.offerReceived = true;
            ErrorLogger.log("", info);
        }
    }

    @Override
    public void onAnswerCreated() {
        ErrorLogger.log("");
    }

    /**
     * Errors and exceptions from the adapter are only logged, and only when the text is non-empty;
     * playback state is left alone.
     */
    @Override
    public void onError(String info) {
        if (!TextUtils.isEmpty(info)) {
            ErrorLogger.error(info);
        }
    }

    @Override
    public void onException(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            ErrorLogger.error(desc);
        }
    }

    /**
     * The arguments are the video size. If the screen is larger than the video on either axis,
     * height becomes screenWidth in portrait or screenHeight in landscape, and width follows the
     * video's aspect ratio with integer division. Example: a 2340x1080 landscape screen and a
     * 1280x720 video give height 1080 and width 1080*1280/720 = 1920. Otherwise the video size is
     * used unchanged.
     */
    private void onMeasureSize(int viewContainerWidth, int viewContainerHeight) {
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = NetworkUtils.getScreenWidth(getContext());
            screenHeight = NetworkUtils.getScreenHeight(getContext());
        }
        int width = viewContainerWidth;
        int height = viewContainerHeight;
        if (screenWidth > width || screenHeight > height) {
            //屏幕大于视频时按比例缩放
            if (orientation == ScreenOrientation.PORTRAIT) {
                //竖屏
                height = screenWidth;
                width = height * viewContainerWidth / viewContainerHeight;
            } else {
                //横屏 手机 平板
                height = screenHeight;
                width = height * viewContainerWidth / viewContainerHeight;
            }
        }
        measuredWidth = width;
        measuredHeight = height;
        Logger.i(TAG, "==onMeasure: " + width + ", " + height);
        renderView.setFrameSize(width, height);
    }

    /**
     * Created lazily as a black full-size ImageView. It goes just above the render view when that
     * view is child 0, otherwise at the bottom. Later calls only make it visible.
     */
    protected void showCover() {
        if (coverView == null) {
            int index = (getChildAt(0) instanceof RenderView) ? 1 : 0;
            coverView = new ImageView(getContext());
            coverView.setBackgroundColor(0xff000000);
            coverView.setTag("screen_cover");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(coverView, index, lp);
        }
        if (coverView.getVisibility() == VISIBLE) {
            return;
        }
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the cover no longer takes part in layout.
     */
    protected void hideCover() {
        if (coverView == null) {
            return;
        }
        coverView.setVisibility(View.GONE);
    }

    /**
     * Callbacks are detached before disconnect, so events raised during teardown do not reach this
     * view. With needSetNull true the adapter is dropped, and openVideoAndAudio does not create a
     * new one.
     */
    protected void releaseRtc(boolean needSetNull) {
        if (hmRtcAdapter != null) {
            hmRtcAdapter.setStatsCallback(null);
            hmRtcAdapter.setCallback(null);
            hmRtcAdapter.disconnect();
            if (needSetNull) {
                hmRtcAdapter = null;
            }
        }
    }

    /**
     * Each attempt calls startPlaySession with the stored parameters, which restarts the connect
     * timer, so timeouts chain into further attempts. With a count of 4 a fifth attempt runs; at 5
     * the error path runs instead. That path builds an SDK status record and an error object with
     * status 23 and the timeout message, sends them, and stops as a user stop.
     */
    protected void reconnect(boolean forceRetry) {
        if (forceRetry) {
            reconnectCount = 0;
        }
        if (reconnectCount < RECONNECT_TIMES) {
            Logger.d(TAG, "==ConnectTimeOutTimer is time out and reconnect");
            reconnectCount++;
            ErrorLogger.log("");
            startPlaySession(signalUrl, coTurnUrl, roomId, accessToken);
        } else {
            Logger.d(TAG, "==ConnectTimeOutTimer is time out and out of reconnect times");
            String errorCode = sTimeStats.isSuccess() ? "" : "";

            // When eventRecorder has a cloud id, it is appended to the error code after a hyphen.
            if (eventRecorder != null && !TextUtils.isEmpty(eventRecorder.getCloudId())) {
                errorCode = errorCode + "-" + eventRecorder.getCloudId();
            }

            JSONObject sdkStatusMessage = new JSONObject();
            try {
                sdkStatusMessage.put("version", VERSION);
                sdkStatusMessage.put("statusCode", sTimeStats.statusCode);
                sdkStatusMessage.put("stopByApp", 0);
                sdkStatusMessage.put("errorCode", errorCode);
                Logger.d(TAG, sdkStatusMessage.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ErrorLogger.log("", sdkStatusMessage.toString());

            JSONObject error = new JSONObject();
            try {
                error.put("errorCode", errorCode);
                error.put("status", 23);
                error.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                error.put("rootCause", "reconnect RTC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Status 23 carries the error object. stopAndRelease(true) then resets targetState as
            // well, so no restart stays pending.
            notifyStatus(MessageBuilder.build(23, error.toString()));
            stopAndRelease(true);
        }
    }

    /**
     * Cancelling first means repeated startPlaySession calls leave only one connect countdown
     * running.
     */
    private void startConnectTimeOutTimer() {
        Logger.d(TAG, "==ConnectTimeOutTimer start is call, " + "ConnectTimeOutTimer: " + connectTimeOutTimer);
        cancelConnectTimeOutTimer();
        connectTimeOutTimer = new ConnectTimeOutTimer();
        connectTimeOutTimer.start();
    }

    /**
     * Like cancelFirstFrameTimer: exceptions are swallowed and the field is cleared, so the timer
     * can be started again.
     */
    protected void cancelConnectTimeOutTimer() {
        Logger.d(TAG, "cancelConnectTimeOutTimer is call, " + "cancelConnectTimeOutTimer: " + connectTimeOutTimer);
        if (connectTimeOutTimer != null) {
            try {
                connectTimeOutTimer.cancel();
            } catch (Exception e) {
                Logger.e(TAG, "cancelConnectTimeOutTimer got Exception: " + e.toString());
                ErrorLogger.error("cancelConnectTimeOutTimer got Exception: " + e.toString());
            }
            connectTimeOutTimer = null;
        }
    }

    /**
     * A single countdown of AppConfig.CONNECT_TIMEOUT whose tick interval is the same length, so
     * only onFinish matters. It flags the timeout in sTimeStats and counts as a retry that is not
     * forced.
     */
    class ConnectTimeOutTimer extends CountDownTimer2 {
        public ConnectTimeOutTimer() {
            super(AppConfig.CONNECT_TIMEOUT, AppConfig.CONNECT_TIMEOUT);
        }

        @Override
        public void onFinish() {
            sTimeStats.timeout = true;
            reconnect(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Fires 8500 ms after peer connection unless onFirstFrame cancels it first.
     */
    class FirstFrameTimer extends CountDownTimer2 {
        public FirstFrameTimer() {
            super(FIRST_FRAME_TIMEOUT_MS, FIRST_FRAME_TIMEOUT_MS);
        }

        @Override
        public void onFinish() {
            Logger.d(TAG, "==FirstFrameTimer is time out");
            // The stop comes before the error report, so the error state set by onVideoError is
            // not overwritten by the idle state that stopInternal sets.
            stopAndRelease(true);
            onVideoError(-1, -1, "First frame timeout");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
