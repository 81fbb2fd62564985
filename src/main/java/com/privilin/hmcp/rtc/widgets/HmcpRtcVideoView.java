/*
 * Plays a cloud-game stream over WebRTC inside a video view and turns local touch, keyboard,
 * game-pad and soft-keyboard input into text commands on an instance WebSocket. play(Bundle) only
 * stores the session parameters. startPlay initialises CloudSession and reaches startPlaying,
 * which builds the WebSocket, request and session managers and hands the request helper a bundle
 * of those parameters; server operations then arrive through onMessage, onStreamConfig and
 * onCloudServiceResult. Stream start is a rendezvous: whichever of onCloudServiceResult and
 * onStreamConfig arrives second calls syncSpeedVsPlay, which starts the RTC session and opens the
 * instance and recording sockets. The fields gameState, connectState, connectState2, isReleased
 * and isNetworkOk are shared by every callback, countdown timer and the main-thread handler, and
 * they decide whether a loss leads to a token refresh, an access reconnect or a final release.
 */
package com.privilin.hmcp.rtc.widgets;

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
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.ConfigMessage;
import com.privilin.hmcp.beans.ControlResponse;
import com.privilin.hmcp.beans.DelayInfo;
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
import com.privilin.hmcp.rtc.widgets.beans.RtcLatencyInfo;
import com.privilin.hmcp.utils.AxisUtils;
import com.privilin.hmcp.utils.ButtonMappingParser;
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
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.CallStats;
import tv.privilin.ijk.media.player.IMediaPlayer;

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
  /**
   * Sent by ImeTimeoutTask.onFinish with the status-23 JSON in msg.obj; handler2 releases with
   * that JSON and sets state 4, but only while connectReady is true, so a timeout before any cloud
   * service result only reports the status.
   */
  public static final int MSG_RELEASE_TIMEOUT = 222;
  /**
   * applyConfigBrightness posts this code with a Float in msg.obj; handler2 then writes it to the
   * activity window on the main thread.
   */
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
  /**
   * Vendor and product id pairs that isUsbGamePad accepts outright, before it falls back to
   * looking for an HID-class interface on the device.
   */
  protected static final UsbFilter[] DEFAULT_SIZE = {new UsbFilter(8380, 21760)};
    /**
     * gameState value for a finished game, set by server endings and by a failed speed check;
     * while it holds, token refresh, access reconnects, the refresh timer and syncSpeedVsPlay all
     * do nothing.
     */
    public static final int STATE_GAME_OVER = 5;
    /**
     * Also used as a stick state: the stick is back at centre but its touch is still down, waiting
     * for ResetTimer (left stick) or already lifted (right stick).
     */
    public static final int ACTION_UP = 2;
    /**
     * Touch actions passed through processMappedKey; sendMouseEvent writes them as the command
     * type, where 1 is a press, 2 a release and 3 a move.
     */
    public static final int ACTION_PRESS = 1;
    public static final int ACTION_RELEASE = 2;
    /**
     * Input mode chosen by loadButtonMapping; in it onKeyDown and onKeyUp only handle game-pad
     * buttons, and joystick axes become moves of mapped touch points instead of raw axis events.
     */
    public static final int BUTTON_MAPPING_MODE_GAME_PAD = 4;

    /**
     * Player state shared by all callbacks: 0 while a stream is being set up, 3 once the first
     * frame arrived, 4 after a prompt, queue notice or error, 5 when the game is over.
     * restartGame, onRestart and the network replay only call replay while it is at most 3 (the
     * network replay also when the network had been down), and 5 stops refresh and reconnect
     * timers from acting.
     */
    private int gameState;
    /**
     * Drawable id for the parent's background, read from the bundle with default -1; only values
     * above 0 are applied, anything else paints the loading colour on this view.
     */
    private int verticalBackgroundRes = -1;
    /**
     * Read from the bundle with default true; operation 37 reports the playing time to the app
     * only while it is set.
     */
    private boolean isShowTime;
    private boolean autoResolution;
    private boolean resolutionSwitching;
    private Resolution resolutionInfo;
    private boolean loadingShow;
    private boolean coverShown;
    private boolean streaming;
    private boolean sceneReportEnabled = true;
    private boolean isNeedShowToast;
    private boolean isKilledDueToBackground;
    /**
     * Latency of the previous getClockDiffVideoLatencyInfo result; each new RtcLatencyInfo
     * receives it through setLastLatency and then replaces it with its own value.
     */
    private long lastLatency;
    /**
     * "cloudId:sceneId" label set by tagSpeedTest and written into every speed-test log line.
     */
    private String speedTestTag = "";
    private String boardType;
    /**
     * Identity hash of this view in hex, logged by syncSpeedVsPlay so lines from several views in
     * one process can be told apart.
     */
    private final String instanceTag = Integer.toHexString(System.identityHashCode(this));
  protected String buttonMappingName;
  protected ButtonMapping gameInfo;
  /**
   * Last point reached by a KeyMoveTask sweep; when a gesture flushes held touches,
   * sendPendingEvent sends a move and a release at this point for the dpadDirection entry.
   */
  protected TouchPoint dpadPoint;
  /**
   * ResetTimer that lifts the left-stick touch a while after the stick returns to centre; the
   * previous one is cancelled before each new release starts another.
   */
  protected ResetTimer mDpadReleaseTask;
  protected TrackBallThread trackBallThread;
  /**
   * Input mode: 1 (set in init) forwards raw game-pad axes, 4 (set when a button mapping loads
   * from meta infos) turns game-pad buttons and sticks into mapped touches.
   */
  protected int buttonMappingMode;
  /**
   * Mappings keyed by key code from a named mapping. Keys 999, 998 and 993 hold the left track
   * ball, right track ball and d-pad, and Fn combinations are stored under fnKeyCode * 1000 +
   * keyCode, so Fn 100 with key 96 is entry 100096.
   */
  protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
  protected String accessKey;
  protected String cToken;
  protected String roomId;
  protected String appVersion;
  protected UserInfo2 cloudTestBean;
  protected int gameWidth;
  protected int gameHeight;
  /**
   * True once a cloud service result arrived; cleared by prompts, server endings and queue
   * notices. The timeout release on handler2 only runs while it is true, and ReconnectTask passes
   * it to connect2Access as 1 or 0.
   */
  protected boolean connectReady;
  public String appName;
  protected String encryption;
  protected String extraInfo;
  /**
   * Delay reporter created when the first clock sync succeeds and dropped when the surface stops;
   * getVideoLatency and getReportDelayInfo read its last sample and give 0 or null without it.
   */
  public DelayReporter controlSession;
  protected String inputUrl;
  protected String deviceId;
  protected String configInfo;
  private boolean archived;
  private int noInputLimitTime;
  /**
   * Only one refresh and one reconnect timer exist at a time, because startTask cancels the
   * pending one of the same kind before creating the next.
   */
  private RefreshTokenTask refreshTokenTask;
  private ReconnectTask reconnectTask;
  private String errorMessage;
  /**
   * Last sent point per pointer id: filled on down and move, removed on up, so a release can first
   * send a move to where the finger actually lifted.
   */
  private HashMap<Integer, TouchPoint> touchPointMap;
  /**
   * Callback from requestCommand; it receives control-transfer results (operation 52), the
   * taken-up notice (54) and the results passed to notifyListener, including an exhausted access
   * reconnect when inputFocused is set.
   */
  private CommandCallback eventListener;
  /**
   * Listener from the sendEvent calls; it receives the control request result (operation 51) and
   * the control release result (53).
   */
  private MessageListener callback;
  private String extraId;
  private String appChannel;
  private String payStr;
  /**
   * Transparent, off-screen EditText that can hold focus so the soft keyboard and hardware keys
   * deliver text and key events that this view turns into instance commands.
   */
  private HmcpHideEditText hideEditText;
  /**
   * Last IME:KBH message built when the soft keyboard opened; onInputMessage sends it again on
   * devices that DeviceUtils reports as direct-send.
   */
  private String inputMessage;
  /**
   * Optional tracker whose changed, stopped and cancelled flags are set on network changes, final
   * stop and prompts; every use checks it for null first.
   */
  private NetworkChangeTracker networkChangeTracker;
  private CloudSession cloudInstance;
  /**
   * Left track-ball mapping, from trackBallLMapping or key 999; rx and ry scale stick deflection
   * around its x and y, and default to 0.1 and 0.18 when zero.
   */
  protected KeyMapping gestureInfo = null;
  /**
   * Right track-ball mapping, from trackBallRMapping or key 998. Its speed decides whether the
   * right stick drags a TrackBallThread, and its presence disables the defaultAction handling of
   * mapped buttons.
   */
  protected KeyMapping lastTrackBallState = null;
  /**
   * First mapped button held while there is no right track ball: its press point is kept, and its
   * release is sent at defaultAction's current point, which the right stick can shift when
   * defaultAction.type is non-zero.
   */
  protected KeyMapping defaultAction = new KeyMapping();
  /**
   * D-pad mapping from dpadMapping or key 993; updateMorePointEvent compares against it by
   * identity to file its held touch under dpadDirection.
   */
  protected KeyMapping dpadKey = null;
  /**
   * Touches currently held on the server, keyed by coordinate text or by names such as
   * dpadDirection, trackBallL, trackBallR, trackBallRMove and morePointMove; flushPendingEvents
   * releases and clears all of them before a multi-point gesture plays.
   */
  protected ConcurrentHashMap<String, String> morePointEvents = new ConcurrentHashMap<>();
  /**
   * Release commands ("mouse:2:x,y") for touches pressed through mapped keys, keyed by mapping id;
   * flushPendingEvents sends all of them, and cleanFnModeEvents releases those belonging to one
   * key.
   */
  protected ConcurrentHashMap<Integer, String> intKeyNames = new ConcurrentHashMap<>();
  /**
   * Held game-pad state in raw mode: each entry is a command that would bring that control back to
   * rest, added on press or stick move and removed on release or return to centre.
   */
  protected ConcurrentHashMap<String, String> mGamePadStatus = new ConcurrentHashMap<>();
  /**
   * Fn keys currently held, in press order; Fn mode stays on until this list is empty again.
   */
  protected ArrayList<Integer> pressedKeyCodes = new ArrayList<>();
  /**
   * True when the right track-ball mapping has a non-zero speed; the right stick then keeps
   * dragging through TrackBallThread instead of offsetting from the mapping point.
   */
  protected boolean gamePadActive = false;
  /**
   * Normalised distance per 80 ms TrackBallThread step and per unit of stick deflection; replaced
   * by the mapping's speed when that is non-zero.
   */
  protected float trackBallSpeed = 0.04f;
  /**
   * Whether startGamePad: was handed to the socket manager; when enableGamePad found no pad, the
   * first game-pad key or axis event sends it.
   */
  protected boolean gamePadStarted = false;
  protected boolean fnModeActive = false;
  /**
   * Left-stick state: 0 idle, 1 pushed with its touch down, 2 back at centre with the touch still
   * down until ResetTimer lifts it.
   */
  protected int directionState = 0;
  /**
   * Right-stick state: 0 idle, 1 pushed, 2 released; only the change from 1 sends the release.
   */
  protected int lastDirectionState = 0;
  /**
   * D-pad mapping currently pressed by the hat in table mode; it is released before another
   * direction is pressed and when the hat centres.
   */
  protected KeyMapping keyboardConfig = null;
  /**
   * Pseudo key 994 to 997 currently pressed by the hat in named-mapping mode, or 0 when none is
   * held.
   */
  protected int mDpadCode = 0;
  /**
   * Last sent left-stick (lastTouch), right-stick (startTouch) and hat (lastRaw) values; raw mode
   * only sends when one of them changes.
   */
  protected float lastTouchX = 0;
  protected float lastTouchY = 0;
  protected float startTouchX = 0;
  protected float startTouchY = 0;
  protected float lastRawX = 0;
  protected float lastRawY = 0;
  /**
   * Cleared when the connectivity broadcast or getCurrentNetType finds no network; the next
   * broadcast with a network then replays through handler2, which sets it back to true.
   */
  public boolean isNetworkOk = true;
  /**
   * Stream connection state: onStreamConfig sets 1, syncSpeedVsPlay sets 3 after starting play,
   * resetState returns it to 0. pauseGame and onStop set 5, which resetState, onStreamConfig and
   * ReconnectTask leave in place until restartGame or onRestart set 0.
   */
  public int connectState = 0;
  /**
   * Cloud service state: 2 once a service is held or the instance is ready, 3 after onStreamConfig
   * starts the stream, 0 after resetState; onSwitchResolution needs 3 here or in connectState.
   */
  protected int connectState2 = 0;
  /**
   * Token refresh attempts since the last first frame; retryRefreshToken schedules attempts while
   * it is below 5 and gives up with status 23 once it reaches 5.
   */
  protected int heartbeatCount = 0;
  /**
   * Access reconnect attempts, counted by ReconnectTask and reset by a heartbeat success; once it
   * reaches 5 an access loss ends the session instead of reconnecting.
   */
  protected int reconnectCount2 = 0;
  /**
   * Text of every refresh attempt as "(count:reason)", sent as rootCause when retryRefreshToken
   * gives up and cleared on the first frame.
   */
  protected String cloudIdText = "";
  /**
   * Device type last reported by sendInputDevice; a report goes out only when the type differs
   * from this.
   */
  protected int currentInputDevice = 0;
  /**
   * Bit rate taken from the bundle; -1 means startPlayer sends the measured bitRate instead.
   */
  public float internetSpeed = -1;
  /**
   * Retry budget for the recording socket: onReady sets it to 1, and onClose stops retrying once
   * the value it reads reaches 5.
   */
  private int connectRetry = 0;
  // Last known network type from ConnectivityManager, -1 before the first change
  private int currentNetType = -1;
  /**
   * Speed-test result after correction; onSpeedTestResult copies it into bitRate as an int, and
   * the speed-test scene report sends it.
   */
  private float netSpeed = 0f;
  /**
   * Set by requestCommand with a game code and cleared at each startPlaying. When set, replay asks
   * for the service directly and an exhausted access reconnect is reported to the command callback
   * instead of ending with a prompt.
   */
  private boolean inputFocused = false;
  /**
   * Living capability recorded by setSupportLiving; isLivingEnabled is true only for SUPPORTED.
   */
  private ConnectionState connectStatus = ConnectionState.UNKNOWN;
  /**
   * False between a hardware DEL key down and its up; the text watcher only sends its own
   * backspace when it is true, so a hardware delete is not sent twice.
   */
  private boolean backspaceReleased = true;
  /**
   * True from onStop until onStart; disconnect handlers, retryRefreshToken, onHint, sendEvent and
   * requestCommand do nothing while it is set.
   */
  private boolean isReleased = false;
    /**
     * Checked by the disconnect handlers to skip a refresh; the instance socket's onReady clears
     * it.
     */
    private boolean connecting = false;
    /**
     * Set through setMorePointIsRun: true while a MorePointThread plays a multi-point gesture.
     * Keyed mapping, joystick input and the track-ball thread hold off while it is true, and
     * setButtonMappingMode refuses changes before the first frame while it is set.
     */
    protected boolean isFullScreen = false;
    private boolean allowCompatibleIpv6 = false;
    /**
     * Built in initManagers or initManagers2 and shared with the request helper and session
     * manager; quitManagers sets it to null, so every use checks it first.
     */
    protected ConnectionManager webSocketManager;
    /**
     * Listener for the recording socket opened by connectWsServer: a connect starts screen
     * recording, a close stops audio recording and may disconnect access and refresh the token.
     */
    private WebSocketManager.InstanceListener wsListener = new WebSocketManager.InstanceListener() {

        @Override
        public void onReady(boolean isConnected) {
            connectRetry = 1;
            Logger.debug("", "====connectWsServer onConnect Success====");
            ErrorLogger.record("");
            //开始录屏
            sendWsMessageRecord("START_RECORD");
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            RecordHelper.getInstance().stop();
            Logger.debug("", "==== connectWsServer onDisconnect====");
            if (isReleased) {
                return;
            }
            // Compares before incrementing: after onReady set 1, closes that read 1 to 4 go on to
            // retry and the close that reads 5 stops retrying.
            if (connectRetry++ >= 5) {
                return;
            }
            ErrorLogger.record("", StringUtils.concat(code + reason, " "));
            // With the network down the close stops here; the connectivity receiver replays once a
            // network comes back.
            if (isNetworkOk) {
                ErrorLogger.record("");
            }else {
                ErrorLogger.record("");
                return;
            }
            if (connecting) {
                return;
            }
            if (gameState == 5 || connectState == 5) {
                return;
            }
            // Resets both connection states, drops only the access socket and schedules an
            // immediate refresh; the instance socket stays open.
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
    /**
     * Follows connectivity broadcasts only while a game name is set: reports Wi-Fi and mobile
     * switches, marks the network lost, and replays when a network returns after a loss.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.verbose("", "==networkReceiver-----");

            if (TextUtils.isEmpty(appName)) {
                Logger.verbose("", "==networkReceiver appName isEmpty -----");
                return;
            }

            // After onStop only isNetworkOk is refreshed, through getCurrentNetType, so the next
            // start sees the current network.
            if (!isReleased) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    ConnectivityManager connectionManager = (ConnectivityManager) getContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();

                    // Labels the previous type, not the new one, because currentNetType is only
                    // updated at the end of the handler.
                    final String networkChanged =
                            ((currentNetType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile"));
                    Logger.info("", "==networkReceiver currentNetType = " + networkChanged);

                    if (activeNetwork != null && activeNetwork.isAvailable()) {
                        boolean replay = false;
                        int netWorkType = activeNetwork.getType();
                        Logger.info("", "networkReceiver=>TYPE_WIFI== ok ===>" + netWorkType);
                        // Switch reports compare the new type with the previous one; a first
                        // broadcast (previous -1) or a change between other types reports nothing
                        // here.
                        if (netWorkType == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                            Logger.info(
                                    "", "==networkReceiver networkReceiver=>mobile to wifif and isNetworkOk is "
                                            + isNetworkOk);
                            notifyStatus(MessageBuilder.build(4, ""));
                            ErrorLogger.record("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.ISWIFI);

                        } else if (netWorkType == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                            Logger.info("", "==networkReceiver=>wifi to mobile and isNetworkOk is " + isNetworkOk);
                            notifyStatus(MessageBuilder.build(5, getMetaInfo("tips_change_wifi_to_4g")));
                            ErrorLogger.record("");
                            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NOTWIFI);
                        }

                        // A network back after a loss triggers replay through handler2 message 0,
                        // which also sets isNetworkOk back to true.
                        if (!isNetworkOk) {
                            Logger.info("", "==networkReceiver=>set replay is true");
                            replay = true;
                        }

                        if (replay) {
                            Logger.info("", "==networkReceiver=>to replay");
                            handler2.sendEmptyMessage(0);
                        }
                        // The type is recorded last so the checks above compared against the old
                        // value.
                        if (currentNetType != netWorkType && networkChangeTracker != null) {
                            networkChangeTracker.changed = true;
                        }
                        currentNetType = netWorkType;
                        NetworkUtils.updateNetworkType(getContext());

                    } else {
                        //网络不通
                        isNetworkOk = false;
                        Logger.info("", "==networkReceiver=>TYPE_WIFI==not ok and isNetworkOk:" + isNetworkOk);
                        // onNetworkChanged acts because isNetworkOk was just cleared: it reports
                        // status 6, stops the stream and sets state 4.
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
    /**
     * Main-looper handler so replay, release, focus and brightness requested from timers, socket
     * callbacks and the receiver run on the UI thread.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Replays while the game has not ended or been stopped (state at most 3), or
                    // whenever the network had been down, and then marks the network usable.
                    if (gameState <= 3 || !isNetworkOk) {
                        replay();
                    }
                    isNetworkOk = true;
                }
                break;

                // Sent by onFirstFrame: shows and focuses the view; with a hardware keyboard the
                // hidden EditText takes focus so key events reach its listener.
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
                    reconnection();
                }
                break;
                // Posted by ImeTimeoutTask with its JSON in obj; releases only if a cloud service
                // had been obtained, then marks state 4.
                case 222:
                    if (connectReady) {
                        release(msg.obj.toString());
                        gameState = 4;
                    }
                    break;
                case 8:
                    setScreenBrightness((Float) msg.obj);
                    break;
            }
        }
    };
    protected int fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod;
    protected com.privilin.hmcp.business.ConnectionState messageManager;
    /**
     * Game id, play time and priority from the bundle or start call, passed to the request helper
     * through startPlayer.
     */
    private int appId, playTime, priority;
    /**
     * User id from setUserInfo, used in exit and payment messages and as the error logger's user.
     */
    private String lastAccessKey;
    /**
     * Stream width and height parsed from the resolution size in onStreamConfig; onMeasure narrows
     * the portrait view with them when both are non-zero.
     */
    private int resolutionWidth;
    private int resolutionHeight;
    private String protoData;
    private int viewResolutionWidth, viewResolutionHeight;
    protected String clientId;
    protected String clientSecret;
    protected ButtonMappingParser mappingParser;
    private long startTime;
    protected String resolution;
    protected String signalUrl;
    protected String coTurnUrl;
    private int queuePosition;
    private boolean saasStopped;
    private ImeTimeoutTask imeTimeoutTask;
    /**
     * Previous screenshot; classifyCapture recycles it when the next one arrives and keeps the new
     * one here.
     */
    protected Bitmap mLastCapture;
    private boolean paused;
    protected String screenShotUrl;
    protected String screenResolution;
    protected String mButtonMappingVersion;
    /**
     * Single d-pad sweep timer; startTimer ignores requests while one exists and cancelTimer
     * clears it.
     */
    protected KeyMoveTask keyMoveTask;
 // WebSocket manager to send/receive data from remote server
    private RecordMessage recordMessage;

  /**
   * Every constructor finishes in init, so the player listener, touch map, mapping mode and hidden
   * EditText exist before the view is attached.
   */
  public HmcpRtcVideoView(Context context) {
    super(context);
    init(context);
  }

    public HmcpRtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HmcpRtcVideoView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Takes the CloudSession singleton now; startPlaying and startPlay fetch it again before
        // use.
        Logger.verbose("", "HmcpVideoView.init");
        cloudInstance  = CloudSession.getInstance();

        // The context becomes the player listener when it implements DelayListener;
        // setHmcpPlayerListener can replace it later.
        initPlayerListener(context);

        // Raw game-pad mode until onConfigure loads a button mapping from the meta infos.
        buttonMappingMode = 1;
        initKeyboardInput(context);
    }

    /**
     * Parses the mapping text from the meta infos and switches to mapped mode 4; empty text leaves
     * the mode and mappings as they were.
     */
    private void loadButtonMapping(String defaultStr) {
        if (TextUtils.isEmpty(defaultStr)) {
            return;
        }
        buttonMappingMode = 4;
        mappingParser = new ButtonMappingParser();
        mappingParser.parse(defaultStr);
        buttonMappingName = mappingParser.getName();
        // Without a name the parser's ButtonMapping table drives processKeyMapping; with a name
        // the keyed map drives processKeyMappingByVersion.
        if (TextUtils.isEmpty(buttonMappingName)) {
            setButtonMapping(mappingParser.getButtonMapping());
        } else {
            // fixed keys of the track ball L, track ball R and dpad mappings
            keyMappings = mappingParser.getKeyMappings();
            gestureInfo = keyMappings.get(999);
            lastTrackBallState = keyMappings.get(998);
            dpadKey = keyMappings.get(993);
            // Zero radii get defaults 0.1 and 0.18 so the left stick still moves the touch; e.g. a
            // stick at (1, 0) from a point at (0.2, 0.7) moves it to (0.3, 0.7).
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

            // A zero speed makes the right stick offset from the mapping point; any other speed
            // makes it drag continuously at that speed.
            if (lastTrackBallState != null) {
                if (lastTrackBallState.speed == 0) {
                    gamePadActive = false;
                } else {
                    gamePadActive = true;
                    trackBallSpeed = lastTrackBallState.speed;
                }
            }
        }
    }

    /**
     * Null is ignored. Applies the same radius and speed defaults as loadButtonMapping to the
     * table's track-ball mappings but leaves the input mode unchanged.
     */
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
                    gamePadActive = false;
                } else {
                    gamePadActive = true;
                    trackBallSpeed = lastTrackBallState.speed;
                }
            }
        }
    }

    /**
     * Refused with false before the first frame while the gesture flag is set; otherwise the mode
     * is stored and true is returned.
     */
    @Override
    public boolean setButtonMappingMode(int buttonMappingMode) {
        if (!firstFrameShown && isFullScreen) {
            return false;
        }
        this.buttonMappingMode = buttonMappingMode;
        Logger.debug("setButtonMappingMode","set button mapping mode: " + this.buttonMappingMode + "success");
        return true;
    }

    public int getButtonMappingMode() {
        return buttonMappingMode;
    }

    private void initPlayerListener(Context context) {
        if (context instanceof DelayListener) {
            playerListener = (DelayListener) context;
        } else {
            Logger.info("", "Notice：SDK Need Implement HmcpPlayerListenerD");
        }
        // touchPointMap is created here, so onTouchEvent relies on construction having gone
        // through init.
        touchPointMap = new HashMap<>();
    }

    @Override
    public void setHmcpPlayerListener(DelayListener listener) {
        playerListener = listener;
    }

    /**
     * Creates a fresh set of managers on every play, unlike initManagers2 which only fills gaps.
     * sTimeStats takes the manager through a cast, so it must be a WebSocketManager.
     */
    private void initManagers() {
        Logger.debug("", "====initManager====");
        webSocketManager = new WebSocketManager(getContext());
        eventRecorder = new ContextPlayerHelper(getContext(), this, webSocketManager);
        messageManager = new SessionManager(getContext(), webSocketManager);
        sTimeStats.setWebSocketManager((WebSocketManager) webSocketManager);
    }

    /**
     * Registered on attach and removed on detach; unregistering sets the receiver to null, so
     * after a detach or final stop a later attach registers nothing.
     */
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

    /**
     * Pauses at the app's request: reports status 35, mutes, drops the wake lock and sets
     * connectState 5 before stopAndRelease so later disconnect callbacks do not start a refresh.
     */
    @Override
    public void pauseGame() {
        logWithState("pauseGame");
        notifyStatus(MessageBuilder.build(35, ""));
        turnOffSound();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        connectState = 5;
        stopAndRelease(true);
    }

    /**
     * Undoes pauseGame: clears connectState, passes the delay to setPlayTime, replays if the game
     * has not ended, and restores sound and wake lock.
     */
    @Override
    public void restartGame(int delay) {
        logWithState("restartGame");
        connectState = 0;
        if (eventRecorder != null) {
            eventRecorder.setPlayTime(delay);
        }
        if (gameState <= 3) {
            replay();
        }
        turnOnSound();
        if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
    }

    /**
     * Snapshot of the session fields, joined into one line for release and error logs.
     */
    protected String getDebugState() {
        StringBuilder builder = new StringBuilder();
        builder
                .append("mCloudId = ").append(eventRecorder != null ? eventRecorder.getCloudId() : null)
                .append("; isBackgrond = ").append(isReleased)
                .append("; isNetworkOk = ").append(isNetworkOk)
                .append("; currentNetType = ").append(currentNetType)
                .append("; closeStream = ").append(closeStream)
                .append("; mPlayerState = ").append(gameState)
                .append("; curConnectState = ").append(connectState)
                .append("; curCloudServiceState = ").append(connectState2)
                .append("; mRefreshStokenCount = ").append(heartbeatCount)
                .append("; mAppName = ").append(appName)
                .append("; mWebSocketManager = ").append(webSocketManager)
                .append("; mRequestManager = ").append(eventRecorder)
                .append("; mMessageManager = ").append(messageManager)
                .append("; ");
        return builder.toString();
    }

    private void logWithState(String tag) {
        ErrorLogger.record("", tag + "" + getDebugState());
    }

    /**
     * Lifecycle restart; acts only when closeStream is set, then clears connectState and replays
     * like restartGame but without touching sound or wake lock.
     */
    @Override
    public void onRestart(int delay) {
        logWithState("onRestart");
        if (!closeStream) return;
        Logger.debug("", "===onRestart ====" + gameState);
        connectState = 0;
        if (eventRecorder != null) {
            eventRecorder.setPlayTime(delay);
        }
        if (gameState <= 3) {
            replay();
        }
    }

    /**
     * Clears isReleased so disconnect and refresh handling run again after onStop.
     */
    @Override
    public void onStart() {
        logWithState("onStart");
        isReleased = false;
        ErrorLogger.record("");
    }

    /**
     * Restores sound, the wake lock and recording, but only when closeStream is set.
     */
    @Override
    public void onResume() {
        logWithState("onResume");
        if (!closeStream) return;
        Logger.debug("", "===onResume====");
        //恢复时候turn on sound
        turnOnSound();
        if (wakeLock != null) wakeLock.acquire();
        RecordHelper.getInstance().resume(getContext());
    }

    /**
     * DeviceUtils.onPause runs before the closeStream check, so it happens on every pause; muting
     * and the wake lock only follow when closeStream is set.
     */
    @Override
    public void onPause() {
        logWithState("onPause");
        DeviceUtils.onPause();
        if (!closeStream) return;
        Logger.debug("", "===onPause====");
        notifyStatus(MessageBuilder.build(35, ""));
        turnOffSound();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    /**
     * isReleased is set first so disconnects caused by the stop below are ignored; connectState 5
     * keeps later callbacks from restarting the stream.
     */
    @Override
    public void onStop() {
        logWithState("onStop");
        isReleased = true;
        ErrorLogger.record("");
        if (!closeStream) return;
        Logger.debug("", "===onStop====");
        connectState = 5;
        stopAndRelease(true);
        cancelTimers();
        RecordHelper.getInstance().pause();
        TimeUtils.cancelTimer("cidCacheTimer", getContext());
    }

    /**
     * Tears down in order: timers, the stop report and managers (stopPlay2), queued handler
     * messages, the cloud session, both listeners, the keyboard listener, then the RTC session.
     */
    @Override
    public void onDestroy() {
        logWithState("onDestroy");
        cancelTimers();
        stopPlay2();
        handler2.removeCallbacksAndMessages(null);
        if (cloudInstance != null) {
            cloudInstance.release();
            cloudInstance.destroy();
        }
        callback = null;
        eventListener = null;
        // the static keyboard listener holds this view and its screen
        DeviceUtils.setKeyboardListener(null);
        releaseRtc(true);
    }

    /**
     * Runs at most once: the receiver is set to null after the first unregister, and a failure
     * such as an unregistered receiver is only logged.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                Logger.debug("", "=====unregisterReceiver===========");
                getContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
                Logger.info("", "==unregisterReceiver==" + e.toString());
            }
        }
    }

    /**
     * The user id becomes the key used in messages and logs; a null user info throws, so it has to
     * be set before play.
     */
    @Override
    public void setUserInfo(UserInfo2 userInfo) {
        Logger.debug("", "===setUserInfo====" + userInfo);
        if (null != userInfo) {
            this.lastAccessKey = userInfo.userId;
            ErrorLogger.userId = lastAccessKey;
        } else {
            throw new RuntimeException(getContext().toString() + " must set userInfo");
        }

        cloudTestBean = userInfo;
    }

    /**
     * Stored and handed to the request helper as the cloud request token in startPlayer.
     */
    @Override
    public void setConfigInfo(String config) {
        Logger.debug("", "===setConfigInfo====" + config);
        configInfo = config;

    }

    /**
     * Not supported for RTC: shows a toast and records the orientation only, without starting
     * anything.
     */
    @Override
    public void play(ScreenOrientation orientationInit, String accessKey, String clientId, String clientSecret) {
        Toast.makeText(getContext(), "RTC not supprot", Toast.LENGTH_SHORT).show();
        setOrientationInit(orientationInit);

    }

    /**
     * Start variants that differ only in the bit rate (-1 for measured) and pay string handed to
     * applyPlayParams.
     */
    private void startPlayDefault(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId) {
        applyPlayParams(orientation, playTime, priority, appId, appName, cToken, extraId, -1, "");
    }

    private void startPlayWithBitRate(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, float bitRate2) {
        applyPlayParams(orientation, playTime, priority, appId, appName, cToken, extraId, bitRate2, "");
    }

    private void startPlayWithPayStr(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, String payStr) {
        applyPlayParams(orientation, playTime, priority, appId, appName, cToken, extraId, -1, payStr);
    }

    /**
     * Stores session parameters from the bundle but does not connect; startPlay later uses them.
     * Parameters are read only while no game name is set, so a second call during play only
     * updates the orientation.
     */
    @Override
    public void play(Bundle bundle) {
        logWithState("play_bundle");
        if (bundle != null) {
            orientation = (ScreenOrientation) bundle.getSerializable("orientation");
            Logger.debug("MiguLoadingView", "mOrientation=" + orientation);
        }
        if (TextUtils.isEmpty(appName)) {
            if (bundle != null) {
                setOrientationInit((ScreenOrientation) bundle.getSerializable("orientation"));
                playTime = bundle.getInt("playTime");
                priority = bundle.getInt("priority");
                appId = bundle.getInt("appId");
                appName = bundle.getString("appName");
                appChannel = bundle.getString("appChannel");
                ErrorLogger.setAppInfo(appName, appChannel);
                cToken = bundle.getString("cToken");
                extraId = bundle.getString("extraId");
                protoData = bundle.getString("protoData");

                isShowTime = bundle.getBoolean("isShowTime", true);
                ErrorLogger.customInfo = bundle.getString("");
                long cacheInterval = bundle.getLong("cidCacheInterval", AppConfig.DEFAULT_EXPIRATION_MINUTE);
                setCidCacheInterval(cacheInterval);
                HmcpRequestManager.extraParam1 = bundle.getString("clientISP", "");
                HmcpRequestManager.extraParam2 = bundle.getString("clientProvince", "");
                HmcpRequestManager.extraParam3 = bundle.getString("clientCity", "");
                verticalBackgroundRes = bundle.getInt("verticalBackground", -1);
                Logger.verbose("", "verticalBackground getInt:" + verticalBackgroundRes);
                setVerticalBackground();
                // Optional keys fall back to defaults: no payStr gives an empty string, no
                // internetSpeed gives -1 (use the measured rate), no archived gives true.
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
                if(!TextUtils.isEmpty("")&&AppConfig.IS_COMPATIBLE_IPV6) {
                    allowCompatibleIpv6 = bundle.getBoolean("allowCompatibleIpv6",false);
                }
                Logger.info("", bundle.toString());
                notifyStatus(MessageBuilder.build(1, ""));
                showVideoDialog();
            }
        }
    }

   // Resets the cached cid expiry whenever the cache interval changes.
   private void setCidCacheInterval(long cacheInterval){
           if (cacheInterval != SharedPrefs.getInstance(getContext()).getLong("cid_cache_interval",AppConfig.DEFAULT_EXPIRATION_MINUTE)) {
               TimeUtils.cancelTimer("cidCacheTimer", getContext());
               SharedPrefs.getInstance(getContext()).putLong("cid_cache_expire_time", 0L);
           }
           // Stored after the comparison so the next call compares with this value.
           SharedPrefs.getInstance(getContext()).putLong("cid_cache_interval", cacheInterval);

   }

   /**
    * Applies the bundle's background to the parent when an id above 0 was given; if the parent
    * cannot take it, the exception falls back to the loading colour on this view.
    */
   private void setVerticalBackground(){
       Logger.verbose("","setVerticalBackground setVerticalBackground start");
       if(verticalBackgroundRes>0){
           try{
               ((View)getParent()).setBackgroundResource(verticalBackgroundRes);
               Logger.verbose("","setVerticalBackground setBackgroundResource:"+verticalBackgroundRes);
           }catch(Exception e){
               Logger.verbose("","setVerticalBackground exception:"+e.toString());
               setBackgroundColor(AppConfig.LOADING_BG_COLOR);
               e.printStackTrace();
           }
       }else{
           Logger.verbose("","setVerticalBackground setBackgroundResource default:"+AppConfig.LOADING_BG_COLOR);
           setBackgroundColor(AppConfig.LOADING_BG_COLOR);
       }
   }

    /**
     * Starts play at most once per game name: a set appName means a session is running and the
     * call returns. startPlay clears appName before calling so a restart gets through.
     */
    private void applyPlayParams(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, float internetSpeed2, String payStr2) {
        if (!TextUtils.isEmpty(this.appName)) {
            return;
        }
        setOrientationInit(orientation);
        this.playTime = playTime;
        this.priority = priority;
        this.appId = appId;
        this.appName = appName;
        this.cToken = cToken;
        this.extraId = extraId;
        this.payStr = payStr2;
        this.internetSpeed = internetSpeed2;
        this.archived = true;
        startPlaying();
    }

    /**
     * Needs an initialised CloudSession, otherwise reports Error_000003 to the listener and stops.
     * Stops a running speed test, rebuilds managers, reads the network type, then hands the bundle
     * to the request helper and installs the error listener.
     */
    private void startPlaying() {
        CloudSession.getInstance();
        boolean playFlag = CloudSession.initialized;
        if (!playFlag) {
            this.playerListener.onPlayerError("", getResources().getString(R.string.Error_000003));
            return;
        }
        cloudInstance = CloudSession.getInstance();
        if (CloudSession.speedTesting) {
            Logger.info("", "network speed is testing, to stop");
            cloudInstance.stopSpeedTest();
        }
        ErrorLogger.playCount++;
        ErrorLogger.report("", StringUtils.shorten(Log.getStackTraceString(new Throwable())));
        Logger.debug("", "timeframe=====play======sdk current version =====feature-phoenix-v2-hmwebrtc-7d2f6b12");

        initManagers();
        clearReplayFlag();
        ErrorLogger.extraId = extraId;
        AppConfig.networkChecked = false;
        Logger.info("", "currentNetType = getCurrentNetType()");
        // Also refreshes isNetworkOk; a missing network is only logged here and play still goes
        // on.
        currentNetType = getCurrentNetType();

        if (!this.isNetworkOk) {
            Logger.debug("", "===play Network unavailable====");
        }
        CloudSession.getInstance().prepare();

        if (null != eventRecorder) {
            startPlayer();
        } else {
            ErrorLogger.logError("playInternal() " + Log.getStackTraceString(new Throwable()));
        }
        initErrorListener();
    }

    /**
     * Packs the stored parameters into the bundle the request helper uses; bitRate is the measured
     * value when internetSpeed is -1, otherwise internetSpeed cast to int, e.g. 3500.0 gives 3500.
     */
    protected void startPlayer() {
        Bundle bundle=new Bundle();
        bundle.putSerializable("orientation",orientation);
        bundle.putInt("playTime",playTime);
        bundle.putInt("priority",priority);
        bundle.putInt("appId",appId);
        bundle.putString("appName",appName);
        bundle.putString("appChannel",appChannel);
        bundle.putString("cToken",cToken);
        bundle.putString("extraId",extraId);
        bundle.putString("payStr",payStr);
        bundle.putInt("bitRate",internetSpeed==-1? bitRate:(int)internetSpeed);
        bundle.putBoolean("archived",archived);
        bundle.putString("protoData",protoData);
        bundle.putInt("noInputLimitTime",noInputLimitTime);
        bundle.putBoolean("allowCompatibleIpv6",allowCompatibleIpv6);

        bundle.putInt("viewResolutionWidth",viewResolutionWidth);
        bundle.putInt("viewResolutionHeight",viewResolutionHeight);
        bundle.putString("streamType", "WEBRTC");
        // Scene id, user info and request token are set before setBundleData so they are in place
        // when the bundle is handed over.
        currentSceneId= ErrorLogger.sceneId;
        eventRecorder.setResolutionId(currentSceneId);
        eventRecorder.setBundleUserInfo(cloudTestBean);
        eventRecorder.setCloudRequestToken(configInfo);
        eventRecorder.setBundleData(bundle);

    }

    /**
     * Clears inputFocused so a normal play takes the reGetCloudService path on replay.
     */
    private void clearReplayFlag() {
        this.inputFocused = false;
    }

    /**
     * A media player error resets state, closes both sockets and schedules a refresh after 2 s;
     * the four-argument overload returns false and leaves such errors unhandled.
     */
    protected void initErrorListener() {
        this.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra, String message) {
                return false;
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Logger.debug("", "=====play======onError=====");
                resetState();
                controlWebSocket(true, true);
                retryRefreshToken(2000, "MediaPlayer onError");
                return true;
            }
        });
    }

    /**
     * Restarts the stream: skipped while a service request is pending, reports status 29 without a
     * network, and needs a game name and a socket manager. It resets state to 0, closes sockets
     * and the RTC session, then asks for the service again.
     */
    @Override
    protected void replay() {
        Logger.info("", "==rePlay ====");
        if (eventRecorder != null && eventRecorder.isRequestInProgress()) {
            Logger.verbose("", "replay cancel because last 211 not response");
            return;
        }
        if (getCurrentNetType() < 0) {//断网

            extraJson = new JSONObject();
            try {
                extraJson.put("errorCode", "");
                extraJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_error));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyStatus(MessageBuilder.build(29, extraJson.toString()));
            return;
        }
        if (TextUtils.isEmpty(this.appName)) {
            Logger.info("", "==rePlay mAppName==null ==");
            return;
        }

        if (null != webSocketManager) {
            Logger.info("", "==rePlay mWebSocketManager====" + webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_ACCESS) + ":" + webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE) + ":" + webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER));
            resetState();
            gameState = 0;
            isKilledDueToBackground = false;
            controlWebSocket(true, true);
            releaseRtc(false);
            ErrorLogger.report("", "");
            if (eventRecorder != null) {
                // With inputFocused the service is requested with getCloudService(0, 1) and the
                // access socket reopened if it is down; otherwise reGetCloudService is used.
                if (inputFocused) {
                    eventRecorder.getCloudService(0, 1);
                    if (!webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_ACCESS)) {
                        eventRecorder.connect2Access(1);
                    }
                } else {
                    eventRecorder.reGetCloudService();
                }
            }
        }
    }

    /**
     * Schedules a service request after mills ms, counting attempts. Calls with heartbeatCount 0
     * to 4 append "(n:msg)" to cloudIdText and schedule; the sixth call, at 5, releases with
     * status 23 and the accumulated causes. Nothing is scheduled after onStop, after the helper
     * stopped, or while either state is 5.
     */
    protected void retryRefreshToken(int mills, String msg) {
        Logger.debug("", "===start refresh stoken====");
        cancelTimers();
        cancelConnectTimeOutTimer();
        cancelFirstFrameTimer();
        if (isReleased) {
            return;
        }
        if (eventRecorder != null && eventRecorder.stopped) {
            return;
        }
        // The playing stream is stopped before the refresh wait starts.
        if(firstFrameShown){
            stopPlay();
        }
        if(gameState != 5&&connectState!=5) {
            if (heartbeatCount >= 5) {
                String eCode = "";
                if (null != eventRecorder && !TextUtils.isEmpty(eventRecorder.getCloudId())) {
                    eCode += eventRecorder.getCloudId();
                }
                extraJson = new JSONObject();
                try {
                    extraJson.put("errorCode", eCode);
                    extraJson.put("status", 23);
                    extraJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                    extraJson.put("rootCause", cloudIdText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                release(extraJson.toString());
                notifyStatus(MessageBuilder.build(23, extraJson.toString()));
                gameState = 4;
                return;
            } else {

                cloudIdText += "(" + heartbeatCount + ":" + msg + ")";
                heartbeatCount++;
                // Living support goes back to unknown until the next stream config sets it.
                setSupportLiving(-1);
                // Type 0 replaces any pending RefreshTokenTask, whose onFinish runs after mills
                // ms.
                startTask(mills, mills, 0, msg);
            }
        }else {
            Logger.info("", "===game over no refresh ====");
        }

    }

    /**
     * Cancels both the refresh and the access reconnect timers, leaving the start timeout running.
     */
    protected void cancelRefreshTokenTask() {
        Logger.debug("", "===cancelRefreshStokenTask====");
        cancelTask(refreshTokenTask);
        cancelTask(reconnectTask);
    }

    /**
     * The retry button posts message 4, so reconnection runs on handler2.
     */
    @Override
    public void onClick(View v) {
        Logger.debug("", "onClick");
        if (v.getId() == R.id.btnRetry) {
            handler2.sendEmptyMessage(4);
        }
    }

    /**
     * Reconnects the access socket after 2 s through ReconnectTask, replacing any pending one.
     */
    protected void reconnectAccess(String msg) {
        Logger.info("", "===reconnectAccess ====");
        startTask(2000L, 2000L, 1, msg);
    }

    /**
     * Switches only while playing: state 3 in either connection state and gameState 3; otherwise
     * the request is recorded as a credential scene with the current ids.
     */
    @Override
    public void onSwitchResolution(String id) {
        logWithState("onSwitchResolution_resId");
        if (connectState2 == 3 || connectState==3) {
            if (gameState == 3) {
            switchResolutionWithChoice(id, true);
            } else {
                reportCredential();
                Logger.debug("", "onSwitchResolution playState not playing");
            }
        } else {
            reportCredential();
            Logger.debug("", "onSwitchResolution ConnectState not playing");
        }
    }

    /**
     * Keeps the current resolution list and only picks the target by id.
     */
    protected void switchResolutionWithChoice(String id, boolean onSwitchResolution) {
        applyResolutionList(null, id, onSwitchResolution);
    }

    /**
     * A null or empty list keeps the current sceneList; the target is looked up by id, and status
     * 20 tells the app whether a list came with the switch.
     */
    protected void applyResolutionList(List<Resolution> list, String id, boolean onSwitchResolution) {
        if (null != list && list.size() > 0) {
            sceneList = list;
        }
        targetRate = findResolution(sceneList, null, id);
        JSONObject js = new JSONObject();
        try {
            js.put("switchResolution", onSwitchResolution);
            js.put("defaultChoiceId", id);
            js.put("resolutionList", list != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyStatus(MessageBuilder.build(20, js.toString()));
    }

    /**
     * Closes the access and/or instance sockets; the recording socket is not touched here.
     */
    protected void controlWebSocket(boolean closeAccess, boolean closeInstance) {
        ConnectionManager manager = this.webSocketManager;
        if (manager != null) {
            if (closeAccess) {
                manager.disconnectAccess();
            }
            if (closeInstance) {
                this.webSocketManager.disconnectInstance();
            }
        }
    }

    /**
     * Final stop: clearing appName first makes later speed-test results and receiver broadcasts
     * return early. STOP_RECORD goes out before quitManagers sets the socket manager to null.
     */
    private void stopPlay2() {
        Logger.debug("", "timeframe====stop======");
        this.appName = null;
        ErrorLogger.report("", "" + getDebugState());
        reportStopStatus("",1);
        if (eventRecorder != null) {
            eventRecorder.setAccessAllowed(false);
        }
        if (networkChangeTracker != null) {
            networkChangeTracker.stopped = true;
        }

        unregisterNetworkReceiver();
        stopPlay();
        sendWsMessageRecord("STOP_RECORD");
        quitManagers();
        if (handler != null) {
            handler.removeCallbacks(null);
        }
    }

    /**
     * stopByApp is 1 when the app asked for the stop and 0 for server or error endings; the status
     * code comes from sTimeStats.
     */
    private void reportStopStatus(String errorCode,int stopByApp) {
        JSONObject dd = new JSONObject();
        try {
            dd.put("version", "1.0");
            dd.put("statusCode", sTimeStats.statusCode);
            dd.put("stopByApp",stopByApp);
            dd.put("errorCode",errorCode);
            Logger.debug("", dd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorLogger.report("", dd.toString());
    }

    /**
     * Stops the cloud service and notifications before dropping references; all three managers end
     * null, so initManagers or initManagers2 must run before anything is sent again.
     */
    private void quitManagers() {
        Logger.debug("", "====quitManager======");
        if (eventRecorder != null) {
            Logger.debug("", "====quitHmcpRequestManager==");
            eventRecorder.stopCloudService();
            eventRecorder.releaseNotify();
            eventRecorder = null;

        }
        if (messageManager != null) {
            Logger.debug("", "====quitMessageManager==");
            messageManager.release();
            messageManager = null;
        }
        if (webSocketManager != null) {
            Logger.debug("", "====quitWebSocketManager==");
            webSocketManager.disconnect2();
            webSocketManager = null;
        }
    }

    /**
     * Hands the app a locally built type 4 message with code 100; nothing is sent to the server.
     */
    @Override
    public void onExitGame(){
        logWithState("onExitGame");
        if(playerListener!=null) {
            SocketMessage mDataMessage2 = new SocketMessage();
            mDataMessage2.type = 4;
            MessageBody closeData = new MessageBody();
            closeData.code = 100;
            closeData.userId = lastAccessKey;
            closeData.message = "Exit Privilin cloud";
            mDataMessage2.payload = closeData.toString();
            playerListener.onMessage(mDataMessage2);
        }
    }

    /**
     * Sends through the session manager with the current cloud id and user id; without a session
     * manager only an error is logged.
     */
    @Override
    public void sendMessage(String msg, ResolutionType resolutionType,PlayCallback playCallback) {
        Logger.debug("", "====sendMessage=====");
        String cloudId = "";
        if (messageManager != null) {
            if (null != eventRecorder) {
                cloudId = eventRecorder.getCloudId();
            }
            messageManager.sendPayMessage(msg, cloudId, lastAccessKey, resolutionType,playCallback);
        } else {
            ErrorLogger.logError("sendMessage() mMessageManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }

    }

    /**
     * Returns the socket manager's clock offset, or 0 with no manager.
     */
    @Override
    public long getLastUserOperationTimestamp() {
        Logger.debug("", "====getLastUserOperationTimestamp=====");
        if (webSocketManager != null) {
            return webSocketManager.getClockOffset();
        } else {
            return 0;
        }
    }

    // In portrait mode the width is narrowed to the video's aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Portrait only applies once an access key is set; the measured height is kept and only
        // the width shrinks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == ScreenOrientation.PORTRAIT && !TextUtils.isEmpty(accessKey)) {
            Logger.debug("", "setMeasuredDimension : " + accessKey);
            int w = getMeasuredHeight();
            int h = getMeasuredWidth();
            // Example: a 1200 x 1920 view with a 720 x 1280 stream gives min(720 * 1920 / 1280,
            // 1200) = 1080 wide. Without a stream size a 1920 x 1080 view gives min(1080 * 1080 /
            // 1920, 1920) = 607 by integer division.
            if (resolutionHeight != 0 && resolutionWidth != 0) {
               w = Math.min(resolutionWidth * w / resolutionHeight, h);
            } else {
                w = Math.min(w * w / h, h);
            }
            setMeasuredDimension(w, getMeasuredHeight());
        }
    }

    /**
     * Builds only the managers that are missing, so event and command requests can run without a
     * full play.
     */
    private void initManagers2() {
        if (webSocketManager == null) {
            webSocketManager = new WebSocketManager(getContext());
        }


        if (eventRecorder == null) {
            eventRecorder = new ContextPlayerHelper(getContext(), this, webSocketManager);
        }

        if (messageManager == null) {
            messageManager = new SessionManager(getContext(), webSocketManager);
        }


        sTimeStats.setWebSocketManager((WebSocketManager) webSocketManager);
    }

    /**
     * Returns 1 when the reset was handed to the instance socket, 0 without a socket manager.
     */
    @Override
    public int resetInputTimer(boolean request2) {
        Logger.debug("", "====resetInputTimer=====" + request2);
        if (webSocketManager != null) {
            webSocketManager.sendTextAndRecordTime(WebSocketManager.SocketType.TYPE_INSTANCE, "resetInputTimer", request2);
            return 1;
        }
        return 0;

    }

    @Override
    public int resetInputTimer() {
        Logger.debug("", "====resetInputTimer=====");
        if (webSocketManager != null) {
            webSocketManager.sendTextAndRecordTime(WebSocketManager.SocketType.TYPE_INSTANCE, "resetInputTimer", true);
            return 1;

        }
        return 0;
    }

    @Override
    public void backToGame() {
        Logger.debug("", "====backToGame=====");
        bringForeground2(appName);

    }

    /**
     * Sends the command built around the package name on the instance socket; without a manager
     * only an error is logged.
     */
    private void bringForeground2(String packageName) {
        Logger.debug("", "====bringForeground=====");
        if (webSocketManager != null) {
            packageName = "" + packageName + "\"";

            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, packageName);
        } else {
            ErrorLogger.logError("bringForeground() mWebSocketManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Marks playing (3) and resets the refresh count and causes, so a later loss gets a full five
     * attempts; then starts a clock sync, applies the configured brightness and posts message 7 to
     * focus the view.
     */
    @Override
    public void onFirstFrame() {

        Logger.warn("", "==HmcpRtcVideoView onFirstFrameArrival");
        hideLoading();
        gameState = 3;


        heartbeatCount = 0;
        cloudIdText = "";


        WebSocketManager webSocketManager2 = (WebSocketManager) webSocketManager;
        webSocketManager2.requestClockSync();


        applyConfigBrightness();

        handler2.sendEmptyMessage(7);
        super.onFirstFrame();
    }

    /**
     * Starts the RTC session and opens the instance and recording sockets when they are not
     * already connected. startTime, onSuccess and firstFrameShown are set here, when play starts.
     */
    private void start2Play2() {

        Logger.debug("", "");


        if (webSocketManager != null) {
            startPlaySession(signalUrl, coTurnUrl, roomId, appVersion);

            if (sceneReportEnabled) {
                startTime = System.currentTimeMillis();
            }
            playerListener.onSuccess();
            firstFrameShown = true;


            if (webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                Logger.debug("", "====start2Play====already connect start play==");
            } else {
                Logger.debug("", "====start2Play====start connect instance==");


                ErrorLogger.log("");
                final long startMillis = System.currentTimeMillis();


                // The input URL is recorded with its start time so success or failure is logged
                // with the elapsed time.
                if (eventRecorder != null) {
                    eventRecorder.prepareRequestUrl("input", inputUrl, startMillis);
                }

                WebSocketManager.InstanceListener instanceListener = new WebSocketManager.InstanceListener() {
                    // Instance socket loss: ignored after onStop; otherwise logged and, unless
                    // connecting or the game is over, only this socket is closed and a refresh
                    // runs at once.
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Logger.debug("", "====start2Play===onDisconnect===");


                        if (isReleased) {
                            //在释放过程中，出现onDisconnect 不处理。
                            return;
                        }

                        reason = StringUtils.normalize(reason);

                        if (eventRecorder != null) {
                            eventRecorder.updateRequestRecord("input", "fail", code + ":" + reason, startMillis);
                        }

                        ErrorLogger.log("", code + reason);


                        ErrorLogger.log("");


                        if (connecting || gameState == 5 ||
                                connectState == 5) {

                        } else {
                            Logger.warn("", "start2Play disconnect and refreshStoken");
                            resetState();
                            ErrorLogger.logError("input disconnected and refresh stoken");

                            controlWebSocket(false, true);
                            retryRefreshToken(0, "InstanceSocket connect lost");

                        }

                    }

                    // Text from the instance goes to the app listener first, then to
                    // onInputMessage for keyboard commands.
                    @Override
                    public void onInstanceText(String text) {

                        if (playerListener != null) {
                            playerListener.onInputMessage(text);
                        }
                        HmcpRtcVideoView.this.onInputMessage(text);

                    }

                    @Override
                    public void onOpen() {
                    }


                    // The first clock sync starts the periodic latency reports.
                    @Override
                    public void onClockDiff(long diff) {

                        Logger.debug("", "==start2Play first diff clock success");

                        startReportClockDiffLatency();
                    }

                    // The reported delay is stored as clockDiff for getClockDiffVideoLatencyInfo.
                    @Override
                    public void onClockDiffAndDelay(long recordTime, int delay) {
                        clockDiff = delay;
                    }

                    // Connected: records success, starts game-pad input if a pad is attached,
                    // clears connecting and starts listening to soft-keyboard changes.
                    @Override
                    public void onReady(boolean result) {

                        Logger.debug("", "====start2Play====onConnect==Success");


                        DeviceUtils.update();

                        if (eventRecorder != null) {
                            eventRecorder.updateRequestRecord("input", "success", "", startMillis);
                        }

                        enableGamePad();

                        ErrorLogger.log("", "" + (System.currentTimeMillis() - startMillis));


                        connecting = false;

                        listenKeyboardState();


                    }


                };


                webSocketManager.connectInstance(inputUrl, instanceListener);
            }
            if (webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER)) {
                Logger.debug("", "====start2Play====already connect start play==");
            } else {

                connectWsServer();
            }
        } else {

            ErrorLogger.logError("start2Play() mWebSocketManager == null" + Log.getStackTraceString(new Throwable()));
        }

    }

    /**
     * The recording socket needs the device id from the stream config; without one nothing is
     * opened.
     */
    private void connectWsServer() {
        Logger.debug("", "====connectWsServer====");
        if (TextUtils.isEmpty(deviceId)) {

            ErrorLogger.log("");

        } else {
            ErrorLogger.log("");
            webSocketManager.connectInstanceWsServer(deviceId, wsListener);
        }
    }

    /**
     * Ends the session with an error prompt: stops timers, stream, RTC and cloud service, marks
     * state 4, and reports status 29 with the server's message or the local prompt_hmcp_error
     * text.
     */
    @Override
    public void onPrompt(String type, String code, String message) {
        Logger.debug("", "====showRetryPrompt===mOrientation = " + orientation + "; errorCode=" + code + "; errorMsg=" + message);
        this.gameState = 4;
        if (networkChangeTracker != null) {
            networkChangeTracker.cancelled = true;
        }


        ErrorLogger.log("", "" + getDebugState());


        cancelTimers();
        resetState();
        stopPlay();
        releaseRtc(false);

        streaming = false;
        this.connectReady = false;


        sTimeStats.reset();
        /*
         * 提示内容由后台指定。
         * 如果message为空，则使用本地资源文件中指定字符串。
         */
        hideLoading();


        if (eventRecorder != null) {
            eventRecorder.stopCloudService();
        }

        if (!TextUtils.isEmpty(message)) {
            errorMessage = message;
        } else {
            errorMessage = getMetaInfo("prompt_hmcp_error");
        }
        extraJson = new JSONObject();
        try {
            extraJson.put("errorCode", code);
            extraJson.put("errorMessage", errorMessage);
            extraJson.put("status", 29);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportStopStatus(code, 0);
        notifyStatus(MessageBuilder.build(29, extraJson.toString()));

        // Duration is whole seconds since start2Play2 recorded startTime.
        onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L, getContext().getString(R.string.privilin_hmcp_scene_request_err));
    }

    /**
     * Dispatches server messages: types other than 2 go to the app; type 2 carries an operation
     * number that drives states and status reports. Any exception is logged and ends handling,
     * keeping whatever steps already ran.
     */
    @Override
    public void onMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            SocketMessage data = JSON.parseObject(message, SocketMessage.class);
            Logger.d("", "handleMessage: " + message);
            // Only type 2 carries a server operation; anything else is passed on to the application
            if (data.type != 2) {
                ErrorLogger.record("", "" + data);
                forwardMessageToApplication(data);
                return;
            }
            String json = data.payload;
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(json);
            if (!obj.containsKey(OPERATION_KEY)) {
                return;
            }
            Integer operation = obj.getInteger(OPERATION_KEY);
            String errorCode = obj.getString("errorCode");
            String serverMsg = obj.getString("msg");
            String errorMsg = obj.getString("errorMsg");
            Logger.d("", "error code: " + errorCode + "  msg: " + errorMsg);
            ErrorLogger.record("", "" + operation);
            int operationValue = operation;
            switch (operationValue) {
                // Queued: the prompt shows the wait time when one is given, otherwise the
                // position; a server errorMsg replaces the local text. Status 13 carries the queue
                // list, and state becomes 4.
                case 1: {
                    SceneReporter.reportStartWait(getContext(), playerListener);
                    QueueMessage queueMessage = JSON.parseObject(json, QueueMessage.class);
                    if (queueMessage != null && queueMessage.data != null) {
                        queuePosition = queueMessage.data.position;
                        String waitTime = queueMessage.data.waitTime;
                        String prompt = !TextUtils.isEmpty(waitTime)
                                ? StringUtils.replacePlaceholder(defaultIfEmpty(errorMsg,
                                getMetaInfoByKey("prompt_wait_man_time", String.valueOf(queuePosition))), waitTime)
                                : defaultIfEmpty(errorMsg, getMetaInfoByKey("prompt_wait_message", String.valueOf(queuePosition)));
                        gameState = 4;
                        cancelTimeoutTask();
                        extraJson = new JSONObject();
                        extraJson.put("message", prompt);
                        if (queueMessage.data.queues != null) {
                            extraJson.putOpt("queues", JSON.toJSONString(queueMessage.data.queues));
                        } else {
                            extraJson.putOpt("queues", new ArrayList<>());
                        }
                        notifyStatus(MessageBuilder.build(13, extraJson.toString()));
                    }
                    break;
                }
                // Releases with status 11 and reports the no-operation scene; state 4 and
                // connectReady false keep the timeout release from running.
                case 2:
                    gameState = 4;
                    connectReady = false;
                    extraJson = new JSONObject();
                    extraJson.put("status", 11);
                    extraJson.put("errorCode", errorCode);
                    extraJson.put("errorMessage", errorMsg);
                    release(extraJson.toString());
                    notifyStatus(MessageBuilder.build(11, extraJson.toString()));
                    resetState();
                    onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                    break;
                // Instance error, handled as an error prompt.
                case 3:
                    Logger.v("", "==OPERATION_HMCP_ERROR===");
                    onPrompt("prompt_hmcp_error", errorCode, errorMsg);
                    onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                    break;
                // Time limit: status 15 always; when the server finished the game it also becomes
                // state 5 and releases, otherwise only a timeout scene is reported.
                case 4: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null) {
                        errorMessage = defaultIfEmpty(errorMsg, getMetaInfo("prompt_game_over"));
                        extraJson = new JSONObject();
                        extraJson.put("errorMessage", errorMessage);
                        extraJson.put("finishByServer", config.finishByServer);
                        extraJson.put("finishTip", config.finishTip);
                        notifyStatus(MessageBuilder.build(15, extraJson.toString()));
                        if (config.finishByServer) {
                            gameState = 5;
                            extraJson.put("status", 15);
                            extraJson.put("errorCode", errorCode);
                            release(extraJson.toString());
                            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                        } else {
                            reportTimeout((System.currentTimeMillis() - startTime) / 1000L);
                        }
                    }
                    break;
                }
                // Queue choice: the prompt fills toast_wait_choose with the position, status 7
                // carries the queues, and state ends at 4 when data was present.
                case 6: {
                    SceneReporter.reportNeedWait(getContext(), playerListener);
                    gameState = 0;
                    connectReady = false;
                    cancelTimeoutTask();
                    QueueMessage queueMessage = JSON.parseObject(json, QueueMessage.class);
                    if (queueMessage != null && queueMessage.data != null) {
                        String prompt = getMetaInfoByKey("toast_wait_choose", "" + queueMessage.data.position);
                        extraJson = new JSONObject();
                        extraJson.put("message", prompt);
                        if (queueMessage.data.queues != null) {
                            extraJson.putOpt("queues", JSON.toJSONString(queueMessage.data.queues));
                        } else {
                            extraJson.putOpt("queues", new ArrayList<>());
                        }
                        notifyStatus(MessageBuilder.build(7, extraJson.toString()));
                        gameState = 4;
                    }
                    break;
                }
                // Queue full: status 10 with the queues, then quitQueue stops timers and the cloud
                // service.
                case 7: {
                    gameState = 4;
                    connectReady = false;
                    cancelTimeoutTask();
                    QueueMessage queueMessage = JSON.parseObject(json, QueueMessage.class);
                    String prompt = defaultIfEmpty(errorMsg, getMetaInfo("toast_wait_tooMany"));
                    extraJson = new JSONObject();
                    extraJson.put("message", prompt);
                    if (queueMessage.data != null && queueMessage.data.queues != null) {
                        extraJson.putOpt("queues", JSON.toJSONString(queueMessage.data.queues));
                    } else {
                        extraJson.putOpt("queues", new ArrayList<>());
                    }
                    notifyStatus(MessageBuilder.build(10, extraJson.toString()));
                    quitQueue();
                    break;
                }
                // Instance ready: marks the service held, stops refresh and reconnect timers and
                // requests the stream.
                case 8:
                    connectState2 = 2;
                    notifyUiStatus(2);
                    cancelRefreshTokenTask();
                    requestCloudStream();
                    break;
                // Operations 9 to 11 return the scene to waiting and clear the current rate; 9
                // also reports status 16 and sets state 4, 11 sets state 0 and reports status 8.
                case 9:
                    gameState = 4;
                    notifyStatus(MessageBuilder.build(16, errorMessage = defaultIfEmpty(errorMsg, getMetaInfo("toast_instance_apply"))));
                    onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                    currentRate = null;
                    break;
                case 10:
                    Logger.v("", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                    onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                    currentRate = null;
                    break;
                case 11:
                    gameState = 0;
                    notifyStatus(MessageBuilder.build(8, ""));
                    onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                    currentRate = null;
                    break;
                case 12:
                    Logger.d("", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                    break;
                case 13:
                    Logger.i("", "===================OPERATION_RESUME_SAAS_SERVER===============");
                    break;
                // Service about to stop: while playing only a toast with the total time is sent;
                // otherwise the session moves to state 4.
                case 14: {
                    SaasResume saasResume = JSON.parseObject(json, SaasResume.class);
                    String totalTime = "";
                    if (saasResume != null && saasResume.data != null) {
                        totalTime = saasResume.data.totalTime;
                    }
                    extraJson = new JSONObject();
                    if (gameState == 3) {
                        String prompt = getMetaInfoByKey("toast_saas_ready_to_stop", totalTime);
                        extraJson.put("errorMessage", prompt);
                        notifyStatus(MessageBuilder.build(17, extraJson.toString()));
                    } else {
                        errorMessage = defaultIfEmpty(errorMsg, getMetaInfo("tips_saas_to_stop"));
                        extraJson.put("errorMessage", errorMessage);
                        notifyStatus(MessageBuilder.build(17, extraJson.toString()));
                        gameState = 4;
                    }
                    reportSceneProgress(getContext().getString(R.string.privilin_hmcp_scene_soon));
                    break;
                }
                // Stop notice: status 18, and state 4 unless playing.
                case 15:
                    errorMessage = defaultIfEmpty(errorMsg, getMetaInfo("tips_saas_to_stop"));
                    extraJson = new JSONObject();
                    extraJson.put("errorMessage", errorMessage);
                    notifyStatus(MessageBuilder.build(18, extraJson.toString()));
                    if (gameState != 3) {
                        gameState = 4;
                        reportSceneProgress(getContext().getString(R.string.privilin_hmcp_scene_soon));
                    }
                    break;
                // Service stopped: status 19 with the detail, then the stream is requested again.
                case 16: {
                    saasStopped = true;
                    SaasStop saasStop = JSON.parseObject(json, SaasStop.class);
                    if (saasStop != null && saasStop.data != null) {
                        errorMessage = defaultIfEmpty(errorMsg,
                                StringUtils.replacePlaceholder(getMetaInfo("tips_saas_already_stopped"), saasStop.data.detail));
                        gameState = 4;
                        notifyStatus(MessageBuilder.build(19, errorMessage));
                        requestCloudStream();
                    }
                    reportSceneProgress(getContext().getString(R.string.privilin_hmcp_scene_start));
                    break;
                }
                case 18:
                    Logger.v("", "==OPERATION_GAME_CRASH===");
                    reportGameRestart();
                    break;
                case 19:
                    Logger.v("", "==OPERATION_GAME_RESTART===");
                    reportGameRestart();
                    break;
                // Same game opened elsewhere (status 27) and forced offline (status 24) both end
                // the game in state 5 and release.
                case 21:
                    gameState = 5;
                    errorMessage = defaultIfEmpty(errorMsg, getMetaInfo("toast_open_same_game"));
                    extraJson = new JSONObject();
                    extraJson.put("errorMessage", errorMessage);
                    extraJson.put("status", 27);
                    extraJson.put("errorCode", errorCode);
                    release(extraJson.toString());
                    notifyStatus(MessageBuilder.build(27, extraJson.toString()));
                    onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_multi_inst));
                    break;
                case 22:
                    gameState = 5;
                    errorMessage = defaultIfEmpty(errorMsg, getMetaInfo("tips_forced_offline_action"));
                    extraJson = new JSONObject();
                    extraJson.put("errorMessage", errorMessage);
                    extraJson.put("status", 24);
                    extraJson.put("errorCode", errorCode);
                    release(extraJson.toString());
                    notifyStatus(MessageBuilder.build(24, extraJson.toString()));
                    onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_token_expire));
                    break;
                // Archiving is handled like an instance error prompt.
                case 32:
                    Logger.v("", "==OPERATION_GAME_ARCHIVING===");
                    onPrompt("prompt_hmcp_error", errorCode, errorMsg);
                    onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                    break;
                // Countdown: status 30 with the remaining time, countdown and formatter.
                case 35: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null) {
                        extraJson = new JSONObject();
                        extraJson.put("ahead", config.remainingTime);
                        extraJson.put("countDown", config.countDown);
                        extraJson.put("formatter", config.formatter);
                        notifyStatus(MessageBuilder.build(30, extraJson.toString()));
                    }
                    break;
                }
                case 36: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null && !TextUtils.isEmpty(config.extraInfo)) {
                        extraJson = new JSONObject();
                        extraJson.put("", config.extraInfo);
                        notifyStatus(MessageBuilder.build(31, extraJson.toString()));
                    }
                    break;
                }
                case 37:
                    if (isShowTime) {
                        StreamConfig config = JSON.parseObject(json, ConfigMessage.class).data;
                        if (config != null) {
                            extraJson = new JSONObject();
                            extraJson.put("playingTime", config.playingTime);
                            notifyStatus(MessageBuilder.build(32, extraJson.toString()));
                        }
                    }
                    break;
                // No-input reminder: status 36, with the message filling toast_reminder_no_input
                // with the remaining time.
                case 40: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null) {
                        extraJson = new JSONObject();
                        extraJson.put("noInputRemainingTime", config.remainingTime);
                        String prompt = StringUtils.replacePlaceholder(getMetaInfo("toast_reminder_no_input"), "" + config.remainingTime);
                        extraJson.put("message", prompt);
                    }
                    notifyStatus(MessageBuilder.build(36, extraJson.toString()));
                    break;
                }
                // Control request result: code 0 is success and goes to the sendEvent listener
                // with the server's message.
                case 51: {
                    boolean success = obj.getInteger("code").intValue() == 0;
                    if (success) {
                        ErrorLogger.mark("");
                    } else {
                        ErrorLogger.record("", errorCode);
                    }
                    if (callback != null) {
                        callback.onControlRequested(success, errorMsg);
                    }
                    break;
                }
                // Control transfer result with the new and origin codes for the requestCommand
                // callback.
                case 52: {
                    boolean success = obj.getInteger("code").intValue() == 0;
                    String newCode = "";
                    String originCode;
                    if (success) {
                        ErrorLogger.mark("");
                        StreamConfig config = JSON.parseObject(json, ConfigMessage.class).data;
                        newCode = config.newCode;
                        originCode = config.originCode;
                    } else {
                        ErrorLogger.record("", errorCode);
                        originCode = "";
                    }
                    if (eventListener != null) {
                        eventListener.onControlTransfer(success, newCode, originCode, errorMsg);
                    }
                    break;
                }
                case 53: {
                    boolean success = obj.getInteger("code").intValue() == 0;
                    if (success) {
                        ErrorLogger.mark("");
                    } else {
                        ErrorLogger.record("", errorCode);
                    }
                    if (callback != null) {
                        callback.onControlReleased(success, errorMsg);
                    }
                    break;
                }
                // Control taken by another party: notifies the callback and closes the instance
                // socket.
                case 54:
                    ErrorLogger.mark("");
                    if (eventListener != null) {
                        StreamConfig config = JSON.parseObject(json, ConfigMessage.class).data;
                        eventListener.onControlTakenUp();
                    }
                    controlWebSocket(false, true);
                    break;
                // Stream ready (5) or control granted (55): state 0, and a config with full auth
                // cancels the start timeout. The first ready with playStatus 1 hides loading and
                // moves playStatus to 2; the config is applied only while connectState is 0;
                // status 14 reports net type and play status.
                case 5:
                case 55: {
                    gameState = 0;
                    TimeUtil.streamReadyTime = System.currentTimeMillis();
                    extraJson = new JSONObject();
                    extraJson.put("currentNetType", currentNetType);
                    extraJson.put("currentApkType", playStatus);
                    ConfigMessage configMessage = JSON.parseObject(json, ConfigMessage.class);
                    if (isValidConfig(configMessage)) {
                        cancelTimeoutTask();
                    }
                    // 55 also reports the result to the command callback, marks the service held
                    // and applies the server's resolution choice.
                    if (operation.intValue() == 55) {
                        boolean success = obj.getInteger("code").intValue() == 0;
                        if (success) {
                            ErrorLogger.mark("");
                        } else {
                            ErrorLogger.record("", errorCode);
                        }
                        notifyListener(success, serverMsg);
                        connectState2 = 2;
                        notifyUiStatus(2);
                        if (configMessage.data != null && configMessage.data.resolutionInfo != null) {
                            applyResolutionList(cloudInstance.getResolutionList(), configMessage.data.resolutionInfo.id, false);
                        }
                    }
                    if (playStatus == 1) {
                        hideLoading();
                        cancelTimeoutTask();
                        playStatus = 2;
                        ErrorLogger.mark("");
                        SceneReporter.reportCompletePlayingTitles(getContext(), playerListener);
                        notifyStatus(MessageBuilder.build(102, ""));
                    }
                    if (configMessage != null && configMessage.data != null && connectState == 0) {
                        onStreamConfig(2, configMessage.data);
                    }
                    notifyStatus(MessageBuilder.build(14, extraJson.toString()));
                    break;
                }
                case 100:
                    Logger.d("", "===================OPERATION_DEBUG_SWITCH===============");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.d("", e.getLocalizedMessage());
        }
    }

    /**
     * Stores stream endpoints and settings; a null config marks the stats as not prepared. The
     * state then becomes 1 (unless 5) and, if the service is already held (2), play starts at once
     * through syncSpeedVsPlay.
     */
    @Override
    public void onStreamConfig(int apkType, StreamConfig config) {
        if (config == null) {
            sTimeStats.prepared = false;
            return;
        }
        sTimeStats.prepared = true;
        playStatus = apkType;
        inputUrl = config.inputUrl;
        deviceId = config.deviceId;
        if (config.rtcInfo != null) {
            signalUrl = config.rtcInfo.signalUrl;
            coTurnUrl = config.rtcInfo.coTurnUrl;
            roomId = config.rtcInfo.roomId;
            appVersion = "";
        }
        Logger.v("", "==playPreparation->mSignalUrl=" + signalUrl);
        Logger.v("", "==playPreparation->mCoTurnUrl=" + coTurnUrl);
        Logger.v("", "==playPreparation->mRoomId=" + roomId);
        Logger.v("", "==playPreparation->mVInputUrl=" + inputUrl);

        resolution = config.resolutionInfo != null ? config.resolutionInfo.size : "";
        resolutionInfo = config.resolutionInfo != null ? findResolution(sceneList, null, config.resolutionInfo.id) : null;
        if (!TextUtils.isEmpty(resolution)) {
            String[] resolutionParts = resolution.split("");
            // Only a two-part size is used: part 0 sets the width and part 1 the height that
            // onMeasure reads.
            if (resolutionParts.length == 2) {
                resolutionHeight = Integer.parseInt(resolutionParts[1]);
                resolutionWidth = Integer.parseInt(resolutionParts[0]);
            }
        }
        encryption = config.encryption;
        ErrorLogger.record("", "" + URLEncoder.encode(signalUrl + "," + coTurnUrl + "," + roomId) + "" + apkType + "" + getDebugState());
        if (connectState != 5) {
            connectState = 1;
        }

        Logger.d("", "playPreparation() curCloudServiceState : " + connectState2 + " apkType : " + apkType);
        // Second half of the rendezvous with onCloudServiceResult: whichever of the two arrives
        // last starts the stream.
        if (connectState2 == 2) {
            notifyUiStatus(3);
            connectState2 = 3;
            syncSpeedVsPlay();
            showLoading();
        }

        // apkType 2 records living support, 1 shows loading and starts playback, anything else
        // cancels the start timeout.
        if (apkType == 2) {
            setSupportLiving(config.supportLiving);
        } else if (apkType == 1) {
            showLoading();
            startPlayback();
        } else {
            cancelTimeoutTask();
        }
    }

    /**
     * Starts the start timeout with the code as its root cause, unless released.
     */
    @Override
    public void onHint(String code) {
        if (!isReleased) {
            scheduleTimeout(code);
        }
    }

    protected void onShowCover() {
        coverShown = true;
        showCover();
    }

    protected void onHideCover() {
        coverShown = false;
        hideCover();
    }

    /**
     * Stops latency reports with the surface; the reporter is rebuilt on the next clock sync.
     */
    @Override
    protected void onStopSurface() {
        super.onStopSurface();
        stopReportClockDiffLatency();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    /**
     * 设置视频流是否可用
     *
     * @param code
     */
    private void setSupportLiving(int code) {
        // 0 unsupported, 1 supported, anything else unknown; callers pass -1 to reset.
        switch (code) {
            case 0:
                connectStatus = com.privilin.hmcp.enums.ConnectionState.UNSUPPORTED;
                break;
            case 1:
                connectStatus = com.privilin.hmcp.enums.ConnectionState.SUPPORTED;
                break;
            default:
                connectStatus = com.privilin.hmcp.enums.ConnectionState.UNKNOWN;
        }
    }

    /**
     * Reports progress under the waiting scene name.
     */
    private void reportSceneProgress(String result) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_progress), result);
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_mait), jsonObject.toJSONString());
    }

    /**
     * 重新开始游戏
     */
    private void reportGameRestart() {
        // Used for both crash and restart operations.
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_game_restart), "");
    }

    /**
     * 停止埋点
     *
     * @param duration 运行时长
     * @param desc     描述
     */
    @Override
    public void onStopSceneReport(long duration, String desc) {
        // Duration and reason keys come from string resources, as does the stop scene name.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_interval), duration);
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_reason), desc);
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_stop), jsonObject.toJSONString());
    }

    /**
     * 超时后的埋点
     *
     * @param duration 时长
     */
    private void reportTimeout(long duration) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_interval), duration);
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_timeout), jsonObject.toJSONString());
    }

    /**
     * Reports result 0 with the target resolution id and the rate in use, empty when either is
     * unknown.
     */
    private void reportCredential() {
        String rateInUse = null != currentRate ? currentRate.rate : "";
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(getContext().getString(R.string.privilin_hmcp_scene_result), 0);
        object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), null != targetRate ? targetRate.id : "");
        object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), rateInUse);
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
    }

    /**
     * 释放本身的定时器任务
     */
    protected void cancelTimers() {
        // Cancels the timeout, reconnect and refresh timers; the d-pad sweep and stick reset
        // timers keep running.
        cancelTask(imeTimeoutTask);
        cancelTask(reconnectTask);
        cancelTask(refreshTokenTask);
        com.privilin.hmcp.utils.Logger.info("mTimeOutTask", "cleanTimer");
    }

    /**
     * 开始计时器
     *
     * @param errorMessage
     */
    protected void scheduleTimeout(String errorMessage) {
        // Fires once after STREAMER_URL_TIMEOUT seconds; ImeTimeoutTask then reports status 23 and
        // asks handler2 to release.
        com.privilin.hmcp.utils.Logger.info("mTimeOutTask", "==time out of timer is schedule");
        startTask(AppConfig.STREAMER_URL_TIMEOUT * 1000, AppConfig.STREAMER_URL_TIMEOUT * 1000, 2, errorMessage);
    }

    /**
     * 请求云服务成功
     */
    @Override
    public void onCloudServiceResult(String url, boolean serviceExpire, String device) {
        // First half of the rendezvous: if the stream config already set connectState 1, play
        // starts now; otherwise state 2 lets onStreamConfig start it. A non-empty device id
        // becomes the scene id and tags the speed test.
        com.privilin.hmcp.utils.Logger.debug("", connectState + "==onGetCloudServiceSuccess===" + url + "====isNeedShowToast===" + serviceExpire + " ===mBitRate = " + bitRate);
        connectReady = true;
        isNeedShowToast = serviceExpire;
        if (connectState == 1) {
            syncSpeedVsPlay();
        } else {
            connectState2 = 2;
            notifyUiStatus(2);
        }
        if (!TextUtils.isEmpty(device)) {
            currentSceneId = device;
            com.privilin.hmcp.utils.ErrorLogger.sceneId = device;
            tagSpeedTest(url, currentSceneId, false);
        }
    }

    /**
     * 获取实例元数据
     */
    @Override
    public void onConfigure(int errCode, HashMap<String, String> metaInfos, List<TipsInfo> bitRateList, Map<String, List<Resolution>> sceneList, List<IntroImageInfo> introInfos) {
        // Accepts the infos only when errCode equals 0xFF00FF00: stores them, keeps the WEBRTC
        // resolution list and first intro image, starts the speed test and loads the TV button
        // mapping.
        com.privilin.hmcp.utils.Logger.debug("", "--------------onReceiveMetaInfos--------" + appName);
        if (errCode == 0xFF00FF00) {
            this.metaInfos = metaInfos;
            this.bitRateList = bitRateList;
            this.sceneList = sceneList.get("WEBRTC");
            if (introInfos != null && introInfos.size() > 0) {
                this.streamInfo = introInfos.get(0);
            }
            startSpeedTest();
            notifyStatus(MessageBuilder.build(33, ""));
            String buttonMappingStr = getMetaInfo("key_map_content_tv");
            com.privilin.hmcp.utils.Logger.debug("", "--------------onReceiveMetaInfos--------" + buttonMappingStr);
            loadButtonMapping(buttonMappingStr);
        }
    }

    /**
     * socket状态改变回调
     *
     * @param socketState 状态
     * @param description 描述
     */
    @Override
    public void onResponseError(int socketState, String description) {
        // Access socket events. -1 (lost) schedules a reconnect in 2 s while under five attempts
        // and the game is not over, then gives up; 0 refreshes at once; 1 reports status 8 once
        // play started; 2 (heartbeat) clears the attempt count.
        switch (socketState) {
            case -1:
                if (isNetworkOk && !isReleased) {
                    if (reconnectCount2 < 5) {
                        com.privilin.hmcp.utils.Logger.info("", "--------------connect2Access---------refresh after 1s--" + gameState + " mWsReconnectCount = " + reconnectCount2);
                        if (gameState <= 3) {
                            reconnectAccess("access disconnect " + description);
                        }
                    } else {
                        //重连次数超过最大限制，重连失败
                        String errMsg = "";
                        if (eventRecorder != null) {
                            if (!TextUtils.isEmpty(eventRecorder.getCloudId())) {
                                errMsg += eventRecorder.getCloudId();
                            }
                        }
                        // With inputFocused the failure goes to the command callback; otherwise an
                        // error prompt ends the session.
                        if (inputFocused) {
                            notifyListener(false, errMsg);
                        } else {
                            onPrompt("prompt_hmcp_error", errMsg, getResources().getString(R.string.privilin_hmcp_net_timeout));
                        }
                        ErrorLogger.mark("");
                    }
                }
                break;
            case 0:
                com.privilin.hmcp.utils.Logger.info("", "--------------connect2Access---------refreshStoken--");
                retryRefreshToken(0, "connect2Access Success type OPTYPE_REFRESH");
                break;
            case 1:
                if (firstFrameShown) {
                    notifyStatus(MessageBuilder.build(8, ""));
                }
                break;
            case 2:
                com.privilin.hmcp.utils.Logger.info("", "--------------connect2Access---------heartBeatSuccess--");
                reconnectCount2 = 0;
                break;
            case 201:
                reportCredential();
                break;
            case 102:
                // Only the configured low-bitrate description triggers status 26.
                if (description.equals(AppConfig.lowerBitrateDescription)) {
                    notifyStatus(MessageBuilder.build(26, getMetaInfo("toast_speed_lower_bitrate")));
                    onStopSceneReport(0, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;
        }
    }

    /**
     * App release: "null" is not JSON, so the error code stays empty and stopByApp is 1.
     */
    @Override
    public void release() {
        release("null");
    }

    /**
     * Stops stats, timers, recording, sockets and stream but keeps the managers, so replay can
     * reuse them. msg carries the JSON of the status that caused the release.
     */
    public void release(String msg) {
        sTimeStats.stop();
        logWithState("release: " + msg);
        com.privilin.hmcp.utils.Logger.debug("", "==release===");
        com.privilin.hmcp.utils.ErrorLogger.record("", "" + getDebugState());
        String errorCode = "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            errorCode = jsonObject.getString("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportStopStatus(errorCode, "null".equals(msg) ? 1 : 0);
        cancelRefreshTokenTask();
        sendWsMessageRecord("STOP_RECORD");
        disconnectWebSocket();
        if (null != eventRecorder) {
            eventRecorder.releaseNotify();
        }
        cancelTimers();
        stopPlay();
    }

    /**
     * Clears both connection states, keeping connectState 5 so a pause survives resets.
     */
    protected void resetState() {
        com.privilin.hmcp.utils.Logger.debug("", "==resetState===");
        connectState2 = 0;
        notifyUiStatus(0);
        if (connectState != 5) {
            connectState = 0;
        }
    }

    /**
     * Drops all sockets through disconnect2; the manager object itself is kept.
     */
    private void disconnectWebSocket() {
        if (null != webSocketManager) {
            com.privilin.hmcp.utils.Logger.debug("", "==disconnectWebSocket===");
            webSocketManager.disconnect2();
        }
    }

    /**
     * ack 0 is a new message for the app; a payload with status 200 also reports input device 4.
     * Other messages acknowledge one sent earlier and are handed to the session manager.
     */
    private void forwardMessageToApplication(SocketMessage socketMessage) {
        com.privilin.hmcp.utils.Logger.debug("", "forwardMessageToApplication==ack==> " + socketMessage.ack);
        if (socketMessage.ack == 0) {
            com.privilin.hmcp.utils.Logger.debug("", "notify application");
            playerListener.onMessage(socketMessage);
            String content = socketMessage.payload;
            if (!TextUtils.isEmpty(content)) {
                JSONObject extraJson = null;
                try {
                    extraJson = new JSONObject(content);
                    if (extraJson.optInt("status", 0) == 200) {
                        sendInputDevice(4, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            com.privilin.hmcp.utils.Logger.debug("", "this message is send by server, remove message from resend list");
            if (null != messageManager) {
                messageManager.onSendResult(true, socketMessage);
            }
        }
    }

    /**
     * Touches become normalised mouse commands: 1 down, 3 move, 2 up, and nothing while not
     * playing. Moves send every pointer inside their loop, so only down and up events are sent
     * after the switch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPlaying()) {
            return false;
        }
        int action = event.getActionMasked();
        int actionType = 0;
        TouchPoint movePoint = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_DOWN");
                movePoint = buildActionTouchPoint(event);
                actionType = 1;
                int id = event.getPointerId(event.getActionIndex());
                touchPointMap.put(id, movePoint);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_POINTER_DOWN");
                movePoint = buildActionTouchPoint(event);
                actionType = 1;
                int id2 = event.getPointerId(event.getActionIndex());
                touchPointMap.put(id2, movePoint);
                break;
            case MotionEvent.ACTION_UP:
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_UP");
                movePoint = buildUpTouchPoint(event);
                actionType = 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_POINTER_UP");
                movePoint = buildUpTouchPoint(event);
                actionType = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_MOVE");
                actionType = 3;
                try {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        int pointerId = event.getPointerId(i);
                        movePoint = buildTouchPoint(event, i);
                        sendMouseEvent(actionType, movePoint);
                        touchPointMap.put(pointerId, movePoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_CANCEL " + event.getActionIndex());
                actionType = 2;
                // Cancel sends one release per pointer, each built from the point at the action
                // index.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    movePoint = buildUpTouchPoint(event);
                    sendMouseEvent(actionType, movePoint);
                }
                break;
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL) {
            sendMouseEvent(actionType, movePoint);
        }
        return true;
    }

    /**
     * 上一次最后一个upPoint可能不一定是MoveEvent事件，所以补发一个MoveEvent事件
     *
     * @param event
     * @return
     */
    private TouchPoint buildUpTouchPoint(MotionEvent event) {
        TouchPoint movePoint = buildActionTouchPoint(event);
        Integer id2 = event.getPointerId(event.getActionIndex());
        // If the last sent point differs, a move to the lift point goes out first; the pointer
        // entry is then removed.
        if (touchPointMap.containsKey(id2)) {
            TouchPoint lastUpPoint = touchPointMap.get(id2);
            if (lastUpPoint != null && !movePoint.equals(lastUpPoint)) {
                sendMouseEvent(3, movePoint);
                com.privilin.hmcp.utils.Logger.verbose("", "lastUpPoint != movePoint send movePoint : " + movePoint);
            }
            touchPointMap.remove(id2);
        }
        return movePoint;
    }

    /**
     * Maps view coordinates to 0..1 inside the render view. Landscape: left 0, width 1920, touch x
     * 960 gives 0.5. Portrait swaps axes: with top + bottom equal to the measured width, x is
     * screenY / width, and with left + right equal to the measured height, y is 1 - screenX /
     * height.
     */
    private TouchPoint buildTouchPoint(MotionEvent event, int i) {
        float screenX = event.getX(i);
        float screenY = event.getY(i);
        Point displayInfo = new Point();
        displayInfo.x = renderView.getView().getMeasuredWidth();
        displayInfo.y = renderView.getView().getMeasuredHeight();
        float left = renderView.getView().getX();
        float top = renderView.getView().getY();
        com.privilin.hmcp.utils.Logger.verbose("", left + ", " + top + ", " + screenX + ", " + screenY + ", " + displayInfo.x + ", " + displayInfo.y);
        float bottom = renderView.getView().getBottom();
        float right = renderView.getView().getRight();
        //  计算触点x,y坐标位置
        float x, y;
        if (orientation == ScreenOrientation.PORTRAIT) { //兼容竖屏模式下的触点计算
            x = (screenY - (top + bottom - displayInfo.x) / 2) / displayInfo.x * 100 / 100;
            y = (displayInfo.y - (screenX - (left + right - displayInfo.y) / 2)) / displayInfo.y * 100 / 100;
        } else {
            x = ((screenX - left) / displayInfo.x) * 100 / 100;
            y = ((screenY - top) / displayInfo.y) * 100 / 100;
        }
        TouchPoint touchPoint = new TouchPoint();
        touchPoint.x = x;
        touchPoint.y = y;
        touchPoint.x = clampToUnit(touchPoint.x);
        touchPoint.y = clampToUnit(touchPoint.y);
        return touchPoint;
    }

    private TouchPoint buildActionTouchPoint(MotionEvent event) {
        int index = event.getActionIndex();
        return buildTouchPoint(event, index);
    }

    /**
     * 网络改变通知
     */
    private void onNetworkChanged() {
        // Only acts when the network is down: reports status 6 and an error with the cloud id,
        // stops the stream and refresh timers, and sets state 4.
        if (!isNetworkOk) {// 无网络，停止游戏
            com.privilin.hmcp.utils.Logger.debug("", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getMetaInfo("prompt_network_unavailable"));
            String errMsg = "";
            if (eventRecorder != null) {
                if (!TextUtils.isEmpty(eventRecorder.getCloudId())) {
                    errMsg += eventRecorder.getCloudId();
                }
            }
            String errorMessage = getResources().getString(R.string.privilin_hmcp_net_timeout) + "[" + errMsg + "]";
            //无网络
            extraJson = new JSONObject();
            try {
                extraJson.put("errorMsg", errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyStatus(MessageBuilder.build(6, extraJson.toString()));
            playerListener.onPlayerError(errorMessage, getResources().getString(R.string.privilin_hmcp_net_timeout));
            stopPlay();
            resetState();
            cancelRefreshTokenTask();
            //无网络，上报埋点
            onStopSceneReport((System.currentTimeMillis() - startTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_network_off));
            gameState = 4;
        }
    }

    /**
     * 发送点击消息.
     *
     * @param type 触摸模式
     */
    protected void sendMouseEvent(int type, TouchPoint movePoint) {
        // Formats "mouse:type:x,y" with four decimals in Locale.US so the separator is a dot; e.g.
        // type 1 at (0.5, 1.2) sends mouse:1:0.5000,1.0000. The point is clamped in place, so
        // callers' objects change.
        if (null != webSocketManager) {
            String eventContent;
            if (movePoint.x > 1) {
                movePoint.x = 1;
            }
            if (movePoint.x < 0) {
                movePoint.x = 0;
            }
            if (movePoint.y > 1) {
                movePoint.y = 1;
            }
            if (movePoint.y < 0) {
                movePoint.y = 0;
            }
            eventContent = String.format(Locale.US, "mouse:%d:%.4f,%.4f", type, movePoint.x, movePoint.y);
            com.privilin.hmcp.utils.Logger.verbose("", "==sendEventContent = " + eventContent);
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, eventContent);
        } else {
            com.privilin.hmcp.utils.ErrorLogger.error("sendMotionEvent() mWebSocketManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Only reports the start-playing scene.
     */
    private void showVideoDialog() {
        com.privilin.hmcp.utils.Logger.debug("", "timeframe==showVideoDialog = ");
        SceneReporter.reportStartPlayingTitles(getContext(), playerListener);
    }

    /**
     * Measures bandwidth with the meta URL; the result is posted to the main handler and dropped
     * once appName is null. Without a URL no test runs.
     */
    private void startSpeedTest() {
        com.privilin.hmcp.utils.Logger.debug("", "timeframe==start speedTest==== ");
        currentSceneId = "-1";
        String bwCheckLargeFileUrl = getMetaInfo("bw_check_large_file_url");
        if (TextUtils.isEmpty(bwCheckLargeFileUrl)) {
            com.privilin.hmcp.utils.Logger.debug("", "==speedTest url isEmpty = ");
        } else {
            if (eventRecorder != null) {
                SceneReporter.reportSpeedTestStart(getContext(), playerListener);
                com.privilin.hmcp.utils.ErrorLogger.mark("");
                eventRecorder.startSpeedTest(bwCheckLargeFileUrl, 0, new SpeedTester.SpeedTestCallback() {
                    @Override
                    public void onResult(final float speed, final SpeedResult result) {
                        HmcpRtcVideoView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (appName == null) {
                                    return;
                                }
                                onSpeedTestResult(speed, result);
                                SceneReporter.reportSpeedTestCompleted(getContext(), playerListener, netSpeed);
                            }
                        });
                    }
                });
            } else {
                com.privilin.hmcp.utils.ErrorLogger.error("speedTest() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
            }
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 网络类型
     */
    protected int getCurrentNetType() {
        // Returns the ConnectivityManager type or -1, updating isNetworkOk as a side effect.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            netType = networkInfo.getType();
            com.privilin.hmcp.utils.Logger.verbose("", "==isNetworkOk is ture by getCurrentNetType");
            isNetworkOk = true;
        } else {
            com.privilin.hmcp.utils.Logger.verbose("", "==isNetworkOk is false by getCurrentNetType");
            isNetworkOk = false;
            SceneReporter.notifyNetworkChanged(playerListener, NetworkChangeType.NO_NETWORK);
        }
        return netType;
    }

    /**
     * 处理SpeedTest回调的信息
     *
     * @param speed
     * @param speedResult
     * @return
     */
    private synchronized boolean onSpeedTestResult(float speed, SpeedResult speedResult) {
        // A positive speed is logged and corrected into netSpeed; bitRate then takes netSpeed, the
        // previous value if this test failed. With checks enabled a non-zero unsupported rate ends
        // the game with status 26; with checks disabled this call only turns them on for the next
        // result.
        boolean mSpeedTestDirty = false;
        if (speed > 0) {
            reportSpeedTest(speed, speedResult);
            mSpeedTestDirty = true;
        } else {
            com.privilin.hmcp.utils.ErrorLogger.mark("");
            com.privilin.hmcp.utils.Logger.info("", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + 0);
        }
        bitRate = (int) netSpeed;
        com.privilin.hmcp.utils.Logger.info("", "mBitRate = (int) mSpeed;" + netSpeed);
        if (AppConfig.speedTestEnabled) {
            if (bitRate != 0 && !NetworkUtils.isBitrateSupported(bitRate)) {
                notifyStatus(MessageBuilder.build(26, getMetaInfo("toast_speed_lower_bitrate")));
                onStopSceneReport(0, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                com.privilin.hmcp.utils.ErrorLogger.mark("");
                gameState = 5;
                extraJson = new JSONObject();
                try {
                    extraJson.put("errorMessage", getMetaInfo("toast_speed_lower_bitrate"));
                    extraJson.put("errorCode", "");
                    extraJson.put("status", 26);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                release(extraJson.toString());
                return mSpeedTestDirty;
            }
        } else {
            AppConfig.speedTestEnabled = true;
        }
        return mSpeedTestDirty;
    }

    /**
     * netSpeed is the raw speed corrected by the result's offset; the log line joins raw,
     * corrected, offset, max, min, tag and detail.
     */
    private void reportSpeedTest(float speed, SpeedResult result) {
        this.netSpeed = speed;
        float offset = 0.0F;
        float max;
        float min;
        String detail;
        if (result != null) {
            detail = result.getDetail();
            offset = result.getOffset(speed);
            this.netSpeed = result.correct(speed, offset);
            max = result.getMax();
            min = result.getMin();
        } else {
            detail = "";
            min = 0.0F;
            max = 0.0F;
        }
        String speedLog = speed + "," + this.netSpeed + "," + offset + "," + max + "," + min + "," + speedTestTag + ",," + detail;
        Logger.e("", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + (int) this.netSpeed);
        ErrorLogger.log("", speedLog);
    }

    /**
     * Starts play only from connectState 1 and not after game over, then sets 3 so repeated calls
     * do nothing.
     */
    public void syncSpeedVsPlay() {
        Logger.d("", instanceTag + ":" + gameState + "--------------- = syncSpeedVsPlay = " + bitRate + "=curConnectState=" + connectState);
        if (connectState != 1) {
            return;
        }
        if (gameState == STATE_GAME_OVER) {
            return;
        }
        start2Play2();
        connectState = 3;
    }

    /**
     * Empty or null values give the default.
     */
    public String defaultIfEmpty(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Resets living support and replays.
     */
    @Override
    public void reconnection() {
        logWithState("reconnection");
        Logger.e("", "===reconnection ====" + connectState);
        setSupportLiving(-1);
        replay();
    }

    /**
     * Marks a switch in progress and asks the request helper for the new resolution.
     */
    private void requestResolution(String hmcpResolutionId, int curRate) {
        if (eventRecorder != null) {
            resolutionSwitching = true;
            eventRecorder.switchResolution(hmcpResolutionId, curRate);
        } else {
            ErrorLogger.logError("onSwitchResolution() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Switch to a chosen resolution: drops sockets and RTC, requests the new one and reports
     * source, target and whether it was automatic. A manual switch also refreshes bitRate; the
     * automatic flag is cleared afterwards. A null resolution does nothing.
     */
    @Override
    public void onSwitchResolution(int code, Resolution dz, int autoResolutionValue) {
        logWithState("onSwitchResolution_level");
        if (dz != null) {
            setSupportLiving(-1);
            resetState();

            targetRate = dz;
            controlWebSocket(true, true);
            releaseRtc(false);
            ErrorLogger.log("", "");
            requestResolution(dz.id, autoResolutionValue);
            String source;
            if (currentRate != null) {
                String level = currentRate.level;
                String resolutionId = currentRate.id;
                source = currentRate.name;
            } else {
                source = "";
            }
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put(getContext().getString(R.string.privilin_hmcp_scene_source), source);
            result.put(getContext().getString(R.string.privilin_hmcp_scene_des), dz.name);
            result.put(getContext().getString(R.string.privilin_hmcp_scene_method), autoResolution ? 1 : 0);
            onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_crst), result.toJSONString());

            if (!autoResolution) {
                bitRate = getCurrentBitRate();
            }
            autoResolution = false;
        }
    }

    @Override
    public boolean isAutoResolution() {
        return autoResolution;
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

    /**
     * Starts with the parameters already stored.
     */
    @Override
    public void play() {
        logWithState("play");
        startPlaying();
    }

    /**
     * Reports status 8, builds managers if needed, initialises CloudSession, then restarts with
     * the saved name: appName is cleared first so the applyPlayParams guard lets it through. An
     * init failure is only logged.
     */
    @Override
    public void startPlay() {
        logWithState("startPlay");
        notifyStatus(MessageBuilder.build(8, ""));
        if (eventRecorder == null) {
            initManagers2();
        }
        (cloudInstance = CloudSession.getInstance()).init(getContext(), new InitListener() {
            @Override
            public void success() {
                String name = HmcpRtcVideoView.this.appName;
                HmcpRtcVideoView.this.appName = "";
                startPlayWithBitRate(orientation, playTime, priority, appId, name, cToken, extraId, -1.0F);
            }

            @Override
            public void fail(String message) {
                Logger.d("", "HmcpManager.init fail " + message);
            }
        });
    }

    /**
     * The paused flag tells the helper whether to skip the cid; with managers it replays,
     * otherwise a full start runs.
     */
    @Override
    public void restartPlay(boolean paused) {
        this.paused = paused;
        if (eventRecorder != null) {
            eventRecorder.setSkipCid(paused);
            replay();
        } else {
            startPlay();
        }
    }

    /**
     * On success the bundle's cToken, if present, replaces the stored one.
     */
    @Override
    public void updateGameUid(Bundle bundle, BundleListener listener) {
        if (eventRecorder != null) {
            eventRecorder.updateGameUid(bundle, new BundleListener() {
                @Override
                public void onResult(boolean success) {
                    if (listener != null) {
                        listener.onResult(success);
                    }
                    if (!TextUtils.isEmpty(bundle.getString("cToken"))) {
                        HmcpRtcVideoView.this.cToken = bundle.getString("cToken");
                    }
                }

                @Override
                public void onError(String message) {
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
     * Screenshot URL, screen resolution and input URL go in only when CHECK_QR_CODE_DATA is off;
     * orientation is 0 for landscape, 1 otherwise.
     */
    @Override
    public String getQRCodeData() {
        JSONObject object = new JSONObject();
        try {
            if (!AppConfig.CHECK_QR_CODE_DATA) {
                object.put("screenShotUrl", screenShotUrl);
                object.put("screenResolution", screenResolution);
                object.put("inputUrl", inputUrl);
            }
            object.put("encryption", encryption);
            object.put("orientation", orientation == ScreenOrientation.LANDSCAPE ? 0 : 1);
        } catch (JSONException e) {
            Logger.e("", e.getLocalizedMessage());
        }
        return object.toString();
    }

    /**
     * Null unless inputUrlEnabled.
     */
    @Override
    public String getInputUrl() {
        if (AppConfig.inputUrlEnabled) {
            return inputUrl;
        }
        return null;
    }

    /**
     * Asks for the cloud service with (1, 0), the other argument pair than the refresh path's (0,
     * 1).
     */
    @Override
    public void enterQueue() {
        if (eventRecorder != null) {
            eventRecorder.getCloudService(1, 0);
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
        return sTimeStats;
    }

    /**
     * Type 0 refresh, 1 access reconnect, 2 start timeout with cid as its root cause; each
     * replaces a pending timer of the same type.
     */
    public void startTask(long time, long delay, int type, String cid) {
        switch (type) {
            case 0:
                cancelTask(refreshTokenTask);
                refreshTokenTask = new RefreshTokenTask(time, delay);
                refreshTokenTask.start();
                break;
            case 1:
                cancelTask(reconnectTask);
                reconnectTask = new ReconnectTask(time, delay);
                reconnectTask.start();
                break;
            case 2:
                cancelTask(imeTimeoutTask);
                imeTimeoutTask = new ImeTimeoutTask(time, delay, cid);
                imeTimeoutTask.start();
                break;
        }
    }

    /**
     * Accepts null.
     */
    public void cancelTask(CountDownTimer2 countDownTimer) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Sends "event:value", e.g. keyDown:65, on the instance socket; nothing without a manager.
     */
    protected void sendKeyboardEvent(String event, int value) {
        if (webSocketManager != null) {
            String message = event + ":" + value;
            Logger.i("", "sendKeyboardEvent---" + message);
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, message);
        }
    }

    @Override
    public ArrayList getNetText() {
        if (eventRecorder != null) {
            return eventRecorder.getRequestRecords();
        }
        return null;
    }

    /**
     * Needs the request helper and RTC stats; returns null without stats. Each result gets the
     * previous latency and becomes the next one's previous.
     */
    @Override
    public DelayInfo getClockDiffVideoLatencyInfo() {
        ContextPlayerHelper requestManager = this.eventRecorder;
        RtcLatencyInfo result = null;
        if (requestManager != null) {
            CallStats hmFrameDelayInfo = hmRtcAdapter.getStats();
            if (hmFrameDelayInfo == null) {
                return null;
            }
            Logger.i("", "hmFrameDelayInfo :" + hmFrameDelayInfo);
            result = new RtcLatencyInfo(hmFrameDelayInfo, clockDiff);
            result.setLastLatency(lastLatency);
            lastLatency = result.getLatency();
        }
        return result;
    }

    @Override
    public boolean isNetworkOk() {
        return isNetworkOk;
    }

    @Override
    public DelayInfo getReportDelayInfo() {
        DelayReporter reporter = this.controlSession;
        if (reporter == null) {
            return null;
        }
        return reporter.getLastInfo();
    }

    /**
     * Both sendEvent overloads do nothing after onStop, build missing managers and use the current
     * game uid; the listener later gets 51 and 53 results.
     */
    @Override
    public void sendEvent(String eventName, String eventValue, MessageListener listener) {
        if (isReleased) {
            return;
        }
        callback = listener;
        initManagers2();
        String gameUid = CloudSession.getInstance().getGameUid();
        eventRecorder.requestStartLiving(gameUid, eventName, eventValue, listener);
    }

    /**
     * Calls requestStopLiving for the game uid.
     */
    @Override
    public void sendEvent(String eventName, MessageListener listener) {
        if (isReleased) {
            return;
        }
        callback = listener;
        initManagers2();
        String gameUid = CloudSession.getInstance().getGameUid();
        eventRecorder.requestStopLiving(gameUid, eventName, listener);
    }

    /**
     * Stores the callback for control results and asks for a pin code with the game uid.
     */
    @Override
    public void requestCommand(CommandCallback commandCallback) {
        if (isReleased) {
            return;
        }
        eventListener = commandCallback;
        initManagers2();
        String gameUid = CloudSession.getInstance().getGameUid();
        eventRecorder.requestPinCode(gameUid, commandCallback);
    }

    /**
     * Needs an initialised CloudSession, else reports Error_000003. Sets inputFocused, and the
     * response's app name becomes the game name.
     */
    @Override
    public void requestCommand(String gameCode, String historyId, CommandCallback commandCallback) {
        if (isReleased) {
            return;
        }
        CloudSession.getInstance();
        if (!CloudSession.initialized) {
            if (commandCallback != null) {
                commandCallback.onResult(false, getResources().getString(R.string.Error_000003));
            }
            return;
        }
        this.inputFocused = true;
        eventListener = commandCallback;
        initManagers2();
        eventRecorder.setBundleUserInfo(cloudTestBean);
        eventRecorder.requestControl(gameCode, historyId, commandCallback, new ControlListener() {
            @Override
            public void onControl(ControlResponse controlResponse) {
                if (controlResponse != null) {
                    HmcpRtcVideoView.this.appName = controlResponse.appName;
                }
            }
        });
    }

    /**
     * UNSUPPORTED here, whatever setSupportLiving recorded.
     */
    @Override
    public ConnectionState getLivingCapabilityStatus() {
        return ConnectionState.UNSUPPORTED;
    }

    @Override
    public boolean isLivingEnabled() {
        return connectStatus == ConnectionState.SUPPORTED;
    }

    @Override
    public DelayListener getHmcpPlayerListener() {
        return this.playerListener;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        orientation = screenOrientation;
    }

    @Override
    public int getBitRate() {
        return bitRate;
    }

    @Override
    public Resolution getCurResolution() {
        return currentRate;
    }

    @Override
    public Resolution getSetResolution() {
        return targetRate;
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
        return streamInfo;
    }

    @Override
    public List<Resolution> getResolutionList() {
        return sceneList;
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

    /**
     * 0 when not playing or without a sample; negative latencies also become 0.
     */
    @Override
    public int getVideoLatency() {
        if (!isPlaying()) {
            return 0;
        }
        DelayReporter reporter = this.controlSession;
        return (int) Math.max(0, reporter != null && reporter.getLastInfo() != null ? this.controlSession.getLastInfo().getLatency() : 0);
    }

    /**
     * Reuses a running reporter; the interval is -1 without a request helper.
     */
    public void startReportClockDiffLatency() {
        Logger.i("", "==startReportClockDiffLatency");
        if (controlSession == null) {
            controlSession = new DelayReporter(this);
        }
        int interval = eventRecorder != null ? eventRecorder.getReportDelayInterval() : -1;
        controlSession.startCollectionReport(interval);
    }

    public void stopReportClockDiffLatency() {
        DelayReporter reporter = this.controlSession;
        if (reporter != null) {
            reporter.stopCollectionReport();
            this.controlSession = null;
        }
    }

    /**
     * Only logs the finish details.
     */
    @Override
    public void reportGameFinish(int finishCode, String value, String pkgName, String appChannel, String appVersion,
            String imei, String deviceId, String gameId) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("finishCode", Integer.valueOf(finishCode));
        object.put("", value);
        object.put("pkgName", pkgName);
        object.put("appChannel", appChannel);
        object.put("appVersion", appVersion);
        object.put("imei", imei);
        object.put("deviceId", deviceId);
        object.put("gameId", gameId);
        ErrorLogger.log("", object.toJSONString());
    }

    @Override
    public String getCloudPlayStatusCode() {
        return sTimeStats.getStatusCode();
    }

    /**
     * Needs an Activity context; any failure, such as a cast error, is printed and the brightness
     * stays.
     */
    private void setScreenBrightness(float screenBrightness) {
        try {
            WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
            attributes.screenBrightness = screenBrightness;
            ((Activity) getContext()).getWindow().setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // applies the configured brightness only when it lies in (0, 1]
    private void applyConfigBrightness() {
        if (AppConfig.AUTO_SCREEN_BRIGHTNESS > 0.0F && AppConfig.AUTO_SCREEN_BRIGHTNESS <= 1.0F) {
            Message message = Message.obtain();
            message.what = 8;
            message.obj = AppConfig.AUTO_SCREEN_BRIGHTNESS;
            handler2.sendMessage(message);
        }
    }

    /**
     * Maps the 0..255 system setting to 0..1, e.g. 128 gives about 0.502; a read failure gives 0.
     */
    public float getSystemBrightness(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(contentResolver, "screen_brightness");
            Logger.d("", "setLight.screenBrightness = " + brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness * 1 / 255.0F;
    }

    /**
     * Handles keyboard commands from the instance: fields 3 and 4 of the colon-separated message
     * set input type and orientation. Type 129 has bit 0x80 set and becomes 1; type 18 has bit
     * 0x10 and becomes 2. Direction 0 turns landscape, 3 portrait.
     */
    protected void onInputMessage(String message) {
        Logger.d("", "====onInputMessage=====" + message);
        if (TextUtils.isEmpty(message)) {
            Logger.e("", "onInputMessage: no Message");
            return;
        }

        if (message.startsWith("")) {
            try {
                String[] splits = message.split(":");
                if (splits.length > 4) {
                    String textType = splits[3];   // 文字类型
                    String textDirection = splits[4]; // 显示方向
                    if (!TextUtils.isEmpty(textType)) {
                        Logger.d("", "" + textType);
                        Logger.d("", "" + textDirection);
                        int code = Integer.parseInt(textType);
                        // strip the secure-keyboard flag bits from the input type
                        if ((code & 0x80) == 128) {
                            code = code - 128;
                        } else if ((code & 0x10) == 16) {
                            code = code - 16;
                        } else if ((code & 0x90) == 144) {
                            code = code - 144;
                        } else if ((code & 0xe0) == 224) {
                            code = code - 224;
                        }
                        Logger.d("", "去掉安全密码键盘后 键盘类型:" + code);
                        hideEditText.setInputType(code);
                    }
                    if (!TextUtils.isEmpty(textDirection)) {
                        if (TextUtils.equals(textDirection, "0")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.LANDSCAPE);
                        } else if (TextUtils.equals(textDirection, "3")) {
                            setScreenOrientationForKeyboard(ScreenOrientation.PORTRAIT);
                        }
                    }
                } else {
                    Logger.e("", "");
                }
                // Direct-send devices get the last keyboard height message again before the
                // keyboard opens.
                if (DeviceUtils.isDirectSendDevice()) {
                    Logger.d("", "" + inputMessage);
                    webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, inputMessage);
                }
                DeviceUtils.showKeyboard(hideEditText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.e("", "开启键盘命令异常:" + message);
            }
        } else if (message.startsWith("stopIM")) {
            DeviceUtils.hideKeyboard();
        }
    }

    /**
     * Reports only a change, and only when a listener exists, so without a listener the device is
     * reported later.
     */
    protected void sendInputDevice(int deviceType, int screenOrientation) {
        Logger.i("", "sendInputDevice: " + deviceType + " mCurrentInputDevice:" + this.currentInputDevice
                + " mListener != null:" + (playerListener != null));
        if (this.currentInputDevice != deviceType) {
            if (playerListener != null) {
                playerListener.onInputDevice(deviceType, screenOrientation);
                this.currentInputDevice = deviceType;
            }
        }
    }

    protected void onInputMessageWsServer(String message) {
        Logger.d("RecordHelper", "====onInputMessageWsServer=====" + message);
        parseRecordMessage(message);
    }

    /**
     * Parses each matched record command: type 0 enables recording, 1 starts it (or asks for
     * RECORD_AUDIO permission), 2 stops it and 3 disables it. A bad entry is logged and the rest
     * still parse.
     */
    private void parseRecordMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.contains("cmd")) {
            Pattern p = Pattern.compile("");
            Matcher matcher = p.matcher(message);
            while (matcher.find()) {
                try {
                    RecordMessage recordMessage = JSON.parseObject(matcher.group(), RecordMessage.class);
                    if(recordMessage.getType() == 0) {
                        RecordHelper.getInstance().setEnabled(true);
                    }
                    if(recordMessage.getType() == 1) {
                        this.recordMessage = recordMessage;
                        if (RecordHelper.isPermissionAllowed(getContext())) {
                            startRecording(recordMessage);
                        } else {
                            playerListener.onPermissionNotGranted("android.permission.RECORD_AUDIO");
                        }
                    }
                    if(recordMessage.getType() == 2) {
                        //停止录音
                        RecordHelper.getInstance().stop();
                    }

                    if(recordMessage.getType() == 3) {
                        Logger.info("", "====RecordMessage Err=====" + recordMessage.getMessage());
                        //停止录音
                        RecordHelper.getInstance().setEnabled(false);
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    ErrorLogger.logError("parseRecordMessage err: " + message);
                }
            }
        }
    }

    /**
     * Starts the last recording request again if it had parameters.
     */
    @Override
    public void resendRecordMessage() {
        if (recordMessage != null && recordMessage.getParams() != null) {
            startRecording(recordMessage);
        }
    }

    /**
     * Starts capture with the message's parameters and sends every audio chunk as binary on the
     * recording socket.
     */
    private void startRecording(RecordMessage recordMessage) {
        RecordHelper.getInstance().start3(recordMessage.getParams());
        RecordHelper.getInstance().setListener(new RecordHelper.AudioDataListener() {
            @Override
            public void onAudioData(byte[] audioData) {
                sendRecordData(audioData);
            }
        });
    }

    /**
     * Drops all sockets and, unless connecting or game over, refreshes at once.
     */
    @Override
    public void onSocketDisconnected() {
        if (webSocketManager != null) {
            webSocketManager.disconnect2();
            if (!connecting && gameState != STATE_GAME_OVER) {
                // Refresh token
                resetState();
                retryRefreshToken(0, "InstanceSocket connect lost");
                Logger.verbose("", "refresh token");
            }
        }
    }

    /**
     * Sent only while the recording socket is connected; the log line is written either way.
     */
    private void sendWsMessageRecord(String message) {
        WebSocketManager.SocketType socketType = WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER;
        if (webSocketManager != null && webSocketManager.isConnected(socketType)) {
            webSocketManager.sendText(socketType, message);
        }
        Logger.debug("RecordHelper", "====sendWsMessageRecord=====" + message);
    }

    /**
     * Audio chunks are dropped while the recording socket is down.
     */
    private void sendRecordData(byte[] audioData) {

        WebSocketManager.SocketType socketType = WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER;
        if (webSocketManager != null && webSocketManager.isConnected(socketType)) {
            webSocketManager.sendBinary(socketType, audioData);
        }
    }

    /**
     * Sends startGamePad: when a joystick or USB pad is attached.
     */
    public void enableGamePad() {
        boolean hasGamePad = hasGamePadConnected();
        if (hasGamePad) {
            sendInstanceCommand("startGamePad:");
            gamePadStarted = true;
        }
    }

    /**
     * @return true if a joystick is connected; below Jelly Bean the USB devices are checked instead
     */
    protected boolean hasGamePadConnected() {
        // Each input device is checked and the first joystick ends the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            InputManager mIm = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
            int[] mDevices = mIm.getInputDeviceIds();
            for (int i = 0; i < mDevices.length; i++) {
                InputDevice mDevice = mIm.getInputDevice(mDevices[i]);
                boolean isJoystick = isJoystickDevice(mDevice);
                if (isJoystick) {
                    return true;
                }
            }
            return false;
        } else {
            return hasUsbGamePad();
        }
    }

    /**
     * All joystick source bits must be present.
     */
    protected boolean isJoystickDevice(InputDevice device) {
        Logger.verbose("", "isJoystick: " + device.getName() + ", source: " + device.getSources());
        return (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /**
     * Checks every attached USB device with isUsbGamePad.
     */
    protected boolean hasUsbGamePad() {
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> derviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = derviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            Logger.debug("", String.format("hidDeviceInser inserted device: %s", usbDevice.toString()));
            if (isUsbGamePad(usbDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the filter list first, then accepts any device with an HID-class interface.
     */
    protected boolean isUsbGamePad(UsbDevice device) {
        for (int i = 0; i < DEFAULT_SIZE.length; i++) {
            UsbFilter usbFilter = DEFAULT_SIZE[i];
            if (usbFilter.vendorId == device.getVendorId() && usbFilter.productId == device.getProductId()) {
                return true;
            }
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                return true;
            }
        }
        return false;
    }

    /**
     * In mapped mode only game-pad buttons become mapped touches. Otherwise back, home and menu
     * pass through, keys with a keyboard code send keyDown and others a gamePad press by key name,
     * e.g. gamePad:KEYCODE_BUTTON_A:1. Every path returns false, so the system also sees the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.verbose("", "onKeyDown -----------: " + keyCode + ", " + event.getKeyCode()
                + "\n event: " + event.getKeyCharacterMap()
                + "\n characters: " + event.getCharacters()
                + "\n unicode: " + event.getUnicodeChar()
                + "\n source: " + event.getSource()
                + "\n string: " + event.toString()
                + "\n scan: " + event.getScanCode()
                + "\n number: " + event.getNumber()
        );
        if (buttonMappingMode == BUTTON_MAPPING_MODE_GAME_PAD) {
            if (!KeyEvent.isGamepadButton(keyCode)) {
                return false;
            }

            if (!gamePadStarted) {
                gamePadStarted = sendInstanceCommand("startGamePad:");
            }
            Logger.info("", "onKeyDown -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
            processMappedKey(event, ACTION_PRESS);
        }
        // keyboard
        else {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                backspaceReleased = false;
            }
            if (isNavigationKey(keyCode))
                return false;
            int code = KeyCodeMapper.toKeyboardCode(keyCode);
            if (code != 0) {
                sendKeyboardEvent("keyDown", code);
            }
            //map to gamepad key
            else {
                sendGamePadKey("1", KeyEvent.keyCodeToString(event.getKeyCode()));
            }
        }
        return false;
    }

    /**
     * Mirrors onKeyDown with keyUp, release action 2 and gamePad value 0.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.verbose("", "" + keyCode);
        if (buttonMappingMode == BUTTON_MAPPING_MODE_GAME_PAD) {
            if (!KeyEvent.isGamepadButton(keyCode)) {
                return false;
            }
            if (!gamePadStarted) {
                boolean isSuccess = sendInstanceCommand("startGamePad:");
                if (isSuccess) {
                    gamePadStarted = true;
                }
            }
            Logger.info("", "onKeyup -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
            processMappedKey(event, ACTION_RELEASE);
        }
        // keyboard
        else {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                backspaceReleased = true;
            }
            if (isNavigationKey(keyCode)) {
                return false;
            }
            int code = KeyCodeMapper.toKeyboardCode(keyCode);
            if (code != 0) {
                sendKeyboardEvent("keyUp", code);
            }
            //map to gamepad key
            else {
                sendGamePadKey("0", KeyEvent.keyCodeToString(event.getKeyCode()));
            }
        }
        return false;
    }

    /**
     * Valid only with non-empty password, account and user.
     */
    private boolean isValidConfig(ConfigMessage configMessage) {
        if (configMessage == null) return false;
        StreamConfig config = configMessage.data;
        if (config == null || config.auth == null) return false;
        String p = config.auth.password;
        String m = config.auth.account;
        String user = config.auth.user;
        return !(TextUtils.isEmpty(p) || TextUtils.isEmpty(m) || TextUtils.isEmpty(user));
    }

    /**
     * One sweep at a time: 80 ms with a tick every 20 ms; later calls while it exists are ignored.
     */
    protected void startTimer(int direction, KeyMapping keyMapping) {
        Logger.info("", "===startTimer ====");

        if (keyMoveTask == null) {
            keyMoveTask = new KeyMoveTask(80, 20, direction, keyMapping);
            keyMoveTask.start();
        }
    }

    /**
     * Cancels and clears the sweep so startTimer can create a new one.
     */
    protected void cancelTimer() {
        if (keyMoveTask != null) {
            Logger.info("mTimeOutTask", "cleanTimer");
            keyMoveTask.cancel();
            keyMoveTask = null;
        }
    }

    /**
     * 发送游戏命令
     *
     * @return true if the command was handed to the WebSocket manager
     */
    protected boolean sendInstanceCommand(String command) {
        // true means the command reached the socket manager, not that it was delivered.
        if ("startGamePad:".equals(command)) {
            ErrorLogger.logEventValue("", "");
        } else {
            ErrorLogger.logEventValue("", "");
        }
        ConnectionManager webSocketManager = this.webSocketManager;
        if (webSocketManager != null) {
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, command);
            return true;
        }
        return false;
    }

    /**
     * An empty mapping version uses the ButtonMapping table, otherwise the keyed map.
     */
    protected void processMappedKey(KeyEvent keyEvent, int touchAction) {
        Logger.info("", "onKeyDown -----------:mappingProcessKey  mappingVersion" + mButtonMappingVersion);
        if (TextUtils.isEmpty(mButtonMappingVersion)) {
            processKeyMapping(keyEvent, touchAction);
        } else {
            processKeyMappingByVersion(keyEvent, touchAction);
        }
    }

    /**
     * Table mapping: repeats are ignored and the Fn key only toggles fnModeActive. Without a right
     * track ball the first held button is remembered in defaultAction, and its release is sent at
     * defaultAction's point, which the right stick shifts when defaultAction.type is non-zero.
     * Returns whether a touch was sent.
     */
    public boolean processKeyMapping(KeyEvent event, int actionType) {
        if (event.getRepeatCount() == 0 && gameInfo != null) {
            int keyCode = event.getKeyCode();
            KeyMapping coord;
            if (gameInfo.fnKeyCode == keyCode) {
                if (actionType == 1) {
                    fnModeActive = true;
                } else {
                    fnModeActive = false;
                }
                return true;
            } else {
                coord = getKeyMapping(keyCode);
                if (coord == null) {
                    return false;
                } else {
                    if (lastTrackBallState == null) {
                        if (actionType == 1) {
                            if (defaultAction.keyCode == 0) {
                                defaultAction.originX = coord.x;
                                defaultAction.originY = coord.y;
                                defaultAction.x = coord.x;
                                defaultAction.y = coord.y;
                                defaultAction.keyCode = keyCode;
                            }
                        } else if (actionType == 2) {
                            if (defaultAction.keyCode == keyCode) {
                                defaultAction.keyCode = 0;
                                sendMouseEvent(actionType, new TouchPoint(defaultAction.x, defaultAction.y));
                                updateMorePointEvent(actionType, defaultAction.x, defaultAction.y, null);
                                return true;
                            }
                        }
                    }

                    boolean sendRes = dispatchMappedEvent(actionType, coord);
                    if (sendRes) {
                        updateMorePointEvent(actionType, coord.x, coord.y, null);
                    }
                    return sendRes;
                }
            }
        }
        return false;
    }

    /**
     * 994 to 997 are the codes processDpad produces for right, left, down and up; unmapped codes
     * give null.
     */
    protected KeyMapping getKeyMapping(int keyCode) {
        KeyMapping coord;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_L1: {
                coord = gameInfo.buttonL1;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_L2: {
                coord = gameInfo.buttonL2;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_R1: {
                coord = gameInfo.buttonR1;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_R2: {
                coord = gameInfo.buttonR2;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_A: {
                coord = gameInfo.buttonA;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_B: {
                coord = gameInfo.buttonB;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_X: {
                coord = gameInfo.buttonX;
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_Y: {
                coord = gameInfo.buttonY;
                break;
            }
            case 997: {
                coord = gameInfo.customKey997;
                break;
            }
            case 996: {
                coord = gameInfo.customKey996;
                break;
            }
            case 995: {
                coord = gameInfo.customKey995;
                break;
            }
            case 994: {
                coord = gameInfo.customKey994;
                break;
            }
            default:
                coord = null;
        }
        return coord;
    }

    /**
     * Tracks held touches for flushPendingEvents. The key joins x and y text, e.g. 0.5 and 0.25
     * give "0.50.25". A press with no special mapping stores its release command; the d-pad and
     * track balls are stored under fixed names; a release removes the entry.
     */
    protected void updateMorePointEvent(int actionType, float coordinateX, float coordinateY, KeyMapping type) {
        String key = "" + coordinateX + coordinateY;
        if (actionType == 1) {
            if (type == null) {
                String command = String.format(Locale.US, "mouse:%d:%.4f,%.4f", 2, coordinateX, coordinateY);
                morePointEvents.put(key, command);
            } else if (type == dpadKey) {
                morePointEvents.put("dpadDirection", key);
            } else if (type == gestureInfo) {
                morePointEvents.put("trackBallL", key);
            } else if (type == lastTrackBallState) {
                morePointEvents.put("trackBallR", key);
            }
        } else if (actionType == 2) {
            if (type == null) {
                morePointEvents.remove(key);
            } else if (type == dpadKey) {
                morePointEvents.remove("dpadDirection");
            } else if (type == gestureInfo) {
                morePointEvents.remove("trackBallL");
            } else if (type == lastTrackBallState) {
                morePointEvents.remove("trackBallR");
            }
        }
    }

    /**
     * Stores the release command for a press under its id and removes it on release.
     */
    protected void updateFnModeEvent(int actionType, float coordinateX, float coordinateY, int keyCode) {
        if (actionType == 1) {

            String command = String.format(Locale.US, "mouse:%d:%.4f,%.4f", 2, coordinateX, coordinateY);
            intKeyNames.put(keyCode, command);
        } else if (actionType == 2) {
            intKeyNames.remove(keyCode);
        }
    }

    /**
     * Keyed mapping: repeats are ignored. Fn keys are pushed on press and popped on release only
     * when first in the list. Other presses in Fn mode try each held Fn key from the newest, e.g.
     * Fn 100 with key 96 looks up 100096; combinations with points play a gesture. Releases free
     * every touch of that key. Returns false so the key is not consumed.
     */
    public boolean processKeyMappingByVersion(KeyEvent event, int actionType) {
        if (event.getRepeatCount() == 0 && !isKeyMappingEmpty()) {
            int keyCode = event.getKeyCode();

            KeyMapping coord = keyMappings.get(keyCode);
            if (coord == null) {
                return false;
            } else {

                if (coord.isFnKey) {
                    if (actionType == 1) {
                        fnModeActive = true;
                        pressedKeyCodes.add(keyCode);
                    } else {
                        if (pressedKeyCodes.size() > 0 && pressedKeyCodes.get(0) == keyCode) {
                            pressedKeyCodes.remove(0);
                            cleanFnModeEvents(keyCode, true);
                        }
                        if (pressedKeyCodes.isEmpty()) {
                            fnModeActive = false;
                        }
                    }
                    return false;
                } else {
                    if (actionType == 1) {
                        if (fnModeActive) {
                            int oper = pressedKeyCodes.size();
                            boolean flag = false;
                            while (oper > 0) {
                                int fnKeyCode = pressedKeyCodes.get(oper - 1);
                                // Fn combination keys are stored as fnKeyCode * 1000 + keyCode
                                int temp = fnKeyCode * 1000 + keyCode;
                                if (keyMappings.containsKey(temp)) {
                                    coord = keyMappings.get(temp);
                                    if (coord.points != null && coord.points.size() > 0 && !isFullScreen) {
                                        flushPendingEvents(coord, actionType);
                                    } else if (!isFullScreen) {
                                        cacheModeMapEvent(coord, actionType, temp);
                                        flag = true;
                                    }
                                }
                                oper--;
                            }
                            if (!flag && !isFullScreen) {
                                cacheModeMapEvent(coord, actionType, keyCode);
                            }

                        } else {
                            if (coord.points != null && coord.points.size() > 0 && !isFullScreen) {
                                flushPendingEvents(coord, actionType);
                            } else if (!isFullScreen) {
                                cacheModeMapEvent(coord, actionType, coord.keyCode);
                            }
                        }
                    } else {
                        if (!isFullScreen) {
                            cleanFnModeEvents(keyCode, false);
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Only the key code and zero repeat count of the built event are read, so actionType as the
     * KeyEvent action has no effect.
     */
    public void dispatchKeyEvent(int keyCode, int actionType){
        processKeyMappingByVersion(new KeyEvent(actionType, keyCode), actionType);
    }

    /**
     * Before a gesture: marks it running, releases every held touch and stored release command,
     * clears both maps and plays the points on a MorePointThread, which clears the flag at the
     * end.
     */
    public boolean flushPendingEvents(KeyMapping coord, int actionType) {

        if (actionType == 1) {
            setMorePointIsRun(true);
            Iterator iter = morePointEvents.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                sendPendingEvent(key);
            }
            morePointEvents.clear();

            Iterator iter2 = intKeyNames.keySet().iterator();
            while (iter2.hasNext()) {
                int keyCode = (int) iter2.next();
                sendFnModeEvent(keyCode);
            }
            intKeyNames.clear();
            MorePointThread thread = new MorePointThread(coord);
            thread.start();
        }
        return false;
    }

    /**
     * Named entries release with a move and up at the stored point; morePointMove holds "x,y"
     * text; anything else is a stored release command sent as is.
     */
    protected void sendPendingEvent(String key) {
        if ("dpadDirection".equals(key)) {
            sendMouseEvent(3, dpadPoint);
            sendMouseEvent(2, dpadPoint);
        } else if ("trackBallL".equals(key)) {
            dispatchMappedEvent(3, gestureInfo);
            dispatchMappedEvent(2, gestureInfo);
        } else if ("trackBallR".equals(key)) {
            dispatchMappedEvent(3, lastTrackBallState);
            dispatchMappedEvent(2, lastTrackBallState);
        }
        // 移动右偏
        else if ("trackBallRMove".equals(key)) {
            dispatchMappedEvent(3, lastTrackBallState);
            dispatchMappedEvent(2, lastTrackBallState);
        } else if ("morePointMove".equals(key)) {
            String moveMsg = String.format("mouse:%d:%s", 3, morePointEvents.get(key));
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, moveMsg);
            String releaseMsg = String.format("mouse:%d:%s", 2, morePointEvents.get(key));
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, releaseMsg);
        } else {
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, morePointEvents.get(key));
        }
    }

    /**
     * Sets the gesture-running flag read by key, joystick and track-ball handling.
     */
    protected void setMorePointIsRun(boolean flag) {
        this.isFullScreen = flag;
    }

    /**
     * On release (isDown false) every entry whose low three digits match is released: key 96 frees
     * 100096 and 96. With isDown true no entry is collected.
     */
    protected void cleanFnModeEvents(int fnKey, boolean isDown) {
        Logger.verbose("", "cleanFnModeMapEvent keycode:" + fnKey + "" + isDown);
        ArrayList<Integer> cantorList = new ArrayList<>();
        Iterator iter = intKeyNames.keySet().iterator();
        while (iter.hasNext()) {
            int temp = (int) iter.next();
            int fnTemp;
            if (isDown) {
                fnTemp = temp / 1000;
            } else {
                fnTemp = temp % 1000;
            }
            if (fnKey == fnTemp && !isDown) {
                cantorList.add(temp);
            }
        }
        if (cantorList.size() < 1) {
            return;
        }
        Iterator itert = cantorList.iterator();
        while (itert.hasNext()) {
            int id = (int) itert.next();
            cacheModeMapEvent(keyMappings.get(id), 2, id);
        }
    }

    /**
     * With a right track ball (or a null map) the touch is sent directly. Otherwise the first held
     * mapping is remembered in defaultAction, and releasing it sends the up at defaultAction's
     * point and drops its stored entries.
     */
    protected boolean cacheModeMapEvent(KeyMapping map, int actionType, int id) {
        Logger.info("HmcpVideoView", "onKeyDown -----------:cleanFnModeMapEvent 0" + id + " coord: " + map + " actionType" + actionType + " mTrackBallR==null：" + (lastTrackBallState == null));

        if (map == null || lastTrackBallState != null) {
            boolean sendRes = dispatchMappedEvent(actionType, map);
            if (sendRes) {
                updateFnModeEvent(actionType, map.x, map.y, id);
                Logger.verbose("", "cacheModeMapEvent2");
            }
            return sendRes;
        } else {
            if (actionType == 1) {
                if (defaultAction.keyCode == 0) {
                    defaultAction.originX = map.x;
                    defaultAction.originY = map.y;
                    defaultAction.x = map.x;
                    defaultAction.y = map.y;
                    defaultAction.keyCode = map.keyCode;
                }
            } else if (actionType == 2) {
                if (defaultAction.keyCode == map.keyCode) {
                    defaultAction.keyCode = 0;
                    sendMouseEvent(actionType, new TouchPoint(defaultAction.x, defaultAction.y));
                    updateMorePointEvent(actionType, defaultAction.x, defaultAction.y, null);
                    updateFnModeEvent(actionType, map.x, map.y, id);
                    Logger.verbose("", "cacheModeMapEvent cacheModeMapEvent2");

                    return true;
                }
            }
            boolean sendRes = dispatchMappedEvent(actionType, map);
            if (sendRes) {
                updateFnModeEvent(actionType, map.x, map.y, id);
                Logger.verbose("", "cacheModeMapEvent2");
            }
            return sendRes;
        }
    }

    /**
     * Sends the mapping as a touch and records its release command.
     */
    protected boolean sendKeyboardEvent(KeyMapping map, int actionType, int id) {
        Logger.info("HmcpVideoView", "sendKeboardEvent -----------:cleanFnModeMapEvent 0" + id + " coord: " + map + " actionType" + actionType + " mTrackBallR==null：" + (lastTrackBallState == null));
        boolean sendRes = dispatchMappedEvent(actionType, map);
        if (sendRes) {
            updateFnModeEvent(actionType, map.x, map.y, id);
            Logger.verbose("", "cacheModeMapEvent2");
        }
        return sendRes;
    }

    /**
     * Sends the stored release command for the id.
     */
    protected void sendFnModeEvent(int keyCodeId) {
        webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, intKeyNames.get(keyCodeId));
    }

    /**
     * Sends a touch at the mapping's point; returns false for a null mapping.
     */
    protected boolean dispatchMappedEvent(int actionType, KeyMapping map) {
        if (map != null) {
            sendMouseEvent(actionType, new TouchPoint(map.x, map.y));
            return true;
        }
        return false;
    }

    protected boolean isKeyMappingEmpty() {
        return keyMappings == null || keyMappings.isEmpty();
    }

    /**
     * A mouse source reports device 2. While a gesture plays nothing is handled. Joystick moves
     * start the game pad, report device 3 and process all batched historical samples before the
     * current one, so no intermediate stick position is lost.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            sendInputDevice(2, 1);
        }
        if(isFullScreen){
            return false;
        }
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!gamePadStarted) {
                if (sendInstanceCommand("startGamePad:")) {
                    gamePadStarted = true;
                }
            }
            sendInputDevice(3, 1);
            // Process all historical movement samples in the batch
            final int historySize = event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                processJoystickInput(event, i);
            }
            // Process the current movement sample in the batch (position -1)
            processJoystickInput(event, -1);
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Reads left stick X/Y, hat X/Y and right stick Z/RZ. Mode 4 turns them into mapped touches;
     * mode 1 forwards raw changes.
     */
    protected void processJoystickInput(MotionEvent event,
                                        int historyPos) {
        final InputDevice mInputDevice = event.getDevice();

        if (mInputDevice == null) {
            return;
        }
        //左摇杆
        float touchX = getAxisValue(event, mInputDevice, MotionEvent.AXIS_X, historyPos);
        float rawX = getAxisValue(event, mInputDevice, MotionEvent.AXIS_HAT_X, historyPos);
        //右摇杆
        float ctrlX = getAxisValue(event, mInputDevice, MotionEvent.AXIS_Z, historyPos);

        float touchY = getAxisValue(event, mInputDevice, MotionEvent.AXIS_Y, historyPos);
        float rawY = getAxisValue(event, mInputDevice, MotionEvent.AXIS_HAT_Y, historyPos);
        float ctrlY = getAxisValue(event, mInputDevice, MotionEvent.AXIS_RZ, historyPos);

        if (buttonMappingMode == 4) {

            String mAxisStatus = String.format(Locale.US, "mode map:%.4f:%.4f:%.4f:%.4f",
                    touchX, touchY, rawX, rawY);

            Logger.verbose("HmcpRtcVideoView", "processJoystickInput: " + mAxisStatus);
            //左边摇杆
            if (gestureInfo != null) {
                if (touchX != 0 || touchY != 0) {

                    // The first push presses the touch at the mapping point, then moves to point +
                    // r * value; portrait uses (touchY, -touchX). E.g. landscape point (0.2, 0.7),
                    // rx 0.1, stick (1, 0) moves to (0.3, 0.7).
                    if (directionState != 1) {
                        Logger.verbose("ButtonMapp", "mAxisStatus == ACTION_DOWN_TYPE: " + mAxisStatus);
                        // A push while the reset timer runs (state 2) goes on with the touch still down.
                        if (directionState == 0) {
                            dispatchMappedEvent(1, gestureInfo);
                            updateMorePointEvent(1, 0, 0, gestureInfo);
                        }
                        directionState = 1;
                        if (!AxisUtils.isNormalized(touchX, touchY)) {
                            String[] moveEventXY = AxisUtils.normalize(touchX, touchY);
                            touchX = Float.parseFloat(moveEventXY[0]);
                            touchY = Float.parseFloat(moveEventXY[1]);
                        }
                        if (orientation == ScreenOrientation.PORTRAIT) {
                            this.sendMouseEvent(3, (new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * touchY,
                                    gestureInfo.y - gestureInfo.ry * touchX)));
                        } else {
                            this.sendMouseEvent(3, (new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * touchX,
                                    gestureInfo.y + gestureInfo.ry * touchY)));
                        }
                    }else {
                        if (AxisUtils.isNormalized(touchX, touchY)) {
                            this.sendMouseEvent(3,(new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * touchX,
                                    gestureInfo.y + gestureInfo.ry * touchY)));
                        } else {
                            String[] moveEventXY = AxisUtils.normalize(touchX, touchY);
                            float moveEventX = Float.parseFloat(moveEventXY[0]);
                            float moveEventY = Float.parseFloat(moveEventXY[1]);
                            this.sendMouseEvent(3,(new TouchPoint(
                                    gestureInfo.x + gestureInfo.rx * moveEventX,
                                    gestureInfo.y + gestureInfo.ry * moveEventY)));
                        }
                    }

                } else {
                    // Back at centre: state 2, move back to the point, and ResetTimer lifts the
                    // touch after TRACK_BALL_UP_RESET_DURATION unless the stick is pushed again.
                    if (directionState == 1) {
                        directionState = ACTION_UP;
                        dispatchMappedEvent(3, gestureInfo);
                        cancelTask(mDpadReleaseTask);
                        mDpadReleaseTask = new ResetTimer(Constants.TRACK_BALL_UP_RESET_DURATION,
                                Constants.TRACK_BALL_UP_RESET_DURATION);
                        mDpadReleaseTask.start();
                    }
                }
            }

            //右边摇杆
            if (lastTrackBallState != null) {
                if (ctrlX != 0 || ctrlY != 0) {
                    // The first push presses the right-stick touch; with gamePadActive a
                    // TrackBallThread also starts dragging.
                    if (lastDirectionState != 1) {
                        lastDirectionState = 1;
                        if (!gamePadActive) {
                            dispatchMappedEvent(1, lastTrackBallState);
                            updateMorePointEvent(1, 0, 0,
                                    lastTrackBallState);
                        } else {
                            this.dispatchMappedEvent(1, lastTrackBallState);
                            processTrackBall(true, ctrlX, ctrlY);
                            updateMorePointEvent(1, 0, 0,
                                    lastTrackBallState);
                        }
                    } else {
                        // Zero radii default to 0.18 before offsetting.
                        if (lastTrackBallState.rx == 0) {
                            Logger.verbose("HmcpRtcVideoView", "init mTrackBallR.rx");
                            lastTrackBallState.rx = 0.18f;
                        }
                        if (lastTrackBallState.ry == 0) {
                            Logger.verbose("HmcpRtcVideoView", "init mTrackBallR.ry");
                            lastTrackBallState.ry = 0.18f;
                        }
                        if (gamePadActive) {
                            this.processTrackBall(true, ctrlX, ctrlY);
                        } else {
                            this.sendMouseEvent(3,(new TouchPoint(
                                    lastTrackBallState.x + lastTrackBallState.rx * ctrlX,
                                    lastTrackBallState.y + lastTrackBallState.ry * ctrlY)));
                        }
                    }
                } else {
                    // Release stops the drag thread, or moves back to the point and lifts.
                    if (lastDirectionState == 1) {
                        lastDirectionState = ACTION_UP;
                        if (gamePadActive) {
                            this.processTrackBall(false, ctrlX, ctrlY);
                        } else {
                            this.dispatchMappedEvent(3, lastTrackBallState);
                            this.dispatchMappedEvent(ACTION_UP, lastTrackBallState);
                            updateMorePointEvent(ACTION_UP, 0, 0,
                                    lastTrackBallState);
                        }
                    }
                }
            }

            // The remembered button follows the right stick: e.g. origin (0.5, 0.5) with stick (1,
            // 0) moves to (0.56, 0.5).
            if (defaultAction != null
                    && defaultAction.type != 0) {
                if (ctrlY != 0 || ctrlX != 0) {
                    if (!AxisUtils.isNormalized(ctrlX, ctrlY)) {
                        String[] moveEventXY = AxisUtils.normalize(ctrlX, ctrlY);
                        ctrlX = Float.parseFloat(moveEventXY[0]);
                        ctrlY = Float.parseFloat(moveEventXY[1]);
                    }
                    defaultAction.x = defaultAction.originX + ctrlX * 0.06f;
                    defaultAction.y = defaultAction.originY + ctrlY * 0.11f;
                    this.sendMouseEvent(3,(new TouchPoint(defaultAction.x, defaultAction.y)));
                }
            }
            this.processDpad(rawX, rawY);
        } else if (buttonMappingMode == 1) {
            // Raw mode: every send needs the socket manager.
            if (webSocketManager == null) {
                return;
            }

            // 是否发送左摇杆move事件
            boolean hasLTrackBallChanged = false;
            // 是否发送右摇杆move事件
            boolean hasRTrackBallChanged = false;

            if (lastTouchX != touchX) {
                lastTouchX = touchX;
                hasLTrackBallChanged = true;
            }

            if (lastTouchY != touchY) {
                lastTouchY = touchY;
                hasLTrackBallChanged = true;
            }

            if (startTouchX != ctrlX) {
                startTouchX = ctrlX;
                hasRTrackBallChanged = true;
            }

            if (startTouchY != ctrlY) {
                startTouchY = ctrlY;
                hasRTrackBallChanged = true;
            }

            // 处理左摇杆和右摇杆move事件
            if (hasLTrackBallChanged || hasRTrackBallChanged) {
                // One MOVE_EVENT with both sticks goes out on any change. mGamePadStatus keeps,
                // per stick, a command that zeroes that stick while keeping the other, removed
                // once it is back at 0.
                String eventString = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", touchX, touchY, ctrlX,
                        ctrlY);
                webSocketManager
                        .sendText(WebSocketManager.SocketType.TYPE_INSTANCE, eventString);

                if (hasLTrackBallChanged && (touchX == 0 && touchY == 0)) {
                    // 左摇杆释放需特别处理
                    mGamePadStatus.remove("gamePadTrackBallL");
                } else {
                    if (hasLTrackBallChanged) {
                        eventString = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0.f, 0.f, ctrlX,
                                ctrlY);
                        mGamePadStatus.put("gamePadTrackBallL", eventString);
                    }
                }

                if (hasRTrackBallChanged && (ctrlX == 0 && ctrlY == 0)) {
                    // 右摇杆释放需特别处理
                    mGamePadStatus.remove("gamePadTrackBallR");
                } else {
                    if (hasRTrackBallChanged) {
                        eventString = String.format(Locale.US, "gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", touchX, touchY, 0.f,
                                0.f);
                        mGamePadStatus.put("gamePadTrackBallR", eventString);
                    }
                }
            }

            // 处理微调键
            boolean hasRawChanged = false;
            if (lastRawX != rawX) {
                lastRawX = rawX;
                hasRawChanged = true;
            }
            if (lastRawY != rawY) {
                lastRawY = rawY;
                hasRawChanged = true;
            }

            // Hat X and Y are sent together on any change; gamePadABS marks a hat held away from
            // centre.
            if (hasRawChanged) {
                String eventString = String.format(Locale.US, "gamePad:ABS_HAT0X:%.4f", rawX);
                webSocketManager
                        .sendText(WebSocketManager.SocketType.TYPE_INSTANCE, eventString);

                eventString = String.format(Locale.US, "gamePad:ABS_HAT0Y:%.4f", rawY);
                webSocketManager
                        .sendText(WebSocketManager.SocketType.TYPE_INSTANCE, eventString);

                if (rawY == 0 && rawX == 0) {
                    // 同时删除X和Y轴
                    mGamePadStatus.remove("gamePadABS");
                } else {
                    mGamePadStatus.put("gamePadABS", "");
                }
            }
        }
    }

    /**
     * 添加按键事件
     */
    protected void processDpad(float rawX, float rawY) {
        // Hat beyond 0.5 picks a direction, Y over X: rawX 1 with rawY -1 gives up. The previous
        // direction is released before the new one is pressed, and a centred hat only releases.
        if (TextUtils.isEmpty(buttonMappingName)) {
            if (gameInfo == null) {
                Logger.verbose("HmcpRtcVideoView", "mappingProcessDpad but mCurrentButtonMappings is null");
                return;
            }
            KeyMapping dpad = null;
            if (rawX > 0.5) {
                dpad = gameInfo.dpadRight;
            } else if (rawX < -0.5) {
                dpad = gameInfo.dpadLeft;
            }
            if (rawY > 0.5) {
                dpad = gameInfo.dpadDown;
            } else if (rawY < -0.5) {
                dpad = gameInfo.dpadUp;
            }
            if (dpad == null) {
                if (keyboardConfig != null) {
                    dispatchMappedEvent(this.ACTION_UP, keyboardConfig);
                    keyboardConfig = null;
                }
                return;
            }

            if (keyboardConfig != null) {
                dispatchMappedEvent(this.ACTION_UP, keyboardConfig);
                keyboardConfig = null;
            }
            dispatchMappedEvent(1, dpad);
            keyboardConfig = dpad;
        } else {
            // Named mode uses the pseudo keys 994 to 997 through dispatchKeyEvent and the keyed
            // map.
            int dpad = 0;
            if (rawX > 0.5) {
                dpad = 994;
            } else if (rawX < -0.5) {
                dpad = 995;
            }
            if (rawY > 0.5) {
                dpad = 996;
            } else if (rawY < -0.5) {
                dpad = 997;
            }
            if (dpad == 0) {
                if (mDpadCode != 0) {
                    dispatchKeyEvent(mDpadCode, ACTION_UP);
                    mDpadCode = 0;
                }
                return;
            }

            if (mDpadCode != 0) {
                dispatchKeyEvent(mDpadCode, ACTION_UP);
                mDpadCode = 0;
            }
            dispatchKeyEvent(dpad, 1);
            mDpadCode = dpad;
        }
    }

    /**
     * 添加右摇杆触摸事件
     */
    protected void processTrackBall(boolean status, float rx, float ry) {
        // true starts the drag thread at the right track-ball point or updates its direction;
        // false stops it.
        if (status) {
            if (trackBallThread == null) {
                trackBallThread = new TrackBallThread(lastTrackBallState.x,
                        lastTrackBallState.y);
                trackBallThread.setDelta(rx, ry);
                trackBallThread.start();
            } else {
                trackBallThread.setDelta(rx, ry);
            }
        } else {
            // 停止线程
            if (trackBallThread != null) {
                trackBallThread.setRunning(false);
                trackBallThread = null;
            }
        }
    }

    /**
     * Sends gamePad:name:value; a press stores the matching :0 command so the key can be released
     * later.
     */
    protected void sendGamePadKey(String x, String y) {
        if (webSocketManager != null) {
            String eventString = "gamePad:" + y + ":" + x;
            Logger.verbose("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + eventString);
            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE,
                    eventString);

            if ("1".equals(x)) {
                eventString = "gamePad:" + y + ":0";
                mGamePadStatus.put(y, eventString);
            } else {
                mGamePadStatus.remove(y);
            }

        }
    }

    /**
     * Get the movement value from an motion event object. If raw position
     * history data is supplied, the value is collected from the given historical
     * event index. Returns 0.0f if the value lies within the flat region of the
     * axis; if the device reports no range for the axis, the raw value is returned.
     *
     * @param event       the motion event object
     * @param inputDevice the input device that generated the event
     * @param axis        the axis value to obtain
     * @param historyPos  the historical position index or -1 for the
     *                    current data
     * @return the value of the axis, or 0 if the axis is not active
     */
    protected static float getAxisValue(MotionEvent event,
                                        InputDevice inputDevice, int axis, int historyPos) {

        InputDevice.MotionRange range = inputDevice.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value = historyPos < 0 ? event.getAxisValue(axis) : event
                    .getHistoricalAxisValue(axis, historyPos);
            // Ignore axis values that are within the 'flat' region of the
            // joystick axis center.
            if (Math.abs(value) > flat) {
                return value;
            }

        } else {
            return event.getAxisValue(axis);
        }

        return 0;
    }

    /**
     * 通知事件监听
     */
    private void notifyListener(boolean result, String message) {
        // Forwards a result to the requestCommand callback if one is set.
        if (eventListener != null) {
            eventListener.onResult(result, message);
        }
    }

    /**
     * Samples every 10th pixel down each column and counts samples equal to the previous one.
     * Returns 2 when transparent repeats, 4 when opaque black repeats, 1 when any run reaches the
     * threshold, else 3. Counts are a percentage of all pixels, not samples: a 1000 x 1000 image
     * has 10,000 samples, so 0.5 percent needs 5,000.
     */
    @Override
    public int classifyCapture(Bitmap capture, float duplicateThresholdPercent) {
        int captureResult = 3;
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        mLastCapture = capture;
        int height = capture.getHeight();
        int width = capture.getWidth();
        int duplicateCount = 0;
        int blackCount = 0;
        int windowCount = 0;
        int lastPixel = 0;

        loop: for (int x = 0; x < width; x = x + 10) {
            for (int y = 0; y < height; y = y + 10) {
                int pixel = capture.getPixel(x, y);
                String hexColor = Integer.toHexString(pixel);
                if (pixel == lastPixel) {
                    // 统计具有相同颜色的像素点,并满足设置的
                    if (pixel == 0) {
                        duplicateCount++;
                    }
                    if ("ff000000".equals(hexColor)) {
                        blackCount++;
                    }
                    windowCount++;
                } else {
                    duplicateCount = 0;
                    windowCount = 0;
                }

                // blackCount is not reset when colours change, so it sums black repeats over the
                // whole scan.
                if ((100f * duplicateCount / (height * width)) >= duplicateThresholdPercent) {
                    captureResult = 2;
                    break loop;
                }
                if ((100f * blackCount / (height * width)) >= duplicateThresholdPercent) {
                    captureResult = 4;
                    break loop;
                }
                if ((100f * windowCount / (height * width)) >= duplicateThresholdPercent) {
                    captureResult = 1;
                    break loop;
                }
                lastPixel = pixel;
            }
        }
        return captureResult;
    }

    /**
     * The bitmap kept by the last classifyCapture; it is recycled on the next call.
     */
    public Bitmap getLastCapture(){
        return mLastCapture;
    }

    /**
     * 获取当前输入模式
     */
    public int getmCurrentInputMode() {
        return this.buttonMappingMode;
    }

    /**
     * Reads the host:port between "url=" and "st=" in the URL; port 7681 selects one board type
     * string and any other port the other. No match leaves boardType null.
     */
    private void parseBoardTypeFromUrl(String urlOri) {
        String url = new String(urlOri);
        int u = url.indexOf("url=");
        int i = url.indexOf("st=");
        if (u < 0 || i < 0) {
            boardType = null;
            return;
        }
        url = url.substring(u, i);
        if (TextUtils.isEmpty(url)) {
            boardType = null;
            return;
        }
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)\\:(\\d+)");
        Matcher matcher = pattern.matcher(url);
        String port = null;
        if (matcher.find()) {
            url = matcher.group(1);
            port = matcher.group(2);
        } else {
            boardType = null;
            return;
        }

        if (TextUtils.isEmpty(port)) {
            return;
        }

        if ("7681".equals(port)) {
            boardType = getResources().getString(R.string.privilin_hmcp_board_type_i_ii);
        } else {
            boardType = getResources().getString(R.string.privilin_hmcp_board_type_iii);
        }

    }

    /**
     * Hides the soft keyboard and places a transparent 200 x 100 EditText off screen (x -300)
     * whose key, text and editor listeners send input to the instance.
     */
    private void initKeyboardInput(Context context) {
        try {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e1) {
            Logger.info("HmcpRtcVideoView", "键盘报错:" + e1.getMessage());
            e1.printStackTrace();
        }

        hideEditText = new HmcpHideEditText(context);
        hideEditText.setTextColor(Color.TRANSPARENT);
        hideEditText.setBackgroundColor(Color.TRANSPARENT);
        hideEditText.setX(-300);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(200,100);
        hideEditText.setLayoutParams(layoutParams);
        hideEditText.setFocusable(true);
        hideEditText.setFocusableInTouchMode(true); // 这里得设置为true 表示可从点击获得弹起输入法
        hideEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        hideEditText.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            // Hardware keys through the EditText follow the keyboard branch of onKeyDown.
            @Override
            public boolean onKeyDown(int i, KeyEvent keyEvent) {
                if (isNavigationKey(i)) {
                    return false;
                }
                int oKeyCode = KeyCodeMapper.toKeyboardCode(i);
                if (oKeyCode != 0) {
                    sendKeyboardEvent("keyDown", oKeyCode);
                } else {
                    //gamePad信息
                    sendGamePadKey("1",
                            KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int i, KeyEvent keyEvent) {
                if (isNavigationKey(i)) {
                    return false;
                }

                int oKeyCode = KeyCodeMapper.toKeyboardCode(i);
                if (oKeyCode != 0) {
                    sendKeyboardEvent("keyUp", oKeyCode);
                } else {
                    //gamePad信息
                    sendGamePadKey("0",
                            KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
                }
                return false;
            }
        });
        //给输入框设置内容监听器
        hideEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("HmcpRtcVideoView", "键盘 EditText监听 onTextChanged:" + s + "; start:" + start + "; before:" + before + "; count:" + count);
                // Sends only the added text: replacing "he" with "hey" gives start 0, before 2,
                // count 3 and sends "y" as textIM:y. A pure deletion sends backspace 8 unless a
                // hardware DEL is held.
                int textLength = count - before;
                try {
                    if (textLength > 0) {
                        //获取增量部分的字符,并上传事件

                        CharSequence add = s.subSequence(start + before, start + count);

                        Logger.debug("HmcpRtcVideoView", "键盘 新增文字：" + add);
                        if (webSocketManager != null && webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, "textIM:" + add);
                        }
                    }
                    if (count == 0 && before > 0) {
                        if (backspaceReleased) {
                            sendKeyboardEvent("keyDown", 8);
                            sendKeyboardEvent("keyUp", 8);
                        }
                    }
                } catch (Exception e) {
                    Logger.info("HmcpRtcVideoView", "键盘文本监听错误 数组可能越界");
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听输入法的事件
        hideEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Logger.info("HmcpRtcVideoView", "键盘onKey onEditorAction:actionId:" + actionId);

                if (event != null) {
                    Logger.info("HmcpRtcVideoView", "键盘onKey onEditorAction:" + event.getKeyCode());
                    return false;
                }
                // The IME action button (no key event) sends Enter 13; a real key event is left to
                // the key listener.
                sendKeyboardEvent("keyDown", 13);
                sendKeyboardEvent("keyUp", 13);
                return true;
            }
        });
        addView(hideEditText);
    }

    protected void onLayoutChanged(int i, int i1) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    /**
     * Keyboard changes are sent to the instance: a height equal to the screen difference is taken
     * as a rotation and ignored, e.g. 1920 x 1080 ignores 840.
     */
    private void listenKeyboardState(){
        DeviceUtils.setKeyboardListener(new DeviceUtils.KeyboardListener() {
            @Override
            public boolean onKeyboardShow(int height) {
                measuredHeight = measuredHeight == 0 ? screenHeight : measuredHeight;
                measuredWidth = measuredWidth == 0 ? screenWidth : measuredWidth;
                Logger.info("HmcpRtcVideoView", "<==开启键盘状态 高度: " + height + ";screenHeight: " + screenHeight + ";mShowHeight: " + measuredHeight + ";screenWidth: " + screenWidth + ";mShowWidth: " + measuredWidth);
                if (height == Math.abs(screenWidth - screenHeight)) {
                    Logger.info("HmcpRtcVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                if (webSocketManager != null && webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                    int screenH = 0;
                    int screenVideoScale = 0;
                    int currentOrientation = appContext.getResources().getConfiguration().orientation;
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        screenH = Math.min(screenHeight, screenWidth);
                        screenVideoScale = Math.min(measuredHeight, measuredWidth);
                    } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        screenH = Math.max(screenHeight, screenWidth);
                        screenVideoScale = Math.max(measuredHeight, measuredWidth);
                    }
                    // Percent of the video covered, minus the letterbox margin: screen 1080 and
                    // video 1080 give margin 0, so a 432 px keyboard sends IME:KBH:0.400000. A
                    // zero video size sends 0.35.
                    int diff = (screenH - screenVideoScale) / 2;
                    float percent = screenVideoScale != 0 ? (float) (height - diff) / (float) screenVideoScale : 0.35f;
                    inputMessage = String.format(Locale.US, "IME:KBH:%f", percent);
                    Logger.info("HmcpRtcVideoView", "弹出键盘-键盘高度覆盖视频 百分比:" + inputMessage);
                    webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, inputMessage);
                }
                return true;
            }

            // Hiding clears the text, tells the instance and restores the orientation from before
            // the keyboard.
            @Override
            public boolean onKeyboardHide(int height) {
                Logger.info("HmcpRtcVideoView", "<==隐藏键盘状态 高度:" + height);
                if (height==Math.abs(screenWidth-screenHeight)){
                    Logger.info("HmcpRtcVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                hideEditText.getText().clear();
                if (webSocketManager != null && webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)){
                    webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, "IME:StopIM");
                }
                if (orientation != lastOrientation) {
                    Logger.info("HmcpRtcVideoView", "隐藏键盘：切回原视频方向；" + lastOrientation + "当前方向：" + orientation);
                    setScreenOrientationForKeyboard(lastOrientation);
                }
                return true;
            }

            @Override
            public void onListenFailed() {
                Logger.error("HmcpRtcVideoView", "监听键盘状态失败");
            }
        });
    }

    /**
     * Rotates the video and requests sensor portrait (7) or sensor landscape (6); lastOrientation
     * stays so hiding the keyboard can restore it.
     */
    private void setScreenOrientationForKeyboard(ScreenOrientation rotation_angle) {
        if (rotation_angle == orientation) {
            Logger.info("HmcpRtcVideoView", "====键盘方向====不变:" + rotation_angle);
            return;
        } else {
            Logger.info("HmcpRtcVideoView", "====键盘方向====更改:" + rotation_angle);
        }

        OrientationUtils.reset();
        if (rotation_angle == ScreenOrientation.PORTRAIT) {
            orientation = ScreenOrientation.PORTRAIT;
            renderView.setVideoRotation(90);
            ((Activity) getContext()).setRequestedOrientation(7);
        } else {
            orientation = ScreenOrientation.LANDSCAPE;
            renderView.setVideoRotation(0);
            ((Activity) getContext()).setRequestedOrientation(6);
        }
        Logger.info("HmcpRtcVideoView", "====键盘方向====更改:" + rotation_angle + ",横竖屏切换：代码执行完成;");
    }

    /**
     * Sets both the current and the restore orientation.
     */
    public void setOrientationInit(ScreenOrientation orientation) {
        this.orientation = orientation;
        this.lastOrientation = orientation;
    }

    /**
     * Values at or above 1 become 0.9999 and negatives 0, so points stay inside the frame.
     */
    private float clampToUnit(float value) {
        if (value < 0f) {
            value = 0f;
        } else if (value >= 1f) {
            value = 0.9999f;
        }
        return value;
    }

    private void clearState() {
    }

    /**
     * Back, home and menu are left to the system.
     */
    private boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU;
    }

    /** Cancels the wait for the stream address (the timeout that reports status 23). */
    private void cancelTimeoutTask() {
        cancelTask(imeTimeoutTask);
    }

    /** The queue is full: the play gives up its place and the instance is released. */
    private void quitQueue() {
        cancelTimers();
        if (eventRecorder != null) {
            eventRecorder.stopCloudService();
        }
    }

    /** The instance is ready (after the queue or a service stop): its stream address is requested. */
    private void requestCloudStream() {
        if (eventRecorder != null) {
            eventRecorder.getCloudService(0, 1);
        }
    }

    /** Covers the view until the first frame of the stream is shown. */
    private void showLoading() {
        loadingShow = true;
        onShowCover();
    }

    private void hideLoading() {
        loadingShow = false;
        onHideCover();
    }

    /** Names the speed test of this cloud instance in the logs; restart runs it again. */
    private void tagSpeedTest(String cloudId, String sceneId, boolean restart) {
        speedTestTag = cloudId + ":" + sceneId;
        if (restart) {
            startSpeedTest();
        }
    }

    /** Set by the app to have the screenshots checked (see classifyCapture). */
    public boolean screenCheckEnabled;

    @Override
    public boolean isScreenCheckEnabled() {
        return screenCheckEnabled;
    }

    /** "1" lets the player lower the resolution by itself when frames are delayed, "0" does not. */
    @Override
    public void setResolutionSwitch(String switchResolution) {
        if (metaInfos == null) {
            metaInfos = new HashMap<>();
        }
        metaInfos.put("flagAutoSwitchBitRate", switchResolution);
    }

    /**
     * Normalised touch point; equals compares both coordinates exactly, which is how a moved
     * finger is detected.
     */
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
        public boolean equals(Object o) {
            if (o instanceof  TouchPoint) {
                TouchPoint touchPoint = (TouchPoint) o;
                return x == touchPoint.x && y == touchPoint.y;
            }
            return false;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }

  /**
   * Lifts the left-stick touch after the reset duration if the stick stayed centred (state 2),
   * returning it to 0.
   */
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

  /**
   * After the wait, unless either state is 5, reports status 8 and asks for the cloud service
   * again.
   */
  class RefreshTokenTask extends CountDownTimer2 {

    public RefreshTokenTask(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      Logger.debug("", "===RefreshStokenTask implements Runnable====");
      if (gameState != 5 && connectState != 5) {
        if (eventRecorder != null) {
          notifyStatus(MessageBuilder.build(8, ""));
          eventRecorder.getCloudService(0, 1);
        }
        return;
      }
      Logger.info("", "===game over no refresh ====");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }

  /**
   * Reconnects the access socket unless the game is over, counting the attempt for
   * onResponseError's limit.
   */
  class ReconnectTask extends CountDownTimer2 {

    public ReconnectTask(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      if (gameState == 5) {
        Logger.info("", "===game over no ReconnectAccess ====");
        return;
      }
      Logger.info("", "===ReconnectAccess  run====");
      if (connectState != 5) {
        connectState = 0;
      }
      int ready = connectReady ? 1 : 0;
      reconnectCount2++;
      if (eventRecorder != null) {
        eventRecorder.connect2Access(ready);
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }

    /**
     * Drags the right-stick touch every 80 ms by trackBallSpeed * delta. At an edge it lifts,
     * presses again at the start and continues, so the drag never stops. E.g. start x 0.7, speed
     * 0.04, delta 1: 0.74, 0.78 … reaching 1.0 on the 8th step, then back to 0.7.
     */
    class TrackBallThread extends Thread {
        private float deltaX;
        private float deltaY;
        private float startX;
        private float startY;
        private float currentX;
        private float currentY;
        private boolean running = true;

        public TrackBallThread(float startX, float startY) {
            this.startX = startX;
            this.startY = startY;
            this.currentX = startX;
            this.currentY = startY;
        }

        @Override
        public void run() {
            super.run();
            morePointEvents.put("trackBallRMove", "" + currentX + currentY);
            while (running && !isFullScreen) {
                currentX += trackBallSpeed * deltaX;
                currentX = clamp(currentX);
                currentY += trackBallSpeed * deltaY;
                currentY = clamp(currentY);
                if (currentX <= 0 || currentX >= 1 || currentY <= 0 || currentY >= 1) {
                    sendMouseEvent(3, new TouchPoint(currentX, currentY));
                    sendMouseEvent(2, new TouchPoint(currentX, currentY));
                    //重新开始计算
                    currentX = startX;
                    currentY = startY;
                    Logger.error("sendMotionEvent", "x<=0||x>=1||y<=0||y>=1:" + currentX + " , " + currentY);
                    sendMouseEvent(1, new TouchPoint(currentX, currentY));
                    currentX += trackBallSpeed * deltaX;
                    currentX = clamp(currentX);
                    currentY += trackBallSpeed * deltaY;
                    currentY = clamp(currentY);
                    sendMouseEvent(3, new TouchPoint(currentX, currentY));


                } else {
                    Logger.error("sendMotionEvent", ":" + currentX + " , " + currentY);
                    sendMouseEvent(3, new TouchPoint(currentX, currentY));
                }
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
            // When stopped it lifts at the last point unless a gesture took over.
            Logger.error("sendMotionEvent", ":" + currentX + " , " + currentY);
            if (!isFullScreen) {
                sendMouseEvent(3, new TouchPoint(currentX, currentY));
                sendMouseEvent(2, new TouchPoint(currentX, currentY));
                morePointEvents.remove("trackBallRMove");
            }


        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * Portrait maps (dx, dy) to (dy, -dx) to follow the rotated video.
         */
        public void setDelta(float deltaX, float deltaY) {
            if (orientation == ScreenOrientation.PORTRAIT) {
                this.deltaX = deltaY;
                this.deltaY = -deltaX;
            } else {
                this.deltaX = deltaX;
                this.deltaY = deltaY;
            }

        }

        private float clamp(float val) {
            return Math.max(Math.min(val, 1.0f), 0.0f);
        }
    }

    /**
     * Sweeps the d-pad touch over 80 ms in 20 ms ticks; the offset grows by a quarter per tick up
     * to 4, e.g. height 0.2 moving down gives +0.05, +0.10, +0.15, +0.20. Portrait remaps the
     * directions.
     */
    class KeyMoveTask extends CountDownTimer2 {

        private int stepIndex = 0;
        private KeyMapping gesture;
        private int direction;

        public KeyMoveTask(long millisInFutrure, long countDownInterval, int direction, KeyMapping gesture) {
            super(millisInFutrure, countDownInterval);
            // 竖屏时方向键随画面旋转
            if (orientation == ScreenOrientation.PORTRAIT) {
                switch (direction) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        this.direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        this.direction = KeyEvent.KEYCODE_DPAD_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        this.direction = KeyEvent.KEYCODE_DPAD_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        this.direction = KeyEvent.KEYCODE_DPAD_UP;
                        break;
                }
            } else {
                this.direction = direction;
            }

            this.gesture = gesture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            stepIndex++;
            stepIndex = Math.min(stepIndex, 4);
            switch (direction) {
                //Down
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x, gesture.y + gesture.height * (0.25f * stepIndex)));
                    break;
                //Up
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x, gesture.y + gesture.height * (-0.25f * stepIndex)));
                    break;
                //Left
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x + gesture.width * (-0.25f * stepIndex), gesture.y));
                    break;

                //Right
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    sendMouseEvent(3, dpadPoint = new TouchPoint(gesture.x + gesture.width * (0.25f * stepIndex), gesture.y));
                    break;
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Start timeout: reports status 23 with one of two fixed codes chosen by
     * sTimeStats.isStarted(), the cloud id appended after "-", and the root cause; then handler2
     * releases.
     */
    class ImeTimeoutTask extends CountDownTimer2 {
        private String rootCause = "";

        public ImeTimeoutTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public ImeTimeoutTask(long millisInFuture, long countDownInterval, String error) {
            super(millisInFuture, countDownInterval);
            this.rootCause = error;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (eventRecorder == null) {
                return;
            }
            String errorCode = sTimeStats.isStarted() ? "100099009" : "100099099";
            if (!TextUtils.isEmpty(eventRecorder.getCloudId())) {
                errorCode += ("-" + eventRecorder.getCloudId());
            }
            extraJson = new JSONObject();
            try {
                extraJson.put("errorCode", errorCode);
                extraJson.put("status", 23);
                extraJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                extraJson.put("rootCause", this.rootCause);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 启动超时
            notifyStatus(MessageBuilder.build(23, extraJson.toString()));
            if (handler2 != null) {
                Message message = handler2.obtainMessage();
                message.what = 222;
                message.obj = extraJson.toString();
                handler2.sendMessage(message);
            }
            Logger.error("HmcpRtcVideoView", "imeOutTask extends TimerTask");
        }

    }

    /**
     * Plays a gesture's points on its own thread: each point's type acts with the next point as
     * target. Type 1 swipes, 3 swipes then taps at the target, 2 taps in place then waits its
     * duration, 0 finishes. Zero durations become 100 ms.
     */
    class MorePointThread extends Thread {
        private KeyMapping gesture;
        private GameInfo2 prevPoint;
        private boolean pointDown;

        private long stepDelay = 50;
        private int stepCount = 18;

        public MorePointThread(KeyMapping gesture) {
            this.gesture = gesture;
        }

        @Override
        public void run() {
            super.run();
            try {
                for (GameInfo2 point : gesture.points) {
                    if (point.duration == 0) {
                        point.duration = 100;
                    }
                    if (prevPoint != null) {
                        dispatchPoint(point);
                    }
                    prevPoint = point;
                }
                // A final call with null finishes the gesture.
                dispatchPoint(null);

                setMorePointIsRun(false);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        /**
         * prevPoint is the point being acted on; point is the next one or null.
         */
        private void dispatchPoint(GameInfo2 point) throws InterruptedException {
            switch (prevPoint.type) {
                case 0:
                    finishGesture();
                    break;
                case 1:
                    if (point == null) {
                        finishGesture();
                        return;
                    }
                    if (!pointDown) {
                        sendMouseEvent(1, new TouchPoint(prevPoint.x, prevPoint.y));
                        morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                        pointDown = true;
                    }
                    interpolateTo(point); //滑动
                    break;
                case 3:
                    if (point == null) {
                        finishGesture();
                        return;
                    }
                    if (!pointDown) {
                        sendMouseEvent(1, new TouchPoint(prevPoint.x, prevPoint.y));
                        morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                        pointDown = true;
                    }
                    interpolateTo(point); //滑动
                    sendMouseEvent(2, new TouchPoint(point.x, point.y));
                    morePointEvents.remove("morePointMove");
                    sleep(stepDelay);
                    sendMouseEvent(1, new TouchPoint(point.x, point.y));
                    morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                    sleep(stepDelay);
                    sendMouseEvent(2, new TouchPoint(point.x, point.y));
                    morePointEvents.remove("morePointMove");
                    pointDown = false;
                    break;
                case 2: {
                    if (pointDown) {
                        sendMouseEvent(2, new TouchPoint(prevPoint.x, prevPoint.y));
                        morePointEvents.remove("morePointMove");
                        sleep(stepDelay);
                    }
                    sendMouseEvent(1, new TouchPoint(prevPoint.x, prevPoint.y));
                    morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);
                    sleep(stepDelay);
                    sendMouseEvent(2, new TouchPoint(prevPoint.x, prevPoint.y));
                    morePointEvents.remove("morePointMove");
                    pointDown = false;
                    sleep(prevPoint.duration);
                    break;
                }
            }
        }

        /**
         * Lifts a held touch and lets input run again.
         */
        private void finishGesture() {
            if (pointDown) {
                sendMouseEvent(2, new TouchPoint(prevPoint.x, prevPoint.y));
                morePointEvents.remove("morePointMove");
            }
            setMorePointIsRun(false);
        }

        /**
         * Moves in steps of 18 units, sleeping 18 ms each, so the swipe takes about the duration:
         * duration 100 sends moves at 0, 18 … 90 then the target, about 108 ms.
         */
        private void interpolateTo(GameInfo2 next) throws InterruptedException {
            float d_x = next.x - prevPoint.x;
            float d_y = next.y - prevPoint.y;

            d_x /= prevPoint.duration;
            d_y /= prevPoint.duration;

            int interpolations = prevPoint.duration;

            // 每次前进 stepCount，并同样休眠 stepCount 毫秒
            for (int interp = 0; interp < interpolations; ) {
                sendMouseEvent(3, new TouchPoint(prevPoint.x + interp * d_x, prevPoint.y + interp * d_y));
                morePointEvents.put("morePointMove", prevPoint.x + "," + prevPoint.y);

                interp = Math.min(interp + stepCount, interpolations);
                sleep(stepCount);
            }

            sendMouseEvent(3, new TouchPoint(next.x, next.y));
            morePointEvents.put("morePointMove", next.x + "," + next.y);

        }

    }
}
