package com.privilin.hmcp.rtc.widgets;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ExitInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.business.ConnectionManager;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ResolutionType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.PlayCallback;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.MessageBuilder;
import com.privilin.hmcp.utils.NetworkChangeTracker;
import com.privilin.hmcp.utils.PrefsHelper;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimerUtils;
import com.privilin.hmcp.widgets.CountDownTimer2;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IMediaPlayer;

public class HmcpRtcVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.SaasListener, HmcpPlayer {
    public static final String OPERATION_KEY = "operation";
    public static final String ENCRYPTION_KEY = "encryption";
    public static final int CODE_A = 32;
    public static final int CODE_AT = 0x2;
    public static final int CODE_B = 35;
    public static final int CODE_FOURTEEN = 14;
    public static final int CODE_FLAG_4 = 0x4;
    public static final int CODE_H = 99;
    public static final int CODE_I = 45;
    public static final int CODE_FIVE = 5;
    public static final int CODE_L2 = 6;
    public static final int CODE_M2 = 7;
    public static final int CODE_NINETEEN = 19;
    public static final int CODE_Z = 22;
    protected int buttonMappingMode;
    protected UserInfo2 cloudTestBean;
    protected int fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod;

    private int noInputLimitTime;
    public float internetSpeed;
    protected MessageManager messageManager;
    protected ConnectionManager webSocketManager;
    private RefreshTokenTask refreshTokenTask;
    private ReconnectTask reconnectTask;
    public String appName;
    private String appChannel;
    private int appId, playTime, priority;
    private String configInfo;

    protected String cToken;
    protected String accessKey;

    private boolean inputFocused;
    private boolean allowCompatibleIpv6;

    public final String flagOn;
    public final String ROUTE_TYPE;
    public final String trackBallLKey;
    public final String trackBallRKey;
    public final String trackBallRMoveKey;
    public final String gamePadTrackBallLKey;
    public final String gamePadTrackBallRKey;
    public final String gamePadAbsKey;

    private String lastAccessKey;
    private int videoWidth;
    private int videoHeight;

    protected int heartbeatCount;
    private String payStr;
    private String extraId;
    private String protoData;
    private NetworkChangeTracker networkChangeTracker;
    protected String cloudIdText;
    private BroadcastReceiver networkReceiver;
    private boolean isReleased;
    private CloudSession cloudInstance;

    private boolean archived;
    private int viewResolutionWidth, viewResolutionHeight;
    private Handler handler2;
    private int currentNetType;
    public ScreenOrientation orientation2;
    public boolean isNetworkOk;
    public int connectState;
    protected int connectState2;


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

    @Override
    public void setUserInfo(UserInfo2 userInfo) {
        Logger.debug("", "===setUserInfo====" + userInfo.toString());
        if (null != userInfo) {
            this.lastAccessKey = userInfo.userId;
            ErrorLogger.userId = lastAccessKey;
        } else {
            throw new RuntimeException(getContext().toString() + " must set userInfo");
        }

        cloudTestBean = userInfo;
    }

    @Override
    public void setConfigInfo(String config) {
        Logger.debug("", "===setConfigInfo====" + config);
        configInfo = config;

    }

    @Override
    public void showRtcNotSupported(ScreenOrientation orientationInit, String accessKey, String clientId, String clientSecret) {
        Toast.makeText(getContext(), "RTC not supprot", Toast.LENGTH_SHORT).show();
        setOrientationInit(orientationInit);

    }


    private void startPlayDefault(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId) {
        applyPlayParams(orientation, playTime, priority, appId, appName, cToken, extraId, -1, "");
    }

    private void startPlayWithBitRate(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, float bitRate2) {
        applyPlayParams(orientation, playTime, priority, appId, appName, cToken, extraId, bitRate2, "");
    }

    private void startPlayWithPayStr(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, String payStr) {
        applyPlayParams(orientation, playTime, priority, appId, appName, cToken, extraId, -1, payStr);
    }

