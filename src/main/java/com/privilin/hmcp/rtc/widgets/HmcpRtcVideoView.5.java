package com.privilin.hmcp.rtc.widgets;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.beans.KeyMapping;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.ConnectionState;
import com.privilin.hmcp.business.HmcpRequestManager.SaasListener;
import com.privilin.hmcp.business.SessionManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.resources.ResStrings;
import com.privilin.hmcp.utils.DeviceUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.FileLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkChangeTracker;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.CountDownTimer2;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description hmcp播放器主窗口
 */

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, SaasListener, HmcpPlayer {


    public static final int CODE_THIRTY_FIVE = 35;
    public static final int CODE_THIRTY_SIX = 36;
    public static final int CODE_NINETY_NINE = 99;
    public static final int CODE_FORTY_FIVE = 45;
    public static final int CODE_FIFTY_THREE = 53;

    private boolean connecting;
    private WebSocketManager.InstanceListener wsListener;


    public static final String OPERATION_KEY = "";

    public static final int CODE_NINETEEN = 19;
    public static final int CODE_TWO = 2;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;


    protected String buttonMappingName;
    protected ConcurrentHashMap<Integer, KeyMapping> keyMappings;


    public int connectState;


    protected String roomId;

    protected String clientId;
    protected String clientSecret;
    protected String appVersion;
    protected ConnectionManager webSocketManager;
    protected ConnectionState messageManager;

    protected boolean connectReady;

    private String errorMessage;

    protected String inputUrl;


    protected int heartbeatCount;


    protected String cloudIdText;


    protected FileLogger fileLogger;

    public String appName;

    private Handler handler2;

    private long startTime;


    protected String deviceId;

    private int clockDiff;

    private NetworkChangeTracker networkChangeTracker;

    private boolean isReleased;

    public final String primaryLabel;
    public final String secondaryLabel;
    public final String tertiaryLabel;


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
            if (!(o instanceof TouchPoint)) {
                return false;
            }
            TouchPoint l1 = (TouchPoint) o;
            return (x == l1.x) && (y == l1.y);
        }

        @Override
        public String toString() {
            return "" + x + "" + y + ")";
        }
    }


    class ResetTimer extends CountDownTimer2 {
        public ResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {


            if (directionState == 2) {

                dispatchMappedEvent(2, gestureInfo);
                updateMorePointEvent(2, 0.0F, 0.0F, gestureInfo);
                directionState = 0;
            }
        }
    }


    class RefreshTokenTask extends CountDownTimer2 {
        public RefreshTokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {


            Logger.debug("", "===RefreshStokenTask implements Runnable====");

            if (playState == 5 || connectState == 5) {
                Logger.info("", "===game over no refresh ====");
            } else {
                if (eventRecorder != null) {
                    notifyStatus(MessageBuilder.build(8, ""));
                    eventRecorder.refreshStoken(0, 1);
                }
            }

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


            if (playState == 5) {

                Logger.info("", "===game over no ReconnectAccess ====");
            } else {

                Logger.info("", "===ReconnectAccess  run====");
                if (connectState != 5) {
                    connectState = 0;
                }
                boolean networkAvailable = connectReady;
                ++reconnectCount2;

                if (eventRecorder != null) {
                    eventRecorder.reconnectAccess(networkAvailable ? 1 : 0);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


    private void initManagers2() {
        if (webSocketManager == null) {
            webSocketManager = new WebSocketManager(getContext());
        }


        if (eventRecorder == null) {
            eventRecorder = new com.privilin.hmcp.business.EventRecorder(getContext(), this, webSocketManager);
        }

        if (messageManager == null) {
            messageManager = new SessionManager(getContext(), webSocketManager);
        }


        inputDispatcher.setWebSocketManager((WebSocketManager) webSocketManager);
    }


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


    private void bringForeground2(String packageName) {
        Logger.debug("", "====bringForeground=====");
        if (webSocketManager != null) {
            packageName = "" + packageName + "\"";

            webSocketManager.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, packageName);
        } else {
            ErrorLogger.logError("bringForeground() mWebSocketManager == null : " + Log.getStackTraceString(new Throwable()));
        }
    }


    @Override
    public void onFirstFrameArrival() {

        Logger.warn("", "==HmcpRtcVideoView onFirstFrameArrival");
        hideLoading();
        playState = 3;


        heartbeatCount = 0;
        cloudIdText = "";


        WebSocketManager webSocketManager2 = (WebSocketManager) webSocketManager;
        webSocketManager2.requestClockSync();


        sendBrightnessMessage();

        handler2.sendEmptyMessage(7);
        super.onFirstFrameArrival();
    }

    private void start2Play2() {

        Logger.debug("", "");


        if (webSocketManager != null) {
            setClientInfo(clientId, clientSecret, roomId, appVersion);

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


                if (eventRecorder != null) {
                    eventRecorder.reportConnectStart("input", inputUrl, startMillis);
                }

                WebSocketManager.InstanceListener instanceListener = new WebSocketManager.InstanceListener() {
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Logger.debug("", "====start2Play===onDisconnect===");


                        if (isReleased) {
                            //在释放过程中，出现onDisconnect 不处理。
                            return;
                        }

                        reason = StringUtils.normalize(reason);

                        if (eventRecorder != null) {
                            eventRecorder.reportConnectResult("input", "fail", code + ":" + reason, startMillis);
                        }

                        ErrorLogger.log("", code + reason);


                        ErrorLogger.log("");


                        if (connecting || playState == 5 ||
                                connectState == 5) {

                        } else {
                            Logger.warn("", "start2Play disconnect and refreshStoken");
                            resetState();
                            ErrorLogger.logError("input disconnected and refresh stoken");

                            controlWebSocket(false, true);
                            retryRefreshToken(0, "InstanceSocket connect lost");

                        }

                    }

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


                    @Override
                    public void onClockDiff(long diff) {

                        Logger.debug("", "==start2Play first diff clock success");

                        startReportClockDiffLatency();
                    }

                    @Override
                    public void onClockDiffAndDelay(long recordTime, int delay) {
                        clockDiff = delay;
                    }

                    @Override
                    public void onReady(boolean result) {

                        Logger.debug("", "====start2Play====onConnect==Success");


                        DeviceUtils.update();

                        if (eventRecorder != null) {
                            eventRecorder.reportConnectResult("input", "success", "", startMillis);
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

    private void connectWsServer() {
        Logger.debug("", "====connectWsServer====");
        if (TextUtils.isEmpty(deviceId)) {

            ErrorLogger.log("");

        } else {
            ErrorLogger.log("");
            webSocketManager.connectInstanceWsServer(deviceId, wsListener);
        }
    }


    @Override
    public void showRetryPrompt(String type, String code, String message) {
        Logger.debug("", "====showRetryPrompt===mOrientation = " + orientation + "; errorCode=" + code + "; errorMsg=" + message);
        this.playState = 4;
        if (networkChangeTracker != null) {
            networkChangeTracker.cancelled = true;
        }


        ErrorLogger.log("", "" + getDebugState());


        cancelTasks();
        resetState();
        stopPlay();
        destroyWebRtcConnection();

        streaming = false;
        this.connectReady = false;


        inputDispatcher.reset();
        /*
         * 提示内容由后台指定。
         * 如果message为空，则使用本地资源文件中指定字符串。
         */
        hideLoading();


        if (eventRecorder != null) {
            eventRecorder.stop();
        }

        if (!TextUtils.isEmpty(message)) {
            errorMessage = message;
        } else {
            errorMessage = getStringByName("prompt_hmcp_error");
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

        onStopSceneReport((System.currentTimeMillis() - startTime) / 1000L, getContext().getString(ResStrings.privilin_hmcp_scene_request_err));
    }


}
