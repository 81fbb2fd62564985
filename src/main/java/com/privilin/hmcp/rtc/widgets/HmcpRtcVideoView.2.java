package com.privilin.hmcp.rtc.widgets;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.privilin.hmcp.utils.NetworkMonitor;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {

    public static final String OPERATION_KEY = "operation";

    public static final int KEY_CODE_D = 32;
    public static final int KEY_CODE_Q = 45;
    public static final int MSG_FIRST_FRAME = 7;
    public static final int MSG_RECONNECT = 4;
    public static final int KEY_CODE_DPAD_UP = 19;
    public static final int STATE_GAME_OVER = 5;

    public final String startGamePadPrefix = "startGamePad:";
    public final String stopGamePadPrefix = "stopGamePad:";
    public final String flagOn = "1";

    public final String ROUTE_TYPE = "0";
    public String appName;
    protected boolean connectReady;

    private HmcpHideEditText hideEditText;
    private NetworkMonitor networkMonitor;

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
    protected KeyMapping gestureInfo = null;
    protected KeyMapping lastTrackBallState = null;
    protected KeyMapping defaultAction = new KeyMapping();
    protected KeyMapping dpadKey = null;

    protected ConcurrentHashMap<String, String> morePointEvents = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, String> intKeyNames = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, String> mGamePadStatus = new ConcurrentHashMap<>();
    protected ArrayList<Integer> pressedKeyCodes = new ArrayList<>();

    protected boolean gamePadActive = false;
    protected float trackBallSpeed = 0.04f;
    protected boolean gamePadStarted = false;

    protected boolean fnModeActive = false;
    protected int directionState = 0;
    protected int lastDirectionState = 0;
    protected KeyMapping keyboardConfig = null;

    public static final int ACTION_UP = 2;
    protected int mDpadCode = 0;

    protected float lastTouchX = 0;
    protected float lastTouchY = 0;
    protected float startTouchX = 0;
    protected float startTouchY = 0;

    protected float lastRawX = 0;
    protected float lastRawY = 0;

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
            if (obj instanceof TouchPoint) {
                TouchPoint tp = (TouchPoint) obj;
                if (this.x == tp.x && this.y == tp.y) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return String.valueOf(x + "" + y + ")");
        }
    }

    public boolean isNetworkOk = true;

    public int connectState = 0;

    protected int connectState2 = 0;
    protected int heartbeatCount = 0;
    protected int reconnectCount2 = 0;
    protected String cloudIdText = "";
    protected final int STATE_CLOSED = 5;
    protected final int MAX_REFRESH_COUNT = 2;
    protected final String keyDownEvent = "keyDown";
    protected final String keyUpEvent = "keyUp";

    protected int currentInputDevice = 0;
    public float internetSpeed = -1f;
    private int lastKeyCode = 0;
    private boolean isPaused2 = false;
    private boolean connecting = false;
    private int currentNetType = -1;     // 当前网络类型
    private float brightness = 0.0f;

    protected int longPressDelay = 500;

    protected boolean isFullScreen = false;

    private int lastKeyCode2 = 0;
    private int lastActionCode = 0;
    protected float gamePadLastX = -1;
    protected float endScale = -1;

    private int connectRetry = 1;
    private boolean allowCompatibleIpv6 = false;

    private boolean inputFocused = false;
    private ConnectionState connectStatus = ConnectionState.UNKNOWN;

    class ResetTimer extends CountDownTimer2 {

        public ResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (directionState == ACTION_UP) {
                dispatchMappedEvent(ACTION_UP, gestureInfo);
                updateMorePointEvent(ACTION_UP, 0f, 0f, gestureInfo);
                directionState = 0;
            }
        }
    }


    private boolean backspaceReleased = true;

    private boolean isReleased = false;

    class RefreshTokenTask extends CountDownTimer2 {

        public RefreshTokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            Logger.debug("", "===RefreshStokenTask implements Runnable====");
            if (gameState == STATE_GAME_OVER || connectState == STATE_GAME_OVER) {
                Logger.info("", "===game over no refresh ====");
                return;
            }

            if (eventRecorder != null) {
                notifyStatus(MessageBuilder.build(8, ""));
                eventRecorder.refreshStoken(0, 1);
            }
        }
    }

    class ReconnectTask extends CountDownTimer2 {

        public ReconnectTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (gameState == STATE_GAME_OVER) {
                Logger.info("", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.info("", "===ReconnectAccess  run====");
            if (connectState != 5) {
                connectState = 0;
            }
            int hasStartTask = connectReady ? 1 : 0;
            reconnectCount2++;
            if (eventRecorder != null) {
                eventRecorder.reconnectAccess(hasStartTask);
            }
        }
    }

    public HmcpRtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    Paint paint = new Paint();

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.warn("", "==networkReceiver-----");
            if (TextUtils.isEmpty(appName)) {
                Logger.warn("", "==networkReceiver appName isEmpty -----");
                return;
            }
            if (isReleased) {
                getCurrentNetType();
            } else {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    Logger.info("", "==networkReceiver currentNetType = " + (currentNetType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile"));
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        int netType = activeNetInfo.getType();
                        boolean tempOk = isNetworkOk;
                        Logger.info("", "networkReceiver=>TYPE_WIFI== ok ===>" + netType);
                        // 网络是否相同
                        if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                            Logger.info("", "==networkReceiver networkReceiver=>mobile to wifif and isNetworkOk is " + tempOk);
                            notifyStatus(MessageBuilder.build(4, ""));
                            ErrorLogger.record("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.ISWIFI);
                        } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                            Logger.info("", "==networkReceiver=>wifi to mobile and isNetworkOk is " + tempOk);
                            notifyStatus(MessageBuilder.build(5, getMetaInfo("tips_change_wifi_to_4g")));
                            ErrorLogger.record("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NOTWIFI);
                        }
                        if (!tempOk) {
                            Logger.info("", "==networkReceiver=>set replay is true");
                        }
                        boolean replay = !tempOk;

                        if (replay) {
                            Logger.info("", "==networkReceiver=>to replay");
                            handler2.sendEmptyMessage(0);
                        }
                        if (currentNetType != netType && networkMonitor != null) {
                            networkMonitor.networkChanged = true;
                        }
                        currentNetType = netType;
                        NetworkUtils.updateNetworkType(getContext());
                    } else {
                        isNetworkOk = false;
                        Logger.info("", "==networkReceiver=>TYPE_WIFI==not ok and isNetworkOk:" + isNetworkOk);
                        onNetworkChanged();
                        if (networkMonitor != null) {
                            networkMonitor.networkChanged = true;
                        }
                        SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NO_NETWORK);
                    }
                }
            }
        }
    };

    private Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: //replay
                    if (gameState > 3) {
                        if (isNetworkOk) {
                            break;
                        }
                    }
                    replay();
                    isNetworkOk = true;
                    break;
                case 1:
                    stopAndRelease(true);
                    break;
                case 4:
                    reconnect();
                    break;
                case 7:
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    Logger.debug("", "第一帧到达:判断键盘状态");
                    if (DeviceUtils.isKeyboardInputEnabled()) {
                        hideEditText.requestFocus();
                    }
                    break;
                case 8:
                    setScreenBrightness((Float) msg.obj);
                    break;
                case 222:
                    if (connectReady) {
                        release(msg.obj.toString());
                        gameState = 4;
                    }
                    break;
            }
        }
    };

    private int connectRetryCount = 0;
    private WebSocketManager.InstanceListener wsListener = new WebSocketManager.InstanceListener() {
        @Override
        public void onReady(boolean success) {
            connectRetry = 1;
            Logger.debug("", "====connectWsServer onConnect Success====");
            ErrorLogger.record("");
            sendRecordMessage("START_RECORD");
        }

        @Override
        public void onClose(int i, String reason, boolean handShake) {
            RecordHelper.getInstance().stop();
            Logger.debug("", "==== connectWsServer onDisconnect====");
            if (isReleased || connectRetry++ >= 5) {
                return;
            }
            ErrorLogger.recordWithDetail("", StringUtils.join(i + reason, " "));
            if (isNetworkOk) {
                ErrorLogger.record("");
                //网络正常,直接尝试重连
                if (!connecting && gameState != STATE_GAME_OVER && stopState != STATE_CLOSED) {
                    resetState();
                    ErrorLogger.recordMessage("screen disconnected and refresh stoken");
                    controlWebSocket(true, false);
                    retryRefreshToken(0, "InstanceWsServer Socket connect lost");
                    Logger.warn("", "refresh token");
                }
            } else {
                ErrorLogger.record("");
            }
        }

        @Override
        public void onInstanceText(String info) {
            onInputMessageWsServer(info);
        }

        @Override
        public void onClockDiff(long diff) {

        }

        @Override
        public void onClockDiffAndDelay(long diff, int delay) {

        }

        @Override
        public void onOpen() {

        }
    };

}