    @Override
    public void playFromBundle(Bundle bundle) {
        logWithState("play_bundle");
        if (bundle != null) {
            orientation2 = (ScreenOrientation) bundle.getSerializable("orientation");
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
                long cacheInterval = bundle.getLong("cidCacheInterval", AppConfig.defaultCidCacheInterval);
                setCidCacheInterval(cacheInterval);
                HmcpRequestManager.clientIsp = bundle.getString("clientISP", "");
                HmcpRequestManager.clientProvince = bundle.getString("clientProvince", "");
                HmcpRequestManager.clientCity = bundle.getString("clientCity", "");
                verticalBackgroundRes = bundle.getInt("verticalBackground", -1);
                Logger.verbose("", "verticalBackground getInt:" + verticalBackgroundRes);
                setVerticalBackground();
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
                if(!TextUtils.isEmpty("")&&AppConfig.ipv6Enabled) {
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
           if (cacheInterval != PrefsHelper.getInstance(getContext()).getLong("cid_cache_interval",AppConfig.defaultCidCacheInterval)) {
               TimerUtils.cancel("cidCacheTimer", getContext());
               PrefsHelper.getInstance(getContext()).putLong("cid_cache_expire_time", 0L);
           }
           PrefsHelper.getInstance(getContext()).putLong("cid_cache_interval", cacheInterval);

   }
   private void setVerticalBackground(){
       Logger.verbose("","setVerticalBackground setVerticalBackground start");
       if(verticalBackgroundRes>0){
           try{
               ((View)getParent()).setBackgroundResource(verticalBackgroundRes);
               Logger.verbose("","setVerticalBackground setBackgroundResource:"+verticalBackgroundRes);
           }catch(Exception e){
               Logger.verbose("","setVerticalBackground exception:"+e.toString());
               setBackgroundColor(AppConfig.defaultBackgroundColor);
               e.printStackTrace();
           }
       }else{
           Logger.verbose("","setVerticalBackground setBackgroundResource default:"+AppConfig.defaultBackgroundColor);
           setBackgroundColor(AppConfig.defaultBackgroundColor);
       }
   }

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
        AppConfig.playFlag = false;
        Logger.info("", "currentNetType = getCurrentNetType()");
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

    @Override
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
        currentSceneId= ErrorLogger.sceneId;
        eventRecorder.setSceneId(currentSceneId);
        eventRecorder.setUserInfo(cloudTestBean);
        eventRecorder.setConfigInfo(configInfo);
        eventRecorder.play(bundle);

    }

    private void clearReplayFlag() {
        this.inputFocused = false;
    }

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

    @Override
    protected void replay() {
        Logger.info("", "==rePlay ====");
        if (eventRecorder != null && eventRecorder.isWaitingResponse()) {
            Logger.verbose("", "replay cancel because last 211 not response");
            return;
        }
        if (getCurrentNetType() < 0) {//断网

            errorJson = new JSONObject();
            try {
                errorJson.put("errorCode", "");
                errorJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_error));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyStatus(MessageBuilder.build(29, errorJson.toString()));
            return;
        }
        if (TextUtils.isEmpty(this.appName)) {
            Logger.info("", "==rePlay mAppName==null ==");
            return;
        }

        if (null != webSocketManager) {
            Logger.info("", "==rePlay mWebSocketManager====" + webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_ACCESS) + ":" + webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE) + ":" + webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE_WS_SERVER));
            resetState();
            playState = 0;
            isKilledDueToBackground = false;
            controlWebSocket(true, true);
            releaseRtc(false);
            ErrorLogger.report("", "");
            if (eventRecorder != null) {
                if (inputFocused) {
                    eventRecorder.refreshToken(0, 1);
                    if (!webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_ACCESS)) {
                        eventRecorder.connectAccess(1);
                    }
                } else {
                    eventRecorder.restart();
                }
            }
        }
    }

    protected void retryRefreshToken(int mills, String msg) {
        Logger.debug("", "===start refresh stoken====");
        stopTimers();
        clearPendingTasks();
        cancelFirstFrameTimer();
        if (isReleased) {
            return;
        }
        if (eventRecorder != null && eventRecorder.stopped) {
            return;
        }
        if(firstFrameShown){
            stopPlay();
        }
        if(playState != 5&&connectState!=5) {
            if (heartbeatCount >= 5) {
                String eCode = "";
                if (null != eventRecorder && !TextUtils.isEmpty(eventRecorder.getCloudId())) {
                    eCode += eventRecorder.getCloudId();
                }
                errorJson = new JSONObject();
                try {
                    errorJson.put("errorCode", eCode);
                    errorJson.put("status", 23);
                    errorJson.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
                    errorJson.put("rootCause", cloudIdText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                release(errorJson.toString());
                notifyStatus(MessageBuilder.build(23, errorJson.toString()));
                playState = 4;
                return;
            } else {

                cloudIdText += "(" + heartbeatCount + ":" + msg + ")";
                heartbeatCount++;
                setSupportLiving(-1);
                startTask(mills, mills, 0, msg);
            }
        }else {
            Logger.info("", "===game over no refresh ====");
        }

    }

    protected void cancelRefreshTokenTask() {
        Logger.debug("", "===cancelRefreshStokenTask====");
        cancelTask(refreshTokenTask);
        cancelTask(reconnectTask);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("", "onClick");
        if (v.getId() == R.id.btnRetry) {
            handler2.sendEmptyMessage(4);
        }
    }

    protected void reconnectAccess(String msg) {
        Logger.info("", "===reconnectAccess ====");
        startTask(2000L, 2000L, 1, msg);
    }

    @Override
    public void switchResolution(String id) {
        logWithState("onSwitchResolution_resId");
        if (connectState2 == 3 || connectState==3) {
            if (playState == 3) {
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

    protected void switchResolutionWithChoice(String id, boolean switchResolution) {
        applyResolutionList(null, id, switchResolution);
    }

    protected void applyResolutionList(List<Resolution> list, String id, boolean switchResolution) {
        if (null != list && list.size() > 0) {
            sceneList = list;
        }
        targetRate = findRate(sceneList, null, id);
        JSONObject js = new JSONObject();
        try {
            js.put("switchResolution", switchResolution);
            js.put("defaultChoiceId", id);
            js.put("resolutionList", list != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyStatus(MessageBuilder.build(20, js.toString()));
    }

    protected void controlWebSocket(boolean closeAccess, boolean closeInstance) {
        ConnectionManager manager = this.webSocketManager;
        if (manager != null) {
            if (closeAccess) {
                manager.closeAccess();
            }
            if (closeInstance) {
                this.webSocketManager.closeInstance();
            }
        }
    }

    private void stopPlay2() {
        Logger.debug("", "timeframe====stop======");
        this.appName = null;
        ErrorLogger.report("", "" + getDebugState());
        reportStopStatus("",1);
        if (eventRecorder != null) {
            eventRecorder.setActive(false);
        }
        if (networkChangeTracker != null) {
            networkChangeTracker.stopped = true;
        }

        unregisterNetworkReceiver();
        stopPlay();
        sendRecordMessage("STOP_RECORD");
        quitManagers();
        if (handler != null) {
            handler.removeCallbacks(null);
        }
    }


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

    private void quitManagers() {
        Logger.debug("", "====quitManager======");
        if (eventRecorder != null) {
            Logger.debug("", "====quitHmcpRequestManager==");
            eventRecorder.stop();
            eventRecorder.release();
            eventRecorder = null;

        }
        if (messageManager != null) {
            Logger.debug("", "====quitMessageManager==");
            messageManager.quit();
            messageManager = null;
        }
        if (webSocketManager != null) {
            Logger.debug("", "====quitWebSocketManager==");
            webSocketManager.quit();
            webSocketManager = null;
        }
    }

    @Override
    public void sendMessage2(){
        logWithState("onExitGame");
        if(playerListener!=null) {
            SocketMessage mDataMessage2 = new SocketMessage();
            mDataMessage2.type = 4;
            ExitInfo closeData = new ExitInfo();
            closeData.code = 100;
            closeData.userId = lastAccessKey;
            closeData.message = "Exit Privilin cloud";
            mDataMessage2.payload = closeData.toString();
            playerListener.onMessage(mDataMessage2);
        }
    }

    @Override
    public void sendMessage3(String msg, ResolutionType resolutionType,PlayCallback playCallback) {
        Logger.debug("", "====sendMessage=====");
        String cloudId = "";
        if (messageManager != null) {
            if (null != eventRecorder) {
                cloudId = eventRecorder.getCloudId();
            }
            messageManager.sendMessage(msg, cloudId, lastAccessKey, resolutionType,playCallback);
        } else {
            ErrorLogger.logError("sendMessage() mMessageManager == null; " + getDebugState() + Log.getStackTraceString(new Throwable()));
        }

    }

    @Override
    public long getLastUserOperationTimestamp() {
        Logger.debug("", "====getLastUserOperationTimestamp=====");
        if (webSocketManager != null) {
            return webSocketManager.getLastUserOperationTimestamp();
        } else {
            return 0;
        }
    }



    // In portrait mode the width is narrowed to the video's aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == ScreenOrientation.PORTRAIT && !TextUtils.isEmpty(accessKey)) {
            Logger.debug("", "setMeasuredDimension : " + accessKey);
            int w = getMeasuredHeight();
            int h = getMeasuredWidth();
            if (videoHeight != 0 && videoWidth != 0) {
               w = Math.min(videoWidth * w / videoHeight, h);
            } else {
                w = Math.min(w * w / h, h);
            }
            setMeasuredDimension(w, getMeasuredHeight());
        }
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
        public boolean equals(Object o) {
            return (o instanceof TouchPoint) && (x == ((TouchPoint) o).x) && (y == ((TouchPoint) o).y);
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
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger.debug("", "===RefreshStokenTask implements Runnable====");
            if (playState==5||connectState==5) {
                Logger.info("", "===game over no refresh ====");
                return;
            }
            if (null != eventRecorder) {
                notifyStatus(MessageBuilder.build(8, ""));
                 eventRecorder.refreshToken(0,1);
            }
        }
    }

    class ReconnectTask extends CountDownTimer2 {

        public ReconnectTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (playState == 5) {
                Logger.info("", "===game over no ReconnectAccess ====");
                return;
            }
            Logger.info("", "===ReconnectAccess  run====");
            if(connectState!=5){
                connectState=0;
            }
            int connectFlag=connectReady?1:0;
            accessReconnectCount ++;
            if (null != eventRecorder) {
                eventRecorder.connectAccess(connectFlag);
            }
        }
    }
}
