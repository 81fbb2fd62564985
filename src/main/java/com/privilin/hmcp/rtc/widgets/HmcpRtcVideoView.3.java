package com.privilin.hmcp.rtc.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.business.CloudRequestManager;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.SessionManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.utils.ButtonMappingParser;
import com.privilin.hmcp.utils.CacheCleaner;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkChangeTracker;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtcVideoView extends IjkVideoView implements
        View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {

    public static final int CODE_A = 32;
    public static final int CODE_I = 45;
    public static final int CODE_AV = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_M2 = 7;
    public static final int CODE_NINETEEN = 19;
    public static final int ACTION_UP = 2;
    public static final String OPERATION_KEY = "operation";
    public final String startGamePadPrefix = "startGamePad:"; //用户控制gamePad的独有stringKey
    public final String stopGamePadPrefix = "stopGamePad:";
    public final String flagOn = "1"; // 对应stringKey值为1：表示开
    public final String ROUTE_TYPE = "0";
    public final String dpadDirectionKey = "dpadDirection";
    public final String trackBallLKey = "trackBallL";
    public final String trackBallRKey = "trackBallR";
    public final String trackBallRMoveKey = "trackBallRMove";
    public final String gamePadTrackBallLKey = "gamePadTrackBallL";
    public final String gamePadTrackBallRKey = "gamePadTrackBallR";
    public final String gamePadAbsKey = "gamePadABS";
    public final String morePointMoveKey = "morePointMove";
    public final String keyboardDirectionKey = "keyboardDirection";
    public final String onValueAlt = "1";
    public final String falseValue = "0";
    public float internetSpeed = -1f;
    public boolean isNetworkOk = true;
    public String appName;
    public int connectState = 0;
    protected String cloudIdText = "";
    protected final int STATE_CLOSED = 5;
    protected final int MAX_REFRESH_COUNT = 2;
    protected final String keyDownEvent = "keyDown";
    protected final String keyUpEvent = "keyUp";
    protected ConnectionManager webSocketManager;
    protected int connectState2 = 0;
    protected int heartbeatCount = 0;
    protected int reconnectCount2 = 0;
    protected int currentInputDevice;
    protected int longPressDelay = 500;
    protected int mode;
    protected boolean isFullScreen;
    protected float gamePadLastX = -1f;
    protected float endScale = -1;
    protected String buttonMappingName;
    protected KeyMapping gestureInfo = null;
    protected KeyMapping lastTrackBallState = null;
    protected KeyMapping defaultAction = new KeyMapping();
    protected KeyMapping dpadKey = null;
    protected ConcurrentHashMap<String, String> morePointEvents = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, String> intKeyNames = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, String> mGamePadStatus = new ConcurrentHashMap<>();
    protected ArrayList<Integer> pressedKeyCodes = new ArrayList<>();
    protected boolean fnModeActive = false;
    protected float trackBallSpeed = 0.04f;
    protected boolean gamePadStarted = false;
    protected boolean touchMode = false;
    protected int directionState = 0;
    protected int lastDirectionState = 0;
    protected KeyMapping keyboardConfig = null;
    protected int mDpadCode = 0;
    protected float lastTouchX = 0;
    protected float lastTouchY = 0;
    protected float startTouchX = 0;
    protected float startTouchY = 0;
    protected float lastRawX = 0;
    protected float lastRawY = 0;
    protected boolean connectReady;
    Paint paint = new Paint();
    private HmcpHideEditText hideEditText;
    private int lastActionCode = 0;
    private boolean isPaused2 = false;
    private boolean connecting = false;
    private int currentNetType = -1;
    private NetworkChangeTracker networkChangeTracker;
    private float brightness = 0.0f;
    private int lastKeyCode = 0;
    private int lastKeyCode2 = 0;
    private int connectRetry = 1;
    private boolean allowCompatibleIpv6 = false;
    private boolean inputFocused = false;
    private ConnectionState connectStatus = ConnectionState.UNKNOWN;
    private boolean backspaceReleased = true;
    private boolean isReleased = false;
    private CloudSession cloudInstance;
    private WebSocketManager.InstanceListener wsListener = new WebSocketManager.InstanceListener() {

        @Override
        public void onReady(boolean isConnected) {
            connectRetry = 1;
            Logger.debug("", "====connectWsServer onConnect Success====");
            ErrorLogger.record("");
            //开始录屏
            sendRecordMessage("START_RECORD");
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            RecordHelper.getInstance().stop();
            Logger.debug("", "==== connectWsServer onDisconnect====");
            if (isReleased) {
                return;
            }
            if (connectRetry++ >= 5) {
                return;
            }
            ErrorLogger.record("", StringUtils.concat(code + reason, " "));
            if (isNetworkOk) {
                ErrorLogger.record("");
            }else {
                ErrorLogger.record("");
                return;
            }
            if (connecting) {
                return;
            }
            if (playerState == 5 || sessionState == 5) {
                return;
            }
            resetState();
            ErrorLogger.recordEvent("screen disconnected and refresh stoken");
            controlWebSocket(true, false);
            retryRefreshToken(0, "InstanceWsServer Socket connect lost");
            Logger.verbose("", "refresh token");
        }

        @Override
        public void onInstanceText(String instanceText) {
            onInputMessageWsServer(instanceText);
        }

        @Override
        public void onClockDiffAndDelay(long clockDiff, int delay) {
        }

        @Override
        public void onClockDiff(long clockDiff) {
        }

        @Override
        public void onOpen() {
        }

    };
    private int clockDiff = 0;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.verbose("", "==networkReceiver-----");

            if (TextUtils.isEmpty(appName)) {
                Logger.verbose("", "==networkReceiver appName isEmpty -----");
                return;
            }

            if (!isReleased) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    ConnectivityManager connectionManager = (ConnectivityManager) getContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();

                    final String networkChanged =
                            ((currentNetType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile"));
                    Logger.info("", "==networkReceiver currentNetType = " + networkChanged);

                    if (activeNetwork != null && activeNetwork.isAvailable()) {
                        boolean replay = false;
                        int netWorkType = activeNetwork.getType();
                        Logger.info("", "networkReceiver=>TYPE_WIFI== ok ===>" + netWorkType);
                        if (netWorkType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                            Logger.info(
                                    "", "==networkReceiver networkReceiver=>mobile to wifif and isNetworkOk is "
                                            + isNetworkOk);
                            notifyStatus(MessageBuilder.build(4, ""));
                            ErrorLogger.record("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.ISWIFI);

                        } else if (netWorkType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                            Logger.info("", "==networkReceiver=>wifi to mobile and isNetworkOk is " + isNetworkOk);
                            notifyStatus(MessageBuilder.build(5, getLocalizedString("tips_change_wifi_to_4g")));
                            ErrorLogger.record("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NOTWIFI);
                        }

                        if (!isNetworkOk) {
                            Logger.info("", "==networkReceiver=>set replay is true");
                            replay = true;
                        }

                        if (replay) {
                            Logger.info("", "==networkReceiver=>to replay");
                            handler2.sendEmptyMessage(0);
                        }
                        if (currentNetType != netWorkType && networkChangeTracker != null) {
                            networkChangeTracker.changed = true;
                        }
                        currentNetType = netWorkType;
                        NetworkUtils.refreshNetworkInfo(getContext());

                    } else {
                        //网络不通
                        isNetworkOk = false;
                        Logger.info("", "==networkReceiver=>TYPE_WIFI==not ok and isNetworkOk:" + isNetworkOk);
                        onNetworkChanged();
                        if (networkChangeTracker != null) {
                            networkChangeTracker.changed = true;
                        }
                        SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NO_NETWORK);
                    }

                }
            } else {
                getCurrentNetType();
            }
        }
    };
    private Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (playerState <= 3 || !isNetworkOk) {
                        replay();
                    }
                    isNetworkOk = true;
                }
                break;

                case 7: {
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    Logger.debug("", "第一帧到达:判断键盘状态");
                    if (DeviceUtils.isKeyboardConnected()) {
                        hideEditText.requestFocus();
                    }
                }
                break;
                case 1: {
                    stopAndRelease(true);
                }
                break;
                case 4: {
                    reconnect();
                }
                break;
                case 222:
                    if (connectReady) {
                        release(msg.obj.toString());
                        playerState = 4;
                    }
                    break;
                case 8:
                    setScreenBrightness((Float) msg.obj);
                    break;
            }
        }
    };

    public HmcpRtcVideoView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        Logger.verbose("", "HmcpVideoView.init");
        cloudInstance  = CloudSession.getInstance();

        initPlayerListener(context);

        mode = 1;
        initKeyboardInput(context);
    }

    private void loadButtonMapping(String defaultStr) {
        if (TextUtils.isEmpty(defaultStr)) {
            return;
        }
        mode = 4;
        fileLogger = new ButtonMappingParser();
        fileLogger.parse(defaultStr);
        buttonMappingName = fileLogger.getName();
        if (TextUtils.isEmpty(buttonMappingName)) {
            setButtonMapping(fileLogger.getButtonMapping());
        } else {
            // fixed keys of the track ball L, track ball R and dpad mappings
            keyMappings = fileLogger.getKeyMappings();
            gestureInfo = keyMappings.get(999);
            lastTrackBallState = keyMappings.get(998);
            dpadKey = keyMappings.get(993);
            if (gestureInfo != null) {
                if (gestureInfo.rx == 0) {
                    Logger.verbose("", "init mTrackBallL.rx");
                    gestureInfo.rx = 0.1f;
                }
                if (gestureInfo.ry == 0) {
                    Logger.verbose("", "init mTrackBallL.ry");
                    gestureInfo.ry = 0.18f;
                }
            }

            if (lastTrackBallState != null) {
                if (lastTrackBallState.speed == 0) {
                    fnModeActive = false;
                } else {
                    fnModeActive = true;
                    trackBallSpeed = lastTrackBallState.speed;
                }
            }
        }
    }

    @Override
    public void setButtonMapping(ButtonMapping gameInfo) {
        if (gameInfo != null) {
            this.gameInfo = gameInfo;
            gestureInfo = this.gameInfo.trackBallLMapping;
            lastTrackBallState = this.gameInfo.trackBallRMapping;
            dpadKey = this.gameInfo.dpadMapping;

            if (gestureInfo != null) {
                if (gestureInfo.rx == 0) {
                    Logger.verbose("", "init mTrackBallL.rx");
                    gestureInfo.rx = 0.1f;
                }
                if (gestureInfo.ry == 0) {
                    Logger.verbose("", "init mTrackBallL.ry");
                    gestureInfo.ry = 0.18f;
                }
            }

            if (lastTrackBallState != null) {
                if (lastTrackBallState.speed == 0) {
                    fnModeActive = false;
                } else {
                    fnModeActive = true;
                    trackBallSpeed = lastTrackBallState.speed;
                }
            }
        }
    }

    @Override
    public boolean setButtonMappingMode(int mode) {
        if (!firstFrameShown && isFullScreen) {
            return false;
        }
        this.mode = mode;
        Logger.debug("setButtonMappingMode","set button mapping mode: " + this.mode + "success");
        return true;
    }

    public int getButtonMappingMode() {
        return mode;
    }

    private void initPlayerListener(Context context) {
        if (context instanceof DelayListener) {
            playerListener = (DelayListener) context;
        } else {
            Logger.info("", "Notice：SDK Need Implement HmcpPlayerListenerD");
        }
        touchPointMap = new HashMap<>();
    }

    @Override
    public void setHmcpPlayerListener(DelayListener listener) {
        playerListener = listener;
    }


    private void initManagers() {
        Logger.debug("", "====initManager====");
        webSocketManager = new WebSocketManager(getContext());
        requestManager = new CloudRequestManager(getContext(), this, webSocketManager);
        messageManager = new SessionManager(getContext(), webSocketManager);
        sTimeStats.setWebSocketManager((WebSocketManager) webSocketManager);
    }


    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            Logger.debug("", "=====registerReceiver===========");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("", "=====onAttachedToWindow===========");
        registerNetworkReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("", "=====onDetachedFromWindow===========");
        unregisterNetworkReceiver();
    }

    @Override
    public void openVideo() {
        logWithState("pauseGame");
        notifyStatus(MessageBuilder.build(35, ""));
        turnOffSound();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        connectState = 5;
        stopAndRelease(true);
    }

    @Override
    public void restartGame(int delay) {
        logWithState("restartGame");
        connectState = 0;
        if (requestManager != null) {
            requestManager.restart(delay);
        }
        if (playerState <= 3) {
            replay();
        }
        turnOnSound();
        if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
    }

    protected String getDebugState() {
        StringBuilder builder = new StringBuilder();
        builder
                .append("mCloudId = ").append(cloudId)
                .append("; isBackgrond = ").append(isReleased)
                .append("; isNetworkOk = ").append(isNetworkOk)
                .append("; currentNetType = ").append(currentNetType)
                .append("; closeStream = ").append(closeStream)
                .append("; mPlayerState = ").append(playerState)
                .append("; curConnectState = ").append(connectState)
                .append("; curCloudServiceState = ").append(connectState2)
                .append("; mRefreshStokenCount = ").append(heartbeatCount)
                .append("; mAppName = ").append(appName)
                .append("; mWebSocketManager = ").append(webSocketManager)
                .append("; mRequestManager = ").append(requestManager)
                .append("; mMessageManager = ").append(messageManager)
                .append("; ");
        return builder.toString();
    }

    private void logWithState(String tag) {
        ErrorLogger.record("", tag + "" + getDebugState());
    }

    @Override
    public void onRestart(int delay) {
        logWithState("onRestart");
        if (!closeStream) return;
        Logger.debug("", "===onRestart ====" + playerState);
        connectState = 0;
        if (requestManager != null) {
            requestManager.restart(delay);
        }
        if (playerState <= 3) {
            replay();
        }
    }

    @Override
    public void openVideoAndAudio() {
        logWithState("onStart");
        isReleased = false;
        ErrorLogger.record("");
    }

    @Override
    public void initRenderer() {
        logWithState("onResume");
        if (!closeStream) return;
        Logger.debug("", "===onResume====");
        //恢复时候turn on sound
        turnOnSound();
        if (wakeLock != null) wakeLock.acquire();
        RecordHelper.getInstance().resume(getContext());
    }

    @Override
    public void startFirstFrameTimer() {
        logWithState("onPause");
        DeviceUtils.onPause();
        if (!closeStream) return;
        Logger.debug("", "===onPause====");
        notifyStatus(MessageBuilder.build(35, ""));
        turnOffSound();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    public void startConnectTimeOutTimer() {
        logWithState("onStop");
        isReleased = true;
        ErrorLogger.record("");
        if (!closeStream) return;
        Logger.debug("", "===onStop====");
        connectState = 5;
        stopAndRelease(true);
        clearTimers();
        RecordHelper.getInstance().pause();
        CacheCleaner.clear("cidCacheTimer", getContext());
    }

    @Override
    public void onDestroy() {
        logWithState("onDestroy");
        clearTimers();
        stopPlay2();
        handler2.removeCallbacksAndMessages(null);
        if (cloudInstance != null) {
            cloudInstance.release();
            cloudInstance.destroy();
        }
        callback = null;
        eventListener = null;
        releaseRtc(true);
    }

    static class TouchPoint {
        float x;
        float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public TouchPoint() {
        }

        @Override
        public boolean equals(Object obj) {
            return ((obj instanceof TouchPoint)) && (this.x == ((TouchPoint) obj).x) && (this.y == ((TouchPoint) obj).y);
        }

        @Override
        public String toString() {
            return "" + this.x + "" + this.y + ")";
        }
    }

    class ResetTimer extends CountDownTimer2 {

        public ResetTimer(long m, long interval) {
            super(m, interval);
        }

        @Override
        public void onTick(long millisUnitFinished) {

        }

        @Override
        public void onFinish() {
            if (directionState == 2) {
                dispatchMappedEvent(2, gestureInfo);
                updateMorePointEvent(2, 0.0f, 0.0f, gestureInfo);
                directionState = 0;
            }
        }
    }

    class ReconnectTask extends CountDownTimer2 {

        public ReconnectTask(long m, long interval) {
            super(m, interval);
        }

        @Override
        public void onTick(long millisUnitFinished) {

        }

        @Override
        public void onFinish() {
            if (playerState == 5) {
                Logger.info("", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.info("", "===ReconnectAccess  run====");
            if (connectState != 5) {
                connectState = 0;
            }
            boolean reconnect = connectReady;
            reconnectCount2++;
            if (requestManager != null) {
                requestManager.reconnect(reconnect ? 1 : 0);
            }
        }
    }

    class RefreshTokenTask extends CountDownTimer2 {

        public RefreshTokenTask(long time, long interval) {
            super(time, interval);
        }

        @Override
        public void onTick(long millisUnitFinished) {

        }

        @Override
        public void onFinish() {
            Logger.debug("", "===RefreshStokenTask implements Runnable====");
            if (playerState == 5 || connectState == 5) {
                Logger.info("", "===game over no refresh ====");
                return;
            }

            if (requestManager == null) {
                return;
            }
            notifyStatus(MessageBuilder.build(8, ""));
            requestManager.refreshToken(0, 1);
        }
    }


}
