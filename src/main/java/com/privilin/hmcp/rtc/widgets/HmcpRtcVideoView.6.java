package com.privilin.hmcp.rtc.widgets;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ConfigMessage;
import com.privilin.hmcp.beans.QueueMessage;
import com.privilin.hmcp.beans.SaasResume;
import com.privilin.hmcp.beans.SaasStop;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.StreamConfig;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.StatReporter;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeRecord;
import com.privilin.hmcp.widgets.CountdownTimerTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import org.json.JSONObject;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {

    public static final int OPERATION_COUNT_DOWN = 35;
    public static final int OPERATION_PLAYING_TIME = 37;
    public static final int OPERATION_NO_INPUT_REMINDER = 40;
    public static final int OPERATION_CODE_99 = 99;
    public static final int OPERATION_CODE_45 = 45;
    public static final int OPERATION_CONTROL_REQUEST = 51;
    public static final int CODE_KEY_EVENT = 4;
    public static final int CODE_MOUSE_EVENT = 5;
    public static final int CLOUD_STATE_READY = 2;
    public static final int CLOUD_STATE_PLAYING = 3;
    public static final String OPERATION_KEY = "operation";
    public static final int CODE_INITIALIZATION = 1;
    public static final int CODE_LANDSCAPE = 2;
    public static final int CODE_PORTRAIT = 3;
    public static final String ORIENTATION_KEY = "orientation";
    public static final int OPERATION_CLOUD_READY = 5;
    public static final int OPERATION_WAIT_TOO_MANY = 7;
    public static final int OPERATION_GAME_RESTART = 19;
    public static final int OPERATION_FORCED_OFFLINE = 22;

    protected String roomId;
    protected String inputUrl;
    protected String deviceId;
    protected String encryption;
    protected boolean connectReady;
    protected String resolution;
    protected String signalUrl;
    protected String coTurnUrl;
    protected String appVersion;

    private long startTime;
    private String errorMessage;
    private MessageListener callback;
    private CommandCallback eventListener;
    private CloudSession cloudInstance;

    public final String trackBallRMoveKey;
    public final String keyboardDirectionKey;
    public int connectState;
    protected int cloudServiceState;
    protected final int STATE_CLOSED;
    private int queuePosition;
    private boolean saasStopped;
    private int currentNetType;
    private int resolutionWidth;
    private int resolutionHeight;

    class RefreshTokenTask extends CountdownTimerTask {
        public RefreshTokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.i("", "===RefreshStokenTask implements Runnable====");
            if (gameState == 5 || connectState == 5) {
                Logger.d("", "===game over no refresh ====");
                return;
            }
            if (accessManager != null) {
                notifyStatus(MessageBuilder.build(8, ""));
                accessManager.refreshToken(0, 1);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    class ReconnectTask extends CountdownTimerTask {
        public ReconnectTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (gameState == 5) {
                Logger.d("", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.d("", "===ReconnectAccess  run====");
            if (connectState != 5) {
                connectState = 0;
            }

            int ready = connectReady ? 1 : 0;
            reconnectCount++;
            if (accessManager != null) {
                accessManager.reconnect(ready);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void handleMessage(String message) {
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
                case 1: {
                    StatReporter.onQueueWaiting(getContext(), statInfo);
                    QueueMessage queueMessage = JSON.parseObject(json, QueueMessage.class);
                    if (queueMessage != null && queueMessage.data != null) {
                        queuePosition = queueMessage.data.position;
                        String waitTime = queueMessage.data.waitTime;
                        String prompt = !TextUtils.isEmpty(waitTime)
                                ? StringUtils.replacePlaceholder(firstNonEmpty(errorMsg,
                                getMetaInfoByKey("prompt_wait_man_time", String.valueOf(queuePosition))), waitTime)
                                : firstNonEmpty(errorMsg, getMetaInfoByKey("prompt_wait_message", String.valueOf(queuePosition)));
                        gameState = 4;
                        resetPlayer();
                        messageJson = new JSONObject();
                        messageJson.put("message", prompt);
                        if (queueMessage.data.queues != null) {
                            messageJson.putOpt("queues", JSON.toJSONString(queueMessage.data.queues));
                        } else {
                            messageJson.putOpt("queues", new ArrayList<>());
                        }
                        notifyStatus(MessageBuilder.build(13, messageJson.toString()));
                    }
                    break;
                }
                case 2:
                    gameState = 4;
                    connectReady = false;
                    messageJson = new JSONObject();
                    messageJson.put("status", 11);
                    messageJson.put("errorCode", errorCode);
                    messageJson.put("errorMessage", errorMsg);
                    release(messageJson.toString());
                    notifyStatus(MessageBuilder.build(11, messageJson.toString()));
                    resetState();
                    reportScene((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                    break;
                case 3:
                    Logger.v("", "==OPERATION_HMCP_ERROR===");
                    showErrorPrompt("prompt_hmcp_error", errorCode, errorMsg);
                    reportScene((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                    break;
                case 4: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null) {
                        errorMessage = firstNonEmpty(errorMsg, getMetaInfo("prompt_game_over"));
                        messageJson = new JSONObject();
                        messageJson.put("errorMessage", errorMessage);
                        messageJson.put("finishByServer", config.finishByServer);
                        messageJson.put("finishTip", config.finishTip);
                        notifyStatus(MessageBuilder.build(15, messageJson.toString()));
                        if (config.finishByServer) {
                            gameState = 5;
                            messageJson.put("status", 15);
                            messageJson.put("errorCode", errorCode);
                            release(messageJson.toString());
                            reportScene((System.currentTimeMillis() - startTime) / 1000L,
                                    getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                        } else {
                            reportTimeout((System.currentTimeMillis() - startTime) / 1000L);
                        }
                    }
                    break;
                }
                case 6: {
                    StatReporter.onQueueChoose(getContext(), statInfo);
                    gameState = 0;
                    connectReady = false;
                    resetPlayer();
                    QueueMessage queueMessage = JSON.parseObject(json, QueueMessage.class);
                    if (queueMessage != null && queueMessage.data != null) {
                        String prompt = getMetaInfoByKey("toast_wait_choose", "" + queueMessage.data.position);
                        messageJson = new JSONObject();
                        messageJson.put("message", prompt);
                        if (queueMessage.data.queues != null) {
                            messageJson.putOpt("queues", JSON.toJSONString(queueMessage.data.queues));
                        } else {
                            messageJson.putOpt("queues", new ArrayList<>());
                        }
                        notifyStatus(MessageBuilder.build(7, messageJson.toString()));
                        gameState = 4;
                    }
                    break;
                }
                case 7: {
                    gameState = 4;
                    connectReady = false;
                    resetPlayer();
                    QueueMessage queueMessage = JSON.parseObject(json, QueueMessage.class);
                    String prompt = firstNonEmpty(errorMsg, getMetaInfo("toast_wait_tooMany"));
                    messageJson = new JSONObject();
                    messageJson.put("message", prompt);
                    if (queueMessage.data != null && queueMessage.data.queues != null) {
                        messageJson.putOpt("queues", JSON.toJSONString(queueMessage.data.queues));
                    } else {
                        messageJson.putOpt("queues", new ArrayList<>());
                    }
                    notifyStatus(MessageBuilder.build(10, messageJson.toString()));
                    showQueueFull();
                    break;
                }
                case 8:
                    cloudServiceState = 2;
                    notifyUiStatus(2);
                    onCloudReady();
                    releaseCloud();
                    break;
                case 9:
                    gameState = 4;
                    notifyStatus(MessageBuilder.build(16, errorMessage = firstNonEmpty(errorMsg, getMetaInfo("toast_instance_apply"))));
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
                case 14: {
                    SaasResume saasResume = JSON.parseObject(json, SaasResume.class);
                    String totalTime = "";
                    if (saasResume != null && saasResume.data != null) {
                        totalTime = saasResume.data.totalTime;
                    }
                    messageJson = new JSONObject();
                    if (gameState == 3) {
                        String prompt = getMetaInfoByKey("toast_saas_ready_to_stop", totalTime);
                        messageJson.put("errorMessage", prompt);
                        notifyStatus(MessageBuilder.build(17, messageJson.toString()));
                    } else {
                        errorMessage = firstNonEmpty(errorMsg, getMetaInfo("tips_saas_to_stop"));
                        messageJson.put("errorMessage", errorMessage);
                        notifyStatus(MessageBuilder.build(17, messageJson.toString()));
                        gameState = 4;
                    }
                    reportProgress(getContext().getString(R.string.privilin_hmcp_scene_soon));
                    break;
                }
                case 15:
                    errorMessage = firstNonEmpty(errorMsg, getMetaInfo("tips_saas_to_stop"));
                    messageJson = new JSONObject();
                    messageJson.put("errorMessage", errorMessage);
                    notifyStatus(MessageBuilder.build(18, messageJson.toString()));
                    if (gameState != 3) {
                        gameState = 4;
                        reportProgress(getContext().getString(R.string.privilin_hmcp_scene_soon));
                    }
                    break;
                case 16: {
                    saasStopped = true;
                    SaasStop saasStop = JSON.parseObject(json, SaasStop.class);
                    if (saasStop != null && saasStop.data != null) {
                        errorMessage = firstNonEmpty(errorMsg,
                                StringUtils.replacePlaceholder(getMetaInfo("tips_saas_already_stopped"), saasStop.data.detail));
                        gameState = 4;
                        notifyStatus(MessageBuilder.build(19, errorMessage));
                        releaseCloud();
                    }
                    reportProgress(getContext().getString(R.string.privilin_hmcp_scene_start));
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
                case 21:
                    gameState = 5;
                    errorMessage = firstNonEmpty(errorMsg, getMetaInfo("toast_open_same_game"));
                    messageJson = new JSONObject();
                    messageJson.put("errorMessage", errorMessage);
                    messageJson.put("status", 27);
                    messageJson.put("errorCode", errorCode);
                    release(messageJson.toString());
                    notifyStatus(MessageBuilder.build(27, messageJson.toString()));
                    reportScene((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_multi_inst));
                    break;
                case 22:
                    gameState = 5;
                    errorMessage = firstNonEmpty(errorMsg, getMetaInfo("tips_forced_offline_action"));
                    messageJson = new JSONObject();
                    messageJson.put("errorMessage", errorMessage);
                    messageJson.put("status", 24);
                    messageJson.put("errorCode", errorCode);
                    release(messageJson.toString());
                    notifyStatus(MessageBuilder.build(24, messageJson.toString()));
                    reportScene((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_token_expire));
                    break;
                case 32:
                    Logger.v("", "==OPERATION_GAME_ARCHIVING===");
                    showErrorPrompt("prompt_hmcp_error", errorCode, errorMsg);
                    reportScene((System.currentTimeMillis() - startTime) / 1000L,
                            getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                    break;
                case 35: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null) {
                        messageJson = new JSONObject();
                        messageJson.put("ahead", config.remainingTime);
                        messageJson.put("countDown", config.countDown);
                        messageJson.put("formatter", config.formatter);
                        notifyStatus(MessageBuilder.build(30, messageJson.toString()));
                    }
                    break;
                }
                case 36: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null && !TextUtils.isEmpty(config.extraInfo)) {
                        messageJson = new JSONObject();
                        messageJson.put("", config.extraInfo);
                        notifyStatus(MessageBuilder.build(31, messageJson.toString()));
                    }
                    break;
                }
                case 37:
                    if (playingTimeEnabled) {
                        StreamConfig config = JSON.parseObject(json, ConfigMessage.class).data;
                        if (config != null) {
                            messageJson = new JSONObject();
                            messageJson.put("playingTime", config.playingTime);
                            notifyStatus(MessageBuilder.build(32, messageJson.toString()));
                        }
                    }
                    break;
                case 40: {
                    StreamConfig config = com.alibaba.fastjson.JSONObject.parseObject(json, ConfigMessage.class).data;
                    if (config != null) {
                        messageJson = new JSONObject();
                        messageJson.put("noInputRemainingTime", config.remainingTime);
                        String prompt = StringUtils.replacePlaceholder(getMetaInfo("toast_reminder_no_input"), "" + config.remainingTime);
                        messageJson.put("message", prompt);
                    }
                    notifyStatus(MessageBuilder.build(36, messageJson.toString()));
                    break;
                }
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
                case 54:
                    ErrorLogger.mark("");
                    if (eventListener != null) {
                        StreamConfig config = JSON.parseObject(json, ConfigMessage.class).data;
                        eventListener.onControlTakenUp();
                    }
                    handleInputControlTakeUp();
                    break;
                case 5:
                case 55: {
                    gameState = 0;
                    TimeRecord.lastUpdateTime = System.currentTimeMillis();
                    messageJson = new JSONObject();
                    messageJson.put("currentNetType", currentNetType);
                    messageJson.put("currentApkType", playStatus);
                    ConfigMessage configMessage = JSON.parseObject(json, ConfigMessage.class);
                    if (isValidConfig(configMessage)) {
                        resetPlayer();
                    }
                    if (operation.intValue() == 55) {
                        boolean success = obj.getInteger("code").intValue() == 0;
                        if (success) {
                            ErrorLogger.mark("");
                        } else {
                            ErrorLogger.record("", errorCode);
                        }
                        notifyListener(success, serverMsg);
                        cloudServiceState = 2;
                        notifyUiStatus(2);
                        if (configMessage.data != null && configMessage.data.resolutionInfo != null) {
                            applyResolution(cloudInstance.getResolutionList(), configMessage.data.resolutionInfo.id, false);
                        }
                    }
                    if (playStatus == 1) {
                        hideLoading();
                        resetApkState();
                        playStatus = 2;
                        ErrorLogger.mark("");
                        StatReporter.onApkReady(getContext(), statInfo);
                        notifyStatus(MessageBuilder.build(102, ""));
                    }
                    if (configMessage != null && configMessage.data != null && connectState == 0) {
                        playPreparation(2, configMessage.data);
                    }
                    notifyStatus(MessageBuilder.build(14, messageJson.toString()));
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

    @Override
    public void playPreparation(int apkType, StreamConfig config) {
        if (config == null) {
            playerState.prepared = false;
            return;
        }
        playerState.prepared = true;
        playStatus = apkType;
        applyInputUrl(inputUrl = config.inputUrl);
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
        if (!TextUtils.isEmpty(resolution)) {
            String[] resolutionParts = resolution.split("");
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

        Logger.d("", "playPreparation() curCloudServiceState : " + cloudServiceState + " apkType : " + apkType);
        if (cloudServiceState == 2) {
            notifyUiStatus(3);
            cloudServiceState = 3;
            syncSpeedAndPlay();
            showOverlay();
        }

        if (apkType == 2) {
            setSupportLiving(config.supportLiving);
        } else if (apkType == 1) {
            prepareApkStream();
            startApkStream();
        } else {
            resetPlayer();
        }
    }
}
