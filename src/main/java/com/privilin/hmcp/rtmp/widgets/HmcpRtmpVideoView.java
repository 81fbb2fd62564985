/*
 * Runs one cloud game session inside a video view. It asks the request manager for a cloud
 * instance, reacts to the server's operation messages and stream configuration, starts the audio
 * and video stream, and sends touch, keyboard, gamepad and soft keyboard input as text commands
 * over the instance socket. Three integer fields track progress (gameState, connectState,
 * cloudServiceState), and countdown timers drive refresh, reconnect and timeout handling. The host
 * must forward its lifecycle calls (onStart through onDestroy) and must set user info before play.
 * initManagers creates the socket, request and message managers lazily before any request is made.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CaptureAnalyzer;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.ConfigMessage;
import com.privilin.hmcp.beans.ControlResponse;
import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.GameInfo2;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.MessageBody;
import com.privilin.hmcp.beans.QueueMessage;
import com.privilin.hmcp.beans.RecordMessage;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.SaasResume;
import com.privilin.hmcp.beans.SaasStop;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.StreamConfig;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UsbFilter;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.ContextPlayerHelper;
import com.privilin.hmcp.business.DelayReporter;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.SessionManager;
import com.privilin.hmcp.business.WebSocketManager.SocketType;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.BundleListener;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.ControlListener;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.listeners.PlayCallback;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpLatencyInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpPlayStats;
import com.privilin.hmcp.utils.AxisUtils;
import com.privilin.hmcp.utils.ButtonMappingParser;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.KeyCodeMapper;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkChangeTracker;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.OrientationUtils;
import com.privilin.hmcp.utils.SharedPrefs;
import com.privilin.hmcp.utils.SpeedResult;
import com.privilin.hmcp.utils.SpeedTester;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import com.privilin.hmcp.utils.TimeUtils;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import static com.privilin.hmcp.business.WebSocketManager.SocketType.TYPE_INSTANCE;
import tv.privilin.ijk.media.player.IjkMediaPlayer;

/**
 * The constructor of the request manager in initManagers receives this view, so the overridden
 * callbacks below (onMessage, onStreamConfig, onCloudServiceResult, onResponseError, onConfigure,
 * onPrompt) are where the session reacts to server events. The player interface methods are the
 * host's way in.
 */
