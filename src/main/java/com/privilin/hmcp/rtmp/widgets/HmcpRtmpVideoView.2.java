package com.privilin.hmcp.rtmp.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetChangeNotifier;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {
    public static final int KEY_BACK = 4;
    public static final String OPERATION_KEY = "operation";
    public static final int MSG_START = 7;
    public static final int DEFAULT_TIMEOUT_SECONDS = 45;
    public static final int PHASE_ENDED = 5;
    public static final int ACTION_UP = 2;
    public static final int KEY_DPAD_RIGHT = 22;

    public final String KEY_START_TIME = "startGamePad:";
    public final String KEY_END_TIME = "stopGamePad:";
    public final String KEY_DURATION = "1";
    public final String KEY_SESSION = "0";
    public final String DPAD_DIRECTION_EVENT = "dpadDirection";
    public final String TRACKBALL_L_EVENT = "trackBallL";
    public final String TRACKBALL_R_EVENT = "trackBallR";
    public final String KEY_APP = "trackBallRMove";
    public final String GAME_PAD_TRACKBALL_L_EVENT = "gamePadTrackBallL";
    public final String GAME_PAD_TRACKBALL_R_EVENT = "gamePadTrackBallR";
    public final String GAME_PAD_ABS_EVENT = "gamePadABS";
    public final String MORE_POINT_MOVE_EVENT = "morePointMove";
    public final String KEYBOARD_DIRECTION_EVENT = "keyboardDirection";

    protected boolean flagO = false;
    protected boolean flagN = false;
    public String appName;
    private NetChangeNotifier netChangeNotifier;


    public final String VALUE_ONE = "1";
    public final String KEY_RESOLUTION = "0";
    protected KeyMapping trackBallLeft = null;
    protected KeyMapping trackBallRight = null;
    protected KeyMapping defaultParam = new KeyMapping();
    protected KeyMapping dpadDirectionRef = null;
    protected ConcurrentHashMap<String, String> activeMoveStates = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, String> fnModeCache = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, String> mGamePadStates = new ConcurrentHashMap<>();
    protected ArrayList<Integer> pressedKeyCodes = new ArrayList<>();
    protected boolean mTrackBallContinuous = false;
    protected float joystickDeadZone = 0.04f;

    protected int mAxisStatusL = 0;
    protected int lastTapState = 0;
    protected KeyMapping lastEvent = null;

    protected int mCurrentDpadKey = 0;
    protected float mLastLeftX = 0;
    protected float mLastLeftY = 0;
    protected float lastX = 0;
    protected float lastY = 0;
    protected float deltaX = 0;
    protected float deltaY = 0;

    public boolean mIsReady = true;
    public int connectState = 0;
    protected int cloudServiceState = 0;
    protected int errorCount = 0;
    protected int reconnectAttempts = 0;
    protected String pendingMessage = "";
    protected final int maxReconnectTimes = 5;
    protected final int maxRefreshTimes = 2;
    protected final int maxDisconnectTimes = 5;
    protected final int maxAccessTimes = 2;
    protected final String KEY_DOWN_EVENT = "keyDown";
    protected final String KEY_UP_EVENT = "keyUp";

    protected int currentInputDevice = 0;
    public float internetSpeed = -1;
    private int retryNumber = 0;
    protected boolean reconnecting;
    private boolean disconnecting = false;
    private boolean closing = false;
    private int currentNetType = -1;
    private BroadcastReceiver networkReceiver;
    private HmcpHideEditText hideEditText;
    private float audioLevel = 0.0f;
    protected int tickIntervalMs = 500;
    private Handler handler;
    protected boolean morePointRunning = false;
    private int frameIndex = 0;
    private int lastFrame = 0;
    protected float touchDownX = -1, touchDownY = -1;
    private int wsRetryCount = 1;
    private boolean allowCompatibleIpv6 = false;

    private boolean playPending = false;
    private ConnectionState connectionState = ConnectionState.UNKNOWN;
    private WebSocketManager.WsListener wsListener;
    private long lastEventTimeMs = 0L;
    private int eventCount = 0;
    Paint paint = new Paint();

    public class ClickResetTimer extends CountDownTimer {

        public ClickResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (mAxisStatusL == ACTION_UP) {
                sendMappedEvent(ACTION_UP, trackBallLeft);
                cacheMouseEvent(ACTION_UP, 0, 0, trackBallLeft);
                mAxisStatusL = 0;
            }
        }
    }

    public static class TouchPoint {
        public float x;
        public float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public TouchPoint() {
        }

        @Override
        public boolean equals(Object other) {
            boolean isPoint = other instanceof TouchPoint;
            boolean same = false;
            if (isPoint) {
                TouchPoint point = (TouchPoint) other;
                if (x == point.x && y == point.y) {
                    same = true;
                }
            }
            return same;
        }

        @Override
        public String toString() {
            return "" + x + "" + y + ")";
        }
    }

    class RefreshTokenTimer extends CountDownTimer {

        public RefreshTokenTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            Logger.i("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (gameState != 5 && connectState != 5) {
                if (accessCallback != null) {
                    sendMessage(MessageBuilder.build(8, ""));
                    accessCallback.onRefresh(0, 1);
                }
            } else {
                Logger.d("HmcpVideoView", "===game over no refresh ====");
            }
        }
    }

    private boolean canReconnect = true;
    class ReconnectTimer extends CountDownTimer {

        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (gameState == 5) {
                Logger.d("HmcpVideoView", "===game over no ReconnectAccess ====");
            } else {
                Logger.d("HmcpVideoView", "===ReconnectAccess  run====");
                if (connectState != 5) {
                    connectState = 0;
                }
                int force = reconnecting ? 1 : 0;
                reconnectAttempts++;
                if (accessCallback != null) {
                    accessCallback.onReconnect(force);
                }
            }
        }
    }


    private boolean destroyed = false;

    public HmcpRtmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if(TextUtils.isEmpty(appName)){
                    Logger.w("HmcpVideoView","networkReceiver appName isEmpty -----");
                    return;
                }

                if(destroyed){
                    getCurrentNetType();
                    return;
                }

                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                    Logger.d("HmcpVideoView", "currentNetType = " + currentNetType);
                    if ((ni != null) && (ni.isAvailable())) {
                        int netType = ni.getType();
                        Logger.d("HmcpVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + netType);
                        if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                            sendMessage(MessageBuilder.build(4, ""));
                            ErrorLogger.log("");
                            SceneReporter.notifyNetworkChanged(currentConnectionState, NetworkChangeType.ISWIFI);
                        } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                            sendMessage(MessageBuilder.build(5, getStringResource("tips_change_wifi_to_4g")));
                            ErrorLogger.log("");
                            SceneReporter.notifyNetworkChanged(currentConnectionState, NetworkChangeType.NOTWIFI);
                        }
                        if (!mIsReady) {
                            handler.sendEmptyMessage(0);
                        }
                        if (currentNetType != netType && netChangeNotifier != null) {
                            netChangeNotifier.changed = true;
                        }
                        currentNetType = netType;
                        NetworkUtils.updateNetworkState(getContext());
                    } else {
                        Logger.d("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                        mIsReady = false;
                        clearPending();
                        if (netChangeNotifier != null) {
                            netChangeNotifier.changed = true;
                        }
                        SceneReporter.notifyNetworkChanged(currentConnectionState, NetworkChangeType.NO_NETWORK);
                    }
                }
            }
        };

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (gameState <= 3 || !mIsReady) {
                            refreshView();
                        }
                        mIsReady = true;
                        break;
                    case 1:
                        reconnect(true);
                        break;
                    case 4:
                        onReconnection();
                        break;
                    case 222:
                        if (reconnecting) {
                            processMessage(msg.obj.toString());
                            gameState = 4;
                        }
                        break;
                    case MSG_START:
                        setVisibility(VISIBLE);
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                        Logger.i("HmcpVideoView", "第一帧到达:判断键盘状态");
                        if (DeviceUtils.isKeyboardConnected()) {
                            hideEditText.requestFocus();
                        }
                        break;
                    case 8:
                        setScreenBrightness((Float) msg.obj);
                        break;
                }
            }
        };

        wsListener = new WebSocketManager.WsListener() {
            @Override
            public void onMessage(String message) {
                onInputMessageWsServer(message);
            }

            @Override
            public void onConnect(boolean reconnect) {
                wsRetryCount = 1;
                Logger.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
                ErrorLogger.log("");
                sendRecordMessage("START_RECORD");
            }

            @Override
            public void onDisconnect(int code, String reason, boolean remote) {
                RecordHelper.getInstance().stop();
                Logger.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
                if (!destroyed && wsRetryCount++ < 5) {
                    ErrorLogger.log("", StringUtils.concat(code + reason, " "));
                    if (mIsReady) {
                        ErrorLogger.log("");
                        if (!closing && gameState != 5) {
                            resetConnection();
                            closeConnections(true, false);
                            refreshStoken(0, "InstanceWsServer Socket connect lost");
                            Logger.w("HmcpVideoView", "refresh token");
                        }
                    } else {
                        ErrorLogger.log("");
                    }
                }
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onDelay(long time) {
            }

            @Override
            public void onDelay(long time, int type) {
            }
        };
        initView(context);
    }

    public HmcpRtmpVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if(TextUtils.isEmpty(appName)){
                    Logger.w("HmcpVideoView","networkReceiver appName isEmpty -----");
                    return;
                }

                if(destroyed){
                    getCurrentNetType();
                    return;
                }

                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                    Logger.d("HmcpVideoView", "currentNetType = " + currentNetType);
                    if ((ni != null) && (ni.isAvailable())) {
                        int netType = ni.getType();
                        Logger.d("HmcpVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + netType);
                        if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                            sendMessage(MessageBuilder.build(4, ""));
                            ErrorLogger.log("");
                            SceneReporter.notifyNetworkChanged(currentConnectionState, NetworkChangeType.ISWIFI);
                        } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                            sendMessage(MessageBuilder.build(5, getStringResource("tips_change_wifi_to_4g")));
                            ErrorLogger.log("");
                            SceneReporter.notifyNetworkChanged(currentConnectionState, NetworkChangeType.NOTWIFI);
                        }
                        if (!mIsReady) {
                            handler.sendEmptyMessage(0);
                        }
                        if (currentNetType != netType && netChangeNotifier != null) {
                            netChangeNotifier.changed = true;
                        }
                        currentNetType = netType;
                        NetworkUtils.updateNetworkState(getContext());
                    } else {
                        Logger.d("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                        mIsReady = false;
                        clearPending();
                        if (netChangeNotifier != null) {
                            netChangeNotifier.changed = true;
                        }
                        SceneReporter.notifyNetworkChanged(currentConnectionState, NetworkChangeType.NO_NETWORK);
                    }
                }
            }
        };

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (gameState <= 3 || !mIsReady) {
                            refreshView();
                        }
                        mIsReady = true;
                        break;
                    case 1:
                        reconnect(true);
                        break;
                    case 4:
                        onReconnection();
                        break;
                    case 222:
                        if (reconnecting) {
                            processMessage(msg.obj.toString());
                            gameState = 4;
                        }
                        break;
                    case MSG_START:
                        setVisibility(VISIBLE);
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                        Logger.i("HmcpVideoView", "第一帧到达:判断键盘状态");
                        if (DeviceUtils.isKeyboardConnected()) {
                            hideEditText.requestFocus();
                        }
                        break;
                    case 8:
                        setScreenBrightness((Float) msg.obj);
                        break;
                }
            }
        };

        wsListener = new WebSocketManager.WsListener() {
            @Override
            public void onMessage(String message) {
                onInputMessageWsServer(message);
            }

            @Override
            public void onConnect(boolean reconnect) {
                wsRetryCount = 1;
                Logger.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
                ErrorLogger.log("");
                sendRecordMessage("START_RECORD");
            }

            @Override
            public void onDisconnect(int code, String reason, boolean remote) {
                RecordHelper.getInstance().stop();
                Logger.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
                if (!destroyed && wsRetryCount++ < 5) {
                    ErrorLogger.log("", StringUtils.concat(code + reason, " "));
                    if (mIsReady) {
                        ErrorLogger.log("");
                        if (!closing && gameState != 5) {
                            resetConnection();
                            closeConnections(true, false);
                            refreshStoken(0, "InstanceWsServer Socket connect lost");
                            Logger.w("HmcpVideoView", "refresh token");
                        }
                    } else {
                        ErrorLogger.log("");
                    }
                }
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onDelay(long time) {
            }

            @Override
            public void onDelay(long time, int type) {
            }
        };
        initView(context);
    }
}
