package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.privilin.hmcp.R.ResStrings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.DelayReporter;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.BundleListener;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpLatencyInfo;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.SpeedResult;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  HMCP播放控件 RTMP模式
 */
public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {

    public static final String KEY_OPERATION = "operation";
    public static final String INPUT_URL_KEY = "inputUrl";
    public static final String ENCRYPTION_KEY = "encryption";

    public String appName;

    private String extraId;
    protected String cloudToken;

    protected String inputUrl;
    protected String screenShotUrl;
    protected String encryption;
    protected String screenResolution;

    protected int netDelayCount;
    protected int decodeDelayCount;

    public DelayReporter videoLatencyReporter;

    protected ConnectionManager inputSender;
    protected int currentInputDevice;

    private Handler handler;
    private HmcpHideEditText hideEditText;

    private int playTime;
    private int priority;
    private int appId;
    public int connectState;

    private String imeStatusText;
    private boolean disconnecting;
    private CloudSession hmcpManager;

    /*定时器相关*/
    private RefreshTokenTimer refreshTimer;
    private ReconnectTimer reconnectTimer;
    private ImeTimeoutTimer delayTimer;

    private CcallJava callJava;
    private long frameDelayTimestamp;
    private int frameDelayCount;

    private float audioLevel;

    public final String KEY_END_TIME;
    public final String KEY_SESSION;
    public final String KEY_APP;

    public static final int ACTION_UP = 2;

    public static final int CONNECT_STATE_2 = 2;

    public static final int CONNECT_STATE_3 = 3;

    public static final int PHASE_ENDED = 5;

    public static final int ORIENTATION_LANDSCAPE_CODE = 6;

    public static final int MSG_CODE_14 = 14;

    public static final int MSG_CODE_22 = 22;

    //当前播放的云应用信息
    public static CloudPlayInfo CLOUD_PLAY_INFO = new CloudPlayInfo();

    public static final int KEY_CODE_18 = 18;

    public static final int MSG_PLAYER_TIMEOUT = 51;

    public static final int MSG_STREAM_TIMEOUT = 52;

    public static final int MSG_START = 7;

    public static final int DEFAULT_TIMEOUT_SECONDS = 45;

    private void setScreenBrightness(final float brightness) {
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
        if (AppConfig.brightness > 0 && AppConfig.brightness <= 1) {
            final Message msg = Message.obtain();
            msg.what = 8;
            //调整亮度
            msg.obj = AppConfig.brightness;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取主页面亮度
     */
    public float getScreenLight(Activity activity) {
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
                if (DeviceUtils.isKeyboardEnabled()) {
                    Logger.info("HmcpVideoView", "" + imeStatusText);
                    inputSender.sendMessage(WebSocketManager.SocketType.TYPE_INSTANCE, imeStatusText);
                }
                DeviceUtils.bindEditText(hideEditText);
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
        Logger.verbose("HmcpVideoView", "sendInputDevice: " + keyType +
                " mCurrentInputDevice:" + currentInputDevice +
                " mListener != null:" + (hmcpPlayerListener != null));

        if (currentInputDevice != keyType && hmcpPlayerListener != null) {
            hmcpPlayerListener.onInputDevice(keyType, keyCode);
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

    public class TouchTimeoutTimer extends CountDownTimer {

        public TouchTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (touchState == 2) {
                sendTouchAction(2, lastTouchData);
                sendTouchEvent(2, 0.0F, 0.0F, lastTouchData);
                touchState = 0;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public static class FloatPoint {
        public float pointX;
        public float pointY;

        public FloatPoint(final float pointX, final float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }

        public FloatPoint() {
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof FloatPoint && (pointX == ((FloatPoint) o).pointX) && (pointY == ((FloatPoint) o).pointY);
        }

        @Override
        public String toString() {
            return "" + pointX + "" + pointY + ")";
        }
    }

    private synchronized boolean handleSpeedTest(float speed, SpeedResult result) {
        boolean hasValidSpeed = speed > 0;
        if (speed > 0) {
            recordSpeedTest(speed, result);
        } else {
            ErrorLogger.log("");
            Logger.debug("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + 0);
        }

        bitRate = (int) audioLevel;
        Logger.debug("HmcpVideoView", "mBitRate = (int) mSpeed;" + audioLevel);
        if (AppConfig.speedTestChecked) {
            // 如果调整后的码率小于最小码率,弹框提示
            if (bitRate!=0 && !NetworkUtils.isBitRateSupported(bitRate)) {
                postMessage(MessageBuilder.build(26, getStringByKey("toast_speed_lower_bitrate")));
                showMessage(0L, getContext().getString(ResStrings.privilin_hmcp_scene_start_less_minimum));
                ErrorLogger.log("");
                playerState = 5;
                errorInfo = new JSONObject();
                try {
                    errorInfo.put("errorMessage", getStringByKey("toast_speed_lower_bitrate"));
                    errorInfo.put("errorCode", "");
                    errorInfo.put("status", 26);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                reportError(errorInfo.toString());
            }
        } else {
            AppConfig.speedTestChecked = true;
        }

        return hasValidSpeed;
    }

    private void recordSpeedTest(float speed, SpeedResult result) {
        audioLevel = speed;
        String tag = "";
        float ratio = 0f, max = 0f, min = 0f;

        if (result != null) {
            tag = result.getSpeedTag();
            ratio = result.getRatio(speed);
            audioLevel = result.adjustSpeed(speed, ratio);
            max = result.getMaxSpeed();
            min = result.getMinSpeed();
        }

        String business_info = speed + ","
                + audioLevel + ","
                + ratio + ","
                + max + ","
                + min + ","
                + speedTestId + ","
                + "" + ","
                + tag;
        Logger.debug("HmcpVideoView", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + (int) audioLevel);

        ErrorLogger.log("", business_info);
    }

    /**
     *自动切换码率的时候同步一下速度和码率
     */
    public void syncSpeedWithPlay() {
        Logger.info("HmcpVideoView", mCloudGameName + ":" + playerState + "--------------- = syncSpeedVsPlay = "+bitRate+"=curConnectState=" + connectState);
        if (connectState != 1) {
            return;
        }

        if (playerState == 5) {
            return;
        }

        startPlay2();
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
    public void onReconnection() {
        logAction("reconnection");
        Logger.debug("HmcpVideoView", "===reconnection ====" + connectState);
        setSupportLiving(-1);
        restartPlay();
    }

    /**
     * 发起分辨率切换请求
     */
    private void requestResolution(String id, final int mode) {
        if (requestManager != null) {
            resolutionChanging = true;
            requestManager.setResolutionId(id, mode);
        } else {
            ErrorLogger.logError("onSwitchResolution() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * 切换分辨率
     */
    @Override
    public void onSwitchResolutionLevel(int keyCode, Resolution resolution, int modeSpeed) {
        logAction("onSwitchResolution_level");
        if (resolution != null) {
            setSupportLiving(-1);
            resetState();
            setResolution = resolution;
            closeConnections(true, true);
            requestResolution(resolution.id, modeSpeed);

            String srcLabel = "";
            String srcId = "";
            String srcDesc = "";

            if (curResolution != null) {
                srcLabel = curResolution.label;
                srcId = curResolution.id;
                srcDesc = curResolution.description;

            }

            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put(getContext().getString(ResStrings.privilin_hmcp_scene_source), srcDesc);
            jsonObject.put(getContext().getString(ResStrings.privilin_hmcp_scene_des), resolution.description);
            jsonObject.put(getContext().getString(ResStrings.privilin_hmcp_scene_method), resolutionSwitched ? 1 : 0);
            reportSceneDetail(getContext().getString(ResStrings.privilin_hmcp_scene_crst), jsonObject.toJSONString());
            if (!resolutionSwitched) {
                bitRate = getCurrentBitRate();
            }
            resolutionSwitched = false;
        }
    }

    @Override
    public boolean isResolutionSwitched() {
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
    public void onPlay() {
        logAction("play");
        startPlay(); //播放器逻辑开始
    }

    @Override
    public void startPlay3() {
        logAction("startPlay");
        postMessage(MessageBuilder.build(8, ""));
        if (requestManager == null) {
            initManagers();
        }

        hmcpManager = CloudSession.getInstance();
        hmcpManager.init(getContext(), new InitListener() {

            @Override
            public void success() {
                String intentAppName = appName;
                appName = "";
                playWithSpeed(screenOrientation, playTime, priority, appId, intentAppName, cloudToken, extraId, -1.0F);
            }

            @Override
            public void fail(String reason) {
                Logger.info("HmcpVideoView", "HmcpManager.init fail " + reason);
            }
        });
    }

    @Override
    public void setBackgroundState(boolean disconnecting) {
        this.disconnecting = disconnecting;
        if (requestManager != null) {
            requestManager.setSkipCid(disconnecting);
            restartPlay();
        } else {
            startPlay3();
        }
    }

    /**
     * 更新玩家信息
     * @param bundle
     */
    @Override
    public void updateGameUid(final Bundle bundle, final BundleListener listener) {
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
        final JSONObject json = new JSONObject();
        try {
            if (AppConfig.detailEnabled) {
                json.put("screenShotUrl", screenShotUrl);
                json.put("screenResolution", screenResolution);
                json.put(INPUT_URL_KEY, inputUrl);
            }
            json.put(ENCRYPTION_KEY, encryption);
            json.put("orientation", screenOrientation == ScreenOrientation.LANDSCAPE ? 0 : 1);
        } catch (JSONException e) {
            Logger.debug("HmcpVideoView", e.getLocalizedMessage());
        }
        return json.toString();
    }

    @Override
    public String getInputUrl() {
        String input = null;
        if (AppConfig.inputUrlEnabled) {
            input = inputUrl;
        }
        return input;
    }

    @Override
    public void entryQueue2() {
        if (requestManager != null) {
            requestManager.requestAccess(1,0);
            ErrorLogger.log("");
        } else {
            ErrorLogger.logError("entryQueue() mRequestManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void onStopPlay() {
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
            String event = keyName + ":" + keyState;
            Logger.verbose("HmcpVideoView", "sendKeyboardEvent---" + event);
            inputSender.sendMessage(WebSocketManager.SocketType.TYPE_INSTANCE, event);
        }
    }

    @Override
    public ArrayList getNetText() {
        if (requestManager != null) {
            return requestManager.getNetText();
        }
        return null;
    }

    @Override
    public DelayInfo getClockDiffVideoLatencyInfo() {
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
        return reporter.getDelayInfo();
    }

    @Override
    public boolean isPlayStarted() {
        return playStarted;
    }

    @Override
    public HmcpPlayerListener getHmcpPlayerListener() {
        return hmcpPlayerListener;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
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
        return setResolution;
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
        return tipsInfo;
    }

    @Override
    public IntroImageInfo getIntroImageInfo() {
        return introImageInfo;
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
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    @Override
    public int getVideoLatency() {
        if (isPlaying() && frameDelayTimestamp != 0L) {
            DelayReporter reporter = this.videoLatencyReporter;
            return Math.max(0, reporter != null && reporter.getDelayInfo() != null ? this.videoLatencyReporter.getDelayInfo().getLatency() : 0);
        }
        return 0;
    }

    private void startLatencyReporter() {
        if (videoLatencyReporter == null) {
            videoLatencyReporter = new DelayReporter(this);
        }
        int mode = requestManager != null ? requestManager.getLatencyReportMode() : -1;
        videoLatencyReporter.start(mode);
    }

    public void stopLatencyReporter() {
        DelayReporter reporter = this.videoLatencyReporter;
        if (reporter != null) {
            reporter.stop();
            this.videoLatencyReporter = null;
        }
    }

    @Override
    public void reportFinishInfo(int finishCode, String extraInfo, String pkgName, String appChannel, String appVersion,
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

    class RefreshTokenTimer extends CountDownTimer {

        public RefreshTokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            Logger.info("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (playerState == 5 || connectState == PHASE_ENDED) {
                Logger.debug("HmcpVideoView", "===game over no refresh ====");
                return;
            }

            if (requestManager != null) {
                postMessage(MessageBuilder.build(8, ""));
                requestManager.requestAccess(0, 1);
            }
        }
    }

    class ReconnectTimer extends CountDownTimer {

        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (playerState == 5) {
                Logger.debug("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.debug("HmcpVideoView", "===ReconnectAccess  run====");
            if (connectState != PHASE_ENDED) {
                connectState = 0;
            }

            boolean allocate = reconnecting;
            reconnectAttempts++;
            if (requestManager != null) {
                requestManager.reconnect(allocate?1:0);
            }
        }
    }
}
