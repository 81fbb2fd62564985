package com.privilin.hmcp.rtmp.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.RecordMessage;
import com.privilin.hmcp.beans.UsbFilter;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.DelayReporter;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.RecordManager;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.NetworkType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MappingParser;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetChangeNotifier;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener,
        HmcpRequestManager.SaasListener, HmcpPlayer {

    public class ClickResetTimer extends CountDownTimer {
        public ClickResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (HmcpRtmpVideoView.this.mAxisStatusL == 2) {
                HmcpRtmpVideoView.this.sendMappedEvent(2, HmcpRtmpVideoView.this.trackBallLeft);
                HmcpRtmpVideoView.this.cacheMouseEvent(2, 0.0f, 0.0f, HmcpRtmpVideoView.this.trackBallLeft);
                HmcpRtmpVideoView.this.mAxisStatusL = 0;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    public static class FloatPoint {
        public float pointX;
        public float pointY;

        public FloatPoint(float pointX, float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }

        public FloatPoint() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FloatPoint)) {
                return false;
            }
            FloatPoint floatPoint = (FloatPoint) obj;
            return this.pointX == floatPoint.pointX && this.pointY == floatPoint.pointY;
        }

        @Override
        public String toString() {
            return "" + this.pointX + "" + this.pointY + ")";
        }
    }

    class RefreshTokenTimer extends CountDownTimer {
        public RefreshTokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.d("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (HmcpRtmpVideoView.this.gameStatus != 5 && HmcpRtmpVideoView.this.connectState != 5) {
                if (HmcpRtmpVideoView.this.errorListener != null) {
                    HmcpRtmpVideoView.this.showTips(MessageBuilder.build(8, ""));
                    HmcpRtmpVideoView.this.errorListener.onRefreshStoken(0, 1);
                }
                return;
            }
            Logger.i("HmcpVideoView", "===game over no refresh ====");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    class ReconnectTimer extends CountDownTimer {
        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (HmcpRtmpVideoView.this.gameStatus == 5) {
                Logger.i("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.i("HmcpVideoView", "===ReconnectAccess  run====");
            if (HmcpRtmpVideoView.this.connectState != 5) {
                HmcpRtmpVideoView.this.connectState = 0;
            }
            int currentErrorCode = HmcpRtmpVideoView.this.reconnecting ? 1 : 0;
            HmcpRtmpVideoView.this.reconnectAttempts++;
            if (HmcpRtmpVideoView.this.errorListener != null) {
                HmcpRtmpVideoView.this.errorListener.onReconnectAccess(currentErrorCode);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
    public static final int OPERATION_GAME_ARCHIVING = 32;

    public static final int CODE_35 = 35;

    public static final int CODE_36 = 36;

    public static final int CODE_37 = 37;

    public static final int OPERATION_NO_INPUT = 40;

    public static final int CODE_100 = 100;

    public static final int CODE_50 = 50;
    public static final int DEFAULT_QUALITY = 99;
    public static final int DEFAULT_TIMEOUT_SECONDS = 45;
    public static final int MSG_CODE_B = 51;

    public static final int MSG_CODE_C = 52;

    public static final int KEY_CODE_53 = 53;

    public static final int KEY_CODE_54 = 54;

    public static final int KEY_CODE_55 = 55;
    public static final int ACTION_DOWN_FLAG = 1;

    public static final int ACTION_UP_FLAG = 2;
    public static final int STATE_QUEUING = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_0 = 0;

    public static final int STATE_PLAYING = 1;

    public static final int CODE_2 = 2;

    public static final int STATE_PAUSED = 3;

    public static final int CODE_0_ALT = 0;

    public static final String OPERATION_KEY = "operation";
    public static final int CODE_1_ALT = 1;

    public static final int MSG_RECONNECT = 2;

    public static final int MSG_RETRY = 3;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public static final String KEY_ERROR_CODE = "errorCode";

    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_PLAY_TIME = "playTime";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_CHANNEL = "appChannel";
    public static final String KEY_C_TOKEN = "cToken";
    public static final String KEY_EXTRA_ID = "extraId";
    public static final String KEY_INTERNET_SPEED = "internetSpeed";
    public static final String KEY_PAY_STR = "payStr";
    public static final String KEY_BIT_RATE = "bitRate";
    public static final String KEY_ARCHIVED = "archived";
    public static final String KEY_PROTO_DATA = "protoData";
    public static final String KEY_FPS_PERIOD = "fpsPeriod";
    public static final String KEY_BANDWIDTH_PERIOD = "bandWidthPeriod";
    public static final String KEY_BANDWIDTH_PEAK = "bandWidthPeak";
    public static final String KEY_DECODE_TIME_PERIOD = "decodeTimePeriod";
    public static final String KEY_VIEW_RESOLUTION_WIDTH = "viewResolutionWidth";
    public static final String KEY_VIEW_RESOLUTION_HEIGHT = "viewResolutionHeight";

    public static final String KEY_IS_SHOW_TIME = "isShowTime";
    public static final String KEY_NO_INPUT_LIMIT_TIME = "noInputLimitTime";
    public static final String EMPTY_VALUE = "";
    public static final String KEY_ALLOW_COMPATIBLE_IPV6 = "allowCompatibleIpv6";
    public static final String KEY_VERTICAL_BACKGROUND = "verticalBackground";
    public static final int CODE_5_ALT = 5;

    public static final String KEY_CLIENT_ISP = "clientISP";

    public static final int PHASE_0 = 0;

    public static final int PHASE_1 = 1;

    public static final int PHASE_2 = 2;

    public static final int PHASE_3 = 3;

    public static final int PHASE_4 = 4;

    public static final int PHASE_5 = 5;

    public static final String INPUT_URL_KEY = "inputUrl";
    public static final String KEY_SCREEN_RESOLUTION = "screenResolution";

    public static final String KEY_SCREEN_SHOT_URL = "screenShotUrl";

    public static final String ENCRYPTION_KEY = "encryption";

    public static final String KEY_USER_ID = "userid";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CLIENT_PROVINCE = "clientProvince";
    public static final String KEY_CLIENT_CITY = "clientCity";

    public static final int STATUS_0 = 0;

    public static final int STATUS_1 = 1;

    public static final int STATUS_2 = 2;

    public static final int STATUS_3 = 3;

    public static final int STATUS_4 = 4;

    public static final int CODE_6 = 6;
    public static final int CODE_222 = 222;

    public static final int CODE_8 = 8;
    public static final int CODE_7 = 7;

    public static final int CODE_MINUS_ONE = -1;

    public static final int STEP_0 = 0;

    public static final int STEP_1 = 1;

    public static final int STEP_2 = 2;

    public static final int STEP_3 = 3;

    public static final int STEP_4 = 4;

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final String KEY_ERROR_MSG = "errorMsg";

    public static final int CODE_999 = 999;

    private static final String LOG_TAG = "HmcpVideoView";
    private static final int WAIT_MS_5000 = 5000;
    private static final boolean ENABLED_FLAG = true;
    private static final int CODE_158 = 158;
    private static final int INTERNAL_CODE_0 = 0;
    private static final int INTERNAL_CODE_1 = 1;
    private static final int INTERNAL_CODE_2 = 2;
    private static final int CODE_200 = 200;

    public static final int CODE_1000 = 1000;

    public static final int CODE_1 = 1;

    public static final int ACTION_UP = 2;

    public static final int CODE_3 = 3;

    public static final int MODE_KEYBOARD = 4;

    public static final int PHASE_ENDED = 5;

    public static final int ORIENTATION_LANDSCAPE_CODE = 6;
    public static final int MSG_START = 7;

    public static final int CODE_8_ALT = 8;
    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    public static final int OPERATION_INSTANCE_RESET = 11;

    public static final int CODE_12 = 12;

    public static final int CODE_13 = 13;

    public static final int CODE_14 = 14;

    public static final int CODE_15 = 15;

    public static final int CODE_16 = 16;

    public static final int KEY_CODE_18 = 18;

    public static final int MSG_STOP = 19;

    public static final int CODE_21 = 21;

    public static final int KEY_DPAD_RIGHT = 22;

    protected static final UsbFilter[] USB_DEVICE_FILTERS = {new UsbFilter(8380, 21760)};
    public static CloudPlayInfo CLOUD_PLAY_INFO = new CloudPlayInfo();
    protected String mDpadMappingKey;
    protected ButtonMapping buttonMapping;
    protected FloatPoint dpadPoint;
    protected ClickResetTimer mJoystickResetTimer;
    protected TrackBallThread mTrackBallThread;
    protected int buttonMappingMode;
    protected Bitmap mLastCapture;
    protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
    protected MappingParser mappingParser;
    protected KeyRepeatTimer timeoutTimer;
    protected boolean inputPending;
    protected String testToken;
    protected String inputUrl;
    protected String screenShotUrl;
    protected String encryption;
    protected UserInfo2 livingConfig;
    protected int fpsPeriod;
    protected int bandWidthPeriod;
    protected int bandWidthPeak;
    protected int decodeTimePeriod;
    protected boolean reconnecting;
    public String appName;
    protected String cloudToken;
    protected String screenResolution;
    public ScreenOrientation orientation;
    public DelayReporter videoLatencyReporter;
    protected ConnectionManager inputSender;
    protected MessageManager messageManager;
    protected String gameId;
    private MessageListener eventListener;
    private CommandCallback callbackListener;
    private String configInfo;
    private String userId;
    private String extraId;
    private String payStr;
    private boolean archived;
    private String protoData;
    private int noInputLimitTime;
    private int viewResolutionWidth;
    private int viewResolutionHeight;
    private RefreshTokenTimer refreshTimer;
    private ReconnectTimer reconnectTimer;
    private ImeTimeoutTimer delayTimer;
    private int playTime;
    private int priority;
    private int bitRate;
    private String appId;
    private long startTime;
    private String errorMessage;
    private CcallJava callJava;
    private HashMap<Integer, FloatPoint> touchPointMap;
    private NetChangeNotifier netChangeNotifier;
    private CloudSession hmcpManager;
    private RecordMessage recordMessage;
    private HmcpHideEditText hideEditText;
    private String imeStatusText;
    public final String KEY_START_TIME;
    public final String KEY_END_TIME;
    public final String KEY_DURATION;
    public final String KEY_SESSION;
    public final String DPAD_DIRECTION_EVENT;
    public final String TRACKBALL_L_EVENT;
    public final String TRACKBALL_R_EVENT;
    public final String KEY_APP;
    public final String GAME_PAD_TRACKBALL_L_EVENT;
    public final String GAME_PAD_TRACKBALL_R_EVENT;
    public final String GAME_PAD_ABS_EVENT;
    public final String MORE_POINT_MOVE_EVENT;
    public final String KEYBOARD_DIRECTION_EVENT;
    public final String VALUE_ONE;
    public final String KEY_RESOLUTION;
    protected KeyMapping trackBallLeft;
    protected KeyMapping trackBallRight;
    protected KeyMapping defaultParam;
    protected KeyMapping dpadDirectionRef;
    protected ConcurrentHashMap<String, String> activeMoveStates;
    protected ConcurrentHashMap<Integer, String> fnModeCache;
    protected ConcurrentHashMap<String, String> mGamePadStates;
    protected ArrayList<Integer> pressedKeyCodes;
    protected boolean mTrackBallContinuous;
    protected float joystickDeadZone;
    protected boolean mTouchMoving;
    protected boolean mMultiTouch;
    protected int mAxisStatusL;
    protected int lastTapState;
    protected KeyMapping lastEvent;
    protected int mCurrentDpadKey;
    protected float mLastLeftX;
    protected float mLastLeftY;
    protected float lastX;
    protected float lastY;
    protected float deltaX;
    protected float deltaY;
    public boolean mIsReady;
    public int connectState;
    protected int cloudServiceState;
    protected int errorCount;
    protected int reconnectAttempts;
    protected String pendingMessage;

    protected final int maxReconnectTimes;
    protected final int maxRefreshTimes;
    protected final int maxDisconnectTimes;
    protected final int maxAccessTimes;

    protected final String KEY_CLICK_DOWN;
    protected final String KEY_CLICK_UP;

    protected int currentInputDevice;
    public float internetSpeed;
    private int retryNumber;
    private boolean disconnecting;
    private boolean closing;
    private int currentNetType;
    private float audioLevel;
    protected int tickIntervalMs;
    protected boolean morePointRunning;
    private int frameIndex;
    private int lastFrame;
    protected float touchDownX;
    protected float touchDownY;
    private int wsRetryCount;
    private boolean allowCompatibleIpv6;
    private boolean playPending;
    private ConnectionState connectionState;
    private boolean canReconnect;
    private boolean destroyed;
    private BroadcastReceiver networkReceiver;
    private Handler handler;
    private WebSocketManager.InstanceListener wsCallback;
    private long frameDelayTimestamp;
    private int frameDelayCount;
    Paint paint;

    public HmcpRtmpVideoView(Context context) {
        super(context);
        this.KEY_START_TIME = "startGamePad:";
        this.KEY_END_TIME = "stopGamePad:";
        this.KEY_DURATION = "1";
        this.KEY_SESSION = "0";
        this.DPAD_DIRECTION_EVENT = "dpadDirection";

        this.TRACKBALL_L_EVENT = "trackBallL";

        this.TRACKBALL_R_EVENT = "trackBallR";

        this.KEY_APP = "trackBallRMove";

        this.GAME_PAD_TRACKBALL_L_EVENT = "gamePadTrackBallL";

        this.GAME_PAD_TRACKBALL_R_EVENT = "gamePadTrackBallR";

        this.GAME_PAD_ABS_EVENT = "gamePadABS";

        this.MORE_POINT_MOVE_EVENT = "morePointMove";

        this.KEYBOARD_DIRECTION_EVENT = "keyboardDirection";

        this.VALUE_ONE = "1";

        this.KEY_RESOLUTION = "0";
        this.trackBallLeft = null;

        this.trackBallRight = null;

        this.defaultParam = new KeyMapping();

        this.dpadDirectionRef = null;

        this.activeMoveStates = new ConcurrentHashMap<>();

        this.fnModeCache = new ConcurrentHashMap<>();

        this.mGamePadStates = new ConcurrentHashMap<>();

        this.pressedKeyCodes = new ArrayList<>();
        this.mTrackBallContinuous = false;

        this.joystickDeadZone = 0.04f;

        this.mTouchMoving = false;

        this.mMultiTouch = false;

        this.mAxisStatusL = 0;

        this.lastTapState = 0;

        this.lastEvent = null;

        this.mCurrentDpadKey = 0;

        this.mLastLeftX = 0.0f;

        this.mLastLeftY = 0.0f;

        this.lastX = 0.0f;

        this.lastY = 0.0f;

        this.deltaX = 0.0f;

        this.deltaY = 0.0f;

        this.mIsReady = true;

        this.connectState = 0;

        this.cloudServiceState = 0;

        this.errorCount = 0;

        this.reconnectAttempts = 0;

        this.pendingMessage = "";
        this.maxReconnectTimes = 5;
        this.maxRefreshTimes = 2;
        this.maxDisconnectTimes = 5;
        this.maxAccessTimes = 2;
        this.KEY_CLICK_DOWN = "keyDown";
        this.KEY_CLICK_UP = "keyUp";
        this.currentInputDevice = 0;
        this.internetSpeed = -1.0f;
        this.retryNumber = 0;
        this.disconnecting = false;
        this.closing = false;
        this.currentNetType = -1;
        this.audioLevel = 0.0f;

        this.tickIntervalMs = 500;

        this.morePointRunning = false;

        this.frameIndex = 0;

        this.lastFrame = 0;

        this.touchDownX = -1.0f;

        this.touchDownY = -1.0f;

        this.wsRetryCount = 1;

        this.allowCompatibleIpv6 = false;

        this.playPending = false;

        this.connectionState = ConnectionState.UNKNOWN;

        this.canReconnect = true;

        this.destroyed = false;

        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.isEmpty(HmcpRtmpVideoView.this.appName)) {
                    Logger.w("HmcpVideoView", "networkReceiver appName isEmpty -----");
                    return;
                }
                if (HmcpRtmpVideoView.this.destroyed) {
                    HmcpRtmpVideoView.this.getCurrentNetType();
                    return;
                }
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) HmcpRtmpVideoView.this.getContext()
                            .getSystemService("connectivity")).getActiveNetworkInfo();
                    Logger.i("HmcpVideoView", "currentNetType = " + HmcpRtmpVideoView.this.currentNetType);
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        int type = activeNetworkInfo.getType();
                        Logger.i("HmcpVideoView", "networkReceiver=>TYPE_WIFI== ok ===>" + type);
                        if (type == 1 && HmcpRtmpVideoView.this.currentNetType == 0) {
                            HmcpRtmpVideoView.this.showTips(MessageBuilder.build(4, ""));
                            ErrorLogger.log("");
                            SceneReporter.reportNetworkChange(HmcpRtmpVideoView.this.mContext, NetworkType.ISWIFI);
                        } else if (type == 0 && HmcpRtmpVideoView.this.currentNetType == 1) {
                            HmcpRtmpVideoView view = HmcpRtmpVideoView.this;
                            view.showTips(MessageBuilder.build(5, view.getResString("tips_change_wifi_to_4g")));
                            ErrorLogger.log("");
                            SceneReporter.reportNetworkChange(HmcpRtmpVideoView.this.mContext, NetworkType.NOTWIFI);
                        }
                        if (!HmcpRtmpVideoView.this.mIsReady) {
                            HmcpRtmpVideoView.this.handler.sendEmptyMessage(0);
                        }
                        if (HmcpRtmpVideoView.this.currentNetType != type
                                && HmcpRtmpVideoView.this.netChangeNotifier != null) {
                            HmcpRtmpVideoView.this.netChangeNotifier.networkChanged = true;
                        }
                        HmcpRtmpVideoView.this.currentNetType = type;
                        NetworkUtils.updateNetworkInfo(HmcpRtmpVideoView.this.getContext());
                    } else {
                        Logger.i("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                        HmcpRtmpVideoView.this.mIsReady = false;
                        HmcpRtmpVideoView.this.onNetworkLost();
                        if (HmcpRtmpVideoView.this.netChangeNotifier != null) {
                            HmcpRtmpVideoView.this.netChangeNotifier.networkChanged = true;
                        }
                        SceneReporter.reportNetworkChange(HmcpRtmpVideoView.this.mContext, NetworkType.NO_NETWORK);
                    }
                }
            }
        };

        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 4) {
                            if (what != 222) {
                                if (what != 7) {
                                    if (what == 8) {
                                        HmcpRtmpVideoView.this.setScreenBrightness((Float) message.obj);
                                    }
                                } else {
                                    HmcpRtmpVideoView.this.setVisibility(0);
                                    HmcpRtmpVideoView.this.setFocusable(true);
                                    HmcpRtmpVideoView.this.setFocusableInTouchMode(true);
                                    HmcpRtmpVideoView.this.requestFocus();
                                    Logger.d("HmcpVideoView",
                                            "\u7b2c\u4e00\u5e27\u5230\u8fbe:\u5224\u65ad\u952e\u76d8\u72b6\u6001");
                                    if (DeviceUtils.isKeyboardConnected()) {
                                        HmcpRtmpVideoView.this.hideEditText.requestFocus();
                                    }
                                }
                            } else if (HmcpRtmpVideoView.this.reconnecting) {
                                HmcpRtmpVideoView.this.showQueueInfo(message.obj.toString());
                                HmcpRtmpVideoView.this.gameStatus = 4;
                            }
                        } else {
                            HmcpRtmpVideoView.this.handleStopMessage();
                        }
                    } else {
                        HmcpRtmpVideoView.this.updatePlayState(true);
                    }
                } else {
                    if (HmcpRtmpVideoView.this.gameStatus <= 3 || !HmcpRtmpVideoView.this.mIsReady) {
                        HmcpRtmpVideoView.this.reconnectNetwork();
                    }
                    HmcpRtmpVideoView.this.mIsReady = true;
                }
            }
        };

        this.wsCallback = new WebSocketManager.InstanceListener() {
            @Override
            public void onMessage(String message) {
                HmcpRtmpVideoView.this.handleWsMessage(message);
            }

            @Override
            public void onConnect(boolean reconnected) {
                HmcpRtmpVideoView.this.wsRetryCount = 1;
                Logger.d("HmcpVideoView", " ====connectWsServer onConnect Success====");
                ErrorLogger.log("");
                HmcpRtmpVideoView.this.sendWsCommand("START_RECORD");
            }

            @Override
            public void onDisconnect(int code, String reason, boolean remote) {
                RecordManager.getInstance().stopRecord();
                Logger.d("HmcpVideoView", "==== connectWsServer onDisconnect ====");
                if (!HmcpRtmpVideoView.this.destroyed && HmcpRtmpVideoView.this.wsRetryCount++ < 5) {
                    ErrorLogger.log("", StringUtils.concat(code + reason, " "));
                    if (HmcpRtmpVideoView.this.mIsReady) {
                        ErrorLogger.log("");
                        if (!HmcpRtmpVideoView.this.closing && HmcpRtmpVideoView.this.gameStatus != 5) {
                            HmcpRtmpVideoView.this.cancelTimers();
                            HmcpRtmpVideoView.this.disconnectServer(true, false);
                            HmcpRtmpVideoView.this.refreshStoken(0, "InstanceWsServer Socket connect lost");
                            Logger.w("HmcpVideoView", "refresh token");
                        }
                    } else {
                        ErrorLogger.log("");
                    }
                }
            }

            @Override
            public void onClosing() {}

            @Override
            public void onPong(long time) {}

            @Override
            public void onDelayUpdate(long time, int delay) {}
        };
        this.frameDelayTimestamp = 0L;
        this.frameDelayCount = 0;
        this.paint = new Paint();
        init(context);
    }
}
