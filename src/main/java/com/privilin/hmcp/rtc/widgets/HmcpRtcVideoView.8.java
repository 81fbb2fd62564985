package com.privilin.hmcp.rtc.widgets;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.KeyMap;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.DelayReporter;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.RequestManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.BundleListener;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.DelayListener;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.listeners.KMListener;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.rtc.widgets.beans.RtcLatencyInfo;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.FileLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.SpeedResult;
import com.privilin.hmcp.widgets.CountDownTimer2;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {
    public static final String MESSAGE_KEY = "message";
    public static final String OPERATION_KEY = "operation";
    public static final String KEY_SCREEN_SHOT_URL = "screenShotUrl";
    public static final int STATE_GAME_OVER = 5;
    public static final int ACTION_UP = 2;
    public static final int CODE_W = 0;
    public static final int CODE_A = 32;
    public static final int CODE_I = 45;
    public static final int CODE_J = 51;
    public static final int CODE_K = 52;
    public static final int CODE_FLAG_4_ALT = 4;
    public static final int CODE_L2 = 6;
    public static final int CODE_M2 = 7;
    public static final int CODE_FOURTEEN = 14;
    public static final int CODE_W2 = 18;
    public static final int CODE_Z = 22;

    public boolean isNetworkOk;
    public int connectState;
    private boolean inputFocused;
    private HmcpHideEditText hideEditText;
    protected FileLogger fileLogger;
    protected ConnectionManager webSocketManager;
    protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;
    public final String routeType;
    public String appName;
    protected String encryption;
    private boolean paused;
    private Handler handler2;
    protected String inputUrl;
    protected String screenShotUrl;
    protected String screenResolution;
    private float netSpeed;
    private CommandCallback eventListener;
    private String extraId;
    protected String cToken;
    private int clockDiff;
    private int gameWidth;
    private int gameHeight;
    private int appId;
    private MessageListener callback;
    public final String trackBallRMoveKey;
    public final String morePointMoveKey;
    public final String keyboardDirectionKey;
    public DelayReporter controlSession;
    private RefreshTokenTask refreshTokenTask;
    private ReconnectTask reconnectTask;
    private ImeTimeoutTask heartbeatTimer;
    protected UserInfo2 cloudTestBean;
    private CloudSession cloudInstance;
    private String inputMessage;
    protected int currentInputDevice;
    private boolean isReleased;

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

        public TouchPoint() {}

        @Override
        public boolean equals(Object other) {
            boolean isPoint = other instanceof TouchPoint;
            boolean result = false;
            if (isPoint) {
                TouchPoint point = (TouchPoint) other;
                if (x == point.x && y == point.y) {
                    result = true;
                }
            }
            return result;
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
            Logger.d("", "===RefreshStokenTask implements Runnable====");
            if ((playerState == STATE_GAME_OVER) || (connectState == STATE_GAME_OVER)) {
                Logger.e("", "===game over no refresh ====");
                return;
            }
            if (eventRecorder != null) {
                sendPlayerMessage(MessageBuilder.build(8, ""));
                eventRecorder.requestAccess(0, 1);
            }
        }

        @Override
        public void onTick(long l) {

        }
    }

    class ReconnectTask extends CountDownTimer2 {

        public ReconnectTask(long l, long l1) {
            super(l, l1);
        }

        @Override
        public void onFinish() {
            if (playerState == STATE_GAME_OVER) {
                Logger.e("", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.e("", "===ReconnectAccess  run====");
            // a finished game keeps its connection state
            if (connectState != STATE_GAME_OVER) {
                connectState = 0;
            }
            int connected = isConnected ? 1 : 0;
            reconnectCount2++;
            if (eventRecorder != null) {
                eventRecorder.reconnectAccess(connected);
            }
        }

        @Override
        public void onTick(long l) {

        }
    }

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

    public void syncSpeedVsPlay() {
        Logger.d("", instanceTag + ":" + playerState + "--------------- = syncSpeedVsPlay = " + bitRate + "=curConnectState=" + connectState);
        if (connectState != 1) {
            return;
        }
        if (playerState == STATE_GAME_OVER) {
            return;
        }
        continuePlay();
        connectState = 3;
    }

    public String defaultIfEmpty(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    @Override
    public void reconnection() {
        logWithState("reconnection");
        Logger.e("", "===reconnection ====" + connectState);
        setSupportLiving(-1);
        startReconnect();
    }

    private void requestResolution(String hmcpResolutionId, int curRate) {
        if (eventRecorder != null) {
            resolutionSwitching = true;
            eventRecorder.switchResolution(hmcpResolutionId, curRate);
        } else {
            ErrorLogger.logError("onSwitchResolution() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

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

    @Override
    public void play() {
        logWithState("play");
        doPlay();
    }

    @Override
    public void startPlay() {
        logWithState("startPlay");
        sendPlayerMessage(MessageBuilder.build(8, ""));
        if (eventRecorder == null) {
            initRequestManager();
        }
        (cloudInstance = CloudSession.getInstance()).init(getContext(), new InitListener() {
            @Override
            public void success() {
                String name = HmcpRtcVideoView.this.appName;
                HmcpRtcVideoView.this.appName = "";
                startGame(orientation, gameWidth, gameHeight, appId, name, cToken, extraId, -1.0F);
            }

            @Override
            public void fail(String message) {
                Logger.d("", "HmcpManager.init fail " + message);
            }
        });
    }

    @Override
    public void restartPlay(boolean paused) {
        this.paused = paused;
        if (eventRecorder != null) {
            eventRecorder.setPaused(paused);
            startReconnect();
        } else {
            startPlay();
        }
    }

    @Override
    public void updateGameUID(Bundle bundle, BundleListener listener) {
        if (eventRecorder != null) {
            eventRecorder.updateGameUID(bundle, new BundleListener() {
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

    @Override
    public String getQRCodeData() {
        JSONObject object = new JSONObject();
        try {
            if (AppConfig.qrCodeFullData) {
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

    @Override
    public String getInputUrl() {
        if (AppConfig.inputUrlEnabled) {
            return inputUrl;
        }
        return null;
    }

    @Override
    public void enterQueue() {
        if (eventRecorder != null) {
            eventRecorder.requestAccess(1, 0);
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
        return cloudPlayInfo;
    }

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
                cancelTask(heartbeatTimer);
                heartbeatTimer = new ImeTimeoutTask(time, delay, cid);
                heartbeatTimer.start();
                break;
        }
    }

    public void cancelTask(CountDownTimer2 countDownTimer) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    protected void sendKeyboardEvent(String event, int value) {
        if (webSocketManager != null) {
            String message = event + ":" + value;
            Logger.i("", "sendKeyboardEvent---" + message);
            webSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, message);
        }
    }

    @Override
    public ArrayList getNetText() {
        if (eventRecorder != null) {
            return eventRecorder.getNetText();
        }
        return null;
    }

    @Override
    public DelayInfo getClockDiffVideoLatencyInfo() {
        RequestManager requestManager = this.eventRecorder;
        RtcLatencyInfo result = null;
        if (requestManager != null) {
            org.webrtc.privilin.c hmFrameDelayInfo = hmRtcAdapter.c();
            if (hmFrameDelayInfo == null) {
                return null;
            }
            Logger.i("", "hmFrameDelayInfo :" + hmFrameDelayInfo);
            result = new RtcLatencyInfo(hmFrameDelayInfo, clockDiff);
            result.setLastLatency(lastLatency);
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
        return reporter.getDelayInfo();
    }

    @Override
    public void sendEvent(String eventName, String eventValue, MessageListener listener) {
        if (listener != null) {
            listener.onResult(false, "not support");
        }
        if (isReleased) {
            return;
        }
        callback = listener;
        initManagers2();
        String gameUid = CloudSession.getInstance().getGameUid();
        eventRecorder.sendEvent(gameUid, eventName, eventValue, listener);
    }

    @Override
    public void sendEvent(String eventName, MessageListener listener) {
        if (listener != null) {
            listener.onResult(false, "not support");
        }
        if (isReleased) {
            return;
        }
        callback = listener;
        initManagers2();
        String gameUid = CloudSession.getInstance().getGameUid();
        eventRecorder.sendEvent(gameUid, eventName, listener);
    }

    @Override
    public void requestCommand(CommandCallback commandCallback) {
        if (commandCallback != null) {
            commandCallback.onResult(false, "", "", "not support");
        }
        if (isReleased) {
            return;
        }
        eventListener = commandCallback;
        initManagers2();
        String gameUid = CloudSession.getInstance().getGameUid();
        eventRecorder.requestCommand(gameUid, commandCallback);
    }

    @Override
    public void requestCommand(String gameCode, String historyId, CommandCallback commandCallback) {
        if (commandCallback != null) {
            commandCallback.onResult(false, "not support");
        }
        if (isReleased) {
            return;
        }
        CloudSession.getInstance();
        if (!CloudSession.isInitialized) {
            if (commandCallback != null) {
                commandCallback.onResult(false, getResources().getString(R.string.Error_000003));
            }
            return;
        }
        this.inputFocused = true;
        eventListener = commandCallback;
        initManagers2();
        eventRecorder.setUserInfo(cloudTestBean);
        eventRecorder.requestCommand(gameCode, historyId, commandCallback, new KMListener() {
            @Override
            public void onResult(KeyMap keyMap) {
                if (keyMap != null) {
                    HmcpRtcVideoView.this.appName = keyMap.appName;
                }
            }
        });
    }

    @Override
    public ConnectionState getLivingCapabilityStatus() {
        return ConnectionState.UNSUPPORTED;
    }

    @Override
    public boolean isLivingEnabled() {
        return livingEnabled;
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
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    @Override
    public int getVideoLatency() {
        if (!isVideoPlaying()) {
            return 0;
        }
        DelayReporter reporter = this.controlSession;
        return Math.max(0, reporter != null && reporter.getDelayInfo() != null ? this.controlSession.getDelayInfo().getLatency() : 0);
    }

    private void startReportClockDiffLatency() {
        Logger.i("", "==startReportClockDiffLatency");
        if (controlSession == null) {
            controlSession = new DelayReporter(this);
        }
        int interval = eventRecorder != null ? eventRecorder.getReportInterval() : -1;
        controlSession.start(interval);
    }

    public void stopReportClockDiffLatency() {
        DelayReporter reporter = this.controlSession;
        if (reporter != null) {
            reporter.stop();
            this.controlSession = null;
        }
    }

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
        return cloudPlayInfo.getStatusCode();
    }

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
        if (AppConfig.screenBrightness > 0.0F && AppConfig.screenBrightness <= 1.0F) {
            Message message = Message.obtain();
            message.what = 8;
            message.obj = AppConfig.screenBrightness;
            handler2.sendMessage(message);
        }
    }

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
                if (DeviceUtils.isDirectSendDevice()) {
                    Logger.d("", "" + inputMessage);
                    webSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, inputMessage);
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
}
