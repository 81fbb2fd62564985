package com.privilin.hmcp.rtmp.widgets;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.PlayerCallback;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ConfigMessage;
import com.privilin.hmcp.beans.QueueMessage;
import com.privilin.hmcp.beans.SaasStatusMessage;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.StopMessage;
import com.privilin.hmcp.beans.StreamConfig;
import com.privilin.hmcp.business.SceneReporter;
import com.privilin.hmcp.business.SocketClient;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetWorkTypeUtils;
import com.privilin.hmcp.utils.StringUtils;
import java.util.ArrayList;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements View.OnClickListener, SocketClient.Callback,
        PlayerCallback {
    public static final int OPERATION_TOKEN_EXPIRES = 22;
    public static final int MSG_STOP = 19;
    public static final int MSG_START = 7;
    public static final int STATE_QUEUING = 4;
    public static final int MSG_QUEUE_FINISHED = 11;
    private long startTime;
    private String errorMessage;
    private MessageListener eventListener;
    private CommandCallback callbackListener;
    private int currentNetType;

    public static final int MODE_RESTART = 2;
    public static final int MODE_ERROR = 3;




    public int connectState;

    public static final int PHASE_ENDED = 5;

    public static final String OPERATION_KEY = "operation";
    public static final int OPERATION_GAME_ARCHIVING = 32;
    public static final int OPERATION_NO_INPUT = 40;
    protected final int maxReconnectTimes;
    protected String gameId;
    private int retryNumber;
    public final String GAME_PAD_ABS_EVENT;
    public static final int DEFAULT_TIMEOUT_SECONDS = 45;
    protected int cloudServiceState;
    protected boolean reconnecting;
    private CloudSession hmcpManager;
    public final String KEYBOARD_DIRECTION_EVENT;
    public final String INPUT_EVENT;
    public static final int STATE_PAUSED = 3;


    public static final int DEFAULT_QUALITY = 99;
    private boolean closing;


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
        public boolean equals(Object object) {
            return object instanceof FloatPoint && ((FloatPoint) object).pointX == pointX && ((FloatPoint) object).pointY == pointY;
        }

        @Override
        public String toString() {
            return pointX + "" + pointY + ")";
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
            if (phase == PHASE_ENDED) {
                Logger.debug("HmcpVideoView", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.debug("HmcpVideoView", "===ReconnectAccess  run====");
            if (connectState != PHASE_ENDED) {
                connectState = 0;
            }
            int times = reconnecting ? 1 : 0;
            reconnectAttempts++;
            if (reconnectListener != null) {
                reconnectListener.onReconnect(times);
            }
        }
    }

    @Override
    public void handleMessage(final String msg) {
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
                        case 18:
                            Logger.error("HmcpVideoView", "==OPERATION_GAME_CRASH===");
                            handleGameRestart();
                            break;
                        case 19:
                            phase = PHASE_ENDED;
                            errorMessage = chooseMessage(message, getLocalString("toast_open_same_game"));
                            messageJson = new JSONObject();
                            messageJson.put("errorMessage", errorMessage);
                            messageJson.put("status", 27);
                            messageJson.put("errorCode", errorCode);
                            notifyError(messageJson.toString());
                            sendStatus(MessageBuilder.build(27, messageJson.toString()));
                            reportSceneDuration((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_multi_inst));
                            break;
                        case 21:
                            Logger.error("HmcpVideoView", "==OPERATION_GAME_RESTART===");
                            handleGameRestart();
                            break;
                        case OPERATION_TOKEN_EXPIRES:
                            phase = PHASE_ENDED;
                            errorMessage = chooseMessage(message, getLocalString("tips_forced_offline_action"));
                            messageJson = new JSONObject();
                            messageJson.put("errorMessage", errorMessage);
                            messageJson.put("status", 24);
                            messageJson.put("errorCode", errorCode);
                            notifyError(messageJson.toString());
                            sendStatus(MessageBuilder.build(24, messageJson.toString()));
                            reportSceneDuration((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_token_expire));
                            break;
                        case OPERATION_GAME_ARCHIVING:
                            Logger.error("HmcpVideoView", "==OPERATION_GAME_ARCHIVING===");
                            showError("prompt_hmcp_error", errorCode, message);
                            reportSceneDuration((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        case OPERATION_NO_INPUT:
                            StreamConfig streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null) {
                                messageJson = new JSONObject();
                                messageJson.put("noInputRemainingTime", streamConfig.remainTime);
                                String notice = StringUtils.format(getLocalString("toast_reminder_no_input"), "" + streamConfig.remainTime);
                                messageJson.put("message", notice);
                            }
                            sendStatus(MessageBuilder.build(36, messageJson.toString()));
                            break;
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
                            CloudSession.getInstance().init(tokenId, videoWidth, videoHeight, null);
                            CloudSession.getInstance().play(channelId, gameId, qualityLevel, null);
                            break;
                        case 100:
                            Logger.debug("HmcpVideoView", "===================OPERATION_DEBUG_SWITCH===============");
                            break;
                        case 1:
                            SceneReporter.reportQueueStart(getContext(), saasListener);
                            QueueMessage queue = JSON.parseObject(json, QueueMessage.class);
                            if (queue != null && queue.data != null) {
                                retryNumber = queue.data.rank;
                                String waitingMsg = !TextUtils.isEmpty(queue.data.waitTime)
                                        ? StringUtils.format(chooseMessage(message, formatString("prompt_wait_man_time", String.valueOf(retryNumber))), queue.data.waitTime)
                                        : chooseMessage(message, formatString("prompt_wait_message", String.valueOf(retryNumber)));
                                phase = STATE_QUEUING;
                                refreshState();
                                messageJson = new JSONObject();
                                messageJson.put("message", waitingMsg);
                                if (queue.data.queues == null) {
                                    messageJson.putOpt("queues", new ArrayList<>());
                                } else {
                                    messageJson.putOpt("queues", JSON.toJSONString(queue.data.queues));
                                }
                                sendStatus(MessageBuilder.build(13, messageJson.toString()));
                            }
                            break;
                        case 2:
                            phase = STATE_QUEUING;
                            reconnecting = false;
                            messageJson = new JSONObject();
                            messageJson.put("status", 11);
                            messageJson.put("errorCode", errorCode);
                            messageJson.put("errorMessage", message);
                            notifyError(messageJson.toString());
                            sendStatus(MessageBuilder.build(11, messageJson.toString()));
                            stopPlay();
                            reportSceneDuration((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                            break;
                        case 3:
                            Logger.error("HmcpVideoView", "==OPERATION_HMCP_ERROR===");
                            showError("prompt_hmcp_error", errorCode, message);
                            reportSceneDuration((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                            break;
                        case 4:
                            streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null) {
                                errorMessage = chooseMessage(message, getLocalString("prompt_game_over"));
                                messageJson = new JSONObject();
                                messageJson.put("errorMessage", errorMessage);
                                messageJson.put("finishByServer", streamConfig.finishByServer);
                                messageJson.put("finishTip", streamConfig.finishTip);
                                sendStatus(MessageBuilder.build(15, messageJson.toString()));
                                if (streamConfig.finishByServer) {
                                    phase = PHASE_ENDED;
                                    messageJson.put("status", 15);
                                    messageJson.put("errorCode", errorCode);
                                    notifyError(messageJson.toString());
                                    reportSceneDuration((System.currentTimeMillis() - startTime) / 1000L,
                                            getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                                    return;
                                }
                                handleGameOver((System.currentTimeMillis() - startTime) / 1000L);
                            }
                            break;
                        case 6:
                            SceneReporter.reportQueueChoose(getContext(), saasListener);
                            phase = 0;
                            reconnecting = false;
                            refreshState();
                            queue = JSON.parseObject(json, QueueMessage.class);
                            if (queue != null && queue.data != null) {
                                String chooseMsg = formatString("toast_wait_choose", "" + queue.data.rank);
                                messageJson = new JSONObject();
                                messageJson.put("message", chooseMsg);
                                if (queue.data.queues != null) {
                                    messageJson.putOpt("queues", JSON.toJSONString(queue.data.queues));
                                } else {
                                    messageJson.putOpt("queues", new ArrayList<>());
                                }
                                sendStatus(MessageBuilder.build(7, messageJson.toString()));
                                phase = STATE_QUEUING;
                            }
                            break;
                        case MSG_START:
                            phase = STATE_QUEUING;
                            reconnecting = false;
                            refreshState();
                            queue = JSON.parseObject(json, QueueMessage.class);
                            String tooManyMsg = chooseMessage(message, getLocalString("toast_wait_tooMany"));
                            messageJson = new JSONObject();
                            messageJson.put("message", tooManyMsg);
                            if (queue.data != null && queue.data.queues != null) {
                                messageJson.putOpt("queues", JSON.toJSONString(queue.data.queues));
                            } else {
                                messageJson.putOpt("queues", new ArrayList<>());
                            }
                            sendStatus(MessageBuilder.build(10, messageJson.toString()));
                            quitQueue();
                            break;
                        case 8:
                            cloudServiceState = 2;
                            onServiceStateChanged(cloudServiceState);
                            cancelRefreshStokenTask();
                            connect();
                            break;
                        case 9:
                            phase = STATE_QUEUING;
                            errorMessage = chooseMessage(message, getLocalString("toast_instance_apply"));
                            sendStatus(MessageBuilder.build(16, errorMessage));
                            changeScene(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            sceneExtra = null;
                            break;
                        case 10:
                            Logger.error("HmcpVideoView", "timeframe--OPERATION_INSTANCE_INITIATING---10");
                            changeScene(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            sceneExtra = null;
                            break;
                        case MSG_QUEUE_FINISHED:
                            phase = 0;
                            sendStatus(MessageBuilder.build(8, ""));
                            changeScene(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                            sceneExtra = null;
                            break;
                        case 12:
                            Logger.debug("HmcpVideoView", "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                            break;
                        case 13:
                            Logger.info("HmcpVideoView", "===================OPERATION_RESUME_SAAS_SERVER===============");
                            break;
                        case 14:
                            StopMessage stop = JSON.parseObject(json, StopMessage.class);
                            String waitTime = "";
                            if (stop != null && stop.data != null) {
                                waitTime = stop.data.remainingTime;
                            }
                            messageJson = new JSONObject();
                            if (phase == STATE_PAUSED) {
                                String readyStopMsg = formatString("toast_saas_ready_to_stop", waitTime);
                                messageJson.put("errorMessage", readyStopMsg);
                                sendStatus(MessageBuilder.build(17, messageJson.toString()));
                            } else {
                                errorMessage = chooseMessage(message, getLocalString("tips_saas_to_stop"));
                                messageJson.put("errorMessage", errorMessage);
                                sendStatus(MessageBuilder.build(17, messageJson.toString()));
                                phase = STATE_QUEUING;
                            }
                            updateScene(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            break;
                        case 15:
                            errorMessage = chooseMessage(message, getLocalString("tips_saas_to_stop"));
                            messageJson = new JSONObject();
                            messageJson.put("errorMessage", errorMessage);
                            sendStatus(MessageBuilder.build(18, messageJson.toString()));
                            if (phase != STATE_PAUSED) {
                                phase = STATE_QUEUING;
                                updateScene(getContext().getString(R.string.privilin_hmcp_scene_soon));
                            }
                            break;
                        case 16:
                            closing = true;
                            SaasStatusMessage statusMessage = JSON.parseObject(json, SaasStatusMessage.class);
                            if (statusMessage != null && statusMessage.data != null) {
                                errorMessage = chooseMessage(message, StringUtils.format(getLocalString("tips_saas_already_stopped"), statusMessage.data.time));
                                phase = STATE_QUEUING;
                                sendStatus(MessageBuilder.build(19, errorMessage));
                                connect();
                            }
                            updateScene(getContext().getString(R.string.privilin_hmcp_scene_start));
                            break;
                        case 35:
                            streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null) {
                                messageJson = new JSONObject();
                                messageJson.put("ahead", streamConfig.remainTime);
                                messageJson.put("countDown", streamConfig.countDown);
                                messageJson.put("formatter", streamConfig.formatter);
                                sendStatus(MessageBuilder.build(30, messageJson.toString()));
                            }
                            break;
                        case 36:
                            streamConfig = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                            if (streamConfig != null && !TextUtils.isEmpty(streamConfig.archiveData)) {
                                messageJson = new JSONObject();
                                messageJson.put("", streamConfig.archiveData);
                                sendStatus(MessageBuilder.build(31, messageJson.toString()));
                            }
                            break;
                        case 37:
                            if (timeReportEnabled) {
                                streamConfig = JSON.parseObject(json, ConfigMessage.class).data;
                                if (streamConfig != null) {
                                    messageJson = new JSONObject();
                                    messageJson.put("playingTime", streamConfig.playingTime);
                                    sendStatus(MessageBuilder.build(32, messageJson.toString()));
                                }
                            }
                            break;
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
                                savePath = streamConfig.savePath;
                                gameSaveName = streamConfig.gameSaveName;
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
                            refreshArchiveList();
                            break;
                        // 5 and 55 share this handling; 55 also reports the debug switch result first
                        case 5:
                        case 55:
                            phase = 0;
                            NetWorkTypeUtils.TIME = System.currentTimeMillis();
                            refreshState();
                            messageJson = new JSONObject();
                            messageJson.put("currentNetType", currentNetType);
                            messageJson.put("currentApkType", apkType);
                            ConfigMessage configMessage = JSON.parseObject(json, ConfigMessage.class);
                            if (key.intValue() == 55) {
                                isSuccess = hmcpMessage.getInteger("code").intValue() == 0;
                                if (isSuccess) {
                                    ErrorLogger.log("");
                                } else {
                                    ErrorLogger.log("", errorCode);
                                }
                                onDebugSwitchResult(isSuccess, tag);
                                cloudServiceState = 2;
                                onServiceStateChanged(cloudServiceState);
                                if (configMessage.data != null && configMessage.data.debugConfig != null) {
                                    switchStream(hmcpManager.getInfo(), configMessage.data.debugConfig.address, false);
                                }
                            }
                            if (apkType == 1) {
                                stopLocalGame();
                                startStream();
                                apkType = 2;
                                ErrorLogger.log("");
                                SceneReporter.reportDebugStart(getContext(), saasListener);
                                sendStatus(MessageBuilder.build(102, ""));
                            }
                            if (configMessage != null && configMessage.data != null && connectState == 0) {
                                applyStreamConfig(2, configMessage.data);
                            }
                            sendStatus(MessageBuilder.build(14, messageJson.toString()));
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ErrorLogger.log("", "" + event);
                handleSocketMessage(event);
            }
        } catch (Exception e) {
            Logger.debug("HmcpVideoView", e.getLocalizedMessage());
        }
    }
}