public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {
    /**
     * Play progress as used in this file: 0 after a reset or stream ready, 3 once the first frame
     * shows, 4 when waiting in a queue or stopped with a prompt, and 5 when the game is over.
     * Several paths replay only while the value is 3 or less.
     */
    private int gameState;
    private boolean showTime;
    /**
     * A value of -1 means no background was given. applyVerticalBackground uses the value only
     * when it is positive.
     */
    private int verticalBackgroundRes = -1;
    private boolean restartPending;
    /**
     * Set by start2Play. refreshStoken stops playback first while it is true, and
     * setButtonMappingMode is never refused once it is set.
     */
    private boolean playStarted;
    /**
     * While true, start2Play resets startTime on each start. The scene reports compute elapsed
     * seconds from that time.
     */
    private boolean trackStartTime = true;
    private boolean autoPlay;
    private boolean showToast;
    /**
     * Set to "-1" when a speed test starts and replaced by the params string passed to
     * onCloudServiceResult.
     */
    private String speedResult;
    /**
     * Built as "cloudId:sceneId" by tagSpeedTest and added to the speed test log line in
     * recordSpeedTest.
     */
    private String speedTestTag = "";
    private boolean resolutionSwitching;
    /**
     * Returned by isAutoResolution. onSwitchResolution(int, Resolution, int) reads it for the
     * report and then clears it, so it covers one switch only.
     */
    private boolean resolutionSwitched;
    private Resolution resolutionInfo;
    private boolean loadingShow;
    private long totalNetDelay;
    private long totalDecodeDelay;
    /**
     * Filled from the stream configuration and passed to the player in start2Play.
     */
    private String videoUrl;
    /**
     * A shared scratch object. Each error or notice path builds a new one just before dispatching
     * it, so its contents belong to the most recent message.
     */
    private JSONObject errorJson;
    /**
     * Operation codes found under the "operation" key of type-2 server messages. onMessage matches
     * these and several other numbers in its switch.
     */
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
    /** The connect state "stream configuration received" and the game state "playing". */
    public static final int CONNECT_STATE_READY = 1;
    public static final int GAME_STATE_PLAYING = 3;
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
    /**
     * Passed straight to Activity.setRequestedOrientation when the keyboard forces landscape.
     */
    public static final int ORIENTATION_LANDSCAPE_CODE = 6;
    /**
     * Used twice with different meanings: as a handler message for the first frame, and as
     * operation 7 (queue too full) in onMessage.
     */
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
    /**
     * A USB vendor and product filter. isUsbGamepad reads the DEFAULT_RESOLUTIONS array below,
     * which holds the same pair.
     */
    protected static final UsbFilter[] USB_DEVICE_FILTERS = {new UsbFilter(8380, 21760)};
    public static final int KEY_BACK = 4;
    public static final int OPERATION_TOKEN_EXPIRES = 22;
    public static final int MSG_QUEUE_FINISHED = 11;
  private static final String TAG = "HmcpVideoView";
  private static final String COMMAND_START_GAMEPAD = "startGamePad:";
  /**
   * Despite its name this array holds USB vendor and product pairs. isUsbGamepad treats any device
   * that matches a pair as a gamepad.
   */
  protected static final UsbFilter[] DEFAULT_RESOLUTIONS = {
      new UsbFilter(0x20BC, 0x5500), // 8380, 21760
  };

    /**
     * A static object shared by every view in the process. release and onPrompt reset it,
     * onStreamConfig sets its prepared flag, and ImeTimeoutTimer picks its error code from
     * hasStarted.
     */
    public static final RtmpPlayStats CLOUD_PLAY_INFO = new RtmpPlayStats();
    /**
     * The name of a parsed mapping. When it is empty, key and dpad handling use the ButtonMapping
     * object; when it is set, they use keyMappings.
     */
    protected String mDpadMappingKey;
    protected ButtonMapping buttonMapping;
    /**
     * The last point KeyRepeatTimer moved the dpad touch to. sendCachedMouseEvent lifts the touch
     * there when the "dpadDirection" state is released.
     */
    protected FloatPoint dpadPoint;
    /**
     * Delays the release of the left-stick touch after the stick returns to center.
     * processJoystickInput replaces it each time.
     */
    protected ClickResetTimer mJoystickResetTimer;
    protected TrackBallThread mTrackBallThread;
    /**
     * Input mode: 1 sends raw gamepad axes and keys, and 4 translates gamepad input into touches
     * through the button mapping. loadButtonMapping switches to 4.
     */
    protected int buttonMappingMode;
    /**
     * The bitmap from the most recent classifyCapture call. It is recycled when the next capture
     * arrives.
     */
    protected Bitmap mLastCapture;
    /**
     * Keyed by Android key code, by the combination code fnKey*1000+keyCode, and by the special
     * codes 999, 998 and 993 for the left trackball, right trackball and dpad.
     */
    protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
    protected ButtonMappingParser mappingParser;
    protected KeyRepeatTimer keyRepeatTimer;
    protected String testToken;
    protected String inputUrl;
    protected String screenShotUrl;
    protected String encryption;
    protected UserInfo2 livingConfig;
    /**
     * These four periods come from the play bundle and are passed to native statistics at the
     * first frame.
     */
    protected int fpsPeriod;
    protected int bandWidthPeriod;
    protected int bandWidthPeak;
    protected int decodeTimePeriod;
    /**
     * Set when a cloud service result arrives and cleared by queue and prompt paths. The timeout
     * handler (message 222) releases the session only while it is true, and ReconnectTimer passes
     * it to connect2Access as 1 or 0.
     */
    protected boolean reconnecting;
    public String appName;
    protected String cloudToken;
    protected String screenResolution;
    /**
     * Created by startReportClockDiffLatency after the first clock sync and discarded by
     * stopReportClockDiffLatency.
     */
    public DelayReporter videoLatencyReporter;
    /**
     * The socket manager behind every input send. initManagers creates it and quitManagers sets it
     * back to null, so most send paths check it for null first.
     */
    protected ConnectionManager inputSender;
    protected com.privilin.hmcp.business.ConnectionState messageManager;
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
    /**
     * One timer per kind. startTimer cancels the old instance before it starts a new one, so at
     * most one of each is counting down.
     */
    private RefreshTokenTimer refreshTimer;
    private ReconnectTimer reconnectTimer;
    private ImeTimeoutTimer delayTimer;
    private int playTime;
    private int priority;
    private int bitRate;
    private String errorMessage;
    private CcallJava callJava;
    /**
     * Maps each touch pointer id to its last sent point, so resolveUpPoint can tell whether a lift
     * happened away from the last move.
     */
    private HashMap<Integer, FloatPoint> touchPointMap;
    private NetworkChangeTracker netChangeNotifier;
    private CloudSession hmcpManager;
    private RecordMessage recordMessage;
    /**
     * An offscreen EditText that receives soft keyboard text and keys and turns them into instance
     * commands.
     */
    private HmcpHideEditText hideEditText;
    /**
     * The last "IME:KBH:..." text computed when the keyboard showed. onInputMessage resends it on
     * direct-send devices.
     */
    private String imeStatusText;
    /**
     * String constants kept as instance fields. The key strings used in activeMoveStates and
     * mGamePadStates repeat the same literals.
     */
    public String KEY_START_TIME;
    public String KEY_END_TIME;
    public String KEY_DURATION;
    public String KEY_SESSION;
    public String DPAD_DIRECTION_EVENT;
    public String TRACKBALL_L_EVENT;
    public String TRACKBALL_R_EVENT;
    public String KEY_APP;
    public String GAME_PAD_TRACKBALL_L_EVENT;
    public String GAME_PAD_TRACKBALL_R_EVENT;
    public String GAME_PAD_ABS_EVENT;
    public String MORE_POINT_MOVE_EVENT;
    public String KEYBOARD_DIRECTION_EVENT;
    public String VALUE_ONE;
    public String KEY_RESOLUTION;
    protected KeyMapping trackBallLeft;
    protected KeyMapping trackBallRight;
    protected KeyMapping defaultParam;
    protected KeyMapping dpadDirectionRef;
    /**
     * Touches that are currently held, each with what is needed to lift it. Plain touches map a
     * coordinate key to a ready "mouse:2:..." message, and special touches use the names
     * "dpadDirection", "trackBallL", "trackBallR", "trackBallRMove" and "morePointMove".
     * releaseAllPoints sends and clears all of them.
     */
    protected ConcurrentHashMap<String, String> activeMoveStates;
    /**
     * Release messages for touches started through cacheModeMapEvent, keyed by the key code or
     * combination code that pressed them.
     */
    protected ConcurrentHashMap<Integer, String> fnModeCache;
    /**
     * The last non-neutral state of each gamepad axis or key, in a form that returns it to
     * neutral. Neutral values remove their entry.
     */
    protected ConcurrentHashMap<String, String> mGamePadStates;
    /**
     * A stack of held function keys in press order. A release pops the first entry only if that
     * key is the one released.
     */
    protected ArrayList<Integer> pressedKeyCodes;
    /**
     * True when the right trackball mapping has a non-zero speed. In that case the right stick
     * drags a touch continuously through TrackBallThread instead of offsetting a single touch.
     */
    protected boolean mTrackBallContinuous;
    /**
     * Despite its name this is the step factor TrackBallThread multiplies with the stick velocity.
     * It defaults to 0.04 and is replaced by the right trackball's speed.
     */
    protected float joystickDeadZone;
    protected boolean mTouchMoving;
    protected boolean mMultiTouch;
    /**
     * Left-stick touch state: 0 released, 1 held, 2 centered and waiting for ClickResetTimer to
     * lift the touch.
     */
    protected int mAxisStatusL;
    /**
     * Right-stick touch state: 0 or 2 when not held, 1 while the stick is pushed.
     */
    protected int lastTapState;
    /**
     * The ButtonMapping dpad entry held now, so processDpad can lift it when the direction
     * changes.
     */
    protected KeyMapping lastEvent;
    /**
     * The dpad code (994–997) held now in the named mapping path. A value of 0 means none is held.
     */
    protected int mCurrentDpadKey;
    /**
     * The last left and right stick values sent in raw mode. A new message goes out only when one
     * of them changes.
     */
    protected float mLastLeftX;
    protected float mLastLeftY;
    protected float lastX;
    protected float lastY;
    protected float deltaX;
    protected float deltaY;
    /**
     * Network availability, set by getCurrentNetType and the connectivity receiver. It starts
     * true, so play proceeds before the first check.
     */
    public boolean mIsReady;
    /**
     * Connection progress: 0 idle, 1 stream configuration received, 3 playback started by
     * syncSpeedWithPlay, and 5 paused, stopped or finished. resetState never clears 5.
     */
    public int connectState;
    /**
     * Service progress: 0 after a reset, 2 once an instance is granted, and 3 once its stream
     * configuration has been applied.
     */
    protected int cloudServiceState;
    /**
     * Refresh attempts since the last first frame. refreshStoken gives up when it reaches 5.
     */
    protected int errorCount;
    /**
     * Incremented by ReconnectTimer and reset by a heartbeat success. onResponseError(-1) stops
     * retrying and prompts once it reaches 5.
     */
    protected int reconnectAttempts;
    /**
     * Collects "(count:reason)" for each refresh, for example "(0:MediaPlayer
     * onError)(1:InstanceSocket connect lost)". It is reported as rootCause when refreshStoken
     * gives up.
     */
    protected String pendingMessage;
    protected int maxReconnectTimes;
    protected int maxRefreshTimes;
    protected int maxDisconnectTimes;
    protected int maxAccessTimes;
    protected String KEY_CLICK_DOWN;
    protected String KEY_CLICK_UP;
    /**
     * The input device type last reported to the listener: 2 mouse, 3 joystick, 4 from a
     * status-200 message. Repeats of the same type are not reported.
     */
    protected int currentInputDevice;
    /**
     * -1 means no speed was given. sendPlayRequest then sends mBitRate as the bit rate.
     */
    public float internetSpeed;
    /**
     * The queue position taken from operation 1.
     */
    private int retryNumber;
    private boolean disconnecting;
    /**
     * Set by operation 16 and cleared when the instance socket becomes ready. While it is set,
     * socket closes do not trigger a token refresh.
     */
    private boolean closing;
    /**
     * The ConnectivityManager type of the active network, or -1 when none is available. The
     * receiver compares it with the new type to detect a switch between Wi-Fi and mobile.
     */
    private int currentNetType;
    /**
     * The corrected speed from the last positive speed test. handleSpeedTest copies it into
     * bitRate.
     */
    private float netSpeed;
    protected int tickIntervalMs;
    /**
     * True while a MorePointThread plays a touch sequence. Joystick and mapped key input is
     * ignored until the thread clears it.
     */
    protected boolean morePointRunning;
    /**
     * The second and first numbers parsed from the resolution size. onMeasure uses their ratio for
     * the portrait width.
     */
    private int frameIndex;
    private int lastFrame;
    protected float touchDownX;
    protected float touchDownY;
    /**
     * Counts closes of the WS-server socket starting from 1. onClose acts only while the value
     * before incrementing is below 5, so four closes are handled between successful connects.
     */
    private int wsRetryCount;
    private boolean allowCompatibleIpv6;
    /**
     * Set by requestCommand (the control path). replay then asks for a cloud service directly, and
     * the final access failure is reported to the command callback instead of a prompt.
     */
    private boolean playPending;
    /**
     * Whether the stream supports live viewing, set from the stream configuration through
     * setSupportLiving.
     */
    private ConnectionState connectionState;
    /**
     * False while the hardware delete key is held. The text watcher then skips its own backspace
     * so a deletion is not sent twice.
     */
    private boolean backspaceReleased;
    /**
     * True between onStop and onStart. Many requests and refreshes return early while it is set.
     */
    private boolean destroyed;
    private BroadcastReceiver networkReceiver;
    /**
     * Runs on the main looper. Network recovery, the retry button, the stream timeout, the first
     * frame and brightness changes all post here so UI work stays on the main thread.
     */
    private Handler handler;
    private WebSocketManager.InstanceListener wsCallback;
    /**
     * Zero until the instance socket reports its first clock difference. The latency getters
     * return nothing until then.
     */
    private long frameDelayTimestamp;
    private int frameDelayCount;
    Paint paint;
	private String appChannel;
	protected UserInfo2 userInfo;
    protected String wsServerUrl;
    protected String audioUrl;
    /**
     * Divisors for the average delays in getClockDiffVideoLatencyInfo. An average is computed only
     * when its count is positive.
     */
    protected int netDelayCount;
    protected int decodeDelayCount;
    private int appId;
  /**
   * True once the start gamepad command has been sent. Key and motion handlers send it lazily on
   * the first gamepad input if it was not sent at connect time.
   */
  private boolean gamePadStarted;
 // 控制手柄启动指令发送
  protected boolean fnKeyPressed;
  /**
   * The last start-record message, kept so resendRecordMessage can start recording again.
   */
  private RecordMessage pendingRecordMessage;
  protected float ratio;
  protected int threshold;
    public boolean screenCheckEnabled;

    /**
     * Every constructor runs the same steps in order: field defaults, then the receiver, handler
     * and socket listeners, then managers and the hidden keyboard field.
     */
    public HmcpRtmpVideoView(Context context) {
        super(context);
        initDefaults();
        initListeners();
        init(context);
    }

    public HmcpRtmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        initListeners();
        init(context);
    }

    public HmcpRtmpVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
        initListeners();
        init(context);
    }

    /** The fields' starting values. */
    private void initDefaults() {
        // Gamepad start and stop command prefixes. sendInstanceCommand sends
        // COMMAND_START_GAMEPAD, which has the same value.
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

        // The default trackball step, used until a right trackball mapping supplies a speed.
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

        // The network is assumed available until getCurrentNetType or the receiver says otherwise.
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
        this.netSpeed = 0.0f;

        this.tickIntervalMs = 500;

        this.morePointRunning = false;

        this.frameIndex = 0;

        this.lastFrame = 0;

        this.touchDownX = -1.0f;

        this.touchDownY = -1.0f;

        // Counting starts at 1, which gives four handled closes; see the field.
        this.wsRetryCount = 1;

        this.allowCompatibleIpv6 = false;

        this.playPending = false;

        this.connectionState = ConnectionState.UNKNOWN;

        this.backspaceReleased = true;

        this.destroyed = false;
this.frameDelayTimestamp = 0L;
        this.frameDelayCount = 0;
        this.paint = new Paint();
    }

    /** The network receiver, the message handler and the instance WS-server listener. */
    private void initListeners() {
        // Reacts to connectivity broadcasts while the view is attached.
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // With no app name there is no session, so the broadcast is ignored.
                if(TextUtils.isEmpty(appName)){
                    Logger.w("HmcpVideoView","networkReceiver appName isEmpty -----");
                    return;
                }

                // In the background only the availability flag is refreshed (getCurrentNetType
                // updates mIsReady); no message or replay happens.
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
                        // Wi-Fi after mobile dispatches notice 4, and mobile after Wi-Fi
                        // dispatches notice 5 with the change tip. Other type changes send no
                        // notice.
                        if (netType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                            dispatchMessage(MessageBuilder.build(4, ""));
                            ErrorLogger.log("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.ISWIFI);
                        } else if (netType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                            dispatchMessage(MessageBuilder.build(5, getMetaInfo("tips_change_wifi_to_4g")));
                            ErrorLogger.log("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NOTWIFI);
                        }
                        // The network came back after a loss, so handler message 0 replays the
                        // session.
                        if (!mIsReady) {
                            handler.sendEmptyMessage(0);
                        }
                        // Tells the tracker that the network type changed.
                        if (currentNetType != netType && netChangeNotifier != null) {
                            netChangeNotifier.changed = true;
                        }
                        currentNetType = netType;
                        NetworkUtils.updateNetworkType(getContext());
                    } else {
                        Logger.d("HmcpVideoView", "networkReceiver=>TYPE_WIFI==not ok");
                        mIsReady = false;
                        showNetworkError();
                        if (netChangeNotifier != null) {
                            netChangeNotifier.changed = true;
                        }
                        SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NO_NETWORK);
                    }
                }
            }
        };

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // mIsReady is still false here when the receiver posted this after a loss,
                        // so the replay happens even if gameState is above 3. It becomes true only
                        // afterwards.
                        if (gameState <= 3 || !mIsReady) {
                            replay();
                        }
                        mIsReady = true;
                        break;
                    case 1:
                        // Message 1 releases the stream without a full stop.
                        releaseWithoutStop(true);
                        break;
                    // Message 4 comes from the retry button through onClick.
                    case 4:
                        reconnection();
                        break;
                    // Message 222 comes from ImeTimeoutTimer. The session is released only once a
                    // cloud service has been granted, and it is then marked as stopped (4).
                    case 222:
                        if (reconnecting) {
                            release(msg.obj.toString());
                            gameState = 4;
                        }
                        break;
                    // After the first frame the view takes focus so key events reach it. The
                    // hidden text field gets focus instead when a hardware keyboard is connected.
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
                    // Message 8 carries the brightness Float from sendBrightnessMessage.
                    case 8:
                        setScreenBrightness((Float) msg.obj);
                        break;
                }
            }
        };

        // Listener for the instance WS-server socket, which carries recording commands and audio.
        wsCallback = new WebSocketManager.InstanceListener() {
            @Override
            public void onInstanceText(String message) {
                // Text from this socket is parsed as record messages.
                onInputMessageWsServer(message);
            }

            @Override
            public void onReady(boolean reconnect) {
                // A successful connect resets the close counter and asks the server to start
                // recording.
                wsRetryCount = 1;
                Logger.i("HmcpVideoView", " ====connectWsServer onConnect Success====");
                ErrorLogger.log("");
                sendWsMessageRecord("START_RECORD");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Any close stops local recording first.
                RecordHelper.getInstance().stop();
                Logger.i("HmcpVideoView", "==== connectWsServer onDisconnect ====");
                // The close count is checked before it is incremented, so only the first four
                // closes after a connect reach the refresh logic.
                if (!destroyed && wsRetryCount++ < 5) {
                    ErrorLogger.log("", StringUtils.concat(code + reason, " "));
                    if (mIsReady) {
                        ErrorLogger.log("");
                        // A refresh is skipped when the server announced a stop (closing) or the
                        // game is over (5). Only the instance side is closed, so the access socket
                        // stays up.
                        if (!closing && gameState != 5) {
                            resetState();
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
            public void onOpen() {
            }

            @Override
            public void onClockDiff(long time) {
            }

            @Override
            public void onClockDiffAndDelay(long time, int type) {
            }
        };
    }

    /**
     * Takes the session singleton, gets the listener from the context, starts in raw gamepad mode
     * (1) and builds the hidden keyboard field.
     */
    private void init(Context context) {
        Logger.debug("", "HmcpVideoView.init");
        hmcpManager = CloudSession.getInstance();
        initPlayerListener(context);

        // 初始化所有数据
		callJava = new CcallJava();
		buttonMappingMode = 1;
		initKeyboardInput(context);
    }

	/**
	 * Parses the mapping text from the meta infos. An empty text keeps the current mode.
	 */
	private void loadButtonMapping(String mapping) {
		if (TextUtils.isEmpty(mapping)) {
			return;
		}
		// Mode 4 routes gamepad input through the mapping.
		buttonMappingMode = 4;
		mappingParser = new ButtonMappingParser();
		mappingParser.parse(mapping);
		mDpadMappingKey = mappingParser.getName();
		// A mapping without a name fills a ButtonMapping object; a named one fills keyMappings and
		// its special entries.
		if (TextUtils.isEmpty(mDpadMappingKey)) {
			setButtonMapping(mappingParser.getButtonMapping());
		} else {
			keyMappings = mappingParser.getKeyMappings();
			// 999, 998 and 993 are the keyMappings entries reserved for the left trackball, right
			// trackball and dpad.
			trackBallLeft = keyMappings.get(999);
			trackBallRight = keyMappings.get(998);
			dpadDirectionRef = keyMappings.get(993);
			if (trackBallLeft != null) {
				// A zero radius would pin the left-stick touch in place, so defaults of 0.1
				// horizontally and 0.18 vertically apply.
				if (trackBallLeft.rx == 0) {
					Logger.debug("HmcpVideoView", "init mTrackBallL.rx");
					trackBallLeft.rx = 0.1f;
				}
				if (trackBallLeft.ry == 0) {
					Logger.debug("HmcpVideoView", "init mTrackBallL.ry");
					trackBallLeft.ry = 0.18f;
				}
			}
			if (trackBallRight != null) {
				// A right trackball speed of zero means tap-and-offset; any other speed turns on
				// the continuous drag and becomes the step factor.
				if (trackBallRight.speed == 0) {
					mTrackBallContinuous = false;
				} else {
					mTrackBallContinuous = true;
					joystickDeadZone = trackBallRight.speed;
				}
			}
		}
	}

    @Override
    public void setButtonMapping(ButtonMapping mapping) {
        if (mapping != null) {
            this.buttonMapping = mapping;
            this.trackBallLeft = this.buttonMapping.trackBallLMapping;
            this.trackBallRight = this.buttonMapping.trackBallRMapping;
            this.dpadDirectionRef = this.buttonMapping.dpadMapping;
            if (trackBallLeft != null) {
				if (trackBallLeft.rx == 0) {
					Logger.debug("HmcpVideoView", "init mTrackBallL.rx");
					trackBallLeft.rx = 0.1f;
				}
				if (trackBallLeft.ry == 0) {
					Logger.debug("HmcpVideoView", "init mTrackBallL.ry");
					trackBallLeft.ry = 0.18f;
				}
			}
			if (trackBallRight != null) {
				if (trackBallRight.speed == 0) {
					mTrackBallContinuous = false;
				} else {
					mTrackBallContinuous = true;
					joystickDeadZone = trackBallRight.speed;
				}
			}
        }
    }

    @Override
    public boolean setButtonMappingMode(int mode) {
        if (!playStarted) {
            if (morePointRunning) {
                return false;
            }
        }
        this.buttonMappingMode = mode;
        Logger.info("setButtonMappingMode", "set button mapping mode: " +
                buttonMappingMode + "success");
        return true;
    }

    public int getButtonMappingMode() {
        return this.buttonMappingMode;
    }

	/**
	 * The hosting context is used as the player listener when it implements DelayListener.
	 * Otherwise the listener stays unset until setHmcpPlayerListener is called. startPlaying,
	 * start2Play and showNetworkError call it without a null check, so it must be set before play.
	 */
	private void initPlayerListener(Context context) {
		Context activity = context;
		if (!(activity instanceof DelayListener)) {
			Logger.error("HmcpVideoView", "Notice：SDK Need Implement HmcpPlayerListenerD");
		} else {
			playerListener = (DelayListener) context;
        }
        touchPointMap = new HashMap<>();
	}

    @Override
    public void setHmcpPlayerListener(DelayListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * The receiver is registered and unregistered with window attachment.
     * unregisterNetworkReceiver sets the field to null, so a later attach registers nothing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("HmcpVideoView","=====onAttachedToWindow===========");
        registerNetworkReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info("HmcpVideoView","=====onDetachedFromWindow===========");
        unregisterNetworkReceiver();
    }

    @Override
    public void pauseGame() {
        logAction("pauseGame");
        dispatchMessage(MessageBuilder.build(35, ""));
        muteAudio();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        connectState = 5;
        releaseWithoutStop(true);
    }

    @Override
    public void restartGame(int quality) {
        logAction("restartGame");
        connectState = 0;
        if (requestManager != null) {
            requestManager.setPlayTime(quality);
        }
        if (gameState <= 3) {
            replay();
        }
        unmuteAudio();
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * A snapshot for logs. Some labels differ from field names: "isBackgrond" shows destroyed,
     * "isNetworkOk" shows mIsReady and "mRefreshStokenCount" shows errorCount.
     */
    protected String getDebugState() {
        final StringBuilder builder = new StringBuilder();
        builder.append("mCloudId = ");
        builder.append(requestManager != null ? requestManager.getCloudId() : null);
        builder.append("; ");
        builder.append("isBackgrond = ");
        builder.append(destroyed);
        builder.append("; ");
        builder.append("isNetworkOk = ");
        builder.append(mIsReady);
        builder.append("; ");
        builder.append("currentNetType = ");
        builder.append(currentNetType);
        builder.append("; ");
        builder.append("closeStream = ");
        builder.append(closeStreamFlag);
        builder.append("; ");
        builder.append("mPlayerState = ");
        builder.append(gameState);
        builder.append("; ");
        builder.append("curConnectState = ");
        builder.append(connectState);
        builder.append("; ");
        builder.append("curCloudServiceState = ");
        builder.append(cloudServiceState);
        builder.append("; ");
        builder.append("mRefreshStokenCount = ");
        builder.append(errorCount);
        builder.append("; ");
        builder.append("mAppName = ");
        builder.append(appName);
        builder.append("; ");
        builder.append("mWebSocketManager = ");
        builder.append(inputSender);
        builder.append("; ");
        builder.append("mRequestManager = ");
        builder.append(requestManager);
        builder.append("; ");
        builder.append("mMessageManager = ");
        builder.append(messageManager);
        builder.append("; ");
        return builder.toString();
    }

    private void logAction(final String action) {
        ErrorLogger.log("", action + "" + getDebugState());
    }

    @Override
    public void onRestart(int quality) {
        logAction("onRestart");
        if (!closeStreamFlag) {
            return;
        }
        Logger.info("HmcpVideoView","===onRestart ====" + gameState);
        connectState = 0;
        if (requestManager != null) {
            requestManager.setPlayTime(quality);
        }
        if (gameState <= 3) {
            replay();
        }
    }

    @Override
    public void onStart() {
        // Clears the background flag so requests and refreshes run again.
        logAction("onStart");
        destroyed = false;
        ErrorLogger.log("");
    }

    @Override
    public void onResume() {
        logAction("onResume");
        // Resumes audio, wake lock and recording only when closeStreamFlag is set.
        if (!closeStreamFlag) {
            return;
        }
        Logger.info("HmcpVideoView","===onResume====");
        unmuteAudio();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        RecordHelper.getInstance().resume(getContext());
    }

    @Override
    public void onPause() {
        logAction("onPause");
		// DeviceUtils is told of the pause even when the stream flag is off.
		DeviceUtils.onPause();
        if (!closeStreamFlag) {
            return;
        }
        Logger.info("HmcpVideoView","===onPause====");
        dispatchMessage(MessageBuilder.build(35,""));
        muteAudio();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onStop() {
        logAction("onStop");
        // The background flag is set before the flag check, so later callbacks stop even when the
        // stream stays open.
        destroyed = true;
        ErrorLogger.log("");
        if (!closeStreamFlag) {
            return;
        }
        Logger.info("HmcpVideoView","===onStop====");
        // connectState 5 makes the refresh and reconnect timers do nothing, and resetState keeps
        // that value.
        connectState = 5;
        releaseWithoutStop(true);
        resetState();
        RecordHelper.getInstance().pause();
        TimeUtils.cancelTimer("cidCacheTimer", getContext());
    }

    @Override
    public void onDestroy() {
        // Tears everything down: resets state, stops playback (which quits the managers), releases
        // and destroys the session, and drops the listeners.
        logAction("onDestroy");
        connectState = 0;
        resetState();
        TimeUtils.cancelTimer("cidCacheTimer", getContext());
        stopPlayback();
        CloudSession session = this.hmcpManager;
        if (session != null) {
            session.release();
            this.hmcpManager.destroy();
        }
        eventListener = null;
        // the static keyboard listener holds this view and its screen
        DeviceUtils.setKeyboardListener(null);
        callbackListener = null;
    }

    /**
     * 网络广播
     */
    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            Logger.info("HmcpVideoView","=====registerReceiver===========");
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getContext().registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                Logger.info("HmcpVideoView","=====unregisterReceiver===========");
                getContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
                Logger.error("HmcpVideoView", "==unregisterReceiver==" + e.toString());
            }
        }
    }

    @Override
    public void setUserInfo(UserInfo2 userInfo) {
        if (userInfo == null) {
            throw new RuntimeException(getContext().toString() + " must set userInfo");
        }
        Logger.info("HmcpVideoView", "===setUserInfo====" + userInfo.toString());
        ErrorLogger.userId = userId = userInfo.userId;
        this.userInfo = userInfo;
    }

    @Override
    public void setConfigInfo(String configInfo) {
        Logger.info("HmcpVideoView", "===setConfigInfo====" + configInfo);
        this.configInfo = configInfo;
    }

    @Override
    public void play(ScreenOrientation orientation, String gameId, String testToken, String inputUrl) {
        Logger.info("HmcpVideoView", "===playForTesting====");
        initManagers();
        dispatchMessage(MessageBuilder.build(34, ""));
        this.gameId = gameId;
        this.testToken = testToken;
        this.inputUrl = inputUrl;
        setOrientationInit(orientation);
        AppConfig.networkChecked = false;
        start2Play();
    }

	private void playBasic(ScreenOrientation orientation, int playTime, int priority, int
            appId, String appName, String cloudToken, String extraId) {
		// These three helpers fill the optional arguments of playFull: -1 for speed (use the
		// default bit rate) and "" for payStr.
		playFull(orientation, playTime, priority, appId, appName, cloudToken, extraId, -1f, "");
	}

	private void playWithSpeed(ScreenOrientation orientation, int playTime, int priority, int
            appId, String appName, String cloudToken, String extraId, float internetSpeed) {
		playFull(orientation, playTime, priority, appId, appName, cloudToken, extraId, internetSpeed, "");
	}

	private void playWithExtra(ScreenOrientation orientation, int playTime, int priority, int
			appId, String appName, String cloudToken, String extraId, String payStr) {
		playFull(orientation, playTime, priority, appId, appName, cloudToken, extraId, -1f, payStr);
	}

    @Override
    public void play(Bundle bundle) {
        logAction("play_bundle");
        if (bundle != null) {
            orientation = (ScreenOrientation) bundle.getSerializable("orientation");
            Logger.info("MiguLoadingView", "mOrientation=" + orientation);
        }
        if (!TextUtils.isEmpty(appName)) {
            return;
        }
		if (bundle != null) {
            setOrientationInit((ScreenOrientation) bundle.getSerializable("orientation"));
			playTime = bundle.getInt("playTime");
			priority = bundle.getInt("priority");
			appId = bundle.getInt("appId");
			appName = bundle.getString("appName");
            // The channel is stored and also passed to ErrorLogger together with the app name.
            String channel = appChannel = bundle.getString("appChannel");
            ErrorLogger.setAppInfo(appName, channel);
			cloudToken = bundle.getString("cToken");
			extraId = bundle.getString("extraId");
			protoData = bundle.getString("protoData");
            showTime = bundle.getBoolean("isShowTime", true);
			ErrorLogger.appTag = bundle.getString("");
            // The cached id interval defaults to AppConfig.DEFAULT_EXPIRATION_MINUTE when the
            // bundle has none.
            setCidCacheInterval(bundle.getLong("cidCacheInterval", AppConfig.DEFAULT_EXPIRATION_MINUTE));
            HmcpRequestManager.extraParam1 = bundle.getString("clientISP", "");
            HmcpRequestManager.extraParam2 = bundle.getString("clientProvince", "");
            HmcpRequestManager.extraParam3 = bundle.getString("clientCity", "");
            verticalBackgroundRes = bundle.getInt("verticalBackground", -1);
            Logger.debug("HmcpVideoView", "verticalBackground getInt:" + verticalBackgroundRes);
            applyVerticalBackground();
			// Missing keys fall back to defaults: payStr "", internetSpeed -1 (use mBitRate),
			// archived true.
			if (bundle.containsKey("payStr")) {
				payStr = bundle.getString("payStr");
			} else {
				payStr = "";
			}

			if (bundle.containsKey("internetSpeed")) {
				internetSpeed = bundle.getInt("internetSpeed");
			} else {
				internetSpeed = -1;
			}
			if (bundle.containsKey("archived")) {
				archived = bundle.getBoolean("archived");
			} else {
				archived = true;
			}
            fpsPeriod = bundle.getInt("fpsPeriod");
            bandWidthPeriod = bundle.getInt("bandWidthPeriod");
            bandWidthPeak = bundle.getInt("bandWidthPeak");
            decodeTimePeriod = bundle.getInt("decodeTimePeriod");
            viewResolutionWidth = bundle.getInt("viewResolutionWidth");
            viewResolutionHeight = bundle.getInt("viewResolutionHeight");
            noInputLimitTime = bundle.getInt("noInputLimitTime");

			if (!TextUtils.isEmpty("") && AppConfig.IS_COMPATIBLE_IPV6) {
				allowCompatibleIpv6 = bundle.getBoolean("allowCompatibleIpv6", false);
			}
            Logger.error("HmcpVideoView", bundle.toString());
            // This path only stores the settings, dispatches message 1 and reports the start; the
            // request itself starts from startPlay.
            dispatchMessage(MessageBuilder.build(1, ""));
            showVideoDialog();
        }
    }

    private void setCidCacheInterval(long interval) {
        // A changed interval cancels the cache timer and zeroes the expiry time, so the cached id
        // is not reused under the old interval.
        if (interval != SharedPrefs.getInstance(getContext()).getLong("cid_cache_interval",
				AppConfig.DEFAULT_EXPIRATION_MINUTE)) {
            TimeUtils.cancelTimer("cidCacheTimer", getContext());
            SharedPrefs.getInstance(getContext()).putLong("cid_cache_expire_time", 0);
        }
        SharedPrefs.getInstance(getContext()).putLong("cid_cache_interval", interval);
    }

    /**
     * A positive resource goes on the parent view. If that fails, for example when the parent is
     * not a View, the loading color is used on this view.
     */
    private void applyVerticalBackground() {
        Logger.debug("HmcpVideoView","setVerticalBackground setVerticalBackground start");
        if (verticalBackgroundRes > 0) {
            try {
                ((View) getParent()).setBackgroundResource(verticalBackgroundRes);
                Logger.debug("HmcpVideoView","setVerticalBackground setBackgroundResource:"+ verticalBackgroundRes);
            } catch (Exception e) {
                Logger.debug("HmcpVideoView", "setVerticalBackground exception:" + e.toString());
                setBackgroundColor(AppConfig.LOADING_BG_COLOR);
                e.printStackTrace();
            }
        } else {
            Logger.debug("HmcpVideoView","setVerticalBackground setBackgroundResource default:"+AppConfig.LOADING_BG_COLOR);
            setBackgroundColor(AppConfig.LOADING_BG_COLOR);
        }
    }

	/**
	 * Does nothing while a session is active (app name set). startPlay clears the name before it
	 * calls in, so stored settings can be replayed through here.
	 */
	private void playFull(ScreenOrientation orientation, int playTime, int priority, int appId,
						  String appName, String cloudToken, String extraId, float internetSpeed
						  , String payStr) {
		if (!TextUtils.isEmpty(this.appName)) {
			return;
		}

        setOrientationInit(orientation);
		this.playTime = playTime;
		this.priority = priority;
		this.appId = appId;
		this.appName = appName;
		this.cloudToken = cloudToken;
		this.extraId = extraId;
		this.payStr = payStr;
		this.internetSpeed = internetSpeed;
		this.archived = true;

		startPlaying();
	}

	private void startPlaying() {
        CloudSession.getInstance();
		//需要校验Avility
        if(!CloudSession.initialized){
            playerListener.onPlayerError("", getResources().getString(R.string.Error_000003));
            return;
        }
        hmcpManager = CloudSession.getInstance();
        // A running speed test is stopped before the new play starts.
        if (CloudSession.speedTesting) {
            Logger.error("HmcpVideoView", "network speed is testing, to stop");
            hmcpManager.stopSpeedTest();
        }

        ErrorLogger.playCount++;
        ErrorLogger.log("", StringUtils.shorten(Log.getStackTraceString(new Throwable())));
		Logger.info("HmcpVideoView", "timeframe=====play======sdk current version =====feature-phoenix-v2-hmwebrtc-7d2f6b12");

		// The managers must exist before sendPlayRequest, which uses requestManager.
		initManagers();
        resetPlayPending();

		ErrorLogger.extraId = extraId;

        AppConfig.networkChecked = false;
		Logger.error("HmcpVideoView", "currentNetType = getCurrentNetType()");
		// Also refreshes mIsReady as a side effect.
		currentNetType = getCurrentNetType();

		if (!mIsReady) {
			Logger.info("HmcpVideoView", "===play Network unavailable====");
		}

        CloudSession.getInstance().prepare();
        if (requestManager != null) {
            sendPlayRequest();
        } else {
            ErrorLogger.logError("playInternal() " + Log.getStackTraceString(new Throwable()));
        }
        // 设置错误回调函数
        setErrorListener();
	}

    private void sendPlayRequest() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", orientation);
        bundle.putInt("playTime", playTime);
        bundle.putInt("priority", priority);
        bundle.putInt("appId", appId);
        bundle.putString("appName", appName);
        bundle.putString("appChannel", appChannel);
        bundle.putString("cToken", cloudToken);
        bundle.putString("extraId", extraId);
        bundle.putString("payStr", payStr);
        // -1 selects the view's default mBitRate. A measured speed such as 8000 is sent as 8000.
        bundle.putInt("bitRate", this.internetSpeed == -1 ? mBitRate : (int) this.internetSpeed);
        bundle.putBoolean("archived", archived);
        bundle.putString("protoData", protoData);
        bundle.putInt("noInputLimitTime", noInputLimitTime);

		bundle.putBoolean("allowCompatibleIpv6",allowCompatibleIpv6);

        bundle.putInt("viewResolutionWidth", viewResolutionWidth);
        bundle.putInt("viewResolutionHeight", viewResolutionHeight);

		bundle.putString("streamType","");

        // The scene id from the logger serves as the resolution id. The bundle is handed over
        // after the user info and config token.
        lastSceneId = ErrorLogger.sceneId;
        requestManager.setResolutionId(lastSceneId);
        requestManager.setBundleUserInfo(userInfo);
        requestManager.setCloudRequestToken(configInfo);
        requestManager.setBundleData(bundle);
    }

    private void resetPlayPending() {
        playPending = false;
    }

    protected void setErrorListener() {
        // The first onError overload resets state, closes both sockets and refreshes after 2
        // seconds. Returning true marks the error as handled. The overload with a message returns
        // false.
        setOnErrorListener(new tv.privilin.ijk.media.player.IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(tv.privilin.ijk.media.player.IMediaPlayer player, int what, int extra) {
                Logger.info("HmcpVideoView",
                        "=====play======onError=====");
                resetState();
                closeConnections(true,true);
                refreshStoken(2000, "MediaPlayer onError");
                return true;
            }

            @Override
            public boolean onError(tv.privilin.ijk.media.player.IMediaPlayer player, int what, int extra, String message) {
                return false;
            }
        });
    }

    /**
     * stopByApp is 1 for a stop the app asked for and 0 for a stop caused by an error. The status
     * code comes from the shared play info.
     */
    private void reportStatus(String errorCode, int stopByApp) {
        JSONObject data = new JSONObject();
        try {
            data.put("version", "1.0");
            data.put("statusCode", CLOUD_PLAY_INFO.statusCode);
            data.put("stopByApp", stopByApp);
            data.put("errorCode", errorCode);
            Logger.debug("HmcpVideoView", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorLogger.log("", data.toString());
    }

    /**
     * Restarts the session on the same app name. It gives up when an earlier request is still
     * pending, when there is no network (error 29 is dispatched) or when no app name is set.
     */
    protected void replay() {
        Logger.info("HmcpVideoView", "===rePlay ====");
        if (requestManager != null && requestManager.isRequestInProgress()) {
            Logger.warn("HmcpVideoView", "replay cancel because last 211 not response");
            return;
        }
        if (getCurrentNetType() < 0) {
            errorJson = new JSONObject();
            try {
                errorJson.put("errorCode", "");
                errorJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_error));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchMessage(MessageBuilder.build(29, errorJson.toString()));
            return;
        }

        if (TextUtils.isEmpty(appName)) {
            Logger.info("HmcpVideoView", "===rePlay mAppName==null ==");
            return;
        }
        // Without a socket manager nothing happens. With one, state is reset, both sockets are
        // closed and a new service is requested.
        if (inputSender != null) {
            Logger.info("HmcpVideoView", "===rePlay mWebSocketManager====" + inputSender.isConnected(WebSocketManager.SocketType.TYPE_ACCESS) + ":" + inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE) + ":" + inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER));
            resetState();
            gameState = 0;
            restartPending = false;
            closeConnections(true, true);
            if (requestManager != null) {
                // On the control path a fresh service is requested and the access socket is
                // reconnected if needed. Otherwise the request manager repeats its last service
                // request.
                if (playPending) {
                    requestManager.getCloudService(0, 1);
                    if (!inputSender.isConnected(WebSocketManager.SocketType.TYPE_ACCESS)) {
                        requestManager.connect2Access(1);
                    }
                } else {
                    requestManager.reGetCloudService();
                }
            }
        }
    }

    /**
     * Schedules a new service request after delay ms, at most five times between first frames.
     */
    protected void refreshStoken(final int delay, final String reason) {
        Logger.debug("HmcpVideoView", "===start refresh stoken====");
        // No refresh in the background or after the request manager has stopped.
        if (destroyed) {
            return;
        }
        if (requestManager != null && requestManager.stopped) {
            return;
        }
        if (playStarted) {//如果是游戏过程中
            stopPlay();
        }
        // Once the game is over (5) the loading cover is hidden and nothing more is requested.
        if (gameState == PHASE_ENDED || connectState == PHASE_ENDED) {
            Logger.info("HmcpVideoView", "===game over no refresh ====");//游戏结束了就不刷新stoken了
            hideLoading();
            return;
        }
        // With errorCount at 5 (five refreshes already scheduled since the last first frame) the
        // session is released with status 23 and the collected reasons as rootCause, and it is
        // marked as waiting (4).
        if (errorCount >= 5) {
            String erroCode = "";
            if (requestManager != null && !TextUtils.isEmpty(requestManager.getCloudId())) {
                erroCode += requestManager.getCloudId();
            }
            errorJson = new JSONObject();
            try {
                errorJson.put("errorCode", erroCode);
                errorJson.put("status", 23);
                errorJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                errorJson.put("rootCause", pendingMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            release(errorJson.toString());
            dispatchMessage(MessageBuilder.build(23, errorJson.toString()));
            gameState = STATE_QUEUING;
            return;
        }
        // For example, the third refresh for a lost socket appends "(2:InstanceSocket connect
        // lost)" and raises the count to 3.
        pendingMessage += "(" + errorCount + ":" + reason + ")";
        errorCount++;
        // Live viewing support becomes unknown until a new configuration arrives.
        setSupportLiving(-1);
        startTimer(delay, delay, 0, reason);
    }

    protected void cancelRefreshStokenTask() {
        Logger.debug("HmcpVideoView", "===cancelRefreshStokenTask====");
        cancelTimer(refreshTimer);
        cancelTimer(reconnectTimer);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("HmcpVideoView", "onClick");
        int i = v.getId();
        // The retry button reuses KEY_BACK (4) as handler message 4, which calls reconnection.
        if (i == R.id.btnRetry) {
            handler.sendEmptyMessage(KEY_BACK);
        }
    }

    /**
     * Retries the access connection after 2 seconds through ReconnectTimer.
     */
    protected void reconnectAccess(String reason) {
        Logger.info("HmcpVideoView", "===reconnectAccess ====");
        startTimer(2000L, 2000L, 1, reason);
    }

    @Override
    public void onSwitchResolution(String resId) {
        logAction("onSwitchResolution_resId");
        if ((cloudServiceState == GAME_STATE_PLAYING) || (connectState == GAME_STATE_PLAYING)) {
            if (gameState == GAME_STATE_PLAYING) {
                applyResolution(resId, true);
            } else {
                reportSceneResult();
                Logger.debug("HmcpVideoView", "onSwitchResolution playState not playing");
            }
        } else {
            reportSceneResult();
            Logger.debug("HmcpVideoView", "onSwitchResolution ConnectState not playing");
        }
    }

    protected void applyResolution(String resolutionId, boolean resolutionChange) {
        updateResolutionList(null, resolutionId, resolutionChange);
    }

    /**
     * The stored list is replaced only by a non-empty list, so a null or empty list keeps the
     * previous one. The chosen resolution is looked up by id, and notice 20 tells the host whether
     * this is a switch and whether a list came with it.
     */
    protected void updateResolutionList(List<Resolution> resolutions, String resolutionId, boolean resolutionChange) {
        if (resolutions != null && resolutions.size() > 0) {
            resolutionList = resolutions;
        }
        nextResolution = findResolution(resolutionList, null, resolutionId);
        JSONObject data = new JSONObject();
        try {
            data.put("switchResolution", resolutionChange);
            data.put("defaultChoiceId", resolutionId);
            data.put("resolutionList", resolutions != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchMessage(MessageBuilder.build(20, data.toString()));
    }

    protected void closeConnections(boolean closeInstance, boolean closeAccess) {
        if (inputSender != null) {
            if (closeInstance) {
                inputSender.disconnectInstance();
            }
            if (closeAccess) {
                inputSender.disconnectAccess();
            }
        }
    }

    @Override
    public void onExitGame() {
        logAction("onExitGame");
        if (playerListener != null) {
            SocketMessage message = new SocketMessage();
            message.type = 4;
            MessageBody exitInfo = new MessageBody();
            exitInfo.code = 100;
            exitInfo.userId = userId;
            exitInfo.message = "Exit Privilin cloud";
            message.payload = exitInfo.toString();
            playerListener.onMessage(message);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a portrait view with a known stream size is narrowed.
        if (orientation != ScreenOrientation.PORTRAIT) {
            return;
        }
        if (!TextUtils.isEmpty(screenResolution)) {
            Logger.debug("HmcpVideoView", "setMeasuredDimension : " + screenResolution);
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            int videoHeight;
            // Without parsed size numbers the width is height*height/width of the measured view.
            // Otherwise it is height*lastFrame/frameIndex; for a view 1920 tall with numbers 720
            // and 1280, that gives 1920*720/1280 = 1080. The result never exceeds the measured
            // width.
            if (frameIndex == 0 || lastFrame == 0) {
                videoHeight = height * height / width;
            } else {
                videoHeight = height * lastFrame / frameIndex;
            }
            setMeasuredDimension(Math.min(videoHeight, width), height);
        }
    }

    private void stopPlayback() {
        Logger.debug("HmcpVideoView", "timeframe====stop======");
        // Clearing the app name lets a later play call pass the guard in playFull.
        appName = null;
        ErrorLogger.log("", "" + getDebugState());
        reportStatus("", 1);
        if (requestManager != null) {
            requestManager.setAccessAllowed(false);
        }
        if (netChangeNotifier != null) {
            netChangeNotifier.stopped = true;
        }
        unregisterNetworkReceiver();
        stopPlay();
        // STOP_RECORD is sent before quitManagers, because afterwards there is no socket to carry
        // it.
        sendWsMessageRecord("STOP_RECORD");
        quitManagers();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(null);
        }
    }

    public void startStatistics(int fpsPeriod, int bandWidthPeriod, int bandWidthPeak, int decodeTimePeriod) {
        // Statistics start only when the first three periods are zero or more; decodeTimePeriod is
        // not checked.
        if (fpsPeriod >= 0 && bandWidthPeriod >= 0 && bandWidthPeak >= 0) {
            IjkMediaPlayer.native_startStastics(fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod);
        }
    }

    public void resetStatistics() {
        fpsPeriod = 0;
        bandWidthPeriod = 0;
        bandWidthPeak = 0;
        decodeTimePeriod = 0;
        // Zero periods are passed to the native statistics.
        IjkMediaPlayer.native_startStastics(0, 0, 0, 0);
    }

    /**
     * Stops the service and drops all three managers. initManagers creates new ones on the next
     * request.
     */
    private void quitManagers() {
        Logger.debug("HmcpVideoView", "====quitManager======");
        if (requestManager != null) {
            Logger.debug("HmcpVideoView", "====quitHmcpRequestManager==");
            requestManager.stopCloudService();
            requestManager.releaseNotify();
            requestManager = null;
        }
        if (messageManager != null) {
            Logger.debug("HmcpVideoView", "====quitMessageManager==");
            messageManager.release();
            messageManager = null;
        }
        if (inputSender != null) {
            Logger.debug("HmcpVideoView", "====quitWebSocketManager==");
            inputSender.disconnect2();
            inputSender = null;
        }
    }

    @Override
    public void sendMessage(String data, ResolutionType type, PlayCallback callback) {
        Logger.debug("HmcpVideoView", "====sendMessage=====");
        if (messageManager != null) {
            // The cloud id serves as the token; without a request manager an empty token is sent.
            String accessToken = requestManager != null ? requestManager.getCloudId() : "";
            messageManager.sendPayMessage(data, accessToken, userId, type, callback);
        } else {
            ErrorLogger.error("sendMessage() mMessageManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public long getLastUserOperationTimestamp() {
        Logger.debug("HmcpVideoView", "====getLastUserOperationTimestamp=====");
        // Returns the socket manager's clock offset, or 0 when there is no socket manager.
        return (inputSender != null) ? inputSender.getClockOffset() : 0;
    }

    @Override
    public int resetInputTimer(boolean restart) {
        Logger.debug("HmcpVideoView", "====resetInputTimer=====" + restart);
        if (inputSender != null) {
            inputSender.sendTextAndRecordTime(WebSocketManager.SocketType.TYPE_INSTANCE, "resetInputTimer", restart);
            return 1;
        }
        return 0;
    }

    @Override
    public int resetInputTimer() {
        Logger.debug("HmcpVideoView", "====resetInputTimer=====");
        if (inputSender != null) {
            inputSender.sendTextAndRecordTime(WebSocketManager.SocketType.TYPE_INSTANCE, "resetInputTimer", true);
            return 1;
        }
        return 0;
    }

    @Override
    public void backToGame() {
        Logger.debug("HmcpVideoView", "====backToGame=====");
        // Sends a text built from the app name on the instance socket.
        bringForeground(appName);
    }

    @Override
    public void sendEvent(String saasAddr, String sceneId, MessageListener eventListener) {
        if (destroyed) {
            return;
        }
        this.eventListener = eventListener;
        initManagers();
        String token = CloudSession.getInstance().getGameUid();
        requestManager.requestStartLiving(token, saasAddr, sceneId, eventListener);
    }

    @Override
    public void sendEvent(String cpServerAddr, MessageListener eventListener) {
        if (destroyed) {
            return;
        }
        this.eventListener = eventListener;
        initManagers();
        String token = CloudSession.getInstance().getGameUid();
        requestManager.requestStopLiving(token, cpServerAddr, eventListener);
    }

    @Override
    public void requestCommand(CommandCallback callbackListener) {
        if (destroyed) {
            return;
        }
        this.callbackListener = callbackListener;
        initManagers();
        String token = CloudSession.getInstance().getGameUid();
        requestManager.requestPinCode(token, callbackListener);
    }

    @Override
    public void requestCommand(String cpServerAddr, String cpServerCmd, CommandCallback callbackListener) {
        if (destroyed) {
            return;
        }
        CloudSession.getInstance();
        if (!CloudSession.initialized) {
            if (callbackListener != null) {
                callbackListener.onResult(false, getResources().getString(R.string.Error_000003));
            }
            return;
        }
        playPending = true;
        this.callbackListener = callbackListener;
        initManagers();
        requestManager.setBundleUserInfo(livingConfig);
        requestManager.requestControl(cpServerAddr, cpServerCmd, callbackListener, new ControlListener() {
            @Override
            public void onControl(ControlResponse roomInfo) {
                if (roomInfo != null) {
                    appName = roomInfo.appName;
                }
            }
        });
    }

    @Override
    public ConnectionState getLivingCapabilityStatus() {
        return connectionState;
    }

    /**
     * 初始化各个管理类
     */
    private void initManagers() {
        // The socket manager comes first because the request and message managers are built on it.
        // Existing managers are kept.
        if (inputSender == null) {
            inputSender = new WebSocketManager(getContext());
        }
        if (requestManager == null) {
            requestManager = new ContextPlayerHelper(getContext(), this, inputSender);
        }
        if (messageManager == null) {
            messageManager = new SessionManager(getContext(), inputSender);
        }
        CLOUD_PLAY_INFO.setSocketManager((WebSocketManager) inputSender);
    }

    private void bringForeground(String appName) {
        Logger.debug("HmcpVideoView", "====bringForeground=====");
        if (inputSender != null) {
            String msg = "" + appName + "\"";
            inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, msg);
        } else {
            ErrorLogger.error("bringForeground() mWebSocketManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void onFirstFrame() {
        hideLoading();
        gameState = GAME_STATE_PLAYING;
        errorCount = 0;
        pendingMessage = "";
        startStatistics(fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod);
        ((WebSocketManager) inputSender).requestClockSync();
        sendBrightnessMessage();
        handler.sendEmptyMessage(MSG_START);
        super.onFirstFrame();
    }

    /**
     * Starts the player on the stored stream addresses and connects the instance and WS-server
     * sockets when they are not connected yet. Nothing happens without a socket manager.
     */
    private void start2Play() {
        Logger.debug("HmcpVideoView", "");
        if (inputSender != null) {
            startPlay(videoUrl, audioUrl);
            if (trackStartTime) {
                startTime = System.currentTimeMillis();
            }
            // The host hears of success right after the player starts, before either socket is
            // connected.
            playerListener.onSuccess();
            playStarted = true;
            if (inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                Logger.debug("HmcpVideoView", "====start2Play====already connect start play==");
            } else {
                Logger.debug("HmcpVideoView", "====start2Play====start connect instance==");
                ErrorLogger.log("");
                // The connect start time goes into the request record and into the duration logged
                // when the socket becomes ready.
                final long connectStartMs = System.currentTimeMillis();
                if (requestManager != null) {
                    requestManager.prepareRequestUrl("input", inputUrl, connectStartMs);
                }
                inputSender.connectInstance(inputUrl, new WebSocketManager.InstanceListener() {
                    @Override
                    public void onInstanceText(String message) {
                        // Instance text goes to the host first and then to onInputMessage for
                        // keyboard commands.
                        if (playerListener != null) {
                            playerListener.onInputMessage(message);
                        }
                        onInputMessage(message);
                    }

                    @Override
                    public void onClockDiff(long timestamp) {
                        frameDelayTimestamp = timestamp;
                        startReportClockDiffLatency();
                    }

                    @Override
                    public void onClockDiffAndDelay(long timestamp, int frameDelay) {
                        frameDelayTimestamp = timestamp;
                        frameDelayCount = frameDelay;
                    }

                    // When the instance socket is ready, the gamepad start command goes out if a
                    // gamepad is attached and keyboard tracking begins. closing is cleared so
                    // later closes trigger refreshes again.
                    @Override
                    public void onReady(boolean reconnect) {
                        Logger.debug("HmcpVideoView", "====start2Play====onConnect==Success");
                        DeviceUtils.update();
                        if (requestManager != null) {
                            requestManager.updateRequestRecord("input", "success", "", connectStartMs);
                        }
                        startGamePad();
                        ErrorLogger.log("", "" + (System.currentTimeMillis() - connectStartMs));
                        closing = false;
                        registerKeyboardListener();
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Logger.debug("HmcpVideoView", "====start2Play===onDisconnect===");
                        if (destroyed) {
                            return;
                        }
                        reason = StringUtils.normalize(reason);
                        if (requestManager != null) {
                            requestManager.updateRequestRecord("input", "fail", code + ":" + reason, connectStartMs);
                        }
                        ErrorLogger.log("", code + reason);
                        ErrorLogger.log("");
                        if (!closing && gameState != PHASE_ENDED) {
                            resetState();
                            closeConnections(false, true);
                            refreshStoken(0, "InstanceSocket connect lost");
                        }
                    }

                    @Override
                    public void onOpen() {
                    }
                });
            }
            if (inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER)) {
                Logger.debug("HmcpVideoView", "==== start2Play ==== already connect start play== !");
            } else {
                connectWsServer();
            }

        } else {
            ErrorLogger.error("start2Play() mWebSocketManager == null" + Log.getStackTraceString(new Throwable()));
        }

    }

    /**
     * Without a WS-server address, recording is simply not available.
     */
    private void connectWsServer() {
        Logger.debug("HmcpVideoView", "==== start2Play > connectWsServer==== " + wsServerUrl);
        if (TextUtils.isEmpty(wsServerUrl)) {
            ErrorLogger.log("");
        } else {
            ErrorLogger.log("");
            inputSender.connectInstanceWsServer(wsServerUrl, wsCallback);
        }
    }

    @Override
    public void onPrompt(String errorTitle, String errorCode, String errorMessage) {
        Logger.debug("HmcpVideoView", "====showRetryPrompt===mOrientation = " + orientation);
        gameState = STATE_QUEUING;
        if (netChangeNotifier != null) {
            netChangeNotifier.stopped = true;
        }
        ErrorLogger.log("", "" + getDebugState());
        cancelRefreshStokenTask();
        resetState();
        stopPlay();
        reconnectAttempts = 0;
        restartPending = false;
        reconnecting = false;
        CLOUD_PLAY_INFO.reset();
        hideLoading();
        if (requestManager != null) {
            requestManager.stopCloudService();
        }
        if (TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = getMetaInfo("prompt_hmcp_error");
        } else {
            this.errorMessage = errorMessage;
        }
        errorJson = new JSONObject();
        try {
            errorJson.put("errorCode", errorCode);
            errorJson.put("errorMessage", this.errorMessage);
            errorJson.put("status", 29);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportStatus(errorCode, 0);
        dispatchMessage(MessageBuilder.build(29, errorJson.toString()));
        // Seconds since start2Play; for example, a start 95 500 ms ago reports 95.
        long totalTime = (System.currentTimeMillis() - startTime) / 1000L;
        onStopSceneReport(totalTime, getContext().getString(R.string.privilin_hmcp_scene_request_err));
    }

    @Override
    public void onMessage(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            SocketMessage event = JSON.parseObject(msg, SocketMessage.class);
            Logger.debug("HmcpVideoView", "handleMessage: " + msg);
            if (event.type == 2) {
                final String json = event.payload;
                com.alibaba.fastjson.JSONObject hmcpMessage = com.alibaba.fastjson.JSONObject.parseObject(json);
                if (hmcpMessage.containsKey(OPERATION_KEY)) {
                    final Integer key = hmcpMessage.getInteger(OPERATION_KEY);
                    String errorCode = hmcpMessage.getString("errorCode");
                    String tag = hmcpMessage.getString("msg");
                    String message = hmcpMessage.getString("errorMsg");
                    Logger.debug("HmcpVideoView", "error code: " + errorCode + "  msg: " + message);
                    ErrorLogger.log("", "" + key);
                    switch (key) {
                        // 18 and 21 only report a game restart scene.
                        case 18:
                            Logger.error("HmcpVideoView", "==OPERATION_GAME_CRASH===");
                            reportGameRestart();
                            break;
                        // Another device opened the same game: the game ends (5), the session is
                        // released with status 27 and the host gets notice 27.
                        case 19:
                            gameState = PHASE_ENDED;
                            errorMessage = firstNonEmpty(message, getMetaInfo("toast_open_same_game"));
                            errorJson = new JSONObject();
                            errorJson.put("errorMessage", errorMessage);
                            errorJson.put("status", 27);
                            errorJson.put("errorCode", errorCode);
                            release(errorJson.toString());
                            dispatchMessage(MessageBuilder.build(27, errorJson.toString()));
                            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_multi_inst));
                            break;
                        case 21:
                            Logger.error("HmcpVideoView", "==OPERATION_GAME_RESTART===");
                            reportGameRestart();
                            break;
                        // The token expired: same pattern as 19, with status and notice 24.
                        case OPERATION_TOKEN_EXPIRES:
                            gameState = PHASE_ENDED;
                            errorMessage = firstNonEmpty(message, getMetaInfo("tips_forced_offline_action"));
                            errorJson = new JSONObject();
                            errorJson.put("errorMessage", errorMessage);
                            errorJson.put("status", 24);
                            errorJson.put("errorCode", errorCode);
                            release(errorJson.toString());
                            dispatchMessage(MessageBuilder.build(24, errorJson.toString()));
                            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_token_expire));
                            break;
                        case OPERATION_GAME_ARCHIVING:
                            Logger.error("HmcpVideoView", "==OPERATION_GAME_ARCHIVING===");
                            onPrompt("prompt_hmcp_error", errorCode, message);
                            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        // The no-input reminder carries the remaining time both as a value and
                        // inside the message text.
                        case OPERATION_NO_INPUT:
                            StreamConfig streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null) {
                                errorJson = new JSONObject();
                                errorJson.put("noInputRemainingTime", streamConfig.remainingTime);
                                String notice = StringUtils.replacePlaceholder(getMetaInfo("toast_reminder_no_input"), "" + streamConfig.remainingTime);
                                errorJson.put("message", notice);
                            }
                            dispatchMessage(MessageBuilder.build(36, errorJson.toString()));
                            break;
                        // Switching games applies only to test play, where gameId is set.
                        case 45:
                            if (TextUtils.isEmpty(gameId)) {
                                return;
                            }
                            streamConfig = JSON.parseObject(json, ConfigMessage.class).data;
                            int videoWidth = 0;
                            int videoHeight = 0;
                            int qualityLevel = 0;
                            String tokenId = "";
                            if (streamConfig != null) {
                                qualityLevel = streamConfig.quality;
                                tokenId = streamConfig.token;
                                videoWidth = streamConfig.width;
                                videoHeight = streamConfig.height;
                            }
                            switchGame(gameId, tokenId, videoWidth, videoHeight, qualityLevel);
                            break;
                        case 100:
                            Logger.debug("HmcpVideoView", "===================OPERATION_DEBUG_SWITCH===============");
                            break;
                        // Queue position: the wait text uses waitTime when present and the
                        // position otherwise. The stream timeout is cancelled while the user
                        // waits.
                        case 1:
                            SceneReporter.reportStartWait(getContext(), playerListener);
                            QueueMessage queue = JSON.parseObject(json, QueueMessage.class);
                            if (queue != null && queue.data != null) {
                                retryNumber = queue.data.position;
                                String waitingMsg = !TextUtils.isEmpty(queue.data.waitTime)
                                        ? StringUtils.replacePlaceholder(firstNonEmpty(message, getMetaInfoOrDefault("prompt_wait_man_time", String.valueOf(retryNumber))), queue.data.waitTime)
                                        : firstNonEmpty(message, getMetaInfoOrDefault("prompt_wait_message", String.valueOf(retryNumber)));
                                gameState = STATE_QUEUING;
                                cleanTimeoutTask();
                                errorJson = new JSONObject();
                                errorJson.put("message", waitingMsg);
                                if (queue.data.queues == null) {
                                    errorJson.putOpt("queues", new ArrayList<>());
                                } else {
                                    errorJson.putOpt("queues", JSON.toJSONString(queue.data.queues));
                                }
                                dispatchMessage(MessageBuilder.build(13, errorJson.toString()));
                            }
                            break;
                        // Server timeout for no operation: the session is released with status 11
                        // and the stream stopped.
                        case 2:
                            gameState = STATE_QUEUING;
                            reconnecting = false;
                            errorJson = new JSONObject();
                            errorJson.put("status", 11);
                            errorJson.put("errorCode", errorCode);
                            errorJson.put("errorMessage", message);
                            release(errorJson.toString());
                            dispatchMessage(MessageBuilder.build(11, errorJson.toString()));
                            stopPlay();
                            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                            break;
                        case 3:
                            Logger.error("HmcpVideoView", "==OPERATION_HMCP_ERROR===");
                            onPrompt("prompt_hmcp_error", errorCode, message);
                            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        // Time is up: notice 15 goes out in both cases, but only a server-side
                        // finish ends the game and releases it; otherwise only a timeout scene is
                        // reported.
                        case 4:
                            streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null) {
                                errorMessage = firstNonEmpty(message, getMetaInfo("prompt_game_over"));
                                errorJson = new JSONObject();
                                errorJson.put("errorMessage", errorMessage);
                                errorJson.put("finishByServer", streamConfig.finishByServer);
                                errorJson.put("finishTip", streamConfig.finishTip);
                                dispatchMessage(MessageBuilder.build(15, errorJson.toString()));
                                if (streamConfig.finishByServer) {
                                    gameState = PHASE_ENDED;
                                    errorJson.put("status", 15);
                                    errorJson.put("errorCode", errorCode);
                                    release(errorJson.toString());
                                    onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                            getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                                    return;
                                }
                                reportTimeout((System.currentTimeMillis() - startTime) / 1000L);
                            }
                            break;
                        // The user may choose a queue: gameState is 0 while parsing and 4 once
                        // notice 7 went out.
                        case 6:
                            SceneReporter.reportNeedWait(getContext(), playerListener);
                            gameState = 0;
                            reconnecting = false;
                            cleanTimeoutTask();
                            queue = JSON.parseObject(json, QueueMessage.class);
                            if (queue != null && queue.data != null) {
                                String chooseMsg = getMetaInfoOrDefault("toast_wait_choose", "" + queue.data.position);
                                errorJson = new JSONObject();
                                errorJson.put("message", chooseMsg);
                                if (queue.data.queues != null) {
                                    errorJson.putOpt("queues", JSON.toJSONString(queue.data.queues));
                                } else {
                                    errorJson.putOpt("queues", new ArrayList<>());
                                }
                                dispatchMessage(MessageBuilder.build(7, errorJson.toString()));
                                gameState = STATE_QUEUING;
                            }
                            break;
                        // The queue is too full: notice 10, then the service is released.
                        case MSG_START:
                            gameState = STATE_QUEUING;
                            reconnecting = false;
                            cleanTimeoutTask();
                            queue = JSON.parseObject(json, QueueMessage.class);
                            String tooManyMsg = firstNonEmpty(message, getMetaInfo("toast_wait_tooMany"));
                            errorJson = new JSONObject();
                            errorJson.put("message", tooManyMsg);
                            if (queue.data != null && queue.data.queues != null) {
                                errorJson.putOpt("queues", JSON.toJSONString(queue.data.queues));
                            } else {
                                errorJson.putOpt("queues", new ArrayList<>());
                            }
                            dispatchMessage(MessageBuilder.build(10, errorJson.toString()));
                            quitQueue();
                            break;
                        // The instance is ready: the service state becomes 2 and the stream
                        // address is requested.
                        case 8:
                            cloudServiceState = 2;
                            notifyUiStatus(cloudServiceState);
                            cancelRefreshStokenTask();
                            requestCloudStream();
                            break;
                        case 9:
                            gameState = STATE_QUEUING;
                            errorMessage = firstNonEmpty(message, getMetaInfo("toast_instance_apply"));
                            dispatchMessage(MessageBuilder.build(16, errorMessage));
                            reportScene(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            curResolution = null;
                            break;
                        // 9, 10 and 11 report waiting scenes and clear the current resolution; 9
                        // also sets waiting state and 11 resets it to 0.
                        case 10:
                            Logger.error("HmcpVideoView", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                            reportScene(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            curResolution = null;
                            break;
                        case MSG_QUEUE_FINISHED:
                            gameState = 0;
                            dispatchMessage(MessageBuilder.build(8, ""));
                            reportScene(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            curResolution = null;
                            break;
                        case 12:
                            Logger.debug("HmcpVideoView", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                            break;
                        case 13:
                            Logger.info("HmcpVideoView", "===================OPERATION_RESUME_SAAS_SERVER===============");
                            break;
                        // The service will stop soon. A paused game (3) gets the remaining-time
                        // text, any other state the default stop tip and waiting state.
                        case 14:
                            SaasResume stop = JSON.parseObject(json, SaasResume.class);
                            String waitTime = "";
                            if (stop != null && stop.data != null) {
                                waitTime = stop.data.remainingTime;
                            }
                            errorJson = new JSONObject();
                            if (gameState == STATE_PAUSED) {
                                String readyStopMsg = getMetaInfoOrDefault("toast_saas_ready_to_stop", waitTime);
                                errorJson.put("errorMessage", readyStopMsg);
                                dispatchMessage(MessageBuilder.build(17, errorJson.toString()));
                            } else {
                                errorMessage = firstNonEmpty(message, getMetaInfo("tips_saas_to_stop"));
                                errorJson.put("errorMessage", errorMessage);
                                dispatchMessage(MessageBuilder.build(17, errorJson.toString()));
                                gameState = STATE_QUEUING;
                            }
                            reportWaitProgress(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            break;
                        case 15:
                            errorMessage = firstNonEmpty(message, getMetaInfo("tips_saas_to_stop"));
                            errorJson = new JSONObject();
                            errorJson.put("errorMessage", errorMessage);
                            dispatchMessage(MessageBuilder.build(18, errorJson.toString()));
                            if (gameState != STATE_PAUSED) {
                                gameState = STATE_QUEUING;
                                reportWaitProgress(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            }
                            break;
                        // The service has stopped: closing blocks refreshes when the sockets drop,
                        // and a new stream is requested.
                        case 16:
                            closing = true;
                            SaasStop statusMessage = JSON.parseObject(json, SaasStop.class);
                            if (statusMessage != null && statusMessage.data != null) {
                                errorMessage = firstNonEmpty(message, StringUtils.replacePlaceholder(getMetaInfo("tips_saas_already_stopped"), statusMessage.data.time));
                                gameState = STATE_QUEUING;
                                dispatchMessage(MessageBuilder.build(19, errorMessage));
                                requestCloudStream();
                            }
                            reportWaitProgress(getContext().getString(R.string.privilin_hmcp_scene_start));
                            break;
                        // 35 to 37 forward countdown, extra info and playing time to the host;
                        // playing time only when showTime is on.
                        case 35:
                            streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null) {
                                errorJson = new JSONObject();
                                errorJson.put("ahead", streamConfig.remainingTime);
                                errorJson.put("countDown", streamConfig.countDown);
                                errorJson.put("formatter", streamConfig.formatter);
                                dispatchMessage(MessageBuilder.build(30, errorJson.toString()));
                            }
                            break;
                        case 36:
                            streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null && !TextUtils.isEmpty(streamConfig.extraInfo)) {
                                errorJson = new JSONObject();
                                errorJson.put("", streamConfig.extraInfo);
                                dispatchMessage(MessageBuilder.build(31, errorJson.toString()));
                            }
                            break;
                        case 37:
                            if (showTime) {
                                streamConfig = JSON.parseObject(json, ConfigMessage.class).data;
                                if (streamConfig != null) {
                                    errorJson = new JSONObject();
                                    errorJson.put("playingTime", streamConfig.playingTime);
                                    dispatchMessage(MessageBuilder.build(32, errorJson.toString()));
                                }
                            }
                            break;
                        // 51 to 54 are archive results, where code 0 means success. 52 also passes
                        // the new and origin codes. 54 closes the access socket afterwards.
                        case 51:
                            boolean isSuccess = hmcpMessage.getInteger("code").intValue() == 0;
                            if (isSuccess) {
                                ErrorLogger.log("");
                            } else {
                                ErrorLogger.log("", errorCode);
                            }
                            if (eventListener != null) {
                                eventListener.onUploadArchive(isSuccess, message);
                            }
                            break;
                        case 52:
                            isSuccess = hmcpMessage.getInteger("code").intValue() == 0;
                            String savePath = "";
                            String gameSaveName = "";
                            if (isSuccess) {
                                ErrorLogger.log("");
                                streamConfig = JSON.parseObject(json, ConfigMessage.class).data;
                                savePath = streamConfig.newCode;
                                gameSaveName = streamConfig.originCode;
                            } else {
                                ErrorLogger.log("", errorCode);
                            }
                            if (callbackListener != null) {
                                callbackListener.onArchiveInfo(isSuccess, savePath, gameSaveName, message);
                            }
                            break;
                        case 53:
                            isSuccess = hmcpMessage.getInteger("code").intValue() == 0;
                            if (isSuccess) {
                                ErrorLogger.log("");
                            } else {
                                ErrorLogger.log("", errorCode);
                            }
                            if (eventListener != null) {
                                eventListener.onDownloadArchive(isSuccess, message);
                            }
                            break;
                        case 54:
                            ErrorLogger.log("");
                            if (callbackListener != null) {
                                streamConfig = JSON.parseObject(json, ConfigMessage.class).data;
                                callbackListener.onArchiveDeleted();
                            }
                            closeConnections(false, true);
                            break;
                        // 5 and 55 share this handling; 55 also reports the debug switch result first
                        case 5:
                        case 55:
                            // The stream is ready: the timeout is cancelled and the state reset to
                            // 0 before the configuration is applied.
                            gameState = 0;
                            TimeUtil.streamReadyTime = System.currentTimeMillis();
                            cleanTimeoutTask();
                            errorJson = new JSONObject();
                            errorJson.put("currentNetType", currentNetType);
                            errorJson.put("currentApkType", playStatus);
                            ConfigMessage configMessage = JSON.parseObject(json, ConfigMessage.class);
                            if (key.intValue() == 55) {
                                isSuccess = hmcpMessage.getInteger("code").intValue() == 0;
                                if (isSuccess) {
                                    ErrorLogger.log("");
                                } else {
                                    ErrorLogger.log("", errorCode);
                                }
                                notifyListener(isSuccess, tag);
                                cloudServiceState = 2;
                                notifyUiStatus(cloudServiceState);
                                if (configMessage.data != null && configMessage.data.resolutionInfo != null) {
                                    updateResolutionList(hmcpManager.getResolutionList(), configMessage.data.resolutionInfo.id, false);
                                }
                            }
                            // The first ready message on an auto-play stream (status 1) hides the
                            // cover and moves to status 2, so later ready messages skip this
                            // block.
                            if (playStatus == 1) {
                                hideLoading();
                                cleanTimeoutTask();
                                playStatus = 2;
                                ErrorLogger.log("");
                                SceneReporter.reportCompletePlayingTitles(getContext(), playerListener);
                                dispatchMessage(MessageBuilder.build(102, ""));
                            }
                            // The configuration is applied only while idle (0), so a repeated
                            // ready message does not restart a stream that is running.
                            if (configMessage != null && configMessage.data != null && connectState == 0) {
                                onStreamConfig(2, configMessage.data);
                            }
                            dispatchMessage(MessageBuilder.build(14, errorJson.toString()));
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ErrorLogger.log("", "" + event);
                forwardMessageToApplication(event);
            }
        } catch (Exception e) {
            Logger.debug("HmcpVideoView", e.getLocalizedMessage());
        }
    }

    @Override
    public void onStreamConfig(int playerMode, StreamConfig streamConfig) {
        if (streamConfig == null) {
            CLOUD_PLAY_INFO.prepared = false;
            return;
        }
        CLOUD_PLAY_INFO.prepared = true;
        playStatus = playerMode;
        videoUrl = streamConfig.videoUrl;
        audioUrl = streamConfig.audioUrl;
        inputUrl = streamConfig.inputUrl;
        screenShotUrl = streamConfig.screenUrl;
        Logger.verbose("HmcpVideoView", "==playPreparation->mVideoUrl=" + gameId);
        Logger.verbose("HmcpVideoView", "==playPreparation->mAudioUrl=" + audioUrl);
        Logger.verbose("HmcpVideoView", "==playPreparation->mVInputUrl=" + inputUrl);
        Logger.verbose("HmcpVideoView", "==playPreparation->screenUrl=" + screenShotUrl);
        // The resolution size is split into two numbers for onMeasure when it has exactly two
        // parts.
        screenResolution = streamConfig.resolutionInfo == null ? "" : streamConfig.resolutionInfo.size;
        if(!TextUtils.isEmpty(screenResolution) && screenResolution.split("").length == 2) {
            frameIndex = Integer.parseInt(screenResolution.split("")[1]);
            lastFrame = Integer.parseInt(screenResolution.split("")[0]);
        }
        encryption = streamConfig.encryption;
        ErrorLogger.record("", "" + URLEncoder.encode(videoUrl) + "" + playStatus + "" + getDebugState());
        // connectState becomes 1 before the check below, because syncSpeedWithPlay only starts
        // play in state 1. A finished game (5) keeps its state.
        if(connectState != PHASE_ENDED) {
            connectState = CONNECT_STATE_READY;
        }
        Logger.debug("HmcpVideoView", "playPreparation() curCloudServiceState : " + cloudServiceState + " apkType : " + playStatus);
        // This is one of two ways the order can go. If the service result came first (state 2),
        // play starts here. If the configuration came first, onCloudServiceResult sees
        // connectState 1 and starts play itself.
        if (cloudServiceState == 2) {
            notifyUiStatus(3);
            cloudServiceState = 3;
            syncSpeedWithPlay();
        }
        // Status 2 sets live viewing support, status 1 shows the cover and starts the player, and
        // any other status cancels the stream timeout.
        if(playStatus == 2) {
            setSupportLiving(streamConfig.supportLiving);
        } else if (playStatus == 1) {
            showLoading();
            startAutoPlay();
        } else {
            cleanTimeoutTask();
        }
    }

    @Override
    public void onHint(String content) {
        if (destroyed) {
            return;
        }
        scheduleTimeout(content);
    }

    protected void startAutoPlay() {
        autoPlay = true;
        startPlayback();
    }

    protected void stopAutoPlay() {
        autoPlay = false;
        stopPlayback();
    }

    @Override
    protected void clearRenderState() {
        super.clearRenderState();
        stopReportClockDiffLatency();
    }

    @Override
    protected void onRenderReady() {
        super.onRenderReady();
    }

    /**
     * 0 means unsupported, 1 supported; any other value, including the -1 passed by refresh paths,
     * means unknown.
     */
    private void setSupportLiving(int supportLiving) {
        switch (supportLiving) {
            case 0:
                connectionState = com.privilin.hmcp.enums.ConnectionState.UNSUPPORTED;
                break;
            case 1:
                connectionState = com.privilin.hmcp.enums.ConnectionState.SUPPORTED;
                break;
            default:
                connectionState = com.privilin.hmcp.enums.ConnectionState.UNKNOWN;
                break;
        }
    }

    private void reportWaitProgress(String queue) {
        com.alibaba.fastjson.JSONObject report = new com.alibaba.fastjson.JSONObject();
        report.put(getContext().getString(R.string.privilin_hmcp_scene_progress), queue);
        reportScene(getContext().getString(R.string.privilin_hmcp_scene_mait), report.toJSONString());
    }

    private void reportGameRestart() {
        reportScene(getContext().getString(R.string.privilin_hmcp_scene_game_restart), "");
    }

    @Override
    public void onStopSceneReport(long time, String reason) {
        com.alibaba.fastjson.JSONObject report = new com.alibaba.fastjson.JSONObject();
        report.put(getContext().getString(R.string.privilin_hmcp_scene_interval), time);
        report.put(getContext().getString(R.string.privilin_hmcp_scene_reason), reason);
        reportScene(getContext().getString(R.string.privilin_hmcp_scene_stop), report.toJSONString());
    }

    private void reportTimeout(long time) {
        com.alibaba.fastjson.JSONObject report = new com.alibaba.fastjson.JSONObject();
        report.put(getContext().getString(R.string.privilin_hmcp_scene_interval), time);
        reportScene(getContext().getString(R.string.privilin_hmcp_scene_timeout), report.toJSONString());
    }

    /**
     * Reports a resolution result of 0 with the current resolution id and the bit rate of the one
     * asked for.
     */
    private void reportSceneResult() {
        String bitRateStr = nextResolution != null ? nextResolution.bitRate : "";
        com.alibaba.fastjson.JSONObject report = new com.alibaba.fastjson.JSONObject();
        report.put(getContext().getString(R.string.privilin_hmcp_scene_result), 0);
        report.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), curResolution != null ? curResolution.id : "");
        report.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), bitRateStr);
        reportScene(getContext().getString(R.string.privilin_hmcp_scene_cred), report.toJSONString());
    }

    protected void cleanTimeoutTask() {
        cancelTimer(delayTimer);
        Logger.debug("mTimeOutTask", "cleanTimer");
    }

    /**
     * Both timer arguments are the timeout in ms, so ImeTimeoutTimer finishes once after
     * AppConfig.STREAMER_URL_TIMEOUT seconds.
     */
    protected void scheduleTimeout(String match) {
        Logger.debug("mTimeOutTask", "schedule");
        startTimer(AppConfig.STREAMER_URL_TIMEOUT * 1000, AppConfig.STREAMER_URL_TIMEOUT * 1000, 2, match);
    }

    @Override
    public void onCloudServiceResult(String sessionId, boolean isNeedShowToast, String params) {
        Logger.info("HmcpVideoView", connectState + "==onGetCloudServiceSuccess===" + sessionId + "====isNeedShowToast===" + isNeedShowToast + " ===mBitRate = " + bitRate);
        reconnecting = true;
        showToast = isNeedShowToast;
        if (connectState == CONNECT_STATE_READY) {
            syncSpeedWithPlay();
        } else {
            cloudServiceState = 2;
            notifyUiStatus(2);
        }
        // A non-empty params string is kept as the speed result and tags the speed test log with
        // the session id.
        if(!TextUtils.isEmpty(params)) {
            speedResult = params;
            ErrorLogger.lastSpeedResult = params;
            tagSpeedTest(sessionId, speedResult, false);
        }
    }

    @Override
    public void onConfigure(int errorCode, HashMap<String, String> quality, List<TipsInfo> tips,
                                   Map<String, List<Resolution>> qualityMap, List<IntroImageInfo> imageUrls) {
        Logger.info("HmcpVideoView", "--------------onReceiveMetaInfos--------" + appName);
        switch (errorCode) {
            case -16711936:
                metaInfos = quality;
                bitRateList = tips;
                resolutionList = qualityMap.get("");
                if (imageUrls != null && imageUrls.size() > 0) {
                    currentBitRateInfo = imageUrls.get(0);
                }
                startSpeedTest();
                dispatchMessage(MessageBuilder.build(33, ""));
                final String buttonMap = getMetaInfo("key_map_content_tv");
                Logger.info("HmcpVideoView", "--------------onReceiveMetaInfos--------" + buttonMap);
                loadButtonMapping(buttonMap);
                break;
        }
    }

    @Override
    public void onResponseError(int result, String errorToken) {
        switch (result) {
            // Access failed: with no network or in the background nothing happens. Below five
            // attempts a reconnect is scheduled if the game is not queued or over (gameState 3 or
            // less). At five the control path gets a failed command result and the play path gets
            // a timeout prompt.
            case -1:
                if (!mIsReady || destroyed) {
                    return;
                }
                // 达到5次后直接提示超时
                if (reconnectAttempts < 5) {
                    Logger.debug("HmcpVideoView", "--------------connect2Access---------refresh after 1s" + "--" + gameState + " mWsReconnectCount = " + reconnectAttempts);
                    if(gameState <= 3) {
                        reconnectAccess("access disconnect " + errorToken);
                    }
                } else {
                    String sessionId = "";
                    if (requestManager != null && !TextUtils.isEmpty(requestManager.getCloudId())) {
                        sessionId = "" + requestManager.getCloudId();
                    }
                    if (playPending) {
                        notifyListener(false, sessionId);
                    } else {
                        onPrompt("prompt_hmcp_error", sessionId, getResources().getString(R.string.privilin_hmcp_net_timeout));
                    }
                    ErrorLogger.logEvent("");
                }
                break;
            // 0 refreshes the token at once, 1 notifies a running play with message 8, 2 is a
            // heartbeat that clears the reconnect count, 102 reports a bit rate that is too low,
            // and 201 reports the resolution result.
            case 0:
                Logger.debug("HmcpVideoView", "--------------connect2Access---------refreshStoken--");
                refreshStoken(0, "connect2Access Success type OPTYPE_REFRESH");
                break;
            case 1:
                if (playStarted) {
                    dispatchMessage(MessageBuilder.build(8, ""));
                }
                break;
            case 2:
                Logger.debug("HmcpVideoView", "--------------connect2Access---------heartBeatSuccess--");
                reconnectAttempts = 0;
                break;
            case 102:
                if (errorToken.equals(AppConfig.lowerBitrateDescription)) {
                    dispatchMessage(MessageBuilder.build(26, getMetaInfo("toast_speed_lower_bitrate")));
                    onStopSceneReport(0L, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;
            case 201:
                reportSceneResult();
                break;
        }
    }

    @Override
    public void release() {
        // The literal "null" marks a stop the app asked for (stopByApp 1).
        release("null");
    }

    /**
     * The reason is usually an error JSON whose errorCode is reported. A non-JSON reason leaves
     * the code empty.
     */
    public void release(String reason) {
        CLOUD_PLAY_INFO.reset();
        logAction("release: " + reason);
        Logger.info("HmcpVideoView", "==release===");
        ErrorLogger.record("", "" + getDebugState());
        String errorCode = "";
        try {
            JSONObject jsonObject = new JSONObject(reason);
            errorCode = jsonObject.getString("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportStatus(errorCode, "null".equals(reason) ? 1 : 0);
        // Timers go before sockets, and STOP_RECORD is sent before disconnectWebSocket, because it
        // needs the WS-server socket.
        cancelRefreshStokenTask();
        sendWsMessageRecord("STOP_RECORD");
        disconnectWebSocket();
        if (requestManager != null) {
            requestManager.stopCloudService();
        }
        cleanTimeoutTask();
        stopPlay();
    }

    /**
     * Clears the service state and tells the UI. connectState returns to 0 unless the game is over
     * (5).
     */
    protected void resetState() {
        Logger.info("HmcpVideoView", "==resetState===");
        cloudServiceState = 0;
        notifyUiStatus(0);
        if(connectState != PHASE_ENDED){
            connectState = 0;
        }
    }

    private void disconnectWebSocket() {
        if (inputSender != null) {
            Logger.info("HmcpVideoView", "==disconnectWebSocket===");
            inputSender.disconnect2();
        }
    }

    private void forwardMessageToApplication(SocketMessage message) {
        // ack 0 is a server message for the host. If its payload has status 200, the input device
        // is reported as type 4. Any other ack confirms a message this side sent, which is then
        // removed from the resend list.
        Logger.info("HmcpVideoView", "forwardMessageToApplication==ack==> " + message.ack);
        if (message.ack == 0) {//表示消息由服务器发送且不需要响应，直接回调应用层
            Logger.info("HmcpVideoView", "notify application");
            playerListener.onMessage(message);
            if(!TextUtils.isEmpty(message.payload)){
                try {
                    final JSONObject jsonObject = new JSONObject(message.payload);
                    if (jsonObject.optInt("status", 0) == 200) {
                        sendInputDevice(4, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {//表示消息由客户端发出，服务器确认收到，先将该消息从重传列表中移除
            Logger.info("HmcpVideoView", "this message is send by server, remove message from resend list");
            if (messageManager != null) {
                messageManager.onSendResult(true, message);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isPlaying()) {
            return false;
        }
        int action = e.getActionMasked();
        // 鼠标事件类型：1 按下、2 抬起、3 移动
        FloatPoint point = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.verbose("HmcpVideoView", "ACTION_DOWN");
                // Every touch becomes a "mouse" command with action 1 (down), 2 (up) or 3 (move),
                // using a 0..1 position. The pointer map remembers the last point of each finger.
                point = convertPointAt(e);
                int pointerId3 = e.getPointerId(e.getActionIndex());
                touchPointMap.put(pointerId3, point);
                sendMouseEvent(1, point);
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.verbose("HmcpVideoView", "ACTION_MOVE");
                try {
                    // A move carries all pointers, so each one is converted and sent.
                    for (int i = 0; i < e.getPointerCount(); ++i) {
                        int pointerId1 = e.getPointerId(i);
                        point = convertPoint(e, i);
                        sendMouseEvent(3, point);
                        touchPointMap.put(pointerId1, point);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.verbose("HmcpVideoView", "ACTION_UP");
                point = resolveUpPoint(e);
                sendMouseEvent(2, point);
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.verbose("HmcpVideoView", "ACTION_CANCEL " + e.getActionIndex());
                for (int i = 0; i < e.getPointerCount(); ++i) {
                    point = resolveUpPoint(e);
                    sendMouseEvent(2, point);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.verbose("HmcpVideoView", "ACTION_POINTER_DOWN");
                point = convertPointAt(e);
                int pointerId2 = e.getPointerId(e.getActionIndex());
                touchPointMap.put(pointerId2, point);
                sendMouseEvent(1, point);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger.verbose("HmcpVideoView", "ACTION_POINTER_UP");
                point = resolveUpPoint(e);
                sendMouseEvent(2, point);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * If a finger lifts somewhere else than its last sent point, a move to the lift point goes out
     * first so the remote sees where the finger ended. The pointer's entry is then removed.
     */
    private FloatPoint resolveUpPoint(MotionEvent e) {
        FloatPoint point;
        FloatPoint lastPoint;
        point = convertPointAt(e);
        Integer pointerId = e.getPointerId(e.getActionIndex());
        if(touchPointMap.containsKey(pointerId)){
            lastPoint = touchPointMap.get(pointerId);
            if(lastPoint != null && !point.equals(lastPoint)) {
                sendMouseEvent(3, point);
                Logger.verbose("HmcpVideoView", "lastUpPoint != movePoint send movePoint : " + point);
            }
            touchPointMap.remove(pointerId);
        }
        return point;
    }

    /**
     * Converts a touch to fractions of the render view. In landscape, x is (x - viewX) / width;
     * for a view at 0 and 1920 wide, a touch at 960 gives 0.5. In portrait the axes swap and y is
     * flipped, because the video is rotated 90 degrees.
     */
    private FloatPoint convertPoint(MotionEvent e, int actionIndex) {
        float x = e.getX(actionIndex);
        float y = e.getY(actionIndex);

        final Point size = new Point();
        size.x = renderView.getView().getMeasuredWidth();
        size.y = renderView.getView().getMeasuredHeight();
        float X = renderView.getView().getX();
        float Y = renderView.getView().getY();
        Logger.verbose("HmcpVideoView",  X + ", " + Y + ", " + x + ", " + y  + ", " + size.x + ", " + size.y);
        // getBottom and getRight feed the portrait centering offsets; the variable names do not
        // match what they hold.
        float xRight = renderView.getView().getBottom();
        float yBottom = renderView.getView().getRight();
        FloatPoint point = new FloatPoint();
        float percentX = 0f;
        float percentY = 0f;
        if (orientation == ScreenOrientation.PORTRAIT) {
            percentX = (y - (Y + xRight - size.x) / 2.0f) / size.x * 100 / 100;
            percentY = (size.y - (x - (X + yBottom - size.y) / 2.0f)) / size.y * 100 / 100;
        } else {
            percentX = (x - X) / size.x * 100 / 100;
            percentY = (y - Y) / size.y * 100 / 100;
        }
        // clampRatio keeps each value at least 0 and below 1.
        point.pointX = clampRatio(percentX);
        point.pointY = clampRatio(percentY);
        return point;
    }

    private FloatPoint convertPointAt(MotionEvent e) {
        int actionIndex = e.getActionIndex();
        return convertPoint(e, actionIndex);
    }

    private void showNetworkError() {
        // Acts only when the network is down. It dispatches notice 6 with the session id, stops
        // the stream, cancels refreshes and marks the session as stopped (4).
        if (!mIsReady) {
            Logger.info("HmcpVideoView", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getMetaInfo("prompt_network_unavailable"));
            String sessionId = "";
            if (requestManager != null && !TextUtils.isEmpty(requestManager.getCloudId())) {
                sessionId = "" + requestManager.getCloudId();
            }
            String errorMessage = getResources().getString(R.string.privilin_hmcp_net_timeout) + "[" + sessionId + "]";
            errorJson = new JSONObject();
            try {
                errorJson.put("errorMsg", errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchMessage(MessageBuilder.build(6, errorJson.toString()));
            playerListener.onPlayerError(errorMessage, getResources().getString(R.string.privilin_hmcp_net_timeout));
            stopPlay();
            resetState();
            cancelRefreshStokenTask();
            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_network_off));
            gameState = 4;
        }
    }

    protected void sendMouseEvent(int action, FloatPoint point) {
        // Coordinates are clamped to 0..1 in place, so the caller's point changes. Locale.US keeps
        // the decimal point; action 3 at (0.5, 0.25) is sent as "mouse:3:0.5000,0.2500".
        if(inputSender != null){
            if (point.pointX > 1) {
                point.pointX = 1;
            }
            if (point.pointX < 0) {
                point.pointX = 0;
            }
            if (point.pointY > 1) {
                point.pointY = 1;
            }
            if (point.pointY < 0) {
                point.pointY = 0;
            }

            final String sendEventContent = String.format(Locale.US, "mouse:%d:%.4f,%.4f", action, point.pointX, point.pointY);
            Logger.verbose("HmcpVideoView", "==sendEventContent = " + sendEventContent);
            inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, sendEventContent);
        }else{
            ErrorLogger.logError("sendMouseEvent() mWebSocketManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }
    }

    private void showVideoDialog() {
        Logger.info("HmcpVideoView", "timeframe==showVideoDialog = ");
        SceneReporter.reportStartPlayingTitles(getContext(), playerListener);
    }

    private void startSpeedTest() {
        Logger.info("HmcpVideoView", "timeframe==start speedTest==== ");
        // "-1" stands for no result until the test completes.
        speedResult = "-1";
        final String speedUrl = getMetaInfo("bw_check_large_file_url");
        // Without the test file address in the meta infos no test runs.
        if (TextUtils.isEmpty(speedUrl)) {
            Logger.info("HmcpVideoView", "==speedTest url isEmpty = ");
        } else {
            if(requestManager != null) {
                SceneReporter.reportSpeedTestStart(getContext(), playerListener);
                ErrorLogger.logEvent("");
                requestManager.startSpeedTest(speedUrl, 0, new SpeedTester.SpeedTestCallback() {
                    @Override
                    public void onResult(final float speed, final SpeedResult result) {
                        // The result is handled on the main thread and dropped if the session
                        // stopped meanwhile (app name null).
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(appName == null) {
                                    return;
                                }
                                handleSpeedTest(speed, result);
                                SceneReporter.reportSpeedTestCompleted(getContext(), playerListener, netSpeed);
                            }
                        });
                    }
                });
            }else{
                ErrorLogger.logError("speedTest() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
            }
        }
    }

    protected int getCurrentNetType() {
        // Returns the active network type or -1. It also updates mIsReady, so callers use it as
        // the network check.
        final ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        int netType = -1;
        if (info != null && info.isAvailable()) {
            netType = info.getType();
            mIsReady = true;
        } else {
            mIsReady = false;
        }
        return netType;
    }

    private void setScreenBrightness(final float brightness) {
        // The context must be an Activity; any failure is only printed.
        try {
            final WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.screenBrightness = brightness;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送亮度消息
    private void sendBrightnessMessage() {
        // Only values in (0, 1] are applied; 0 or below and above 1 keep the window's brightness.
        if (AppConfig.AUTO_SCREEN_BRIGHTNESS > 0 && AppConfig.AUTO_SCREEN_BRIGHTNESS <= 1) {
            final Message msg = Message.obtain();
            msg.what = 8;
            //调整亮度
            msg.obj = AppConfig.AUTO_SCREEN_BRIGHTNESS;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取主页面亮度
     */
    public float getScreenLight(Activity activity) {
        // Converts the system setting from 0..255 to 0..1; 128 gives about 0.502. A failed read
        // gives 0.
        int screenBrightness = 0;
        final ContentResolver cResolver = activity.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
            Logger.info("HmcpVideoView", "setLight.screenBrightness = " + screenBrightness);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1 * screenBrightness / 255f;
    }

    /**
     * 接收cc回传消息
     */
    protected void onInputMessage(final String msg) {
        Logger.info("HmcpVideoView", "====onInputMessage=====" + msg);
        if (TextUtils.isEmpty(msg)) {
            Logger.debug("HmcpVideoView", "onInputMessage: no Message");
            return;
        }
        if (msg.startsWith("")) {
            try {
                // Fields are split on ':'. Field 3 is the keyboard type and field 4 the IME type;
                // fewer than five fields skip both.
                final String[] messages = msg.split(":");
                String keyboardType = null;
                String imeType = null;
                if (messages.length > 4) {
                    keyboardType = messages[3];
                    imeType = messages[4];

                    if (!TextUtils.isEmpty(keyboardType)) {
                        Logger.info("HmcpVideoView", "" + keyboardType);
                        Logger.info("HmcpVideoView", "" + imeType);
                        //安全类型的取整数(保留最正常的键盘)
                        int type = Integer.parseInt(keyboardType);
                        if ((type & 0x80) == 128) {
                            type = type - 128;
                        } else if ((type & 0x10) == 16) {
                            type = type - 16;
                        } else if ((type & 0x90) == 144) {
                            type = type - 144;
                        } else if ((type & 0xe0) == 224) {
                            type = type - 224;
                        }
                        Logger.info("HmcpVideoView", "去掉安全密码键盘后 键盘类型:" + type);
                        hideEditText.setInputType(type);
                    }

                    // IME type "0" forces landscape and "3" portrait while the keyboard is open.
                    // onKeyboardHide restores lastOrientation.
                    if (!TextUtils.isEmpty(imeType)) {
                        if (TextUtils.equals(imeType, "0")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.LANDSCAPE);
                        } else if (TextUtils.equals(imeType, "3")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.PORTRAIT);
                        }
                    }
                } else {
                    Logger.debug("HmcpVideoView", "");
                }
                // Direct-send devices also get the last keyboard height text again.
                if (DeviceUtils.isDirectSendDevice()) {
                    Logger.info("HmcpVideoView", "" + imeStatusText);
                    inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, imeStatusText);
                }
                DeviceUtils.showKeyboard(hideEditText);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("HmcpVideoView", "开启键盘命令异常:" + msg);
            }
        } else if (msg.startsWith("stopIM")) { //关闭键盘
            DeviceUtils.hideKeyboard();
        }
    }

    /**
     * 发送输入设备，如键鼠, 使得发送数据正确
     */
    protected void sendInputDevice(final int keyType, final int keyCode) {
        // The host hears only about a change of device type. For example, two mouse events in a
        // row report type 2 once.
        Logger.verbose("HmcpVideoView", "sendInputDevice: " + keyType +
                " mCurrentInputDevice:" + currentInputDevice +
                " mListener != null:" + (playerListener != null));

        if (currentInputDevice != keyType && playerListener != null) {
            playerListener.onInputDevice(keyType, keyCode);
            currentInputDevice = keyType;
        }
    }

    /**
     * 处理来自WS服务端的消息
     *
     * @param message
     */
    protected void onInputMessageWsServer(String message) {
        Logger.info("RecordHelper", "====onInputMessageWsServer=====" + message);
        parseRecordMessage(message);
    }

    /**
     * A positive speed is recorded and corrected. A zero or negative speed leaves netSpeed as it
     * was, so bitRate keeps the previous value (0 before any success).
     */
    private synchronized boolean handleSpeedTest(float speed, SpeedResult result) {
        boolean hasValidSpeed = speed > 0;
        if (speed > 0) {
            recordSpeedTest(speed, result);
        } else {
            ErrorLogger.log("");
            Logger.debug("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + 0);
        }

        bitRate = (int) netSpeed;
        Logger.debug("HmcpVideoView", "mBitRate = (int) mSpeed;" + netSpeed);
        // When the check is on, a bit rate the network utilities reject ends the session with
        // status 26 and the game is over (5). When it is off, this result passes unchecked and the
        // check is turned on for later results.
        if (AppConfig.speedTestEnabled) {
            // 如果调整后的码率小于最小码率,弹框提示
            if (bitRate!=0 && !NetworkUtils.isBitrateSupported(bitRate)) {
                dispatchMessage(MessageBuilder.build(26, getMetaInfo("toast_speed_lower_bitrate")));
                onStopSceneReport(0L, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                ErrorLogger.log("");
                gameState = 5;
                errorJson = new JSONObject();
                try {
                    errorJson.put("errorMessage", getMetaInfo("toast_speed_lower_bitrate"));
                    errorJson.put("errorCode", "");
                    errorJson.put("status", 26);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                release(errorJson.toString());
            }
        } else {
            AppConfig.speedTestEnabled = true;
        }

        return hasValidSpeed;
    }

    private void recordSpeedTest(float speed, SpeedResult result) {
        // The raw speed is corrected by the result's offset. The log line lists raw, corrected,
        // offset, max, min, tag and detail, separated by commas.
        netSpeed = speed;
        String tag = "";
        float ratio = 0f, max = 0f, min = 0f;

        if (result != null) {
            tag = result.getDetail();
            ratio = result.getOffset(speed);
            netSpeed = result.correct(speed, ratio);
            max = result.getMax();
            min = result.getMin();
        }

        String business_info = speed + ","
                + netSpeed + ","
                + ratio + ","
                + max + ","
                + min + ","
                + speedTestTag + ","
                + "" + ","
                + tag;
        Logger.debug("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + (int) netSpeed);

        ErrorLogger.log("", business_info);
    }

    /**
     *自动切换码率的时候同步一下速度和码率
     */
    public void syncSpeedWithPlay() {
        Logger.info("HmcpVideoView", appName + ":" + gameState + "--------------- = syncSpeedVsPlay = "+bitRate+"=curConnectState=" + connectState);
        if (connectState != 1) {
            return;
        }

        if (gameState == 5) {
            return;
        }

        start2Play();
        connectState = 3;

    }

    /**
     * 第一个参数为空时返回第二个参数
     */
    public String firstNonEmpty(String gsdk, String hmcp) {
        String result = gsdk;
        if (TextUtils.isEmpty(result)) {
            result = hmcp;
        }
        return result;
    }

    /**
     * 重连
     */
    @Override
    public void reconnection() {
        // Live viewing support becomes unknown before the replay.
        logAction("reconnection");
        Logger.debug("HmcpVideoView", "===reconnection ====" + connectState);
        setSupportLiving(-1);
        replay();
    }

    /**
     * 发起分辨率切换请求
     */
    private void requestResolution(String id, final int mode) {
        // Marks a switch in progress and asks the request manager for resolution id with the given
        // mode.
        if (requestManager != null) {
            resolutionSwitching = true;
            requestManager.switchResolution(id, mode);
        } else {
            ErrorLogger.logError("onSwitchResolution() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * 切换分辨率
     */
    @Override
    public void onSwitchResolution(int keyCode, Resolution resolution, int modeSpeed) {
        // Tears the session down and requests the new resolution, then reports the source and
        // target descriptions and whether the switch was automatic. A manual switch
        // (resolutionSwitched false) also takes the current bit rate.
        logAction("onSwitchResolution_level");
        if (resolution != null) {
            setSupportLiving(-1);
            resetState();
            nextResolution = resolution;
            closeConnections(true, true);
            requestResolution(resolution.id, modeSpeed);

            String srcLabel = "";
            String srcId = "";
            String srcDesc = "";

            if (curResolution != null) {
                srcLabel = curResolution.name;
                srcId = curResolution.id;
                srcDesc = curResolution.description;

            }

            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_source), srcDesc);
            jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_des), resolution.description);
            jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_method), resolutionSwitched ? 1 : 0);
            reportScene(getContext().getString(R.string.privilin_hmcp_scene_crst), jsonObject.toJSONString());
            if (!resolutionSwitched) {
                bitRate = getCurrentBitRate();
            }
            resolutionSwitched = false;
        }
    }

    @Override
    public boolean isAutoResolution() {
        return resolutionSwitched;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public void play() {
        logAction("play");
        startPlay(); //播放器逻辑开始
    }

    @Override
    public void startPlay() {
        logAction("startPlay");
        dispatchMessage(MessageBuilder.build(8, ""));
        if (requestManager == null) {
            initManagers();
        }

        hmcpManager = CloudSession.getInstance();
        hmcpManager.init(getContext(), new InitListener() {

            @Override
            public void success() {
                String intentAppName = appName;
                appName = "";
                playWithSpeed(orientation, playTime, priority, appId, intentAppName, cloudToken, extraId, -1.0F);
            }

            @Override
            public void fail(String reason) {
                Logger.info("HmcpVideoView", "HmcpManager.init fail " + reason);
            }
        });
    }

    @Override
    public void restartPlay(boolean disconnecting) {
        this.disconnecting = disconnecting;
        if (requestManager != null) {
            requestManager.setSkipCid(disconnecting);
            replay();
        } else {
            startPlay();
        }
    }

    /**
     * 更新玩家信息
     * @param bundle
     */
    @Override
    public void updateGameUid(final Bundle bundle, final BundleListener listener) {
        // After any result, a non-empty cToken from the bundle replaces the stored one, whether or
        // not the update succeeded.
        if (requestManager != null) {
            requestManager.updateGameUid(bundle, new BundleListener() {
                @Override
                public void onResult(final boolean success) {
                    if (listener != null) {
                        listener.onResult(success);
                    }

                    if (!TextUtils.isEmpty(bundle.getString("cToken"))) {
                        cloudToken = bundle.getString("cToken");
                    }
                }

                @Override
                public void onError(final String message) {
                    if (listener != null) {
                        listener.onError(message);
                    }
                }
            });
        } else {
            ErrorLogger.logError("updateGameUID() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * @return 二维码数据(JSON)
     */
    @Override
    public String getQRCodeData() {
        // The stream and input addresses are included only when AppConfig.CHECK_QR_CODE_DATA is
        // off. Orientation is 0 for landscape and 1 otherwise.
        final JSONObject json = new JSONObject();
        try {
            if (!AppConfig.CHECK_QR_CODE_DATA) {
                json.put("screenShotUrl", screenShotUrl);
                json.put("screenResolution", screenResolution);
                json.put(INPUT_URL_KEY, inputUrl);
            }
            json.put(ENCRYPTION_KEY, encryption);
            json.put("orientation", orientation == ScreenOrientation.LANDSCAPE ? 0 : 1);
        } catch (JSONException e) {
            Logger.debug("HmcpVideoView", e.getLocalizedMessage());
        }
        return json.toString();
    }

    @Override
    public String getInputUrl() {
        // Returns null unless AppConfig.inputUrlEnabled is set.
        String input = null;
        if (AppConfig.inputUrlEnabled) {
            input = inputUrl;
        }
        return input;
    }

    @Override
    public void enterQueue() {
        // Asks for a cloud service with the first argument 1, the opposite of the refresh request
        // (0, 1).
        if (requestManager != null) {
            requestManager.getCloudService(1,0);
            ErrorLogger.log("");
        } else {
            ErrorLogger.logError("entryQueue() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void reportEntry() {
        ErrorLogger.log("");
    }

    @Override
    public CloudPlayInfo getCloudPlayInfo() {
        return CLOUD_PLAY_INFO;
    }

    /**
     * 按类型启动定时器：0刷新，1重连，2 ImeTimeoutTimer
     */
    public void startTimer(long millisInFuture, long countDownInterval, int timerType, String timerInfo) {
        // Type 0 is the token refresh, 1 the access reconnect and 2 the stream timeout. Each
        // replaces its previous timer, and any other type does nothing. Callers pass the same
        // value for both times, so each timer finishes once after that many ms.
        if (timerType == 0) {
            cancelTimer(refreshTimer);
            (refreshTimer = new RefreshTokenTimer(millisInFuture, countDownInterval)).start();
        } else if (timerType == 1) {
            cancelTimer(reconnectTimer);
            (reconnectTimer = new ReconnectTimer(millisInFuture, countDownInterval)).start();
        } else if (timerType == 2) {
            cancelTimer(delayTimer);
            (delayTimer = new ImeTimeoutTimer(millisInFuture, countDownInterval, timerInfo)).start();
        }
    }

    public void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void sendKeyboardEvent(String keyName, int keyState) {
        if (inputSender != null) {
            // For example, Enter down is sent as "keyDown:13".
            String event = keyName + ":" + keyState;
            Logger.verbose("HmcpVideoView", "sendKeyboardEvent---" + event);
            inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, event);
        }
    }

    @Override
    public ArrayList getNetText() {
        if (requestManager != null) {
            return requestManager.getRequestRecords();
        }
        return null;
    }

    @Override
    public DelayInfo getClockDiffVideoLatencyInfo() {
        // Returns null until the first clock difference has arrived. Averages are filled only when
        // their counts are positive.
        if (requestManager != null && frameDelayTimestamp != 0L) {
            FrameDelayInfo frameDelayInfoNow = callJava.getFrameDelayInfoNow();
            Logger.verbose("HmcpVideoView", "frameDelayInfo :" + frameDelayInfoNow);
            DelayInfo latencyInfo = new RtmpLatencyInfo(frameDelayInfoNow, frameDelayTimestamp, frameDelayCount);
            if (netDelayCount > 0) {
                latencyInfo.setAverageNetDelay(totalNetDelay / netDelayCount);
            }
            if (decodeDelayCount > 0) {
                latencyInfo.setAverageDecodeDelay(totalDecodeDelay / decodeDelayCount);
            }
            return latencyInfo;
        }
        return null;
    }

    @Override
    public DelayInfo getReportDelayInfo() {
        DelayReporter reporter = this.videoLatencyReporter;
        if (reporter == null) {
            return null;
        }
        return reporter.getLastInfo();
    }

    @Override
    public boolean isLivingEnabled() {
        return playStarted;
    }

    @Override
    public DelayListener getHmcpPlayerListener() {
        return playerListener;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public int getBitRate() {
        return bitRate;
    }

    @Override
    public Resolution getCurResolution() {
        return curResolution;
    }

    @Override
    public Resolution getSetResolution() {
        return nextResolution;
    }

    @Override
    public Resolution getResolutionInfo() {
        return resolutionInfo;
    }

    @Override
    public HashMap<String, String> getMetaInfos() {
        return metaInfos;
    }

    @Override
    public List<TipsInfo> getTipsInfo() {
        return bitRateList;
    }

    @Override
    public IntroImageInfo getIntroImageInfo() {
        return currentBitRateInfo;
    }

    @Override
    public List<Resolution> getResolutionList() {
        return resolutionList;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public boolean isLoadingShow() {
        return loadingShow;
    }

    @Override
    public void setLoadingShow(boolean loadingShow) {
        this.loadingShow = loadingShow;
    }

    @Override
    public void setPlayerState(int gameState) {
        this.gameState = gameState;
    }

    @Override
    public int getVideoLatency() {
        // 0 unless playing with clock data. Otherwise the reporter's last latency, never negative.
        if (isPlaying() && frameDelayTimestamp != 0L) {
            DelayReporter reporter = this.videoLatencyReporter;
            return (int) Math.max(0, reporter != null && reporter.getLastInfo() != null ? this.videoLatencyReporter.getLastInfo().getLatency() : 0);
        }
        return 0;
    }

    public void startReportClockDiffLatency() {
        // The reporter is created once and reused. Without a request manager the interval is -1.
        if (videoLatencyReporter == null) {
            videoLatencyReporter = new DelayReporter(this);
        }
        int mode = requestManager != null ? requestManager.getReportDelayInterval() : -1;
        videoLatencyReporter.startCollectionReport(mode);
    }

    public void stopReportClockDiffLatency() {
        DelayReporter reporter = this.videoLatencyReporter;
        if (reporter != null) {
            reporter.stopCollectionReport();
            this.videoLatencyReporter = null;
        }
    }

    @Override
    public void reportGameFinish(int finishCode, String extraInfo, String pkgName, String appChannel, String appVersion,
                                 String imei, String deviceId, String gameId) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("finishCode", finishCode);
        jsonObject.put("", extraInfo);
        jsonObject.put("pkgName", pkgName);
        jsonObject.put("appChannel", appChannel);
        jsonObject.put("appVersion", appVersion);
        jsonObject.put("imei", imei);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("gameId", gameId);
        ErrorLogger.log("", jsonObject.toJSONString());
    }

    @Override
    public String getCloudPlayStatusCode() {
        return CLOUD_PLAY_INFO.getStatusCode();
    }

  private void parseRecordMessage(String message) {
    // Only text containing "cmd" is scanned. Each match is parsed as a record message, and a match
    // that fails to parse is logged and skipped.
    if (!TextUtils.isEmpty(message) && message.contains("cmd")) {
      Matcher matcher = Pattern.compile("").matcher(message);
      while (matcher.find()) {
        try {
          RecordMessage recordMessage = JSON.parseObject(matcher.group(), RecordMessage.class);
          // Type 0 enables recording, 1 starts it (or asks the host for the microphone
          // permission), 2 stops it and 3 disables it after an error.
          if (recordMessage.getType() == 0) {
            RecordHelper.getInstance().setEnabled(true);
          }
          if (recordMessage.getType() == 1) {
            // Kept so resendRecordMessage can start it later.
            pendingRecordMessage = recordMessage;
            if (RecordHelper.isPermissionAllowed(getContext())) {
              startRecord(recordMessage);
            } else {
              playerListener.onPermissionNotGranted("android.permission.RECORD_AUDIO");
            }
          }
          if (recordMessage.getType() == 2) {
            RecordHelper.getInstance().stop();
          }
          if (recordMessage.getType() == 3) {
            Logger.info(TAG, "====RecordMessage Err=====" + recordMessage.getMessage());
            RecordHelper.getInstance().setEnabled(false);
          }
        } catch (com.alibaba.fastjson.JSONException e) {
          ErrorLogger.logError("parseRecordMessage err: " + message);
        }
      }
    }
  }

  @Override
  public void resendRecordMessage() {
    // Starts the last kept type-1 message again if it has params.
    RecordMessage recordMessage = this.pendingRecordMessage;
    if (recordMessage != null && recordMessage.getParams() != null) {
      startRecord(this.pendingRecordMessage);
    }
  }

  @Override
  public void onSocketDisconnected() {
    // Closes the instance socket and, unless a stop was announced or the game is over, resets
    // state and refreshes at once.
    ConnectionManager connection = this.inputSender;
    if (connection != null) {
      connection.disconnectInstance();
      if (!closing && gameState != 5) {
        resetState();
        refreshStoken(0, "InstanceSocket connect lost");
        Logger.verbose(TAG, "refresh token");
      }
    }
  }

  private void startRecord(RecordMessage recordMessage) {
    // Each recorded audio chunk is sent as binary on the WS-server socket.
    RecordHelper.getInstance().start3(recordMessage.getParams());
    RecordHelper.getInstance().setListener(new RecordHelper.AudioDataListener() {
      @Override
      public void onAudioData(byte[] data) {
        HmcpRtmpVideoView.this.sendRecordData(data);
      }
    });
  }

  private void sendWsMessageRecord(String message) {
    // Dropped when the WS-server socket is not connected; the log line is written either way.
    SocketType socketType = SocketType.TYPE_INSTANCE_WS_SERVER;
    ConnectionManager connection = this.inputSender;
    if (connection != null && connection.isConnected(socketType)) {
      this.inputSender.sendText(socketType, message);
    }
    Logger.debug("RecordHelper", "====sendWsMessageRecord=====" + message);
  }

  private void sendRecordData(byte[] data) {
    SocketType socketType = SocketType.TYPE_INSTANCE_WS_SERVER;
    ConnectionManager connection = this.inputSender;
    if (connection != null && connection.isConnected(socketType)) {
      this.inputSender.sendBinary(socketType, data);
    }
  }

  /**
   * 以下为控制相关接口
   */
  // region 游戏控制

  public void startGamePad() {
    // Sent only when a gamepad is attached. The flag keeps key and motion handlers from sending it
    // again.
    if (isGamePadConnected()) {
      sendInstanceCommand(COMMAND_START_GAMEPAD);
      gamePadStarted = true;
    }
  }

  // 判断游戏手柄是否链接
  protected boolean isGamePadConnected() {
    // API 16 and above ask the InputManager for a device with a joystick source; older versions
    // scan USB devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

      InputManager inputManager = (InputManager) getContext()
          .getSystemService(Context.INPUT_SERVICE);
      int[] deviceIds = inputManager.getInputDeviceIds();
      for (int i = 0; i < deviceIds.length; i++) {
        InputDevice device = inputManager.getInputDevice(deviceIds[i]);
        if (isJoystick(device)) {
          return true;
        }
      }
      return false;
    }

    return hasUsbJoystick();
  }

  protected boolean isJoystick(InputDevice inputDevice) {
    Logger.verbose(TAG, "isJoystick: " + inputDevice.getName() + ", source: " + inputDevice.getSources());
    // All bits of SOURCE_JOYSTICK must be present.
    return (inputDevice.getSources() & InputDevice.SOURCE_JOYSTICK)
        == InputDevice.SOURCE_JOYSTICK;
  }

  protected boolean hasUsbJoystick() {
    UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
    for (UsbDevice device : deviceList.values()) {
      Logger.debug(TAG, String.format("hidDeviceInser inserted device: %s", device.toString()));
      if (this.isUsbGamepad(device)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Logger.verbose(TAG,
        "onKeyDown -----------: " + keyCode + ", " + event.getKeyCode() + "\n event: " + event.getKeyCharacterMap()
            + "\n characters: " + event.getCharacters() + "\n unicode: " + event.getUnicodeChar() + "\n source: "
            + event.getSource() + "\n string: " + event.toString() + "\n scan: " + event.getScanCode()
            + "\n number: " + event.getNumber());
    // In mapping mode only gamepad buttons are handled, through the mapping. Other modes send the
    // mapped keyboard code, or "gamePad:<key name>:1" when there is none. Back, home and menu are
    // left to the system. false is always returned, so the event keeps propagating.
    if (buttonMappingMode == 4) {
      if (!KeyEvent.isGamepadButton(keyCode)) {
        return false;
      }
      if (!gamePadStarted) {
        gamePadStarted = sendInstanceCommand(COMMAND_START_GAMEPAD);
      }
      Logger.info(TAG, "onKeyDown -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
      mappingProcessKey(event, ACTION_DOWN_FLAG);
    } else {
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        // Tracks the hardware delete key so the text watcher does not send a second backspace.
        backspaceReleased = false;
      }
      if (isNavigationKey(keyCode)) {
        return false;
      }
      int gameKeyCode = KeyCodeMapper.toKeyboardCode(keyCode);
      if (gameKeyCode != 0) {
        sendKeyboardEvent("keyDown", gameKeyCode);
      } else {
        sendGamePadKey("1", KeyEvent.keyCodeToString(event.getKeyCode()));
      }
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    Logger.verbose(TAG, "" + keyCode);
    // Mirrors onKeyDown with up flags: keyUp codes and "gamePad:<key name>:0".
    if (buttonMappingMode == 4) {
      if (!KeyEvent.isGamepadButton(keyCode)) {
        return false;
      }
      if (!gamePadStarted && sendInstanceCommand(COMMAND_START_GAMEPAD)) {
        gamePadStarted = true;
      }
      Logger.info(TAG, "onKeyup -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
      mappingProcessKey(event, ACTION_UP_FLAG);
    } else {
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        backspaceReleased = true;
      }
      if (isNavigationKey(keyCode)) {
        return false;
      }
      int gameKeyCode = KeyCodeMapper.toKeyboardCode(keyCode);
      if (gameKeyCode != 0) {
        sendKeyboardEvent("keyUp", gameKeyCode);
      } else {
        sendGamePadKey("0", KeyEvent.keyCodeToString(event.getKeyCode()));
      }
    }
    return false;
  }

  protected void startTimer(int action, KeyMapping coord) {
    // Only one repeat timer runs at a time. 80 ms with 20 ms ticks gives about four ticks, which
    // matches the four-step limit in KeyRepeatTimer.
    Logger.info(TAG, "===startTimer ====");
    if (keyRepeatTimer == null) {
      (keyRepeatTimer = new KeyRepeatTimer(80L, 20L, action, coord)).start();
    }
  }

  protected void cleanTimer() {
    if (keyRepeatTimer != null) {
      Logger.info("mTimeOutTask", "cleanTimer");
      keyRepeatTimer.cancel();
      keyRepeatTimer = null;
    }
  }

  protected boolean sendInstanceCommand(String command) {
    // Returns true when a socket manager took the text, not when the remote received it.
    if (COMMAND_START_GAMEPAD.equals(command)) {
      ErrorLogger.logEventValue("", "");
    } else {
      ErrorLogger.logEventValue("", "");
    }
    ConnectionManager connection = this.inputSender;
    if (connection != null) {
      connection.sendText(SocketType.TYPE_INSTANCE, command);
      return true;
    }
    return false;
  }

  // 键盘没传的情况不做配置, 直接按照默认的来
  protected void mappingProcessKey(KeyEvent event, int action) {

    Logger.info(TAG, "onKeyDown -----------:mappingProcessKey  mappingVersion" + mDpadMappingKey);

    // An unnamed mapping uses ButtonMapping fields, and a named one uses keyMappings.
    if (TextUtils.isEmpty(mDpadMappingKey)) {
      handleDirectKeyEvent(event, action);
    } else {
      handleMappedKeyEvent(event, action);
    }
  }

  public boolean handleDirectKeyEvent(KeyEvent msg, int flag) {

    boolean status = false;
    // Repeats of a held key and a missing ButtonMapping are ignored.
    if (msg.getRepeatCount() != 0 || buttonMapping == null) // 如果是长按事件，就过滤掉
    {
      return status;
    }

    int keyCode = msg.getKeyCode();
    // 功能键：只记录按下状态
    if (buttonMapping.fnKeyCode == keyCode) {
      if (flag == ACTION_DOWN_FLAG) {
        fnKeyPressed = true;
      } else {
        fnKeyPressed = false;
      }
      return true;
    }

    KeyMapping coord = getKeyMapping(keyCode);
    if (coord == null) {
      return status;
    }

    // With no right trackball mapped, the first held key becomes the point the right stick can
    // drag. Its release lifts the touch at the dragged position and not at the mapped one.
    if ((coord != null) && (trackBallRight == null)) {

      if (flag == ACTION_DOWN_FLAG) {
        if (defaultParam.keyCode == 0) {
          defaultParam.originX = coord.x;
          defaultParam.originY = coord.y;
          defaultParam.x = coord.x;
          defaultParam.y = coord.y;
          defaultParam.keyCode = keyCode;
        }

      } else if (flag == ACTION_UP_FLAG) {
        if (defaultParam.keyCode == keyCode) {
          defaultParam.keyCode = 0;
          sendMouseEvent(flag, new FloatPoint(defaultParam.x, defaultParam.y));
          cacheMouseEvent(flag, defaultParam.x, defaultParam.y, null);
          return true;
        }
      }
    }
    // All other cases touch the mapped point and remember how to lift it.
    status = sendMappedEvent(flag, coord);
    if (status) {
      cacheMouseEvent(flag, coord.x, coord.y, null);
    }
    return status;
  }

  protected KeyMapping getKeyMapping(int keyCode) {
    KeyMapping coord;
    // The codes 994–997 pick the dpad entries, so synthesized dpad keys resolve through the same
    // table.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BUTTON_A:
        coord = buttonMapping.buttonA;
        break;
      case KeyEvent.KEYCODE_BUTTON_B:
        coord = buttonMapping.buttonB;
        break;
      case KeyEvent.KEYCODE_BUTTON_X:
        coord = buttonMapping.buttonX;
        break;
      case KeyEvent.KEYCODE_BUTTON_Y:
        coord = buttonMapping.buttonY;
        break;
      case KeyEvent.KEYCODE_BUTTON_L1:
        coord = buttonMapping.buttonL1;
        break;
      case KeyEvent.KEYCODE_BUTTON_R1:
        coord = buttonMapping.buttonR1;
        break;
      case KeyEvent.KEYCODE_BUTTON_L2:
        coord = buttonMapping.buttonL2;
        break;
      case KeyEvent.KEYCODE_BUTTON_R2:
        coord = buttonMapping.buttonR2;
        break;
      case 994:
        coord = buttonMapping.dpadDown;
        break;
      case 995:
        coord = buttonMapping.dpadUp;
        break;
      case 996:
        coord = buttonMapping.dpadRight;
        break;
      case 997:
        coord = buttonMapping.dpadLeft;
        break;
      default:
        coord = null;
        break;
    }
    return coord;
  }

  protected boolean isMappingEmpty() {
    return keyMappings == null || keyMappings.isEmpty();
  }

  protected void cacheMouseEvent(int action, float x, float y, KeyMapping mappedCoord) {
    // The key joins x and y without a separator; for (0.5, 0.25) it is "0.50.25". The stored value
    // is the matching up message, "mouse:2:0.5000,0.2500".
    String cacheKey = "" + x + y;
    if (action == ACTION_DOWN_FLAG) {
      if (mappedCoord == null) {
        String message = String.format(Locale.US, "mouse:%d:%.4f,%.4f", 2, x, y);
        activeMoveStates.put(cacheKey, message);
      } else if (mappedCoord == dpadDirectionRef) {
        activeMoveStates.put("dpadDirection", cacheKey);
      } else if (mappedCoord == trackBallLeft) {
        activeMoveStates.put("trackBallL", cacheKey);
      } else if (mappedCoord == trackBallRight) {
        activeMoveStates.put("trackBallR", cacheKey);
      }
    } else if (action == ACTION_UP_FLAG) {
      if (mappedCoord == null) {
        activeMoveStates.remove(cacheKey);
      } else if (mappedCoord == dpadDirectionRef) {
        activeMoveStates.remove("dpadDirection");
      } else if (mappedCoord == trackBallLeft) {
        activeMoveStates.remove("trackBallL");
      } else if (mappedCoord == trackBallRight) {
        activeMoveStates.remove("trackBallR");
      }
    }
  }

  protected void cacheFnMouseEvent(int action, float x, float y, int fnKeyCode) {
    if (action == ACTION_DOWN_FLAG) {
      String message = String.format(Locale.US, "mouse:%d:%.4f,%.4f", 2, x, y);
      fnModeCache.put(fnKeyCode, message);
    } else if (action == ACTION_UP_FLAG) {
      fnModeCache.remove(fnKeyCode);
    }
  }

  /**
   * Handles named mappings. A function key pushes onto or pops from the held stack. Another key,
   * while function keys are held, tries combination codes fnKey*1000+keyCode from the newest held
   * function key to the oldest; with 102 held and key 96 that is 102096. When no combination
   * matches, the plain mapping is used.
   */
  public boolean handleMappedKeyEvent(KeyEvent msg, int flag) {
    boolean status = false;
    // 如果是长按事件，就过滤掉
    if (msg.getRepeatCount() != 0 || isMappingEmpty()) {
      return status;
    }

    int keyCode = msg.getKeyCode();
    KeyMapping coord;
    coord = keyMappings.get(keyCode);
    if (coord == null) {
      return status;
    }
    // 下面是针对按键模式是组合键
    if (coord.isFnKey) {
      if (flag == ACTION_DOWN_FLAG) {
        fnKeyPressed = true;
        pressedKeyCodes.add(keyCode);
      } else {
        // Only the first held function key is popped, and its cached combination touches are
        // released.
        if (pressedKeyCodes.size() > 0 && pressedKeyCodes.get(0) == keyCode) {
          pressedKeyCodes.remove(0);
          cleanFnModeMapEvent(keyCode, true);
        }
        if (pressedKeyCodes.isEmpty()) {
          fnKeyPressed = false;
        }
      }
      // Function keys never produce a touch themselves.
      return false;
    }

    if (flag == ACTION_DOWN_FLAG) {
      if (fnKeyPressed) {
        boolean gotFnPress = false;
        int size = pressedKeyCodes.size();
        while (size > 0) {
          int fnKey = pressedKeyCodes.get(size - 1);
          int fnKeyCode = fnKey * 1000 + keyCode;
          if (keyMappings.containsKey(fnKeyCode)) {
            coord = keyMappings.get(fnKeyCode);
            // 此处处理组合按钮的逻辑
            if (coord.points != null && coord.points.size() > 0 && !morePointRunning) {
              releaseAllPoints(coord, flag);
            } else {
              if (!morePointRunning) {
                cacheModeMapEvent(coord, flag, fnKeyCode);
                gotFnPress = true;
              }
            }
          }
          size--;
        }

        if (!gotFnPress) {
          if (!morePointRunning) {
            cacheModeMapEvent(coord, flag, keyCode);
          }
        }
      } else {
        // 此处处理组合按钮的逻辑
        if (coord.points != null && coord.points.size() > 0 && !morePointRunning) {
          releaseAllPoints(coord, flag);
        } else {
          if (!morePointRunning) {
            cacheModeMapEvent(coord, flag, coord.keyCode);
          }
        }
      }
    } else {
      // A key release lifts touches cached for that key.
      if (!morePointRunning) {
        cleanFnModeMapEvent(keyCode, false);
      }
    }
    return status;
  }

  public void sendKeyEvent(int keyCode, int keyAction) {
    // Builds a key event for the internal dpad codes and passes keyAction as the flag (1 down, 2
    // up).
    handleMappedKeyEvent(new KeyEvent(keyAction, keyCode), keyAction);
  }

  /**
   * Starts a touch sequence. All held touches and function key touches are lifted and cleared
   * first, so the sequence starts with a clean screen. The returned value is always false.
   */
  public boolean releaseAllPoints(KeyMapping coord, int flag) {
    boolean status = false;
    if (flag == ACTION_DOWN_FLAG) {
      setMorePointIsRun(true);
      // 先释放之前所有的可能是鼠标移动的接口
      for (String key : activeMoveStates.keySet()) {
        sendCachedMouseEvent(key);
      }
      activeMoveStates.clear();
      // 先释放之前其他的可能的功能键映射
      for (Integer key : fnModeCache.keySet()) {
        sendCachedFnMessage(key);
      }
      fnModeCache.clear();
      MorePointThread mPointThread = new MorePointThread(coord);
      mPointThread.start();
    }
    return status;
  }

  protected void sendCachedMouseEvent(String mouseMoveKey) {
    // Named states send a move and then an up at their point. "morePointMove" is stored as "x,y"
    // text and inserted into the message as is. Plain keys send their stored up message.
    if ("dpadDirection".equals(mouseMoveKey)) {
      sendMouseEvent(3, dpadPoint);
      sendMouseEvent(2, dpadPoint);
    } else if ("trackBallL".equals(mouseMoveKey)) {
      sendMappedEvent(3, trackBallLeft);
      sendMappedEvent(2, trackBallLeft);
    } else if ("trackBallR".equals(mouseMoveKey)) {
      sendMappedEvent(3, trackBallRight);
      sendMappedEvent(2, trackBallRight);
    } else if ("trackBallRMove".equals(mouseMoveKey)) {
      sendMappedEvent(3, trackBallRight);
      sendMappedEvent(2, trackBallRight);
    } else if ("morePointMove".equals(mouseMoveKey)) {
      String message = String
          .format("mouse:%d:%s", 3, activeMoveStates.get(mouseMoveKey));
      inputSender.sendText(SocketType.TYPE_INSTANCE, message);
      String messageDown = String
          .format("mouse:%d:%s", 2, activeMoveStates.get(mouseMoveKey));
      inputSender.sendText(SocketType.TYPE_INSTANCE, messageDown);
    } else {
      inputSender.sendText(SocketType.TYPE_INSTANCE, activeMoveStates.get(mouseMoveKey));
    }
  }

  protected void setMorePointIsRun(boolean isRun) {
    morePointRunning = isRun;
  }

  /**
   * Cached entries keyed by combination code fnKey*1000+key; keyCode is matched against the low
   * three digits (temp % 1000) when isCombineKey is false. Each collected entry is released
   * through cacheModeMapEvent.
   */
  protected void cleanFnModeMapEvent(int keyCode, boolean isCombineKey) {

    Logger.verbose(TAG, "cleanFnModeMapEvent keycode:" + keyCode + "" + isCombineKey);
    ArrayList<Integer> pendingTasks = new ArrayList<Integer>();
    Integer temp;
    for (Integer key : fnModeCache.keySet()) {
      temp = key;
      if (keyCode == (isCombineKey ? temp / 1000 : temp % 1000) && !isCombineKey) {
        pendingTasks.add(temp);
      }
    }
    if (pendingTasks.size() < 1) {
      return;
    }
    for (Integer itemKey : pendingTasks) {
      temp = itemKey;
      cacheModeMapEvent(keyMappings.get(temp), ACTION_UP_FLAG, temp);
    }
  }

  /**
   * Like handleDirectKeyEvent, but the release message goes into fnModeCache under the key or
   * combination code that pressed it.
   */
  protected boolean cacheModeMapEvent(KeyMapping coord, int flag, int fnKeyCode) {
    boolean status = false;
    Logger.info(TAG,
        "onKeyDown -----------:cleanFnModeMapEvent 0" + fnKeyCode + " coord: " + coord
            + " actionType" + flag + " mTrackBallR==null："
            + (trackBallRight == null));

    if ((coord != null) && (trackBallRight == null)) {

      if (flag == ACTION_DOWN_FLAG) {
        if (defaultParam.keyCode == 0) {
          defaultParam.originX = coord.x;
          defaultParam.originY = coord.y;
          defaultParam.x = coord.x;
          defaultParam.y = coord.y;
          defaultParam.keyCode = coord.keyCode;
        }
      } else if (flag == ACTION_UP_FLAG) {
        if (defaultParam.keyCode == coord.keyCode) {
          defaultParam.keyCode = 0;
          sendMouseEvent(flag, new FloatPoint(defaultParam.x, defaultParam.y));
          cacheMouseEvent(flag, defaultParam.x, defaultParam.y, null);
          cacheFnMouseEvent(flag, coord.x, coord.y, fnKeyCode);
          Logger.verbose(TAG, "cacheModeMapEvent cacheModeMapEvent2");
          return true;
        }
      }
    }

    status = sendMappedEvent(flag, coord);
    if (status) {
      cacheFnMouseEvent(flag, coord.x, coord.y, fnKeyCode);
      Logger.verbose(TAG, "cacheModeMapEvent2");
    }
    return status;
  }

  /**
   * Sends and caches a mapped touch without the drag handling.
   */
  protected boolean sendKeyboardEvent(KeyMapping coord, int flag, int fnKeyCode) {
    boolean status = false;
    Logger.info(TAG,
        "sendKeboardEvent -----------:cleanFnModeMapEvent 0" + fnKeyCode + " coord: "
            + coord + " actionType" + flag + " mTrackBallR==null："
            + (trackBallRight == null));

    status = sendMappedEvent(flag, coord);
    if (status) {
      cacheFnMouseEvent(flag, coord.x, coord.y, fnKeyCode);
      Logger.verbose(TAG, "cacheModeMapEvent2");
    }
    return status;
  }

  protected void sendCachedFnMessage(int fnKey) {
    inputSender.sendText(SocketType.TYPE_INSTANCE, fnModeCache.get(fnKey));
  }

  /**
   * A null mapping sends nothing and returns false.
   */
  protected boolean sendMappedEvent(int flag, KeyMapping coord) {
    boolean status;
    if (coord != null) {
      sendMouseEvent(flag, new FloatPoint(coord.x, coord.y));
      status = true;
    } else {
      status = false;
    }
    return status;
  }

  protected boolean isUsbGamepad(UsbDevice device) {
    // A device counts when it matches a vendor and product pair, or when any of its interfaces is
    // of the HID class.
    for (UsbFilter filter : DEFAULT_RESOLUTIONS) {
      if (filter.vendorId == device.getVendorId() && filter.productId == device.getProductId()) {
        return true;
      }
    }
    for (int j = 0; j < device.getInterfaceCount(); j++) {
      UsbInterface intf = device.getInterface(j);
      //接口是否是人体学输入设备
      if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent event) {
    // Mouse input reports device type 2 even while a sequence runs.
    if ((event.getSource() & InputDevice.SOURCE_MOUSE)
        == InputDevice.SOURCE_MOUSE) {
      sendInputDevice(2, 1);
    }
    if (morePointRunning) {
      return false;
    }
    // Only joystick moves are handled here. Everything else goes to the superclass.
    if ((event.getSource() & InputDevice.SOURCE_JOYSTICK)
        != InputDevice.SOURCE_JOYSTICK
        || event.getAction() != MotionEvent.ACTION_MOVE) {
      return super.onGenericMotionEvent(event);
    }
    if (!gamePadStarted) {
      if (sendInstanceCommand(COMMAND_START_GAMEPAD)) {
        gamePadStarted = true;
      }
    }
    sendInputDevice(3, 1);

    // Batched samples are processed oldest first, then the current sample (index -1).
    final int historySize = event.getHistorySize();

    // Process the movements starting from the
    // earliest historical position in the batch
    for (int i = 0; i < historySize; i++) {
      processJoystickInput(event, i);
    }

    processJoystickInput(event, -1);
    return true;
  }

    /**
     * Reads both sticks and the hat. In mode 4 the sticks move mapped touches and the hat presses
     * dpad mappings; in mode 1 the axis values are sent raw. Axes inside the device's flat range
     * count as 0.
     */
    protected void processJoystickInput(MotionEvent event, int historyPos) {
        InputDevice device = event.getDevice();
        if (device == null) {
            return;
        }
        // lsl
        float axisL_X = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_X, historyPos);
        // dpad
        float axisHAT_X = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_HAT_X, historyPos);
        // rsl
        float axisR_X = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_Z, historyPos);
        float axisL_Y = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_Y, historyPos);
        float axisHAT_Y = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_HAT_Y, historyPos);
        float axisR_Y = getDeadZoneAxisValue(event, device, MotionEvent.AXIS_RZ, historyPos);
        if (buttonMappingMode == 4) {
            //按键映射
            String format = String.format(Locale.US, "mode map:%.4f:%.4f:%.4f:%.4f", axisL_X, axisL_Y, axisHAT_X, axisHAT_Y);
            Logger.i("HmcpVideoView", "processJoystickInput: " + format);
            if (null != trackBallLeft) {
                //虚拟点击状况弹起
                if (axisL_X == 0 && axisL_Y == 0) {
                    if (mAxisStatusL == 1) {
                        mAxisStatusL = ACTION_UP;
                        sendMappedEvent(3, trackBallLeft);
                        cancelTimer(mJoystickResetTimer);
                        mJoystickResetTimer = new ClickResetTimer(Constants.TRACK_BALL_UP_RESET_DURATION,
                                Constants.TRACK_BALL_UP_RESET_DURATION);
                        mJoystickResetTimer.start();
                    }
                } else if (mAxisStatusL != 1) {
                    //按下
                    Logger.i("ButtonMapp", "mAxisStatus == ACTION_DOWN_TYPE: " + format);
                    // A push while the reset timer runs (state 2) goes on with the touch still down.
                    if (mAxisStatusL == 0) {
                        sendMappedEvent(1, trackBallLeft);
                        cacheMouseEvent(1, 0, 0, trackBallLeft);
                    }
                    mAxisStatusL = 1;
                    float axis_x_result = axisL_X;
                    float axis_y_result = axisL_Y;
                    // Axis values outside the unit range are normalized first.
                    if (!AxisUtils.isNormalized(axisL_X, axisL_Y)) {
                        String limit_result[] = AxisUtils.normalize(axisL_X, axisL_Y);
                        axis_x_result = Float.parseFloat(limit_result[0]);
                        axis_y_result = Float.parseFloat(limit_result[1]);
                    }
                    // Landscape example: center (0.2, 0.7), rx 0.1, ry 0.18 and the stick fully
                    // right (1, 0) give (0.3, 0.7). In portrait the stick's y moves x and its x
                    // moves y in reverse, to match the rotated video.
                    if (orientation == ScreenOrientation.PORTRAIT) {
                        //纵向
                        sendMouseEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axis_y_result, trackBallLeft.y - trackBallLeft.ry * axis_x_result));
                    } else {
                        //横向
                        sendMouseEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axis_x_result, trackBallLeft.y + trackBallLeft.ry * axis_y_result));
                    }
                } else {
                    //移动
                    if (AxisUtils.isNormalized(axisL_X, axisL_Y)) {
                        sendMouseEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axisL_X, trackBallLeft.y + trackBallLeft.ry * axisL_Y));
                    } else {
                        String limit_result[] = AxisUtils.normalize(axisL_X, axisL_Y);
                        float axis_x_result = Float.parseFloat(limit_result[0]);
                        float axis_y_result = Float.parseFloat(limit_result[1]);
                        sendMouseEvent(3, new FloatPoint(trackBallLeft.x + trackBallLeft.rx * axis_x_result, trackBallLeft.y + trackBallLeft.ry * axis_y_result));
                    }
                }
            }

            // 右摇杆的虚拟点击 trackBallRight
            if (null != trackBallRight) {
                // Right stick released: the drag thread stops, or the single touch moves back to
                // center and lifts.
                if (axisR_X == 0 && axisR_Y == 0) {
                    if (lastTapState == 1) {
                        lastTapState = ACTION_UP;
                        if (mTrackBallContinuous) {
                            setTrackBallMoving(false, axisR_X, axisR_Y);
                        } else {
                            sendMappedEvent(3, trackBallRight);
                            sendMappedEvent(2, trackBallRight);
                            cacheMouseEvent(2, 0, 0, trackBallRight);
                        }
                    }
                } else if (lastTapState != 1) {
                    lastTapState = 1;
                    if (mTrackBallContinuous == false) {
                        sendMappedEvent(1, trackBallRight);
                        cacheMouseEvent(1, 0, 0, trackBallRight);
                    } else {
                        sendMappedEvent(1, trackBallRight);
                        setTrackBallMoving(true, axisR_X, axisR_Y);
                        cacheMouseEvent(1, 0, 0, trackBallRight);
                    }
                } else {
                    // Zero radii get 0.18 before the touch is offset.
                    if (trackBallRight.rx == 0f) {
                        Logger.i("HmcpVideoView", "init mTrackBallR.rx");
                        trackBallRight.rx = 0.18f;
                    }
                    if (trackBallRight.ry == 0f) {
                        Logger.i("HmcpVideoView", "init mTrackBallR.ry");
                        trackBallRight.ry = 0.18f;
                    }
                    if (mTrackBallContinuous) {
                        setTrackBallMoving(true, axisR_X, axisR_Y);
                    } else {
                        sendMouseEvent(3, new FloatPoint(
                                trackBallRight.x + trackBallRight.rx * axisR_X,
                                trackBallRight.y + trackBallRight.ry * axisR_Y));
                    }
                }

            }

            //移动位置
            if (null != defaultParam && defaultParam.type != 0) {
                if (axisR_X != 0 || axisR_Y != 0) {
                    float axis_x_result = axisR_X;
                    float axis_y_result = axisR_Y;
                    if (!AxisUtils.isNormalized(axisR_X, axisR_Y)) {
                        String limit_result[] = AxisUtils.normalize(axisR_X, axisR_Y);
                        axis_x_result = Float.parseFloat(limit_result[0]);
                        axis_y_result = Float.parseFloat(limit_result[1]);
                    }
                    defaultParam.x = defaultParam.originX + (axis_x_result * 0.06f);
                    defaultParam.y = defaultParam.originY + (axis_y_result * 0.11f);
                    sendMouseEvent(3, new FloatPoint(defaultParam.x, defaultParam.y));
                }
            }
            processDpad(axisHAT_X, axisHAT_Y);
        } else if (buttonMappingMode == 1) {
            //原始模式
            if (null != inputSender) {
                boolean bLeftChange = false;
                boolean bRightChange = false;
                // Raw mode sends one "gamePad:MOVE_EVENT:lx:ly:rx:ry" only when a stick value
                // changed.
                if (mLastLeftX != axisL_X) {
                    mLastLeftX = axisL_X;
                    bLeftChange = true;
                }
                if (mLastLeftY != axisL_Y) {
                    mLastLeftY = axisL_Y;
                    bLeftChange = true;
                }
                if (lastX != axisR_X) {
                    lastX = axisR_X;
                    bRightChange = true;
                }
                if (lastY != axisR_Y) {
                    lastY = axisR_Y;
                    bRightChange = true;
                }
                if (bLeftChange || bRightChange) {
                    String format = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisL_X, axisL_Y, axisR_X,
                            axisR_Y);
                    inputSender.sendText(TYPE_INSTANCE, format);
                    // The stored states record messages that zero the side that moved; a side back
                    // at 0 removes its entry.
                    if (bLeftChange && axisL_X == 0 && axisL_Y == 0) {
                        mGamePadStates.remove("gamePadTrackBallL");
                    } else if (bLeftChange) {
                        format = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0.0f, 0.0f, axisR_X, axisR_Y);
                        mGamePadStates.put("gamePadTrackBallL", format);
                    }
                    if (bRightChange && axisR_X == 0 && axisR_Y == 0) {
                        mGamePadStates.remove("gamePadTrackBallR");
                    } else if (bRightChange) {
                        format = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", axisL_X, axisL_Y, 0.0f, 0.0f);
                        mGamePadStates.put("gamePadTrackBallR", format);
                    }
                }
                boolean hasChange = false;
                // The hat sends separate X and Y messages when either one changes.
                if (deltaX != axisHAT_X) {
                    deltaX = axisHAT_X;
                    hasChange = true;
                }
                if (deltaY != axisHAT_Y) {
                    deltaY = axisHAT_Y;
                    hasChange = true;
                }
                if (hasChange) {
                    String format = String.format(Locale.US, "gamePad:ABS_HAT0X:%.4f", axisHAT_X);

                    inputSender.sendText(TYPE_INSTANCE, format);
                    format = String.format(Locale.US, "gamePad:ABS_HAT0Y:%.4f", axisHAT_Y);
                    inputSender.sendText(TYPE_INSTANCE, format);
                    if (axisHAT_Y == 0 && axisHAT_X == 0) {
                        mGamePadStates.remove("gamePadABS");
                    } else {
                        mGamePadStates.put("gamePadABS", "");
                    }
                }
            }
        }
    }

    protected void processDpad(float axisHAT_X, float axisHAT_Y) {
        // Axis values above 0.5 or below -0.5 count as pressed. Y is checked after X, so a
        // diagonal takes the vertical direction. The previous press is lifted before a new one and
        // also when the hat returns to center.
        if (TextUtils.isEmpty(mDpadMappingKey)) {
            if (buttonMapping == null) {
                Logger.i("HmcpVideoView", "mappingProcessDpad but mCurrentButtonMappings is null");
                return;
            }
            KeyMapping button = null;

            if (axisHAT_X > 0.5) {
                button = buttonMapping.dpadRight;
            } else if (axisHAT_X < -0.5) {
                button = buttonMapping.dpadLeft;
            }
            if (axisHAT_Y > 0.5) {
                button = buttonMapping.dpadDown;
            } else if (axisHAT_Y < -0.5) {
                button = buttonMapping.dpadUp;
            }
            if (button != null) {
                if (lastEvent != null) {
                    sendMappedEvent(2, lastEvent);
                    lastEvent = null;
                }
                sendMappedEvent(1, button);
                lastEvent = button;
            } else if (lastEvent != null) {
                sendMappedEvent(2, lastEvent);
                lastEvent = null;
            }
        } else {
            // The named path sends the internal codes 994–997 as synthesized key events instead of
            // touches.
            int keycode = 0;
            if (axisHAT_X > 0.5) {
                keycode = 994;
            } else if (axisHAT_X < -0.5) {
                keycode = 995;
            }
            if (axisHAT_Y > 0.5) {
                keycode = 996;
            } else if (axisHAT_Y < -0.5) {
                keycode = 997;
            }
            if (keycode != 0) {
                if (mCurrentDpadKey != 0) {
                    sendKeyEvent(mCurrentDpadKey, ACTION_UP);
                    mCurrentDpadKey = 0;
                }
                sendKeyEvent(keycode, 1);
                mCurrentDpadKey = keycode;
            } else if (mCurrentDpadKey != 0) {
                sendKeyEvent(mCurrentDpadKey, ACTION_UP);
                mCurrentDpadKey = 0;
            }
        }
    }

    protected void setTrackBallMoving(boolean trackingBallMoving, float x1, float y1) {
        // The thread is created once per drag and only gets new velocities afterwards. Stopping
        // drops it, so the next push creates a new one.
        if (trackingBallMoving) {
            if (mTrackBallThread == null) {
                mTrackBallThread = new TrackBallThread(trackBallRight.x, trackBallRight.y);
                mTrackBallThread.setVelocity(x1, y1);
                mTrackBallThread.start();
            } else {
                mTrackBallThread.setVelocity(x1, y1);
            }
        } else {
            if (mTrackBallThread != null) {
                mTrackBallThread.setRunning(false);
                mTrackBallThread = null;
            }
        }
    }

    /**
     * 发送gamepad事件
     */
    protected void sendGamePadKey(String keyUp, String keyA) {
        if (null != inputSender) {
            // For example, a button A press sends "gamePad:KEYCODE_BUTTON_A:1" and stores
            // "gamePad:KEYCODE_BUTTON_A:0" as its release.
            String sendtoString = "gamePad:" + keyA + ":" + keyUp;
            Logger.i("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
            inputSender.sendText(TYPE_INSTANCE, sendtoString);
            if ("1".equals(keyUp)) {
                String format = "gamePad:" + keyA + ":0";
                mGamePadStates.put(keyA, format);
            } else {
                mGamePadStates.remove(keyA);
            }
        }
    }

    /**
     * Values inside the motion range's flat band return 0; with flat 0.05, a value of 0.03 gives
     * 0. Without a range the current axis value is returned.
     */
    protected static float getDeadZoneAxisValue(MotionEvent event, InputDevice device, int axisType, int historyPos) {
        InputDevice.MotionRange range = device.getMotionRange(axisType, event.getSource());
        if (range != null) {
            float flat = range.getFlat();
            float value = historyPos < 0 ? event.getAxisValue(axisType) : event.getHistoricalAxisValue(axisType, historyPos);
            if (Math.abs(value) > flat) {
                return value;
            } else {
                return 0;
            }
        } else {
            return event.getAxisValue(axisType);
        }
    }

    /**
     * 通过监听回调结果
     */
    private void notifyListener(boolean isError, String message) {
        // Nothing happens when no command callback is set.
        if (callbackListener != null) {
            callbackListener.onCommandResult(isError, message);
        }
    }

    /**
     * 按每10像素采样分析截图: 2 透明像素达到阈值, 4 黑色像素达到阈值, 1 连续同色像素达到阈值, 3 其他
     */
    @Override
    public int classifyCapture(Bitmap capture, float threshold) {
        // The previous capture is recycled here, so callers must not keep using a bitmap once they
        // pass a new one.
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        mLastCapture = capture;
        int height = capture.getHeight();
        int width = capture.getWidth();
        int transparentCount = 0;
        int blackCount = 0;
        int sameColorCount = 0;
        int lastPixel = 0;
        // One pixel in every 10 columns and 10 rows is read, top to bottom in each column. The
        // transparent and same-color runs restart on a change; the black count does not.
        for (int x = 0; x < width; x += 10) {
            int y = 0;
            while (y < height) {
                int pixel = capture.getPixel(x, y);
                String hex = Integer.toHexString(pixel);
                if (pixel == lastPixel) {
                    if (pixel == 0) {
                        transparentCount++;
                    }
                    if ("ff000000".equals(hex)) {
                        blackCount++;
                    }
                    sameColorCount++;
                } else {
                    transparentCount = 0;
                    sameColorCount = 0;
                }
                // Counts are compared in percent of all pixels, not of the samples. A 1920x1080
                // capture has 20 736 samples against 2 073 600 pixels, so a run over every sample
                // is 1 percent. The checks run in the order transparent, black, same color.
                float total = height * width;
                if (transparentCount * 100.0f / total >= threshold) {
                    return 2;
                }
                if (blackCount * 100.0f / total >= threshold) {
                    return 4;
                }
                if (sameColorCount * 100.0f / total >= threshold) {
                    return 1;
                }
                y += 10;
                lastPixel = pixel;
            }
        }
        return 3;
    }

    @Override
    public boolean isScreenCheckEnabled() {
        return screenCheckEnabled;
    }

    public Bitmap getLastCapture() {
        return mLastCapture;
    }

    public int getmCurrentInputMode() {
        return buttonMappingMode;
    }

    /**
     * 键盘的文本监听器
     * 处理按键事件
     */
    private void initKeyboardInput(Context context) {
        // The soft keyboard stays hidden until an instance command asks for it.
        try {
            Activity floatingActivity = (Activity) getContext();
            floatingActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Logger.e("HmcpVideoView", "键盘报错:" + e.getMessage());
            e.printStackTrace();
        }
        hideEditText = new HmcpHideEditText(context);
        hideEditText.setTextColor(Color.TRANSPARENT);
        hideEditText.setBackgroundColor(Color.TRANSPARENT);
        // The field sits offscreen, transparent and 200x100, so it can hold focus and receive IME
        // input without being seen.
        hideEditText.setX(-300);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(200, 100);
        hideEditText.setLayoutParams(lay);
        hideEditText.setFocusable(true);
        hideEditText.setFocusableInTouchMode(true);
        hideEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        //按键监听
        hideEditText.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The field's hardware keys are sent the same way as in the view's own non-mapping
                // branch.
                if (isNavigationKey(keyCode)) {
                    return false;
                }
                int key = KeyCodeMapper.toKeyboardCode(keyCode);
                if (key != 0) {
                    sendKeyboardEvent("keyDown", key);
                } else {
                    sendGamePadKey("1", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {

                if (isNavigationKey(keyCode)) {
                    return false;
                }
                int key = KeyCodeMapper.toKeyboardCode(keyCode);
                if (key != 0) {
                    sendKeyboardEvent("keyUp", key);
                } else {
                    sendGamePadKey("0", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }
        });

        hideEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.e("HmcpVideoView", "键盘 EditText监听 onTextChanged:" + s + "; start:" + start + "; before:" + before + "; count:" + count);
                // Only the newly added part of the text is sent. One commit of "ab" (count 2,
                // before 0) sends "textIM:ab".
                int textIndex = count - before;
                try {
                    if (textIndex > 0) {
                        CharSequence newCharStr = s.subSequence(start + before, start + count);
                        Logger.d("HmcpVideoView", "键盘 新增文字：" + newCharStr);
                        if (null != inputSender && inputSender.isConnected(TYPE_INSTANCE)) {
                            inputSender.sendText(TYPE_INSTANCE, "textIM:" + newCharStr);
                        }
                    }
                    //文字被删除时发送退格键
                    if (count == 0 && before > 0 && backspaceReleased) {
                        sendKeyboardEvent("keyDown", 8);
                        sendKeyboardEvent("keyUp", 8);
                    }
                } catch (Exception e) {
                    Logger.e("HmcpVideoView", "键盘文本监听错误 数组可能越界");
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击完成（回车符号）
        hideEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.e("HmcpVideoView", "键盘onKey onEditorAction:actionId:" + actionId);
                // Actions with a key event are left to the default handling. IME-only actions send
                // Enter (13) and are consumed.
                if (event != null) {
                    Logger.e("HmcpVideoView", "键盘onKey onEditorAction:" + event.getKeyCode());
                    return false;
                }
                sendKeyboardEvent("keyDown", 13);
                sendKeyboardEvent("keyUp", 13);
                return true;
            }
        });
        this.addView(hideEditText);
    }

    protected void onViewSizeChanged(int vWidth, int vHeight) {
    }

    /**
     * Left empty so this view draws nothing of its own.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    private void registerKeyboardListener() {
        DeviceUtils.setKeyboardListener(new DeviceUtils.KeyboardListener() {
            @Override
            public boolean onKeyboardShow(int newHeight) {

                // Zero measured sizes fall back to the screen sizes.
                measuredHeight = (0 == measuredHeight) ? screenHeight : measuredHeight;
                measuredWidth = (0 == measuredWidth) ? screenWidth : measuredWidth;

                Logger.info("HmcpVideoView", "<==开启键盘状态 高度: " + newHeight + ";screenHeight: " + screenHeight + ";" +
                        "mShowHeight: " + measuredHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + measuredWidth);
                // A height equal to the screen's width-height difference is treated as a rotation,
                // not a keyboard.
                if (newHeight == Math.abs(screenWidth - screenHeight)) {
                    Logger.info("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                /*实例通道*/
                if (inputSender != null && inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                    /*计算键盘遮挡百分比*/
                    int keyboardBarHeight;
                    int screenHeight = 0;
                    int measuredHeight = 0;
                    /*屏幕方向*/
                    int orientation = appContext.getResources().getConfiguration().orientation;
                    // The bar is half the gap between screen and video. With screen 1080, video
                    // 1000 and a 440 keyboard: bar 40, share (440 - 40) / 1000 = 0.4, sent as
                    // "IME:KBH:0.400000". A zero video height keeps 0.35.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        screenHeight = Math.min(HmcpRtmpVideoView.this.screenHeight, HmcpRtmpVideoView.this.screenWidth);
                        measuredHeight = Math.min(HmcpRtmpVideoView.this.measuredHeight, HmcpRtmpVideoView.this.measuredWidth);

                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        /*竖屏*/
                        screenHeight = Math.max(HmcpRtmpVideoView.this.screenHeight, HmcpRtmpVideoView.this.screenWidth);
                        measuredHeight = Math.max(HmcpRtmpVideoView.this.measuredHeight, HmcpRtmpVideoView.this.measuredWidth);
                    }
                    /*黑边*/
                    keyboardBarHeight = (screenHeight - measuredHeight) / 2;
                    float imeHeightPercent = 0.35f;
                    if (0 != measuredHeight) {
                        /*键盘百分比*/
                        imeHeightPercent = (float) (newHeight - keyboardBarHeight) / (float) measuredHeight;
                    }

                    imeStatusText = String.format(Locale.US, "IME:KBH:%f", imeHeightPercent);
                    Logger.info("HmcpVideoView", "弹出键盘-键盘高度覆盖视频 百分比:" + imeStatusText);
                    inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, imeStatusText);
                }

                return true;
            }

            @Override
            public boolean onKeyboardHide(int newHeight) {
                Logger.info("HmcpVideoView", "<==隐藏键盘状态 高度:" + newHeight);
                if (newHeight == Math.abs(screenWidth - screenHeight)) {
                    Logger.info("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                // Hiding clears the typed text, stops IME on the remote and restores the
                // orientation from before the keyboard.
                hideEditText.getText().clear();
                if (inputSender != null && inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                    inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, "IME:StopIM");
                }
                if (orientation != lastOrientation)  {
                    Logger.info("HmcpVideoView", "隐藏键盘：切回原视频方向；" + lastOrientation + "当前方向：" + orientation);
                    setScreenOrientationForKeyboard(lastOrientation);
                }
                return true;
            }

            @Override
            public void onListenFailed() {
                Logger.debug("HmcpVideoView", "监听键盘状态失败");
            }
        });
    }

    /**
     * Requested orientations 7 and 6 are Android's sensor portrait and sensor landscape. Portrait
     * also rotates the video by 90 degrees.
     */
    private void setScreenOrientationForKeyboard(ScreenOrientation orientation) {
        if (orientation == this.orientation) {
            Logger.info("HmcpVideoView", "====键盘方向====不变:" + orientation);
            return;
        } else {
            Logger.info("HmcpVideoView", "====键盘方向====更改:" + orientation);
        }
        OrientationUtils.reset();
        if (ScreenOrientation.PORTRAIT == orientation) {
            /*切换竖屏*/
            this.orientation = ScreenOrientation.PORTRAIT;
            renderView.setVideoRotation(90);
            ((Activity) getContext()).setRequestedOrientation(7);
        } else {
            /*切换横屏*/
            this.orientation = ScreenOrientation.LANDSCAPE;
            renderView.setVideoRotation(0);
            ((Activity) getContext()).setRequestedOrientation(ORIENTATION_LANDSCAPE_CODE);
        }
        Logger.info("HmcpVideoView", "====键盘方向====更改:" + orientation + ",横竖屏切换：代码执行完成;");
    }

    /**
     * 初始化屏幕方向
     */
    public void setOrientationInit(ScreenOrientation orientation) {
        // Also sets lastOrientation, so closing the keyboard returns to this orientation.
        this.orientation = orientation;
        lastOrientation = orientation;

    }

    /**
     * 限制在[0, 1)之间
     */
    private float clampRatio(float value) {
        // 1.2 becomes 0.9999 and -0.1 becomes 0.
        if (value < 0.0F) {
            value = 0.0F;
        } else if (value >= 1.0F) {
            value = 0.9999F;
        }
        return value;
    }

    private void noOp() {
    }

    private boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ||
                keyCode == KeyEvent.KEYCODE_MENU;
    }

    @Override
    public boolean isNetworkOk() {
        return mIsReady;
    }

    /** The queue is full: the play gives up its place and the instance is released. */
    private void quitQueue() {
        cleanTimeoutTask();
        if (requestManager != null) {
            requestManager.stopCloudService();
        }
    }

    /** The instance is ready (after the queue or a service stop): its stream address is requested. */
    private void requestCloudStream() {
        if (requestManager != null) {
            requestManager.getCloudService(0, 1);
        }
    }

    /** Covers the view until the first frame of the stream is shown. */
    private void showLoading() {
        loadingShow = true;
        showCover();
    }

    private void hideLoading() {
        loadingShow = false;
        hideCover();
    }

    private void startPlayback() {
        start();
    }

    /** Names the speed test of this cloud instance in the logs; restart runs it again. */
    private void tagSpeedTest(String cloudId, String sceneId, boolean restart) {
        speedTestTag = cloudId + ":" + sceneId;
        if (restart) {
            startSpeedTest();
        }
    }

    /**
     * The instance asks for another game (operation 45): the play restarts with it, the token and
     * the view size it gives.
     */
    private void switchGame(String game, String token, int width, int height, int quality) {
        Logger.info("HmcpVideoView", "switchGame " + game + " quality " + quality);
        cloudToken = token;
        viewResolutionWidth = width;
        viewResolutionHeight = height;
        appName = null;
        playBasic(orientation, playTime, priority, appId, game, token, extraId);
    }

    /** "1" lets the player lower the resolution by itself when frames are delayed, "0" does not. */
    @Override
    public void setResolutionSwitch(String switchResolution) {
        if (metaInfos == null) {
            metaInfos = new HashMap<>();
        }
        metaInfos.put("flagAutoSwitchBitRate", switchResolution);
    }

    static public class FloatPoint {
        public float pointX;
        public float pointY;


        public FloatPoint(float x, float y) {
            this.pointX = x;
            this.pointY = y;
        }

        public FloatPoint() {
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof FloatPoint) && (this.pointX == ((FloatPoint) obj).pointX && this.pointY == ((FloatPoint) obj).pointY);
        }

        @Override
        public String toString() {
            return "( x = " + pointX + " , y = " + pointY + ")";
        }
    }

    /**
     * Fires once after TRACK_BALL_UP_RESET_DURATION. It lifts the left-stick touch only if the
     * stick is still centered (state 2).
     */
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

    /**
     * Unless the game is over or paused (5), it notifies the host with message 8 and asks for a
     * new cloud service.
     */
    class RefreshTokenTimer extends CountDownTimer {
        public RefreshTokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.d("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (HmcpRtmpVideoView.this.gameState != 5 && HmcpRtmpVideoView.this.connectState != 5) {
                if (HmcpRtmpVideoView.this.requestManager != null) {
                    HmcpRtmpVideoView.this.dispatchMessage(MessageBuilder.build(8, ""));
                    HmcpRtmpVideoView.this.requestManager.getCloudService(0, 1);
                }
                return;
            }
            Logger.i("HmcpVideoView", "===game over no refresh ====");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Retries the access socket unless the game is over, passing 1 when a service had been
     * granted. Each run raises the attempt count checked in onResponseError.
     */
    class ReconnectTimer extends CountDownTimer {
        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (HmcpRtmpVideoView.this.gameState == 5) {
                Logger.i("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.i("HmcpVideoView", "===ReconnectAccess  run====");
            if (HmcpRtmpVideoView.this.connectState != 5) {
                HmcpRtmpVideoView.this.connectState = 0;
            }
            int currentErrorCode = HmcpRtmpVideoView.this.reconnecting ? 1 : 0;
            HmcpRtmpVideoView.this.reconnectAttempts++;
            if (HmcpRtmpVideoView.this.requestManager != null) {
                HmcpRtmpVideoView.this.requestManager.connect2Access(currentErrorCode);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * 此线程用于摇杆拖动
     */
    class TrackBallThread extends Thread {
        /**
         * Drags the right-stick touch every 80 ms by step factor times velocity, and wraps around
         * at the screen edge.
         */
        private float velocityX;
        private float velocityY;

        private boolean running = true;

        private float startX;
        private float startY;
        private float currentX;
        private float currentY;

        public TrackBallThread(float startX, float startY) {

            this.startX = startX;
            this.startY = startY;
            currentX = startX;
            currentY = startY;
        }

        @Override
        public void run() {
            super.run();

            // Registered under "trackBallRMove" so releaseAllPoints can lift it.
            activeMoveStates.put("trackBallRMove", "" + currentX + currentY);
            while (running && !morePointRunning) {
                currentX = clampRatio(currentX + (joystickDeadZone * velocityX));//初速度步进
                currentY = clampRatio(currentY + (joystickDeadZone * velocityY));
                // From x 0.8 with step 0.04 and velocity 1, x reaches 1.0 after five steps. The
                // touch then lifts at the edge and presses again at the start point, so the drag
                // can continue.
                if ((currentX <= 0 || currentX >= 1 || currentY <= 0 || currentY >= 1)) {

                    sendMouseEvent(3, new FloatPoint(currentX, currentY));
                    sendMouseEvent(2, new FloatPoint(currentX, currentY));
                    currentX = startX;
                    currentY = startY;

                    Logger.debug("sendMotionEvent", "x<=0||x>=1||y<=0||y>=1:" + currentX + " , " + currentY);
                    sendMouseEvent(1, new FloatPoint(currentX, currentY));

                    currentX = clampRatio(currentX + (joystickDeadZone * velocityX));//初速度步进
                    currentY = clampRatio(currentY + (joystickDeadZone * velocityY));

                    sendMouseEvent(3, new FloatPoint(currentX, currentY));
                } else {
                    Logger.debug("sendMotionEvent", ":" + currentX + " , " + currentY);
                    sendMouseEvent(3, new FloatPoint(currentX, currentY));
                }

                try {
                    Thread.sleep(8L * 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Logger.debug("sendMotionEvent", ":" + currentX + " , " + currentY);
            // When a sequence took over, releaseAllPoints has already lifted this touch, so it is
            // not lifted twice.
            if (!morePointRunning) {
                sendMouseEvent(3, new FloatPoint(currentX, currentY));
                sendMouseEvent(2, new FloatPoint(currentX, currentY));
                activeMoveStates.remove("trackBallRMove");
            }
        }

        /**
         * 设置摇杆运行状态, 若想销毁线程, 必须先设置running为false
         */
        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * 设置摇杆速度，用于控件移动
         *
         * @param x x轴的移动速度
         * @param y y轴的移动速度
         */
        public void setVelocity(float x, float y) {
            if (orientation == ScreenOrientation.PORTRAIT) {
                this.velocityX = y;
                this.velocityY = -x;
            } else {
                this.velocityX = x;
                this.velocityY = y;
            }

        }

        /**
         * Unlike the view's clampRatio, this one allows 1 itself.
         */
        private float clampRatio(float val) {
            return Math.max(Math.min(val, 1), 0);
        }
    }

    /**
     * Plays a point list on its own thread. Each point is handled with the type of the point
     * before it, and a final call with no next point ends the sequence. morePointRunning is
     * cleared at the end so other input works again.
     */
    class MorePointThread extends Thread {
        private KeyMapping moveSequence;
        private GameInfo2 previousStep;
        /**
         * 多点位移执行的时间间隔
         */
        private long stepDelay = 50;
        /**
         * 插值步长，同时为每步休眠的毫秒数
         */
        private int stepCount = 18;

        /**
         * 当前是否处于按下状态
         */
        private boolean pointerDown;

        public MorePointThread(KeyMapping moveSequence) {
            this.moveSequence = moveSequence;
        }

        @Override
        public void run() {
            super.run();

            try {
                for (GameInfo2 nextStep : moveSequence.points) {
                    // A zero duration becomes 100 ms.
                    if (nextStep.duration == 0) {
                        nextStep.duration = 100;
                    }
                    if (null != previousStep) {
                        handleMovePoint(nextStep);
                    }
                    previousStep = nextStep;
                }

                handleMovePoint(null);
                setMorePointIsRun(false);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void handleMovePoint(GameInfo2 nextStep) throws InterruptedException {

            // previousStep.type selects the action: 0 ends, 1 moves the held point, 2 taps then waits
            // c ms, and 3 moves then taps at the end point. Other values do nothing.
            switch (previousStep.type) {
                case 0:/*结束*/
                    stopMorePoint();
                    return;
                case 1:/*点移动*/
                    if (nextStep == null) {/*尾点表示结束*/
                        stopMorePoint();
                        return;
                    }

                    if (!pointerDown) {
                        sendMouseEvent(1, new FloatPoint(previousStep.x, previousStep.y));

                        activeMoveStates.put("morePointMove", previousStep.x + "," + previousStep.y);
                        pointerDown = true;
                    }

                    interpolateMove(nextStep);

                    break;
                case 2:/*点按下*/
                    if (pointerDown) {
                        /*up*/
                        sendMouseEvent(2, new FloatPoint(previousStep.x, previousStep.y));
                        activeMoveStates.remove("morePointMove");
                        sleep(stepDelay);
                    }
                    /*down*/
                    sendMouseEvent(1, new FloatPoint(previousStep.x, previousStep.y));
                    activeMoveStates.put("morePointMove", previousStep.x + "," + previousStep.y);
                    sleep(stepDelay);
                    /*up*/
                    sendMouseEvent(2, new FloatPoint(previousStep.x, previousStep.y));
                    activeMoveStates.remove("morePointMove");
                    pointerDown = false;
                    /*休眠*/
                    sleep(previousStep.duration);
                    break;
                case 3:/*线移动*/
                    if (nextStep == null) {/*尾点表示结束*/
                        stopMorePoint();
                        return;
                    }

                    if (!pointerDown) {
                        sendMouseEvent(1, new FloatPoint(previousStep.x, previousStep.y));
                        activeMoveStates.put("morePointMove", previousStep.x + "," + previousStep.y);
                        pointerDown = true;
                    }

                    interpolateMove(nextStep);

                    /*up*/
                    sendMouseEvent(2, new FloatPoint(nextStep.x, nextStep.y));
                    activeMoveStates.remove("morePointMove");
                    sleep(stepDelay);
                    /*down*/
                    sendMouseEvent(1, new FloatPoint(nextStep.x, nextStep.y));
                    activeMoveStates.put("morePointMove", previousStep.x + "," + previousStep.y);
                    sleep(stepDelay);
                    /*up*/
                    sendMouseEvent(2, new FloatPoint(nextStep.x, nextStep.y));
                    activeMoveStates.remove("morePointMove");

                    pointerDown = false;

                    break;
            }
        }

        private void stopMorePoint() {
            if (pointerDown) {
                sendMouseEvent(2, new FloatPoint(previousStep.x, previousStep.y));
                activeMoveStates.remove("morePointMove");
            }
            setMorePointIsRun(false);
        }

        /**
         * Moves in steps of 18 ms along a straight line. For 100 ms from x 0.2 to 0.7, vx is
         * 0.005: moves go out at i = 0, 18, 36, 54, 72 and 90 (x 0.2 to 0.65), followed by a last
         * move to 0.7.
         */
        private void interpolateMove(GameInfo2 nextStep) throws InterruptedException {
            /*线性运动分割*/
            float vx = (nextStep.x - previousStep.x) / previousStep.duration;
            float vy = (nextStep.y - previousStep.y) / previousStep.duration;

            for (int i = 0; i < previousStep.duration; i = Math.min(i + stepCount, previousStep.duration)) {
                sendMouseEvent(3, new FloatPoint(previousStep.x + vx * i, previousStep.y + vy * i));
                activeMoveStates.put("morePointMove", previousStep.x + "," + previousStep.y);
                sleep(stepCount);
            }

            sendMouseEvent(3, new FloatPoint(nextStep.x, nextStep.y));
            activeMoveStates.put("morePointMove", nextStep.x + "," + nextStep.y);
        }
    }

    /**
     * Moves the dpad touch a quarter of the mapping's size per tick, up to four quarters. From x
     * 0.5 with width 0.2, right gives 0.55, 0.6, 0.65 and 0.7.
     */
    class KeyRepeatTimer extends CountDownTimer {
        private int tempVal = 0;
        private KeyMapping moveSequence;
        private int direction;

        public KeyRepeatTimer(long millisInFuture, long countDownInterval, int direction, KeyMapping virtualTouchArray) {
            super(millisInFuture, countDownInterval);
            // In portrait each direction is turned a quarter turn to match the rotated video.
            if (orientation == ScreenOrientation.PORTRAIT) {
                switch (direction) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        this.direction = KeyEvent.KEYCODE_DPAD_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        this.direction = KeyEvent.KEYCODE_DPAD_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        this.direction = KeyEvent.KEYCODE_DPAD_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        this.direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                        break;
                }
            } else {
                this.direction = direction;
            }

            this.moveSequence = virtualTouchArray;
        }

        /**
         * 每次步进四分之一, 最多四步
         */
        @Override
        public void onTick(long l) {
            tempVal = Math.min(++tempVal, 4);
            switch (direction) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendMouseEvent(3, dpadPoint = new FloatPoint(moveSequence.x + moveSequence.width * (-0.25f * tempVal), moveSequence.y));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    sendMouseEvent(3, dpadPoint = new FloatPoint(moveSequence.x + moveSequence.width * (0.25f * tempVal), moveSequence.y));
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendMouseEvent(3, dpadPoint = new FloatPoint(moveSequence.x, moveSequence.y + moveSequence.height * (-0.25f * tempVal)));
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendMouseEvent(3, dpadPoint = new FloatPoint(moveSequence.x, moveSequence.y + moveSequence.height * (0.25f * tempVal)));
                    break;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Used as the stream timeout: when it finishes, the host gets error 23 with the root cause,
     * and handler message 222 releases the session if a service had been granted.
     */
    class ImeTimeoutTimer extends CountDownTimer {

        private String rootCause = "";

        public ImeTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public ImeTimeoutTimer(long millisInFuture, long countDownInterval, String cause) {
            super(millisInFuture, countDownInterval);
            this.rootCause = cause;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (requestManager == null) {
                return;
            }
            String errorCode;
            // The error code differs depending on whether play had started, and the cloud id is
            // appended after "-" when it is known.
            if (!CLOUD_PLAY_INFO.hasStarted()) {
                errorCode = "100099099";
            } else {
                errorCode = "100099009";
            }
            if (!TextUtils.isEmpty(requestManager.getCloudId())) {
                errorCode += "-" + requestManager.getCloudId();
            }
            errorJson = new JSONObject();
            try {
                errorJson.put("errorCode", errorCode);
                errorJson.put("status", 23);
                errorJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                errorJson.put("rootCause", rootCause);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchMessage(MessageBuilder.build(23, errorJson.toString()));
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.what = 222;
                msg.obj = errorJson.toString();
                handler.sendMessage(msg);
            }
            Logger.debug("HmcpVideoView", "imeOutTask extends TimerTask");
            return;
        }
    }
}
