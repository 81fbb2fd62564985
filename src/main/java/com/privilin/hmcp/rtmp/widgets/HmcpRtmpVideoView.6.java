package com.privilin.hmcp.rtmp.widgets;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.StreamConfig;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.CloudServiceClient;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.ConnectionState;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.SpeedResult;
import com.privilin.hmcp.utils.SpeedTestHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, CloudServiceClient.Callback,
                                                               HmcpPlayer {

    public static final int OPERATION_GAME_ARCHIVING        = 32;
    public static final int MSG_CODE_A                      = 37;
    public static final int OPERATION_NO_INPUT              = 40;
    public static final int RESULT_SUCCESS                  = 100;
    public static final int OPERATION_RESTART               = 50;
    public static final int DEFAULT_QUALITY                 = 99;
    public static final int DEFAULT_TIMEOUT_SECONDS         = 45;
    public static final int MSG_CODE_B                      = 51;
    public static final int MSG_CODE_C                      = 52;
    public static final int MODE_KEYBOARD                   = 4;
    public static final int STATE_PLAYING                   = 1;
    public static final String KEY_OPERATION                = "operation";
    public static final int MODE_NORMAL                     = 1;
    public static final int MODE_ERROR                      = 3;
    public static final String INPUT_URL_KEY                = "inputUrl";
    public static final int STATE_QUEUING                   = 4;
    public static final int PHASE_ENDED                     = 5;
    public static final int MSG_START                       = 7;
    public static final int OPERATION_INSTANCE_RESET        = 11;
    public static final int OPERATION_CODE_14               = 14;
    public static final int MSG_STOP                        = 19;

    public static CloudPlayInfo CLOUD_PLAY_INFO = new CloudPlayInfo();
    protected String audioUrl;
    protected String inputUrl;
    protected String screenShotUrl;
    protected String encryption;
    protected boolean reconnecting;
    public String appName;
    protected String screenResolution;
    protected ConnectionManager inputSender;               //input socket连接
    protected ConnectionState messageManager;
    protected String gameId;
    private ImeTimeoutTimer delayTimer;
    private long startTime;
    private HashMap<Integer, FloatPoint> touchPointMap;
    private CloudSession hmcpManager;
    public final String KEY_SESSION;
    public final String KEY_APP;
    public final String GAME_PAD_ABS_EVENT;
    public final String MORE_POINT_MOVE_EVENT;
    public final String KEYBOARD_DIRECTION_EVENT;
    public final String VALUE_ONE;
    public final String KEY_RESOLUTION;
    public boolean mIsReady;
    public int connectState                                 = 0;   //0 空闲、1 连接中、5 游戏已结束
    protected int cloudServiceState;
    protected int reconnectAttempts;
    private float audioLevel;
    private int lastFrame;
    private int frameIndex;
    private boolean playPending;
    private com.privilin.hmcp.enums.ConnectionState connectionState;
    private boolean destroyed;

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
            if (obj instanceof FloatPoint) {
                return this.pointX == ((FloatPoint) obj).pointX && this.pointY == ((FloatPoint) obj).pointY;
            }
            return false;
        }

        @Override
        public String toString() {
            return "" + pointX + "" + pointY + ")";
        }
    }

    class RefreshStokenTimer extends CountDownTimer {
        public RefreshStokenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.info("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
            if (playPhase != 5 && connectState != PHASE_ENDED) {
                if (requestManager != null) {
                    sendMessage(MessageBuilder.build(8, ""));
                    requestManager.requestRefreshStoken(0, 1);
                }
                return;
            }
            Logger.debug("HmcpVideoView", "===game over no refresh ====");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    class ReconnectAccessTimer extends CountDownTimer {
        public ReconnectAccessTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (playPhase == 5) {
                Logger.debug("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.debug("HmcpVideoView", "===ReconnectAccess  run====");
            if (connectState != PHASE_ENDED) {
                connectState = 0;
            }
            int reconnectFlag = reconnecting ? 1 : 0;
            reconnectAttempts++;
            if (requestManager != null) {
                requestManager.connectAccess(reconnectFlag);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void playPreparation(int playerMode, StreamConfig streamConfig) {
        if (streamConfig == null) {
            CLOUD_PLAY_INFO.prepared = false;
            return;
        }
        CLOUD_PLAY_INFO.prepared = true;
        apkType = playerMode;
        gameId = streamConfig.videoUrl;
        audioUrl = streamConfig.audioUrl;
        inputUrl = streamConfig.inputUrl;
        screenShotUrl = streamConfig.screenUrl;
        Logger.verbose("HmcpVideoView", "==playPreparation->mVideoUrl=" + gameId);
        Logger.verbose("HmcpVideoView", "==playPreparation->mAudioUrl=" + audioUrl);
        Logger.verbose("HmcpVideoView", "==playPreparation->mVInputUrl=" + inputUrl);
        Logger.verbose("HmcpVideoView", "==playPreparation->screenUrl=" + screenShotUrl);
        screenResolution = streamConfig.resolution == null ? "" : streamConfig.resolution.size;
        if(!TextUtils.isEmpty(screenResolution) && screenResolution.split("").length == 2) {
            frameIndex = Integer.parseInt(screenResolution.split("")[1]);
            lastFrame = Integer.parseInt(screenResolution.split("")[0]);
        }
        encryption = streamConfig.encryption;
        ErrorLogger.record("", "" + URLEncoder.encode(gameId) + "" + apkType + "" + getDebugState());
        if(connectState != PHASE_ENDED) {
            connectState = STATE_PLAYING;
        }
        Logger.debug("HmcpVideoView", "playPreparation() curCloudServiceState : " + cloudServiceState + " apkType : " + apkType);
        if (cloudServiceState == 2) {
            updateCloudState(3);
            cloudServiceState = 3;
            syncSpeedWithPlay();
        }
        if(apkType == 2) {
            setSupportLiving(streamConfig.supportLiving);
        } else if (apkType == 1) {
            startPlaying();
            startAutoPlay();
        } else {
            cleanTimeoutTask();
        }
    }

    @Override
    public void onStreamMessage(String content) {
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
    protected void onStop() {
        super.onStop();
        releaseReporter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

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
    public void reportStop(long time, String reason) {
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


    private void reportSceneResult() {
        String bitRateStr = currentBitrate != null ? currentBitrate.bitRate : "";
        com.alibaba.fastjson.JSONObject report = new com.alibaba.fastjson.JSONObject();
        report.put(getContext().getString(R.string.privilin_hmcp_scene_result), 0);
        report.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), currentResolution.id);
        report.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), bitRateStr);
        reportScene(getContext().getString(R.string.privilin_hmcp_scene_cred), report.toJSONString());
    }

    protected void cleanTimeoutTask() {
        cancelTimer(delayTimer);
        Logger.debug("mTimeOutTask", "cleanTimer");
    }

    protected void scheduleTimeout(String match) {
        Logger.debug("mTimeOutTask", "schedule");
        startTimer(AppConfig.TIMEOUT_SECONDS * 1000, AppConfig.TIMEOUT_SECONDS * 1000, 2, match);
    }

    @Override
    public void onCloudServiceSuccess(String sessionId, boolean isNeedShowToast, String params) {
        Logger.info("HmcpVideoView", connectState + "==onGetCloudServiceSuccess===" + sessionId + "====isNeedShowToast===" + isNeedShowToast + " ===mBitRate = " + bitRate);
        reconnecting = true;
        showToast = isNeedShowToast;
        if (connectState == STATE_PLAYING) {
            syncSpeedWithPlay();
        } else {
            cloudServiceState = 2;
            updateCloudState(2);
        }
        if(!TextUtils.isEmpty(params)) {
            speedResult = params;
            ErrorLogger.lastSpeedResult = params;
            startPlayWithSession(hmcpManager.getSessionId(), speedResult, false);
        }
    }

    @Override
    public void onReceiveMetaInfos(int errorCode, HashMap<String, String> quality, List<TipsInfo> tips,
                                   Map<String, List<Resolution>> qualityMap, List<IntroImageInfo> imageUrls) {
        Logger.info("HmcpVideoView", "--------------onReceiveMetaInfos--------" + appName);
        switch (errorCode) {
            case -16711936:
                extraInfo = quality;
                tipsList = tips;
                resolutionList = qualityMap.get("");
                if (imageUrls != null && imageUrls.size() > 0) {
                    introImage = imageUrls.get(0);
                }
                startSpeedTest();
                sendMessage(MessageBuilder.build(33, ""));
                final String buttonMap = getConfigValue("key_map_content_tv");
                Logger.info("HmcpVideoView", "--------------onReceiveMetaInfos--------" + buttonMap);
                loadButtonMapping(buttonMap);
                break;
        }
    }

    @Override
    public void onAccessResult(int result, String errorToken) {
        switch (result) {
            case -1:
                if (!mIsReady || destroyed) {
                    return;
                }
                // 达到5次后直接提示超时
                if (reconnectAttempts < 5) {
                    Logger.debug("HmcpVideoView", "--------------connect2Access---------refresh after 1s" + "--" + playPhase + " mWsReconnectCount = " + reconnectAttempts);
                    if(playPhase <= 3) {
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
                        showErrorPrompt("prompt_hmcp_error", sessionId, getResources().getString(R.string.privilin_hmcp_net_timeout));
                    }
                    ErrorLogger.logEvent("");
                }
                break;
            case 0:
                Logger.debug("HmcpVideoView", "--------------connect2Access---------refreshStoken--");
                refreshStoken(0, "connect2Access Success type OPTYPE_REFRESH");
                break;
            case 1:
                if (isStreaming) {
                    sendMessage(MessageBuilder.build(8, ""));
                }
                break;
            case 2:
                Logger.debug("HmcpVideoView", "--------------connect2Access---------heartBeatSuccess--");
                reconnectAttempts = 0;
                break;
            case 102:
                if (errorToken.equals(AppConfig.SPEED_LOWER_TOKEN)) {
                    sendMessage(MessageBuilder.build(26, getConfigValue("toast_speed_lower_bitrate")));
                    reportStop(0L, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;
            case 201:
                reportSceneResult();
                break;
        }
    }

    @Override
    public void onRelease() {
        release("null");
    }

    @Override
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
        notifyPlayerError(errorCode, "null".equals(reason) ? 1 : 0);
        cancelRefreshStokenTask();
        sendRecordMessage("STOP_RECORD");
        disconnectWebSocket();
        if (requestManager != null) {
            requestManager.stopCloudService();
        }
        cleanTimeoutTask();
        releaseResources();
    }

    protected void resetState() {
        Logger.info("HmcpVideoView", "==resetState===");
        cloudServiceState = 0;
        updateCloudState(0);
        if(connectState != PHASE_ENDED){
            connectState = 0;
        }
    }

    private void disconnectWebSocket() {
        if (inputSender != null) {
            Logger.info("HmcpVideoView", "==disconnectWebSocket===");
            inputSender.disconnect();
        }
    }

    private void forwardMessageToApplication(SocketMessage message) {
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
                messageManager.resend(true, message);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isPlaying()) {
            return false;
        }
        int action = MotionEventCompat.getActionMasked(e);
        // 鼠标事件类型：1 按下、2 抬起、3 移动
        FloatPoint point = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.verbose("HmcpVideoView", "ACTION_DOWN");
                point = convertPointAt(e);
                int pointerId3 = e.getPointerId(e.getActionIndex());
                touchPointMap.put(pointerId3, point);
                sendMouseEvent(1, point);
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.verbose("HmcpVideoView", "ACTION_MOVE");
                try {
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
                Logger.verbose("HmcpVideoView", "ACTION_CANCEL " + MotionEventCompat.getActionIndex(e));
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
                sendMouseEvent(0, point);
                break;
        }
        return true;
    }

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

    private FloatPoint convertPoint(MotionEvent e, int actionIndex) {
        float x = MotionEventCompat.getX(e, actionIndex);
        float y = MotionEventCompat.getY(e, actionIndex);

        final Point size = new Point();
        size.x = playerView.getView().getMeasuredWidth();
        size.y = playerView.getView().getMeasuredHeight();
        float X = playerView.getView().getX();
        float Y = playerView.getView().getY();
        Logger.verbose("HmcpVideoView",  X + ", " + Y + ", " + x + ", " + y  + ", " + size.x + ", " + size.y);
        float xRight = playerView.getView().getBottom();
        float yBottom = playerView.getView().getRight();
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
        point.pointX = clampUnit(percentX);
        point.pointY = clampUnit(percentY);
        return point;
    }

    private FloatPoint convertPointAt(MotionEvent e) {
        int actionIndex = MotionEventCompat.getActionIndex(e);
        return convertPoint(e, actionIndex);
    }

    private void showNetworkError() {
        if (!mIsReady) {
            Logger.info("HmcpVideoView", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getConfigValue("prompt_network_unavailable"));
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
            sendMessage(MessageBuilder.build(6, errorJson.toString()));
            playerListener.onPlayerError(errorMessage, getResources().getString(R.string.privilin_hmcp_net_timeout));
            releaseResources();
            resetState();
            cancelRefreshStokenTask();
            reportStop((System.currentTimeMillis() - startTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_network_off));
            playPhase = 4;
        }
    }

    protected void sendMouseEvent(int action, FloatPoint point) {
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

            final String sendEventContent = String.format("mouse:%d:%.4f,%.4f", action, point.pointX, point.pointY);
            Logger.verbose("HmcpVideoView", "==sendEventContent = " + sendEventContent);
            inputSender.sendText(WebSocketManager.SocketType.TYPE_INSTANCE, sendEventContent);
        }else{
            ErrorLogger.logError("sendMotionEvent() mWebSocketManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }
    }

    private void showVideoDialog() {
        Logger.info("HmcpVideoView", "timeframe==showVideoDialog = ");
        SceneReporter.reportStartPlayingTitles(getContext(), playerListener);
    }

    private void startSpeedTest() {
        Logger.info("HmcpVideoView", "timeframe==start speedTest==== ");
        speedResult = "-1";
        final String speedUrl = getConfigValue("bw_check_large_file_url");
        if (TextUtils.isEmpty(speedUrl)) {
            Logger.info("HmcpVideoView", "==speedTest url isEmpty = ");
        } else {
            if(requestManager != null) {
                SceneReporter.reportSpeedTestStart(getContext(), playerListener);
                ErrorLogger.logEvent("");
                requestManager.testSpeed(speedUrl, 0, new SpeedTestHelper.SpeedTestCallback() {
                    @Override
                    public void onSpeedTested(final float speed, final SpeedResult result) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(appName == null) {
                                    return;
                                }
                                handleSpeedTest(speed, result);
                                SceneReporter.reportSpeedTestCompleted(getContext(), playerListener, audioLevel);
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

}
