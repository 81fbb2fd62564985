package com.privilin.hmcp.rtmp.widgets;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.ExitGameInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.RoomInfo;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.RequestManagerImpl;
import com.privilin.hmcp.business.SessionManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ConnectionState;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.listeners.PlayCallback;
import com.privilin.hmcp.listeners.ResultListener;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetChangeNotifier;
import com.privilin.hmcp.utils.StringUtils;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IjkMediaPlayer;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {
    public static final int STATE_PLAYING = 3;
    public static final int DEFAULT_QUALITY = 99;
    public static final int ORIENTATION_LANDSCAPE_CODE = 6;
    public static final String OPERATION_KEY = "";
    public static CloudPlayInfo CLOUD_PLAY_INFO = new CloudPlayInfo();
    protected String gameId;
    public static final int STATE_QUEUING = 4;
    public static final int DEFAULT_TIMEOUT_SECONDS = 45;
    public static final int MSG_STOP = 19;
    public static final int MODE_KEYBOARD = 4;
    public static final int OPERATION_CODE_22 = 22;
    public static final int OPERATION_CODE_32 = 32;
    public static final int OPERATION_CODE_53 = 53;
    public static final int STATE_PREPARED = 2;
    public static final int MSG_PREPARE = 2;
    public static final int MSG_PLAY = 3;
    protected String testToken;
    private MessageListener eventListener;
    private CommandCallback callbackListener;
    protected UserInfo2 livingConfig;
    protected int errorCount;
    private String errorMessage;
    protected String pendingMessage;
    private boolean playPending;
    private ConnectionState connectionState;
    private boolean destroyed;
    private String userId;
    private NetChangeNotifier netChangeNotifier;
    public int connectState;
    protected int cloudServiceState;
    protected boolean reconnecting;
    public String appName;
    protected String inputUrl;
    protected String wsServerUrl;
    private long frameDelayTimestamp;
    private int frameDelayCount;
    //统计
    protected int fpsPeriod;
    protected int bandWidthPeriod;
    protected int bandWidthPeak;
    protected int decodeTimePeriod;

    public static final int OPERATION_CODE_35 = 35;

    public static final int OPERATION_CODE_36 = 36;

    public static final int MSG_START = 7;

    public static final int PHASE_ENDED = 5;
    public static final int KEY_BACK = 4;

    protected String screenResolution;
    protected ConnectionManager inputSender;
    protected MessageManager messageManager;
    private RefreshTokenTimer refreshTimer;
    private ReconnectTimer reconnectTimer;
    private long startTime;

    public final String titleText;
    public final String messageText;
    public final String confirmText;
    public final String cancelText;
    public final String retryText;
    public final String exitText;
    public final String loadingText;

    private boolean closing;
    private int frameIndex;
    private int lastFrame;
    private Handler handler;
    private WebSocketManager.InstanceListener wsCallback;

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
        ErrorLogger.log(OPERATION_KEY, data.toString());
    }


    public class ClickResetTimer extends CountDownTimer {
        public ClickResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (axisState == 2) {
                resetAxis(2, axisEvent);
                sendAxisMove(2, 0.0F, 0.0F, axisEvent);
                axisState = 0;
            }
        }
    }

    public static class FloatPoint {
        public float x;
        public float y;

        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public FloatPoint() {
        }

        @Override
        public boolean equals(Object other) {
            boolean isPoint = other instanceof FloatPoint;
            boolean same = false;
            if (isPoint) {
                FloatPoint point = (FloatPoint) other;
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
            Logger.debug("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (playState != PHASE_ENDED && connectState != PHASE_ENDED) {
                if (requestManager != null) {
                    sendPlayerMessage(MessageBuilder.build(8, ""));
                    requestManager.requestStoken(0, 1);
                }
                return;
            }
            Logger.info("HmcpVideoView", "===game over no refresh ====");
        }
    }

    @Override
    protected void rePlay() {
        Logger.info("HmcpVideoView", "===rePlay ====");
        if (requestManager != null && requestManager.isRequestPending()) {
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
            sendPlayerMessage(MessageBuilder.build(29, errorJson.toString()));
            return;
        }

        if (TextUtils.isEmpty(appName)) {
            Logger.info("HmcpVideoView", "===rePlay mAppName==null ==");
            return;
        }
        if (inputSender != null) {
            Logger.info("HmcpVideoView", "===rePlay mWebSocketManager====" + inputSender.isConnected(WebSocketManager.SocketType.TYPE_ACCESS) + ":" + inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE) + ":" + inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER));
            stopSession();
            playState = 0;
            restartPending = false;
            closeConnections(true, true);
            if (requestManager != null) {
                if (playPending) {
                    requestManager.requestStoken(0, 1);
                    if (!inputSender.isConnected(WebSocketManager.SocketType.TYPE_ACCESS)) {
                        requestManager.reconnectAccess(1);
                    }
                } else {
                    requestManager.replay();
                }
            }
        }
    }

    protected void refreshStoken(final int delay, final String reason) {
        Logger.debug("HmcpVideoView", "===start refresh stoken====");
        if (destroyed) {
            return;
        }
        if (requestManager != null && requestManager.released) {
            return;
        }
        if (playStarted) {//如果是游戏过程中
            cancelPendingRequests();
        }
        if (playState == PHASE_ENDED || connectState == PHASE_ENDED) {
            Logger.info("HmcpVideoView", "===game over no refresh ====");//游戏结束了就不刷新stoken了
            clearSession();
            return;
        }
        if (errorCount >= 5) {
            String erroCode = "";
            if (requestManager != null && !TextUtils.isEmpty(requestManager.getSessionId())) {
                erroCode += requestManager.getSessionId();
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
            reportError(errorJson.toString());
            sendPlayerMessage(MessageBuilder.build(23, errorJson.toString()));
            playState = STATE_QUEUING;
            return;
        }
        pendingMessage += "(" + errorCount + ":" + reason + ")";
        errorCount++;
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
        if (i == R.id.btnRetry) {
            handler.sendEmptyMessage(KEY_BACK);
        }
    }

    class ReconnectTimer extends CountDownTimer {

        public ReconnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (playState == PHASE_ENDED) {
                Logger.info("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.info("HmcpVideoView", "===ReconnectAccess  run====");
            if (connectState != PHASE_ENDED) {
                connectState = 0;
            }
            boolean connectLost = HmcpRtmpVideoView.this.reconnecting;
            HmcpRtmpVideoView.this.reconnectAttempts++;
            if (requestManager != null) {
                requestManager.reconnectAccess(connectLost ? 1 : 0);
            }
        }
    }

    protected void reconnectAccess(String reason) {
        Logger.info("HmcpVideoView", "===reconnectAccess ====");
        startTimer(2000L, 2000L, 1, reason);
    }


    @Override
    public void onSwitchResolution(String resId) {
        logAction("onSwitchResolution_resId");
        if ((cloudServiceState == STATE_PLAYING) || (connectState == STATE_PLAYING)) {
            if (playState == STATE_PLAYING) {
                applyResolution(resId, true);
            } else {
                resetFlags();
                Logger.debug("HmcpVideoView", "onSwitchResolution playState not playing");
            }
        } else {
            resetFlags();
            Logger.debug("HmcpVideoView", "onSwitchResolution ConnectState not playing");
        }
    }

    protected void applyResolution(String resolutionId, boolean resolutionChange) {
        updateResolutionList(null, resolutionId, resolutionChange);
    }

    protected void updateResolutionList(List<Resolution> resolutions, String resolutionId, boolean resolutionChange) {
        if (resolutions != null && resolutions.size() > 0) {
            resolutionList = resolutions;
        }
        currentResolutionId = pickResolution(resolutionList, null, resolutionId);
        JSONObject data = new JSONObject();
        try {
            data.put("switchResolution", resolutionChange);
            data.put("defaultChoiceId", resolutionId);
            data.put("resolutionList", resolutions != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPlayerMessage(MessageBuilder.build(20, data.toString()));
    }

    protected void closeConnections(boolean closeInstance, boolean closeAccess) {
        if (inputSender != null) {
            if (closeInstance) {
                inputSender.closeInstanceSocket();
            }
            if (closeAccess) {
                inputSender.closeAccessSocket();
            }
        }
    }

    @Override
    public void onExitGame() {
        logAction("onExitGame");
        if (playCallback != null) {
            SocketMessage message = new SocketMessage();
            message.type = 4;
            ExitGameInfo exitInfo = new ExitGameInfo();
            exitInfo.code = 100;
            exitInfo.uid = userId;
            exitInfo.message = "Exit Privilin cloud";
            message.content = exitInfo.toString();
            playCallback.onMessage(message);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation != ScreenOrientation.PORTRAIT) {
            return;
        }
        if (!TextUtils.isEmpty(screenResolution)) {
            Logger.debug("HmcpVideoView", "setMeasuredDimension : " + screenResolution);
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            int videoHeight;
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
        appName = null;
        ErrorLogger.log("", "" + getDebugState());
        reportStatus("", 1);
        if (requestManager != null) {
            requestManager.setRunning(false);
        }
        if (netChangeNotifier != null) {
            netChangeNotifier.stopped = true;
        }
        unregisterNetworkReceiver();
        cancelPendingRequests();
        recordAction("STOP_RECORD");
        quitManagers();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(null);
        }
    }

    public void startStatistics(int fpsPeriod, int bandWidthPeriod, int bandWidthPeak, int decodeTimePeriod) {
        if (fpsPeriod >= 0 && bandWidthPeriod >= 0 && bandWidthPeak >= 0) {
            IjkMediaPlayer.native_startStastics(fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod);
        }
    }

    public void resetStatistics() {
        fpsPeriod = 0;
        bandWidthPeriod = 0;
        bandWidthPeak = 0;
        decodeTimePeriod = 0;
        IjkMediaPlayer.native_startStastics(0, 0, 0, 0);
    }

    private void quitManagers() {
        Logger.debug("HmcpVideoView", "====quitManager======");
        if (requestManager != null) {
            Logger.debug("HmcpVideoView", "====quitHmcpRequestManager==");
            requestManager.cancelRequests();
            requestManager.release();
            requestManager = null;
        }
        if (messageManager != null) {
            Logger.debug("HmcpVideoView", "====quitMessageManager==");
            messageManager.quit();
            messageManager = null;
        }
        if (inputSender != null) {
            Logger.debug("HmcpVideoView", "====quitWebSocketManager==");
            inputSender.quit();
            inputSender = null;
        }
    }

    @Override
    public void sendMessage(String data, ResolutionType type, PlayCallback callback) {
        Logger.debug("HmcpVideoView", "====sendMessage=====");
        if (messageManager != null) {
            String accessToken = requestManager != null ? requestManager.getSessionId() : OPERATION_KEY;
            messageManager.sendMessage(data, accessToken, userId, type, callback);
        } else {
            ErrorLogger.error("sendMessage() mMessageManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public long getLastUserOperationTimestamp() {
        Logger.debug("HmcpVideoView", "====getLastUserOperationTimestamp=====");
        return (inputSender != null) ? inputSender.getLastUserOperationTimestamp() : 0;
    }

    @Override
    public int resetInputTimer(boolean restart) {
        Logger.debug("HmcpVideoView", "====resetInputTimer=====" + restart);
        if (inputSender != null) {
            inputSender.sendCommand(WebSocketManager.SocketType.TYPE_INSTANCE, "resetInputTimer", restart);
            return 1;
        }
        return 0;
    }

    @Override
    public int resetInputTimer() {
        Logger.debug("HmcpVideoView", "====resetInputTimer=====");
        if (inputSender != null) {
            inputSender.sendCommand(WebSocketManager.SocketType.TYPE_INSTANCE, "resetInputTimer", true);
            return 1;
        }
        return 0;
    }

    @Override
    public void backToGame() {
        Logger.debug("HmcpVideoView", "====backToGame=====");
        bringForeground(appName);
    }

    @Override
    public void requestCloudService(String saasAddr, String sceneId, MessageListener eventListener) {
        if (destroyed) {
            return;
        }
        this.eventListener = eventListener;
        initManagers();
        String token = HmcpManager.getInstance().getToken();
        requestManager.requestCloudService(token, saasAddr, sceneId, eventListener);
    }

    @Override
    public void requestCloudService(String cpServerAddr, MessageListener eventListener) {
        if (destroyed) {
            return;
        }
        this.eventListener = eventListener;
        initManagers();
        String token = HmcpManager.getInstance().getToken();
        requestManager.requestCloudService(token, cpServerAddr, eventListener);
    }

    @Override
    public void requestCommand(CommandCallback callbackListener) {
        if (destroyed) {
            return;
        }
        this.callbackListener = callbackListener;
        initManagers();
        String token = HmcpManager.getInstance().getToken();
        requestManager.requestCommand(token, callbackListener);
    }

    @Override
    public void requestCommand(String cpServerAddr, String cpServerCmd, CommandCallback callbackListener) {
        if (destroyed) {
            return;
        }
        HmcpManager.getInstance();
        if (!HmcpManager.loggedIn) {
            if (callbackListener != null) {
                callbackListener.onResult(false, getResources().getString(R.string.Error_000003));
            }
            return;
        }
        playPending = true;
        this.callbackListener = callbackListener;
        initManagers();
        requestManager.setLivingConfig(livingConfig);
        requestManager.requestCommand(cpServerAddr, cpServerCmd, callbackListener, new ResultListener() {
            @Override
            public void onResult(RoomInfo roomInfo) {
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
        if (inputSender == null) {
            inputSender = new WebSocketManager(getContext());
        }
        if (requestManager == null) {
            requestManager = new RequestManagerImpl(getContext(), this, inputSender);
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
            inputSender.sendMessage(WebSocketManager.SocketType.TYPE_INSTANCE, msg);
        } else {
            ErrorLogger.error("bringForeground() mWebSocketManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void onPlayStarted() {
        clearSession();
        playState = STATE_PLAYING;
        errorCount = 0;
        pendingMessage = "";
        startStatistics(fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod);
        ((WebSocketManager) inputSender).markPlaying();
        ensureReporter();
        handler.sendEmptyMessage(MSG_START);
        super.onPlayStarted();
    }

    private void start2Play() {
        Logger.debug("HmcpVideoView", "");
        if (inputSender != null) {
            prepareGame(gameId, testToken);
            if (trackStartTime) {
                startTime = System.currentTimeMillis();
            }
            playCallback.onSuccess();
            playStarted = true;
            if (inputSender.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
                Logger.debug("HmcpVideoView", "====start2Play====already connect start play==");
            } else {
                Logger.debug("HmcpVideoView", "====start2Play====start connect instance==");
                ErrorLogger.log("");
                final long connectStartMs = System.currentTimeMillis();
                if (requestManager != null) {
                    requestManager.reportConnectStart("input", inputUrl, connectStartMs);
                }
                inputSender.connectInstance(inputUrl, new WebSocketManager.InstanceListener() {
                    @Override
                    public void onInstanceText(String message) {
                        if (playCallback != null) {
                            playCallback.onInputMessage(message);
                        }
                        handleInputMessage(message);
                    }

                    @Override
                    public void onClockDiff(long timestamp) {
                        frameDelayTimestamp = timestamp;
                        onClockDiffChanged();
                    }

                    @Override
                    public void onClockDiffAndDelay(long timestamp, int frameDelay) {
                        frameDelayTimestamp = timestamp;
                        frameDelayCount = frameDelay;
                    }

                    @Override
                    public void onReady(boolean reconnect) {
                        Logger.debug("HmcpVideoView", "====start2Play====onConnect==Success");
                        DeviceUtils.refresh();
                        if (requestManager != null) {
                            requestManager.reportConnectResult("input", "success", "", connectStartMs);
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
                        reason = StringUtils.sanitize(reason);
                        if (requestManager != null) {
                            requestManager.reportConnectResult("input", "fail", code + ":" + reason, connectStartMs);
                        }
                        ErrorLogger.log("", code + reason);
                        ErrorLogger.log("");
                        if (!closing && playState != PHASE_ENDED) {
                            stopSession();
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

    private void connectWsServer() {
        Logger.debug("HmcpVideoView", "==== start2Play > connectWsServer==== " + wsServerUrl);
        if (TextUtils.isEmpty(wsServerUrl)) {
            ErrorLogger.log("");
        } else {
            ErrorLogger.log("");
            inputSender.connectWsServer(wsServerUrl, wsCallback);
        }
    }

    @Override
    public void showRetryPrompt(String errorTitle, String errorCode, String errorMessage) {
        Logger.debug("HmcpVideoView", "====showRetryPrompt===mOrientation = " + orientation);
        playState = STATE_QUEUING;
        if (netChangeNotifier != null) {
            netChangeNotifier.stopped = true;
        }
        ErrorLogger.log("", "" + getDebugState());
        cancelRefreshStokenTask();
        stopSession();
        cancelPendingRequests();
        resetReconnect();
        restartPending = false;
        reconnecting = false;
        CLOUD_PLAY_INFO.reset();
        clearSession();
        if (requestManager != null) {
            requestManager.cancelRequests();
        }
        if (TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = getPromptText("prompt_hmcp_error");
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
        sendPlayerMessage(MessageBuilder.build(29, errorJson.toString()));
        long totalTime = (System.currentTimeMillis() - startTime) / 1000L;
        reportPlayDuration(totalTime, getContext().getString(R.string.privilin_hmcp_scene_request_err));
    }

}
