package com.privilin.hmcp.rtmp.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.SdkResources;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.ConnectionState;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.RequestManagerImpl;
import com.privilin.hmcp.business.SessionManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.utils.CacheTimerUtils;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MappingParser;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.PrefsHelper;
import com.privilin.hmcp.utils.StringUtils;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener,HmcpRequestManager.SaasListener, HmcpPlayer {


	public static final int DEFAULT_QUALITY = 99;

	public static final int DEFAULT_TIMEOUT_SECONDS = 45;

	public static final int STATE_PLAYING = 1;

	public static final int STATE_PAUSED = 3;

	public static final String OPERATION_KEY = "operation";

	public static final int MSG_RECONNECT = 2;

	public static final int MSG_RETRY = 3;

    public static final int KEY_BACK = 4;

    public static final String KEY_SCREEN_RESOLUTION = "screenResolution";

    public static final int MSG_START = 7;

	public static final int MSG_STOP = 19;

	public static final int KEY_DPAD_RIGHT = 22;

	public static CloudPlayInfo CLOUD_PLAY_INFO = new CloudPlayInfo();

	protected int buttonMappingMode;

	protected float joystickDeadZone;

	protected boolean mTrackBallContinuous;

    public int connectState;

    protected int cloudServiceState;

    protected int errorCount;

    /*网络状态*/
	private int currentNetType;

    protected boolean morePointRunning;

    public boolean mIsReady;

    private boolean allowCompatibleIpv6;

	private boolean destroyed;

	private boolean playPending;

	public String appName;

	protected String cloudToken;

	private String userId,extraId, configInfo, payStr, protoData;

	private String appChannel;

    protected String gameId;

	private int viewResolutionWidth, viewResolutionHeight, playTime, priority, appId, noInputLimitTime;

	protected int fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod;

	private boolean archived;

	protected String testToken;

	protected String inputUrl;

	public ScreenOrientation orientation;

    protected ConnectionManager inputSender;

	protected ConnectionState messageManager;

	private CloudSession hmcpManager;

	private CcallJava callJava;

	private BroadcastReceiver networkReceiver;
	public float internetSpeed;


	private MessageListener eventListener;

	private CommandCallback callbackListener;

    public final String KEY_START_TIME;
    public final String KEY_END_TIME;
    public final String KEY_DURATION;
    public final String KEY_SESSION;
    public final String DPAD_DIRECTION_EVENT;
    public final String KEY_APP;
    public final String KEY_RESOLUTION;

    private HashMap<Integer, FloatPoint> touchPointMap;



	protected UserInfo2 userInfo;
    protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
    public static class FloatPoint {
        public float pointX;
        public float pointY;

        public FloatPoint(float x, float y) {
            this.pointX = x;
            this.pointY = y;
        }

        public FloatPoint() {
        }

        @Override
        public boolean equals(final Object obj) {
            boolean result = false;
            if (obj instanceof FloatPoint) {
                final FloatPoint other = (FloatPoint) obj;
                if (this.pointX == other.pointX && this.pointY == other.pointY) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder stringBuilder = new StringBuilder("");
            stringBuilder.append(this.pointX);
            stringBuilder.append("");
            stringBuilder.append(this.pointY);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    class RefreshStokenTimer extends CountDownTimer {
        public RefreshStokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.info("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (HmcpRtmpVideoView.this.playerState != 5 && HmcpRtmpVideoView.this.connectState != 5) {
                if (HmcpRtmpVideoView.this.requestManager != null) {
                    HmcpRtmpVideoView.this.sendCommand(MessageBuilder.build(8, ""));
                    HmcpRtmpVideoView.this.requestManager.refreshStoken(0, 1);
                }
                return;
            }
            Logger.error("HmcpVideoView", "===game over no refresh ====");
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
            if (HmcpRtmpVideoView.this.playerState == 5) {
                Logger.error("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.error("HmcpVideoView", "===ReconnectAccess  run====");
            if (HmcpRtmpVideoView.this.connectState != 5) {
                HmcpRtmpVideoView.this.connectState = 0;
            }
            int mode = HmcpRtmpVideoView.this.reconnectMode ? 1 : 0;
            HmcpRtmpVideoView.this.reconnectAttempts++;
            if (HmcpRtmpVideoView.this.requestManager != null) {
                HmcpRtmpVideoView.this.requestManager.reconnect(mode);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void init(Context context) {
        Logger.debug("", "HmcpVideoView.init");
        hmcpManager = CloudSession.getInstance();
        initPlayerListener(context);

        // 初始化所有数据
		callJava = new CcallJava();
		buttonMappingMode = 1;
		initKeyboardInput(context);
    }

    protected ButtonMapping buttonMapping;
    protected KeyMapping trackBallLeft, trackBallRight, dpadDirectionRef;
    protected MappingParser mappingParser;
    protected String mDpadMappingKey;

	private void loadButtonMapping(String mapping) {
		if (TextUtils.isEmpty(mapping)) {
			return;
		}
		buttonMappingMode = 4;
		mappingParser = new MappingParser();
		mappingParser.parse(mapping);
		mDpadMappingKey = mappingParser.getDpadMappingKey();
		if (TextUtils.isEmpty(mDpadMappingKey)) {
			setButtonMapping(mappingParser.getButtonMapping());
		} else {
			keyMappings = mappingParser.getKeyMappings();
			trackBallLeft = keyMappings.get(999);
			trackBallRight = keyMappings.get(998);
			dpadDirectionRef = keyMappings.get(993);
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
				if (trackBallRight.deadZone == 0) {
					mTrackBallContinuous = false;
				} else {
					mTrackBallContinuous = true;
					joystickDeadZone = trackBallRight.deadZone;
				}
			}
		}
	}

    @Override
    public void setButtonMapping(ButtonMapping mapping) {
        if (mapping != null) {
            this.buttonMapping = mapping;
            this.trackBallLeft = this.buttonMapping.trackBallLeft;
            this.trackBallRight = this.buttonMapping.trackBallRight;
            this.dpadDirectionRef = this.buttonMapping.dpadDirection;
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
				if (trackBallRight.deadZone == 0) {
					mTrackBallContinuous = false;
				} else {
					mTrackBallContinuous = true;
					joystickDeadZone = trackBallRight.deadZone;
				}
			}
        }
    }

    @Override
    public boolean setButtonMappingMode(int mode) {
        if (!mappingModeEnabled) {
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

	private void initManagers() {
        Logger.info("HmcpVideoView","====initManager====");
		inputSender = new WebSocketManager(getContext());
		requestManager = new RequestManagerImpl(getContext(),
				this, inputSender);
        messageManager = new SessionManager(getContext(), inputSender);
		CLOUD_PLAY_INFO.setConnectionManager((WebSocketManager) inputSender);
	}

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
        sendCommand(MessageBuilder.build(35, ""));
        pauseTimers();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        connectState = 5;
        setStopped(true);
    }

    @Override
    public void restartGame(int quality) {
        logAction("restartGame");
        connectState = 0;
        if (requestManager != null) {
            requestManager.restart(quality);
        }
        if (playerState <= 3) {
            resetSession();
        }
        resumeTimers();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    protected String getDebugState() {
        final StringBuilder builder = new StringBuilder();
        builder.append("mCloudId = ");
        builder.append(cloudId);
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
        builder.append(streamClosed);
        builder.append("; ");
        builder.append("mPlayerState = ");
        builder.append(playerState);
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
    public void restoreFromBackground(int quality) {
        logAction("onRestart");
        if (!streamClosed) {
            return;
        }
        Logger.info("HmcpVideoView","===onRestart ====" + playerState);
        connectState = 0;
        if (requestManager != null) {
            requestManager.restart(quality);
        }
        if (playerState <= 3) {
            resetSession();
        }
    }

    @Override
    public void startGame() {
        logAction("onStart");
        destroyed = false;
        ErrorLogger.log("");
    }

    @Override
    public void resumeGame() {
        logAction("onResume");
        if (!streamClosed) {
            return;
        }
        Logger.info("HmcpVideoView","===onResume====");
        resumeTimers();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        RecordHelper.getInstance().resume(getContext());
    }

    @Override
    public void suspendGame() {
        logAction("onPause");
		DeviceUtils.release();
        if (!streamClosed) {
            return;
        }
        Logger.info("HmcpVideoView","===onPause====");
        sendCommand(MessageBuilder.build(35,""));
        pauseTimers();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void stopGame() {
        logAction("onStop");
        destroyed = true;
        ErrorLogger.log("");
        if (!streamClosed) {
            return;
        }
        Logger.info("HmcpVideoView","===onStop====");
        connectState = 5;
        setStopped(true);
        cancelTimers();
        RecordHelper.getInstance().pause();
        CacheTimerUtils.start("cidCacheTimer", getContext());
    }

    @Override
    public void destroyGame() {
        logAction("onDestroy");
        connectState = 0;
        cancelTimers();
        CacheTimerUtils.releaseAll();
        stopPlayback();
        CloudSession session = this.hmcpManager;
        if (session != null) {
            session.release();
            this.hmcpManager.clear();
        }
        eventListener = null;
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
    public void playForTesting(ScreenOrientation orientation, String gameId, String testToken, String inputUrl) {
        Logger.info("HmcpVideoView", "===playForTesting====");
        initManagers();
        sendCommand(MessageBuilder.build(34, ""));
        this.gameId = gameId;
        this.testToken = testToken;
        this.inputUrl = inputUrl;
        setOrientationInit(orientation);
        AppConfig.networkChecked = false;
        startTestPlay();
    }

	private void playBasic(ScreenOrientation orientation, int playTime, int priority, int
            appId, String appName, String cloudToken, String extraId) {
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
    public void playFromBundle(Bundle bundle) {
        logAction("play_bundle");
        if (bundle != null) {
            orientation = (ScreenOrientation) bundle.getSerializable("orientation");
            Logger.info("MiguLoadingView", "mOrientation=" + screenOrientation);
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
            String channel = appChannel = bundle.getString("appChannel");
            ErrorLogger.setAppInfo(appName, channel);
			cloudToken = bundle.getString("cToken");
			extraId = bundle.getString("extraId");
			protoData = bundle.getString("protoData");
            showTime = bundle.getBoolean("isShowTime", true);
			ErrorLogger.appTag = bundle.getString("");
            setCidCacheInterval(bundle.getLong("cidCacheInterval", AppConfig.defaultCidCacheInterval));
            HmcpRequestManager.extraParam1 = bundle.getString("clientISP", "");
            HmcpRequestManager.extraParam2 = bundle.getString("clientProvince", "");
            HmcpRequestManager.extraParam3 = bundle.getString("clientCity", "");
            verticalBackground = bundle.getInt("verticalBackground", -1);
            Logger.debug("HmcpVideoView", "verticalBackground getInt:" + verticalBackground);
            applyVerticalBackground();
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

			if (!TextUtils.isEmpty("") && AppConfig.ipv6Enabled) {
				allowCompatibleIpv6 = bundle.getBoolean("allowCompatibleIpv6", false);
			}
            Logger.error("HmcpVideoView", bundle.toString());
            sendCommand(MessageBuilder.build(1, ""));
            startReporting();
        }
    }

    private void setCidCacheInterval(long interval) {
        if (interval != PrefsHelper.getInstance(getContext()).getLong("cid_cache_interval",
				AppConfig.defaultCidCacheInterval)) {
            CacheTimerUtils.start("cidCacheTimer", getContext());
            PrefsHelper.getInstance(getContext()).putLong("cid_cache_expire_time", 0);
        }
        PrefsHelper.getInstance(getContext()).putLong("cid_cache_interval", interval);
    }

    private void applyVerticalBackground() {
        Logger.debug("HmcpVideoView","setVerticalBackground setVerticalBackground start");
        if (verticalBackground > 0) {
            try {
                ((View) getParent()).setBackgroundResource(verticalBackground);
                Logger.debug("HmcpVideoView","setVerticalBackground setBackgroundResource:"+ verticalBackground);
            } catch (Exception e) {
                Logger.debug("HmcpVideoView", "setVerticalBackground exception:" + e.toString());
                setBackgroundColor(AppConfig.defaultBackgroundColor);
                e.printStackTrace();
            }
        } else {
            Logger.debug("HmcpVideoView","setVerticalBackground setBackgroundResource default:"+AppConfig.defaultBackgroundColor);
            setBackgroundColor(AppConfig.defaultBackgroundColor);
        }
    }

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

		startPlay();
	}

	private void startPlay() {
        CloudSession.getInstance();
		//需要校验Avility
        if(!CloudSession.available){
            playerListener.onPlayerError("", getResources().getString(SdkResources.ResStrings.Error_000003));
            return;
        }
        hmcpManager = CloudSession.getInstance();
        if (CloudSession.speedTesting) {
            Logger.error("HmcpVideoView", "network speed is testing, to stop");
            hmcpManager.stopSpeedTest();
        }

        ErrorLogger.playCount++;
        ErrorLogger.log("", StringUtils.toSafeString(Log.getStackTraceString(new Throwable())));
		Logger.info("HmcpVideoView", "timeframe=====play======sdk current version =====feature-phoenix-v2-hmwebrtc-7d2f6b12");

		initManagers();
        resetPlayPending();

		ErrorLogger.extraId = extraId;

        AppConfig.networkChecked = false;
		Logger.error("HmcpVideoView", "currentNetType = getCurrentNetType()");
		currentNetType = getCurrentNetType();

		if (!mIsReady) {
			Logger.info("HmcpVideoView", "===play Network unavailable====");
		}

        CloudSession.getInstance().start();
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
        bundle.putSerializable("orientation", screenOrientation);
        bundle.putInt("playTime", playTime);
        bundle.putInt("priority", priority);
        bundle.putInt("appId", appId);
        bundle.putString("appName", appName);
        bundle.putString("appChannel", appChannel);
        bundle.putString("cToken", cloudToken);
        bundle.putString("extraId", extraId);
        bundle.putString("payStr", payStr);
        bundle.putInt("bitRate", this.internetSpeed == -1 ? defaultBitRate : (int) this.internetSpeed);
        bundle.putBoolean("archived", archived);
        bundle.putString("protoData", protoData);
        bundle.putInt("noInputLimitTime", noInputLimitTime);

		bundle.putBoolean("allowCompatibleIpv6",allowCompatibleIpv6);

        bundle.putInt("viewResolutionWidth", viewResolutionWidth);
        bundle.putInt("viewResolutionHeight", viewResolutionHeight);

		bundle.putString("streamType","");

        streamUrl = ErrorLogger.streamUrl;
        requestManager.setUrl(streamUrl);
        requestManager.setUserInfo(userInfo);
        requestManager.setConfigInfo(configInfo);
        requestManager.start(bundle);
    }

    private void resetPlayPending() {
        playPending = false;
    }

    protected void setErrorListener() {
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
}
