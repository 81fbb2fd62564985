package com.privilin.hmcp.rtc.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.PlayConfig;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.beans.UsbFilter;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.DelayReporter;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.RequestManager;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkChangeTracker;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.PlayHelper;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {

  public static final int TYPE_32 = 32;
  public static final int TYPE_35 = 35;
  public static final int TYPE_36 = 36;
  public static final int TYPE_37 = 37;
  public static final int TYPE_40 = 40;
  public static final int TYPE_100 = 100;
  public static final int TYPE_50 = 50;
  public static final int TYPE_99 = 99;
  public static final int TYPE_45 = 45;
  public static final int TYPE_51 = 51;
  public static final int TYPE_52 = 52;
  public static final int TYPE_53 = 53;
  public static final int TYPE_54 = 54;
  public static final int TYPE_55 = 55;
  public static final int EVENT_1 = 1;
  public static final int EVENT_2 = 2;
  public static final int EVENT_4 = 4;
  public static final int EVENT_5 = 5;
  public static final int MODE_0 = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  public static final int OPTION_0 = 0;
  public static final String OPERATION_KEY = "operation";
  public static final int OPTION_1 = 1;
  public static final int OPTION_2 = 2;
  public static final int OPTION_3 = 3;
  public static final int INPUT_TYPE_1 = 1;
  public static final int INPUT_TYPE_2 = 2;
  public static final int INPUT_TYPE_3 = 3;
  public static final int INPUT_TYPE_4 = 4;
  public static final String ERROR_CODE_KEY = "errorCode";
  public static final String PRIORITY_KEY = "priority";
  public static final String APP_ID_KEY = "appId";
  public static final String APP_NAME_KEY = "appName";
  public static final String APP_CHANNEL_KEY = "appChannel";
  public static final String C_TOKEN_KEY = "cToken";
  public static final String EXTRA_ID_KEY = "extraId";
  public static final String INTERNET_SPEED_KEY = "internetSpeed";
  public static final String PAY_STR_KEY = "payStr";
  public static final String BIT_RATE_KEY = "bitRate";
  public static final String ARCHIVED_KEY = "archived";
  public static final String PROTO_DATA_KEY = "protoData";
  public static final String FPS_PERIOD_KEY = "fpsPeriod";
  public static final String BANDWIDTH_PERIOD_KEY = "bandWidthPeriod";
  public static final String BANDWIDTH_PEAK_KEY = "bandWidthPeak";
  public static final String DECODE_TIME_PERIOD_KEY = "decodeTimePeriod";
  public static final String VIEW_RESOLUTION_WIDTH_KEY = "viewResolutionWidth";
  public static final String VIEW_RESOLUTION_HEIGHT_KEY = "viewResolutionHeight";
  public static final String IS_SHOW_TIME_KEY = "isShowTime";
  public static final String NO_INPUT_LIMIT_TIME_KEY = "noInputLimitTime";
  public static final String EMPTY_STRING = "";
  public static final String ALLOW_COMPATIBLE_IPV6_KEY = "allowCompatibleIpv6";
  public static final String VERTICAL_BACKGROUND_KEY = "verticalBackground";
  public static final int DEFAULT_COUNT = 5;
  public static final String CLIENT_ISP_KEY = "clientISP";
  public static final String CLIENT_PROVINCE_KEY = "clientProvince";
  public static final String CLIENT_CITY_KEY = "clientCity";
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int STATE_3 = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final String INPUT_URL_KEY = "inputUrl";
  public static final String SCREEN_RESOLUTION_KEY = "screenResolution";
  public static final String KEY_SCREEN_SHOT_URL = "screenShotUrl";
  public static final String ENCRYPTION_KEY = "encryption";
  public static final String USER_ID_KEY = "userid";
  public static final String MESSAGE_KEY = "message";
  public static final String ORIENTATION_KEY = "orientation";
  public static final String PLAY_TIME_KEY = "playTime";
  public static final String MSG_KEY = "msg";
  // Message codes handled by the main-thread handler
  public static final int MSG_REPLAY = 0;
  public static final int MSG_STOP = 1;
  public static final int MSG_WHAT_2 = 2;
  public static final int MSG_WHAT_3 = 3;
  public static final int MSG_RECONNECT = 4;
  public static final int MSG_WHAT_6 = 6;
  public static final int MSG_RELEASE_TIMEOUT = 222;
  public static final int MSG_SET_BRIGHTNESS = 8;
  public static final int MSG_FIRST_FRAME = 7;
  public static final int LEVEL_NONE = -1;
  public static final int LEVEL_0 = 0;
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;
  public static final int LEVEL_4 = 4;
  public static final int PRIORITY_1 = 1;
  public static final int PRIORITY_2 = 2;
  public static final int PRIORITY_3 = 3;
  public static final String ERROR_MSG_KEY = "errorMsg";
  public static final int ERROR_999 = 999;
  private static final String EMPTY_VALUE = "";
  private static final int TIMEOUT_MS = 5000;
  private static final boolean IS_ENABLED_FLAG = true;
  private static final int INNER_CODE_158 = 158;
  private static final int INNER_STATE_0 = 0;
  private static final int INNER_STATE_1 = 1;
  private static final int INNER_STATE_2 = 2;
  private static final int INNER_CODE_200 = 200;
  public static final int ERROR_1000 = 1000;
  public static final int CODE_1 = 1;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_5 = 5;
  public static final int CODE_6 = 6;
  public static final int CODE_7 = 7;
  public static final int CODE_8 = 8;
  public static final int CODE_9 = 9;
  public static final int CODE_10 = 10;
  public static final int CODE_11 = 11;
  public static final int CODE_12 = 12;
  public static final int CODE_13 = 13;
  public static final int CODE_14 = 14;
  public static final int CODE_15 = 15;
  public static final int CODE_16 = 16;
  public static final int CODE_18 = 18;
  public static final int CODE_19 = 19;
  public static final int CODE_21 = 21;
  public static final int CODE_22 = 22;
  protected static final UsbFilter[] DEFAULT_SIZE = {new UsbFilter(8380, 21760)};

  protected String buttonMappingName;
  protected ButtonMapping gameInfo;
  protected TouchPoint touchPoint;
  protected ResetTimer mDpadReleaseTask;
  protected TrackBallThread trackBallThread;
  protected int buttonMappingMode;
  protected Bitmap bitmap;
  protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
  protected PlayHelper playHelper;
  protected ResetStreamTimer resetStreamTimer;
  protected boolean isPaused;
  protected String accessKey;
  protected String cToken;
  protected String roomId;
  protected String appVersion;
  protected UserInfo2 cloudTestBean;
  protected int gameWidth;
  protected int gameHeight;
  protected int viewWidth;
  protected int viewHeight;
  protected boolean connectReady;
  public String appName;
  protected String encryption;
  protected String extraInfo;
  public ScreenOrientation orientation;
  public DelayReporter controlSession;
  protected ConnectionManager connectionManager;
  protected RequestManager requestManager;
  protected String inputUrl;
  protected String deviceId;
  protected String configInfo;
  private boolean archived;
  private String lastErrorMsg;
  private int noInputLimitTime;
  private int playTime;
  private int bitRate;
  private RefreshTokenTask refreshTokenTask;
  private ReconnectTask reconnectTask;
  private InputTimeoutTimer inputTimeoutTimer;
  private int lastKeyCode;
  private int maxRetry;
  private int errorCount;
  private String errorMessage;
  private long lastEventTime;
  private String currentMessage;
  private HashMap<Integer, TouchPoint> touchPointMap;
  private CommandCallback eventListener;
  private MessageListener callback;
  private String extraId;
  private String appId;
  private String appChannel;
  private String payStr;
  private HmcpHideEditText hideEditText;
  private String inputMessage;
  private NetworkChangeTracker networkChangeTracker;
  private CloudSession cloudSession;
  private PlayConfig playConfig;
  public final String startGamePadPrefix = "startGamePad:";
  public final String stopGamePadPrefix = "stopGamePad:";
  public final String flagOn = "1";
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
  protected KeyMapping gestureInfo = null;
  protected KeyMapping lastTrackBallState = null;
  protected KeyMapping defaultAction = new KeyMapping();
  protected KeyMapping dpadKey = null;
  protected ConcurrentHashMap<String, String> morePointEvents = new ConcurrentHashMap<>();
  protected ConcurrentHashMap<Integer, String> keyNames = new ConcurrentHashMap<>();
  protected ConcurrentHashMap<String, String> mGamePadStatus = new ConcurrentHashMap<>();
  protected ArrayList<Integer> pressedKeyCodes = new ArrayList<>();
  protected boolean gamePadActive = false;
  protected float trackBallSpeed = 0.04f;
  protected boolean gamePadStarted = false;
  protected boolean fnModeActive = false;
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
  public boolean isNetworkOk = true;
  public int connectState = 0;
  protected int connectState2 = 0;
  protected int heartbeatCount = 0;
  protected int reconnectCount = 0;
  protected String cloudIdText = "";
  protected final int STATE_CLOSED = 5;
  protected final int MAX_REFRESH_COUNT = 2;
  protected final String keyDownEvent = "keyDown";
  protected final String keyUpEvent = "keyUp";
  protected int currentInputDevice = 0;
  public float internetSpeedValue = -1;
  private int connectRetry = 0;
  private boolean resumed = false;
  private boolean refreshSuppressed = false;
  // Last known network type from ConnectivityManager, -1 before the first change
  private int currentNetType = -1;
  private float brightness = 0f;
  protected int sendDelay = 500;
  protected boolean timeoutScheduled = false;
  private int touchCount = 0;
  private int pointerCount = 0;
  protected float touchScaleX = -1;
  protected float touchScaleY = -1;
  private int wsRetryCount = 1;
  private boolean inputFocused = false;
  private boolean keyboardShown = false;
  private ConnectionState connectionState = ConnectionState.UNKNOWN;
  private boolean backspaceReleased = true;
  private boolean isReleased = false;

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
        return;
      }
      if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        Logger.info("", "==networkReceiver currentNetType = " + (currentNetType == 1 ? "wifi" : "mobile"));
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
          int type = activeNetInfo.getType();
          Logger.info("", "networkReceiver=>TYPE_WIFI== ok ===>" + type);
          if (type == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
            Logger.info("", "==networkReceiver networkReceiver=>mobile to wifif and isNetworkOk is " + isNetworkOk);
            notifyStatus(MessageBuilder.build(4, ""));
            ErrorLogger.record("");
            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.ISWIFI);
          } else if (type == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
            Logger.info("", "==networkReceiver=>wifi to mobile and isNetworkOk is " + isNetworkOk);
            notifyStatus(MessageBuilder.build(5, getStringByName("tips_change_wifi_to_4g")));
            ErrorLogger.record("");
            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NOTWIFI);
          }
          boolean replay = !isNetworkOk;
          if (replay) {
            Logger.info("", "==networkReceiver=>set replay is true");
          }
          if (replay) {
            Logger.info("", "==networkReceiver=>to replay");
            handler.sendEmptyMessage(0);
          }
          if (currentNetType != type && networkChangeTracker != null) {
            networkChangeTracker.changed = true;
          }
          currentNetType = type;
          NetworkUtils.refreshNetworkInfo(getContext());
        } else {
          isNetworkOk = false;
          Logger.info("", "==networkReceiver=>TYPE_WIFI==not ok and isNetworkOk:" + isNetworkOk);
          onNetworkChanged();
          if (networkChangeTracker != null) {
            networkChangeTracker.changed = true;
          }
          SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NO_NETWORK);
        }
      }
    }
  };

  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          if (gameStatus <= 3 || !isNetworkOk) {
            replay();
          }
          isNetworkOk = true;
          break;
        case 1:
          stopAndRelease(true);
          break;
        case MSG_RELEASE_TIMEOUT:
          if (connectReady) {
            release(msg.obj.toString());
            gameStatus = 4;
          }
          break;
        case 4:
          reconnect();
          break;
        case MSG_FIRST_FRAME:
          setVisibility(View.VISIBLE);
          setFocusable(true);
          setFocusableInTouchMode(true);
          requestFocus();
          Logger.debug("", "第一帧到达:判断键盘状态");
          if (DeviceUtils.hasHardKeyboard()) {
            hideEditText.requestFocus();
          }
          break;
        case MSG_SET_BRIGHTNESS:
          setScreenBrightness((Float) msg.obj);
          break;
        default:
          break;
      }
    }
  };

  private WebSocketManager.InstanceListener instanceListener = new WebSocketManager.InstanceListener() {
    @Override
    public void onInstanceText(String message) {
      onInputMessageWsServer(message);
    }

    @Override
    public void onReady(boolean ready) {
      wsRetryCount = 1;
      Logger.debug("", "====connectWsServer onConnect Success====");
      ErrorLogger.record("");
      sendRecordMessage("START_RECORD");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
      RecordHelper.getInstance().stop();
      Logger.debug("", "==== connectWsServer onDisconnect====");
      if (isReleased) {
        return;
      }
      if (wsRetryCount++ < 5) {
        ErrorLogger.record("", StringUtils.join(code + reason, " "));
        if (!isNetworkOk) {
          ErrorLogger.record("");
        } else {
          ErrorLogger.record("");
          if (!refreshSuppressed && gameStatus != 5 && reconnectStatus != 5) {
            resetState();
            ErrorLogger.recordMessage("screen disconnected and refresh stoken");
            controlWebSocket(true, false);
            retryRefreshToken(0, "InstanceWsServer Socket connect lost");
            Logger.warn("", "refresh token");
          }
        }
      }
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClockDiff(long diff) {

    }

    @Override
    public void onClockDiffAndDelay(long diff, int rtt) {

    }
  };

  private int resetCount = 0;
  Paint paint = new Paint();

  public HmcpRtcVideoView(Context context) {
    super(context);
    init(context);
  }

  class ResetTimer extends CountDownTimer2 {

    public ResetTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      if (directionState == 2) {
        dispatchMappedEvent(2, gestureInfo);
        updateMorePointEvent(2, 0.0F, 0.0F, gestureInfo);
        directionState = 0;
      }
    }

    @Override
    public void onTick(long l) {

    }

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
    public boolean equals(Object objs) {
      if (objs instanceof TouchPoint) {
        TouchPoint point = (TouchPoint) objs;
        return x == point.x && y == point.y;
      }
      return false;
    }

    @Override
    public String toString() {
      return "" + x + "" + y + ")";
    }
  }

  class RefreshTokenTask extends CountDownTimer2 {

    public RefreshTokenTask(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      Logger.debug("", "===RefreshStokenTask implements Runnable====");
      if (gameStatus != 5 && connectState != 5) {
        if (accessManager != null) {
          notifyStatus(MessageBuilder.build(8, ""));
          accessManager.refreshStoken(0, 1);
        }
        return;
      }
      Logger.info("", "===game over no refresh ====");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }

  class ReconnectTask extends CountDownTimer2 {

    public ReconnectTask(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      if (gameStatus == 5) {
        Logger.info("", "===game over no ReconnectAccess ====");
        return;
      }
      Logger.info("", "===ReconnectAccess  run====");
      if (connectState != 5) {
        connectState = 0;
      }
      int ready = connectReady ? 1 : 0;
      reconnectCount++;
      if (accessManager != null) {
        accessManager.reconnectAccess(ready);
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }
}
