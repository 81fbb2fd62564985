package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.enums.NetworkChangeType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.SpeedResult;
import com.privilin.hmcp.utils.SpeedTester;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.widgets.CountDownTimer2;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {
    public static final String OPERATION_KEY = "operation";
    public static final String KEY_SCREEN_SHOT_URL = "screenShotUrl";
    public static final int CODE_W = 0;
    public static final int CODE_AS = 1;
    public static final int CODE_AT = 2;
    public static final int CODE_AU = 3;
    public static final int CODE_AV = 4;
    public static final int CODE_B = 35;
    public static final int CODE_D = 37;
    public static final int CODE_E = 40;
    public static final int CODE_F = 100;
    public static final int CODE_G = 50;
    public static final int CODE_H = 99;
    public static final int CODE_I = 45;
    public static final int CODE_J = 51;
    public static final int CODE_K = 52;
    public static final int CODE_M2 = 7;
    public static final int CODE_FLAG_4 = 4;
    public static final int CODE_FLAG_4_ALT = 4;
    public static final int STATE_GAME_OVER = 5;
    public static final int CODE_NINETEEN = 19;
    public static final int CODE_FOURTEEN = 14;

    private long startTime;
    public int connectState;
    protected int connectState2;
    protected int reconnectCount2;//服务器连接断开次数
    public boolean isNetworkOk; //网络是否可用
    protected boolean connectReady;
    public String appName;
    public final String startGamePadPrefix;
    public final String stopGamePadPrefix;
    public final String trackBallRMoveKey;
    public final String ROUTE_TYPE;
    protected int buttonMappingMode;
    protected ConnectionManager webSocketManager;
    protected MessageManager messageManager;
    private ReconnectTask reconnectTask;
    private ImeTimeoutTask heartbeatTimer;
    private RefreshTokenTask refreshTokenTask;
    private float brightness;
    private HashMap<Integer, TouchPoint> touchPointMap;
    private boolean inputFocused;
    private CloudSession cloudInstance;
    private boolean isReleased;
    private com.privilin.hmcp.enums.ConnectionState connectStatus;
    protected Bitmap mLastCapture;

    @Override
    public void onTimeout(String code) {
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

    @Override
    protected void onStopPlaying() {
        super.onStopPlaying();
        stopReportClockDiffLatency();
    }

    @Override
    protected void onStopRecording() {
        super.onStopRecording();
    }

    /**
     * 设置视频流是否可用
     *
     * @param code
     */
    private void setSupportLiving(int code) {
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

    private void reportSceneProgress(String result) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_progress), result);
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_mait), jsonObject.toJSONString());
    }

    /**
     * 重新开始游戏
     */
    private void reportGameRestart() {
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

    private void reportCredential() {
        String rateInUse = null != currentRate ? currentRate.rate : "";
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put(getContext().getString(R.string.privilin_hmcp_scene_result), 0);
        object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), targetRate.id);
        object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), rateInUse);
        onSceneChanged(getContext().getString(R.string.privilin_hmcp_scene_cred), object.toJSONString());
    }

    /**
     * 释放本身的定时器任务
     */
    protected void cancelTimers() {
        cancelTask(heartbeatTimer);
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
        com.privilin.hmcp.utils.Logger.info("mTimeOutTask", "==time out of timer is schedule");
        startTask(AppConfig.timeoutSeconds * 1000, AppConfig.timeoutSeconds * 1000, 2, errorMessage);
    }

    /**
     * 请求云服务成功
     */
    @Override
    public void onCloudServiceSuccess(String url, boolean serviceExpire, String device) {
        com.privilin.hmcp.utils.Logger.debug("", connectState + "==onGetCloudServiceSuccess===" + url + "====isNeedShowToast===" + serviceExpire + " ===mBitRate = " + bitRate);
        connectReady = true;
        isNeedShowToast = serviceExpire;
        if (connectState == 1) {
            syncSpeedAndPlay();
        } else {
            connectState2 = 2;
            notifyUiStatus(2);
        }
        if (!TextUtils.isEmpty(device)) {
            currentSceneId = device;
            com.privilin.hmcp.utils.ErrorLogger.sceneId = device;
            startSpeedTest2(cloudInstance.getCloudId(), currentSceneId, false);
        }
    }

    /**
     * 获取实例元数据
     */
    @Override
    public void onReceiveMetaInfos(int errCode, HashMap<String, String> metaInfos, List<TipsInfo> bitRateList, Map<String, List<Resolution>> sceneList, List<IntroImageInfo> introInfos) {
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
    public void onSocketMessage(int socketState, String description) {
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
                            if (!TextUtils.isEmpty(eventRecorder.getErrorInfo())) {
                                errMsg += eventRecorder.getErrorInfo();
                            }
                        }
                        if (inputFocused) {
                            notifyListener(false, errMsg);
                        } else {
                            showErrorPrompt("prompt_hmcp_error", errMsg, getResources().getString(R.string.privilin_hmcp_net_timeout));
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
                if (description.equals(AppConfig.lowerBitrateDescription)) {
                    notifyStatus(MessageBuilder.build(26, getMetaInfo("toast_speed_lower_bitrate")));
                    onStopSceneReport(0, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;
        }
    }

    @Override
    public void onReleaseRequested() {
        release("null");
    }

    @Override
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
        sendRecordMessage("STOP_RECORD");
        disconnectWebSocket();
        if (null != eventRecorder) {
            eventRecorder.release();
        }
        cancelTimers();
        stopPlay();
    }

    protected void resetState() {
        com.privilin.hmcp.utils.Logger.debug("", "==resetState===");
        connectState2 = 0;
        notifyUiStatus(0);
        if (connectState != 5) {
            connectState = 0;
        }
    }

    private void disconnectWebSocket() {
        if (null != webSocketManager) {
            com.privilin.hmcp.utils.Logger.debug("", "==disconnectWebSocket===");
            webSocketManager.disconnect();
        }
    }

    private void forwardMessageToApplication(SocketMessage socketMessage) {
        com.privilin.hmcp.utils.Logger.debug("", "forwardMessageToApplication==ack==> " + socketMessage.ack);
        if (socketMessage.ack == 0) {
            com.privilin.hmcp.utils.Logger.debug("", "notify application");
            playerListener.onMessage(socketMessage);
            String content = socketMessage.content;
            if (!TextUtils.isEmpty(content)) {
                JSONObject extraJson = null;
                try {
                    extraJson = new JSONObject(content);
                    if (extraJson.optInt("status", 0) == 200) {
                        onMeasureSize(4, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            com.privilin.hmcp.utils.Logger.debug("", "this message is send by server, remove message from resend list");
            if (null != messageManager) {
                messageManager.removeFromResendList(true, socketMessage);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPlaying()) {
            return false;
        }
        int action = MotionEventCompat.getActionMasked(event);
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
                com.privilin.hmcp.utils.Logger.verbose("", "ACTION_CANCEL " + MotionEventCompat.getActionIndex(event));
                actionType = 2;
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

    private TouchPoint buildTouchPoint(MotionEvent event, int i) {
        float screenX = MotionEventCompat.getX(event, i);
        float screenY = MotionEventCompat.getY(event, i);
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
        int index = MotionEventCompat.getActionIndex(event);
        return buildTouchPoint(event, index);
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
        public boolean equals(Object object) {
            if (object instanceof TouchPoint) {
                TouchPoint other = (TouchPoint) object;
                return x == other.x && y == other.y;
            }
            return false;
        }

        @Override
        public String toString() {
            return x + "" + y + ")";
        }
    }

    /**
     * 网络改变通知
     */
    private void onNetworkChanged() {
        if (!isNetworkOk) {// 无网络，停止游戏
            com.privilin.hmcp.utils.Logger.debug("", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getMetaInfo("prompt_network_unavailable"));
            String errMsg = "";
            if (eventRecorder != null) {
                if (!TextUtils.isEmpty(eventRecorder.getErrorInfo())) {
                    errMsg += eventRecorder.getErrorInfo();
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
            eventContent = String.format("mouse:%d:%.4f,%.4f", type, movePoint.x, movePoint.y);
            com.privilin.hmcp.utils.Logger.verbose("", "==sendEventContent = " + eventContent);
            webSocketManager.send(WebSocketManager.SocketType.TYPE_INSTANCE, eventContent);
        } else {
            com.privilin.hmcp.utils.ErrorLogger.error("sendMotionEvent() mWebSocketManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }
    }

    private void showVideoDialog() {
        com.privilin.hmcp.utils.Logger.debug("", "timeframe==showVideoDialog = ");
        SceneReporter.showVideoDialog(getContext(), playerListener);
    }

    private void startSpeedTest() {
        com.privilin.hmcp.utils.Logger.debug("", "timeframe==start speedTest==== ");
        currentSceneId = "-1";
        String bwCheckLargeFileUrl = getMetaInfo("bw_check_large_file_url");
        if (TextUtils.isEmpty(bwCheckLargeFileUrl)) {
            com.privilin.hmcp.utils.Logger.debug("", "==speedTest url isEmpty = ");
        } else {
            if (eventRecorder != null) {
                SceneReporter.onSpeedTestStart(getContext(), playerListener);
                com.privilin.hmcp.utils.ErrorLogger.mark("");
                eventRecorder.speedTest(bwCheckLargeFileUrl, 0, new SpeedTester.SpeedTestCallback() {
                    @Override
                    public void onResult(final float speed, final SpeedResult result) {
                        HmcpRtcVideoView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (appName == null) {
                                    return;
                                }
                                onSpeedTestResult(speed, result);
                                SceneReporter.onSpeedTestEnd(getContext(), playerListener, brightness);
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
            SceneReporter.onNetworkChange(playerListener, NetworkChangeType.NO_NETWORK);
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
        boolean mSpeedTestDirty = false;
        if (speed > 0) {
            reportSpeedTest(speed, speedResult);
            mSpeedTestDirty = true;
        } else {
            com.privilin.hmcp.utils.ErrorLogger.mark("");
            com.privilin.hmcp.utils.Logger.info("", "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + 0);
        }
        bitRate = (int) brightness;
        com.privilin.hmcp.utils.Logger.info("", "mBitRate = (int) mSpeed;" + brightness);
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

    class RefreshTokenTask extends CountDownTimer2 {

        public RefreshTokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            com.privilin.hmcp.utils.Logger.debug("", "===RefreshStokenTask implements Runnable====");
            if (gameState == 5 || connectState == 5) {
                com.privilin.hmcp.utils.Logger.info("", "===game over no refresh ====");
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
            if (gameState == 5) {
                com.privilin.hmcp.utils.Logger.info("", "===game over no ReconnectAccess ====");
            } else {
                com.privilin.hmcp.utils.Logger.info("", "===ReconnectAccess  run====");
                if (connectState != 5) {
                    connectState = 0;
                }
                int connectRenderConfig = (connectReady) == true ? 1 : 0;
                reconnectCount2++;
                if (eventRecorder != null) {
                    eventRecorder.reconnectAccess(connectRenderConfig);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
