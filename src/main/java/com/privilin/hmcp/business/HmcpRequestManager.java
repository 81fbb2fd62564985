/*
 * Runs the client side of a cloud-play session against a remote service: it fetches a device id,
 * then configuration, then a cloud instance, and finally opens an access websocket through the
 * player callback. Each encrypted service call is built by buildRequest, which picks a key by
 * action number, encrypts the header, device info and parameters, and records the call in
 * requestRecords so its Volley callback can mark it as success or fail. Results go out to
 * SaasListener for configuration, stream addresses, prompts and socket text, to CallBackListener
 * for the device-id and configuration steps, and to the player callback for socket control. Later
 * steps depend on state set by earlier ones, such as deviceId, cloudId, signature and the instance
 * secret, and copies of some of it are kept in SharedPrefs and in static ErrorLogger fields.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.privilin.hmcp.AppConfig;
import com.privilin.hmcp.CloudSession;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.AdvertInfo;
import com.privilin.hmcp.beans.ArchiveRequest;
import com.privilin.hmcp.beans.ArchiveResponse;
import com.privilin.hmcp.beans.BaseResponse;
import com.privilin.hmcp.beans.CheckPlayingGameRequest;
import com.privilin.hmcp.beans.CheckPlayingGameResponse;
import com.privilin.hmcp.beans.CloudRequest;
import com.privilin.hmcp.beans.CloudServiceResponse;
import com.privilin.hmcp.beans.ConfigEntry;
import com.privilin.hmcp.beans.ConfigItem;
import com.privilin.hmcp.beans.ConfigureRequest;
import com.privilin.hmcp.beans.ConfigureResponse;
import com.privilin.hmcp.beans.ControlRequest;
import com.privilin.hmcp.beans.ControlResponse;
import com.privilin.hmcp.beans.DeviceIdRequest;
import com.privilin.hmcp.beans.DeviceIdResponse;
import com.privilin.hmcp.beans.DeviceInfo;
import com.privilin.hmcp.beans.EncryptedRequest;
import com.privilin.hmcp.beans.GetCloudServiceRequest;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.LivingRequest;
import com.privilin.hmcp.beans.LivingResponse;
import com.privilin.hmcp.beans.MessageBody;
import com.privilin.hmcp.beans.MessageServerInfo;
import com.privilin.hmcp.beans.PinCodeRequest;
import com.privilin.hmcp.beans.ReleaseCidResponse;
import com.privilin.hmcp.beans.RequestHeader;
import com.privilin.hmcp.beans.RequestMeta;
import com.privilin.hmcp.beans.RequestParams;
import com.privilin.hmcp.beans.RequestRecord;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.ServiceStatusResponse;
import com.privilin.hmcp.beans.SetReleaseCidRequest;
import com.privilin.hmcp.beans.SocketMessage;
import com.privilin.hmcp.beans.SpecialInfoRequest;
import com.privilin.hmcp.beans.SpecialInfoResponse;
import com.privilin.hmcp.beans.StopCloudRequest;
import com.privilin.hmcp.beans.StopCloudResponse;
import com.privilin.hmcp.beans.StreamConfig;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UpdateGameUidRequest;
import com.privilin.hmcp.beans.UpdateGameUidResponse;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.beans.UserSession;
import com.privilin.hmcp.enums.ErrorCode;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.ArchiveListener;
import com.privilin.hmcp.listeners.BundleListener;
import com.privilin.hmcp.listeners.CallBackListener;
import com.privilin.hmcp.listeners.CheckGameListener;
import com.privilin.hmcp.listeners.CommandCallback;
import com.privilin.hmcp.listeners.ControlListener;
import com.privilin.hmcp.listeners.IpListener;
import com.privilin.hmcp.listeners.MessageListener;
import com.privilin.hmcp.listeners.RequestCallback;
import com.privilin.hmcp.listeners.ResolutionListener;
import com.privilin.hmcp.listeners.SaasListenerHolder;
import com.privilin.hmcp.listeners.SpecialInfoListener;
import com.privilin.hmcp.listeners.SpeedTestResultListener;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.Logger;
import com.privilin.hmcp.utils.NetworkUtils;
import com.privilin.hmcp.utils.NetworkUtils2;
import com.privilin.hmcp.utils.SharedPrefs;
import com.privilin.hmcp.utils.SortHelper;
import com.privilin.hmcp.utils.SpeedResult;
import com.privilin.hmcp.utils.SpeedTester;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all request state for one session. Its methods run on Volley callbacks and share mutable
 * fields such as cloudId, signature and encryptKey, so a response handler always sees the values
 * left by whichever request ran last.
 */
public class HmcpRequestManager extends BaseConnectionManager implements RequestManagerApi {
    
    private static final String LOG_TAG = "HmcpRequestManager";
    protected static final String ACCESS_KEY_ID_META_KEY = "HMCP_ACCESS_KEY_ID";
    protected static final String CHANNEL_ID_META_KEY = "HMCP_CHANNEL_ID";
    private static final String DID_PREFERENCE_KEY = "key_preference_did";
    private static final int RETRY_COUNT = 3;
    /**
     * Passed as the request code to connect2Access, which only logs it. Nothing in this class
     * changes it.
     */
    private int retryCount = 0;
    /**
     * Collected once in initManager; buildEncryptedRequest serializes it and encrypts it into
     * every request's deviceInfo field.
     */
    private DeviceInfo deviceInfo;
    /**
     * Filled in initManager with the keys, package name, system info and channel; each request
     * carries an encrypted JSON copy of it as its header.
     */
    private RequestHeader requestHeader;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ONE = 1;
    /**
     * Stored in reportDelayInterval when the configuration has no report interval, so
     * getReportDelayInterval returns -1.
     */
    public static final int UNSET_VALUE = -1;
    public static final String EMPTY_STRING = "";
    public static final String EMPTY_TEXT = "";

    // 最小上报时间间隔
    public static final int MIN_REPORT_INTERVAL = 5;
    
    /**
     * One-shot flag. requestCloudService copies it into the next instance request and then resets
     * it to false, so it affects only that one request.
     */
    public boolean skipCidRequest;
    /**
     * Is null when the CallBackListener constructor is used. connect2Access and the failure paths
     * of getCloudServiceWithIp call it without checking, so the session flow needs the
     * ConnectionManager constructor.
     */
    protected ConnectionManager playerCallback;
    protected SaasListener saasListener;
    /**
     * Read only by notifyCallback. It is null when the ConnectionManager constructor is used, and
     * then device-id and configuration results are only logged.
     */
    protected CallBackListener callBack; //自己的回调
    
    protected String accessKeyId;
    protected String channelId;
    /**
     * Holds "0", the preference default, until a device id has been fetched. buildRequest refuses
     * every action except 104 and 110 while it holds that value.
     */
    protected String deviceId;
    protected String resolutionId;
    /**
     * Instance id. It is set from an action 211 or control response, sent as keyId and cid in
     * later calls, and cleared by stop, errors and clearCloudId.
     */
    protected String cloudId;

    private String appName;
    private String appChannel;
    /**
     * Required by requestCloudService, which stops with a prompt when it is empty. updateGameUid
     * replaces it only with a non-empty bundle value.
     */
    protected String cToken;
    /**
     * Base of the access websocket URL. It comes from the message server in the 211 or control
     * response, and a non-empty CloudSession streamer URL overrides it.
     */
    protected String streamerUrl;
    private String extraId;
    public String payStr;
    private int bitRate;
    public boolean archived;
    public String protoData;
    private int playTime;
    private int priority;
    private int appId;
    private UserInfo2 bundleUserInfo;
    private UserSession userInfo;
    private String cloudRequestToken;
    private ScreenOrientation orientation;
    /**
     * opType and confirmType are stored by getCloudServiceWithIp before it builds its request, so
     * that recordRequest can append them to the info string for action 201.
     */
    private int opType;
    private int confirmType;
    /**
     * Server signature. It comes from the 211 or control response and is replaced on every
     * updateGameUid response; it is sent as sign in action 201 and in the websocket query.
     */
    protected String signature;
    /**
     * The secret key from the 211 or control response. Its lowercased form becomes the encryption
     * key for actions 201, 202 and 214.
     */
    private String cloudMessageId;
    /**
     * Key used by the last encryption. An action outside the switch in buildEncryptedRequest, or a
     * cloud-keyed action made before any secret is known, reuses this previous value.
     */
    private String encryptKey;

    /**
     * Generated on the first request built and then reused for the life of this instance. It is
     * sent as keyId for device-keyed actions and forms part of their key.
     */
    private String deviceKeyId;

    private MessageServerInfo messageServerInfo;
    /**
     * Gate for connect2Access. It is set true after a good 211 or control response and false by
     * stopCloudService.
     */
    public boolean accessAllowed;
    protected boolean accessConnected;
    public boolean stopped = false;
    /**
     * Incremented only in getDeviceId. It is reset to 0 by notifyRetryPrompt, by a successful
     * instance response, and by the early returns in connect2Access and getCloudServiceWithIp.
     */
    protected int requestCount;
    private int viewResolutionWidth;
    private int viewResolutionHeight;
    private String streamType;
    protected RequestSender volleyManager;
    /**
     * Read from the bundle. When true, instance requests with opType 0 or 1, and
     * requestCloudServiceIfNeeded, first look up the public IPv4 address and send it along.
     */
    private boolean allowCompatibleIpv6;
    // 用户未操作超时时间
    private int noInputLimitTime;
    /**
     * Static, so every instance shares these three values. Each one is copied into both the 211
     * and the 201 request.
     */
    public static String extraParam1;
    public static String extraParam2;
    public static String extraParam3;
    /**
     * Merged key/value configuration. It is null until the first handleConfigureMetaInfo call, and
     * startSpeedTest falls back to no configured parameters while it is null.
     */
    HashMap<String, String> configMap = null;

    /**
     * Also written into each RequestRecord and into recordRequest's info string, so logs show
     * which configuration name was in force when a request was made.
     */
    private String configureUrlValue = ""; //getConfigure的实际值

    /**
     * Entries are found by action and start time through findRecord, which writes each entry's
     * list position into its index field so that updates can replace it in place.
     */
    private ArrayList<RequestRecord> requestRecords = new ArrayList<>(); //http请求记录
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /**
     * Only speedTestWithActivity stores a tester here; a direct startSpeedTest call returns its
     * tester without keeping it, and cancelSpeedTest cannot reach that one.
     */
    private SpeedTester speedTester;
    /**
     * Cache key for the instance id: userId, appName, accessKeyId and appChannel joined with no
     * separator. updateGameUid rebuilds it when the user id changes.
     */
    private StringBuilder cloudIdBuilder;
    private String accessUrl;
    /**
     * Failed request URLs are registered here together with a callback that writes a trace result
     * back into the matching record.
     */
    private SortHelper requestLogSorter = new SortHelper();
    /**
     * Stays -1 until a configuration is applied while a player callback exists;
     * getReportDelayInterval raises small positive values.
     */
    private int reportDelayInterval = -1;
    /**
     * True from the send of an action 211 request until either of its callbacks runs;
     * isRequestInProgress exposes it.
     */
    private boolean requestInProgress = false;
    
    /**
     * Keys are resolved before initManager because initManager copies accessKeyId and channelId
     * into the request header it builds.
     */
    public HmcpRequestManager(Context context, SaasListener saasListener, ConnectionManager playerListener) {
        super(context);
        this.saasListener = saasListener;
        initKeys();
        initManager(playerListener);
    }

    /**
     * Passes a null player callback, so only the REST calls, and not the websocket path, can be
     * used with an instance built this way.
     */
    public HmcpRequestManager(Context context, SaasListener saasListener, CallBackListener callBack) {
        super(context);
        this.callBack = callBack;
        this.saasListener = saasListener;
        initKeys();
        initManager((ConnectionManager) null);
    }

    @Override
    public void setResolutionId(String resolutionId) {
        this.resolutionId = resolutionId;
    }
    
    @Override
    public void setAccessAllowed(boolean accessAllowed){
        this.accessAllowed = accessAllowed;
    }
    
    /**
     * Resolves the access key id and channel id, throwing when either is missing, so a
     * half-configured instance cannot be built.
     */
    protected void initKeys() {
        //优先使用SDK内部缓存的key和id
        if (!TextUtils.isEmpty(ErrorLogger.cachedAccessKeyId) && !TextUtils.isEmpty(ErrorLogger.cachedChannelId)) {
            // The ErrorLogger copies are static and shared across the process, so every later
            // instance skips the manifest lookup.
            this.accessKeyId = ErrorLogger.cachedAccessKeyId;
            this.channelId = ErrorLogger.cachedChannelId;
        } else {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            try {
                // GET_META_DATA is required; without it ApplicationInfo.metaData is not filled and
                // the two keys cannot be read.
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                this.accessKeyId = ai.metaData.getString(ACCESS_KEY_ID_META_KEY);
                this.channelId = ai.metaData.getString(CHANNEL_ID_META_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The values are cached even when the lookup failed. The checks below then throw, and
            // because the cache is empty the next instance reads the manifest again.
            ErrorLogger.cachedAccessKeyId = this.accessKeyId;
            ErrorLogger.cachedChannelId = this.channelId;
        }

        if (channelId == null || channelId.isEmpty()) {
            // Throwing here makes the constructor fail, so no instance ever runs with a missing
            // key.
            throw new RuntimeException(context.toString() + " Must specify Channel ID");
        }
        if (accessKeyId == null || accessKeyId.isEmpty()) {
            throw new RuntimeException(context.toString() + " Must specify Access Key ID");
        }
    }

    /**
     * Returns the existing sender, or a new VolleyRequestManager that is not stored; callers that
     * must keep it assign it themselves, as initManager and stopCloudService do.
     */
    protected VolleyRequestManager createVolleyManager(Context context) {
        if (volleyManager != null) {
            return (VolleyRequestManager) volleyManager;
        }
        return new VolleyRequestManager(context);
    }

    /**
     * Sets up the sender, the device info and the request header, and loads any stored device id.
     * Must run after initKeys because the header copies both keys.
     */
    protected void initManager(ConnectionManager playerCallback) {
        volleyManager = createVolleyManager(context);
        this.playerCallback = playerCallback;
        deviceInfo = NetworkUtils.getDeviceInfo(context);
        requestHeader = new RequestHeader();
        requestHeader.accessKeyId = accessKeyId;
        requestHeader.packageName = context.getPackageName();
        requestHeader.systemInfo = NetworkUtils.getSystemInfo();
        requestHeader.channelId = channelId;
        // "0" marks that no device id has been stored yet; buildRequest treats it as not ready.
        deviceId = SharedPrefs.getInstance(context).getString(DID_PREFERENCE_KEY,"0");
        // The default service URL is used unless CloudSession supplies a base URL; the chosen
        // value is what recordRequest and prepareRequestUrl log.
        if (TextUtils.isEmpty(CloudSession.getInstance().getSaasBaseUrl())) {
            accessUrl = "https://api.example/s/rest/api";
        } else {
            accessUrl = CloudSession.getInstance().getSaasBaseUrl();
        }

    }
    
    @Override
    public void setBundleUserInfo(UserInfo2 bundleUserInfo) {
        this.bundleUserInfo = bundleUserInfo;
        userInfo = new UserSession();
        userInfo.userId = this.bundleUserInfo.userId;
        userInfo.userToken = this.bundleUserInfo.userToken;
        userInfo.userType = this.bundleUserInfo.userType;
        userInfo.userExtra = this.bundleUserInfo.userExtra;
    }

    @Override
    public void setCloudRequestToken(String cloudRequestToken) {
        this.cloudRequestToken = cloudRequestToken;
    }

    public void setSkipCid(boolean skipCidRequest){
        this.skipCidRequest = skipCidRequest;
    }
    
    @Override
    public void setBundleData(Bundle bundleData) {
        this.orientation = (ScreenOrientation) bundleData.getSerializable("orientation");
        this.playTime = bundleData.getInt("playTime");
        this.priority = bundleData.getInt("priority");
        this.appId = bundleData.getInt("appId");
        this.appName = bundleData.getString("appName");
        this.appChannel = bundleData.getString("appChannel");
        this.cToken = bundleData.getString("cToken");
        this.extraId = bundleData.getString("extraId");
        this.payStr = bundleData.getString("payStr");
        this.bitRate = bundleData.getInt("bitRate");
        this.archived = bundleData.getBoolean("archived");
        this.protoData = bundleData.getString("protoData");
        this.noInputLimitTime = bundleData.getInt("noInputLimitTime");
        this.viewResolutionWidth = bundleData.getInt("viewResolutionWidth");
        this.viewResolutionHeight = bundleData.getInt("viewResolutionHeight");
        this.allowCompatibleIpv6 = bundleData.getBoolean("allowCompatibleIpv6");
        this.streamType = bundleData.getString("streamType");
        // The configuration request is sent with the app name. A non-empty name keeps
        // CallBackListener silent and, on failure, replays the cached configuration without saving
        // a new one.
        requestConfigure(appName);

        // An empty user id or token is reported, but the method does not return, so the instance
        // request below still goes out.
        if (TextUtils.isEmpty(userInfo.userId) || TextUtils.isEmpty(userInfo.userToken)) {
            playerListener.onPlayerError("", context.getResources().getString(R.string.Error_000002));
            ErrorLogger.logError("requestData() mUserInfo2 " + userInfo + Log.getStackTraceString(new Throwable()));
        }

        // Starts step 3 at once, without waiting for the configuration response above, so the two
        // requests run side by side.
        requestCloudServiceIfNeeded();

    }

    /**
     * Reads only part of the bundle keys; view size, IPv6 flag and stream type keep whatever
     * values were set earlier.
     */
    public void setBundleDataWithListener(Bundle bundleData, CheckGameListener listener) {
        this.orientation = (ScreenOrientation) bundleData.getSerializable("orientation");
        this.playTime = bundleData.getInt("playTime");
        this.priority = bundleData.getInt("priority");
        this.appId = bundleData.getInt("appId");
        this.appName = bundleData.getString("appName");
        this.appChannel = bundleData.getString("appChannel");
        this.cToken = bundleData.getString("cToken");
        this.extraId = bundleData.getString("extraId");
        this.payStr = bundleData.getString("payStr");
        this.bitRate = bundleData.getInt("bitRate");
        this.archived = bundleData.getBoolean("archived");
        this.protoData = bundleData.getString("protoData");
        this.noInputLimitTime = bundleData.getInt("noInputLimitTime");

        requestConfigure(appName);

        if (TextUtils.isEmpty(userInfo.userId) || TextUtils.isEmpty(userInfo.userToken)) {
            playerListener.onPlayerError("", context.getResources().getString(R.string.Error_000002));
            ErrorLogger.logError("requestData() mUserInfo2 " + userInfo + Log.getStackTraceString(new Throwable()));
        }

        requestCloudServiceIfNeeded();

    }

    //-----按序请求http相关 begin----
    //1.获取did
    @Override
    public void getDeviceId() {
        // Both keys are checked again so that a missing one is reported through the callback
        // rather than sent to the server.
        if (channelId == null || channelId.isEmpty()) {
            notifyCallback("", context.getResources().getString(R.string.Error_000001), null);
            return;
        }
        if (accessKeyId == null || accessKeyId.isEmpty()) {
            notifyCallback("", context.getResources().getString(R.string.Error_000001), null);
            return;
        }

        // The start time doubles as the key that matches this call's RequestRecord in findRecord.
        final long startTime = System.currentTimeMillis();
        requestCount++;
        ErrorLogger.logStart();

        DeviceIdRequest deviceIdRequest = new DeviceIdRequest();
        deviceIdRequest.platform = 2;
        deviceIdRequest.extra = EMPTY_STRING;
        // Action 104 passes isDidParams true, so it is allowed while deviceId still holds "0".
        EncryptedRequest request = buildRequest(104, deviceIdRequest, true,startTime);
        Logger.logWarn(LOG_TAG, "getDeviceId--request-->" + JSON.toJSONString(request));
        ErrorLogger.logRequest("", null, startTime);
        volleyManager.send(request, DeviceIdResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                // The record is marked success as soon as an HTTP response arrives, even when the
                // body carries a non-zero code.
                updateRequestRecord("104", "success", "",startTime);
                if (result != null) {
                    DeviceIdResponse deviceIdResponse = (DeviceIdResponse) result;
                    Logger.logWarn(LOG_TAG, " --- getDeviceId--respone-->" + JSON.toJSONString(result));
                    // A non-zero code goes to both the callback and the retry prompt, and the
                    // chain stops here.
                    if (deviceIdResponse.code != 0) {
                        reportError(ErrorCode.OTHER, deviceIdResponse.msg);
                        notifyCallback(deviceIdResponse.errorCode, deviceIdResponse.msg, null);
                        notifyRetryPrompt(deviceIdResponse.errorCode, deviceIdResponse.errorMsg);
                    } else {
                        // A did of zero or below is treated as failure and the chain stops without
                        // storing anything.
                        if (deviceIdResponse.did <= 0) {
                            notifyCallback("", context.getResources().getString(R.string.privilin_hmcp_did_error), null);
                        } else {
                            // An empty key in the response also ends the chain, with its own error
                            // text.
                            if(TextUtils.isEmpty(deviceIdResponse.countlyKey)){
                                notifyCallback("", context.getResources().getString(R.string.privilin_hmcp_countly_error), null);
                                ErrorLogger.logEnd();
                            } else {
                                // The did is stored in memory, in ErrorLogger and in preferences
                                // before step 2 starts, because every later action needs it to
                                // pass buildRequest.
                                deviceId = String.valueOf(deviceIdResponse.did);
                                ErrorLogger.saveDeviceInfo(context, deviceIdResponse.countlyKey, deviceIdResponse.countlyServer);
                                ErrorLogger.cachedHost = deviceIdResponse.host;
                                ErrorLogger.cachedDeviceId = deviceId;
                                ErrorLogger.logEventValue("", "" + (System.currentTimeMillis() - startTime));
                                SharedPrefs.getInstance(context).putString(DID_PREFERENCE_KEY, deviceId);
                                // Step 2 runs with an empty name, so handleConfigureMetaInfo takes
                                // the saving path and the callback is notified.
                                requestConfigure("");
                            }
                        }
                    }
                } else {
                    reportError(ErrorCode.OTHER, "");
                    notifyCallback("", context.getResources().getString(R.string.privilin_hmcp_network_no_data), null);
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_network_no_data));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("104", "fail", errorCode + ":" + msg,startTime);
                reportError(ErrorCode.OTHER, msg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Each branch wraps a resource message and the raw Volley text in a JSON
                    // object and sends it as both prompt and callback failure. Only -1003 adds
                    // start and error times, and the final branch appends the code to the text, so
                    // "down" with code 500 becomes "down500".
                    if (errorCode == -1000) {
                        jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_parse_error));
                        jsonObject.put("volleyMessage", msg);
                        notifyRetryPrompt("", jsonObject.toString());
                        notifyCallback("", jsonObject.toString(), null);
                    } else if (errorCode == -1002) {
                        jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_net_error));
                        jsonObject.put("volleyMessage", msg);
                        notifyRetryPrompt("", jsonObject.toString());
                        notifyCallback("", jsonObject.toString(), null);
                    } else if (errorCode == -1003) {
                        jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                        jsonObject.put("volleyMessage", msg);
                        jsonObject.put("startTime", startTime);
                        jsonObject.put("errorTime", System.currentTimeMillis());
                        notifyRetryPrompt("", jsonObject.toString());
                        notifyCallback("", jsonObject.toString(), null);
                    } else {
                        jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                        jsonObject.put("volleyMessage", msg + errorCode);
                        notifyRetryPrompt("", jsonObject.toString());
                        notifyCallback("", jsonObject.toString(), null);
                    }
                } catch (JSONException e) {
                    Logger.logWarn(LOG_TAG, e.toString());
                }

            }
        });
    }

    //2.获取配置文件
    @Override
    public void requestConfigure(final String configureUrl) {
        Logger.logWarn(LOG_TAG, "getConfigure" + configureUrl);
        // Remembered so that the request log and records show which configuration name was in
        // force.
        this.configureUrlValue = configureUrl;
        ConfigureRequest configureRequest = new ConfigureRequest();
        configureRequest.accessKeyId = accessKeyId;
        configureRequest.appName = configureUrl;
        configureRequest.appChannel = appChannel;
        configureRequest.envType = "Formal";

        final long startTime = System.currentTimeMillis();
        // isDidParams is false, so this request needs a device id; with "0" buildRequest raises a
        // prompt and returns null.
        EncryptedRequest configureEncryptedRequest = buildRequest(108,configureRequest, false,startTime);
      
        ErrorLogger.logEvent("");
        Logger.logInfo(LOG_TAG, "timeframe--getConfigure---request--->" + JSON.toJSONString(configureEncryptedRequest));
        volleyManager.send(configureEncryptedRequest, ConfigureResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("108", "success", "",startTime);
                if (result != null) {
                    ConfigureResponse configureResponse = (ConfigureResponse) result;
                    Logger.logInfo(LOG_TAG, configureUrl + "timeframe--:getConfigure---respone--->" + JSON.toJSONString(configureResponse));
                    if (configureResponse.code == 0) {
                        ErrorLogger.logEventValue("", "" + (System.currentTimeMillis() - startTime));
                        // Only an empty name selects the saving path in handleConfigureMetaInfo.
                        boolean saveConfig = TextUtils.isEmpty(configureUrl);
                        handleConfigureMetaInfo(configureResponse, saveConfig);
                        // Passes no code and no message, which notifyCallback reports as success,
                        // but only when the name is empty.
                        notifyCallback(null, null, configureUrl);
                    } else {
                        ErrorLogger.logEventValue("", "" + configureResponse.code);
                        reportError(ErrorCode.OTHER, configureResponse.msg);
                        notifyCallback(configureResponse.errorCode, configureResponse.msg, configureUrl);
                        // Every failure path ends in notifyGetConfigureError, which replays the
                        // cached configuration for non-empty names.
                        notifyGetConfigureError(configureUrl);
                    }
                } else {
                    ErrorLogger.logEventValue("", "");
                    reportError(ErrorCode.OTHER, "Failed to get config");
                    String text = context.getResources().getString(R.string.privilin_hmcp_network_no_data);
                    notifyCallback(EMPTY_STRING, text, configureUrl);
                    notifyGetConfigureError(configureUrl);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ErrorLogger.logEventValue("", errorCode + "-" + (TextUtils.isEmpty(msg) ? "null" : msg));
                updateRequestRecord("108", "fail", errorCode + ":" + msg,startTime);
                reportError(ErrorCode.OTHER, msg);
                // Only empty-name requests report network errors; a failed named request falls
                // back to the cached configuration below.
                if (TextUtils.isEmpty(configureUrl)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (errorCode == -1000) {
                            jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_parse_error));
                            jsonObject.put("volleyMessage", msg);
                            notifyCallback("", jsonObject.toString(), configureUrl);
                            notifyRetryPrompt("", jsonObject.toString());
                        } else if (errorCode == -1002) {
                            jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_net_error));
                            jsonObject.put("volleyMessage", msg);
                            notifyRetryPrompt("", jsonObject.toString());
                            notifyCallback("", jsonObject.toString(), configureUrl);
                        } else if (errorCode == -1003) {
                            jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                            jsonObject.put("volleyMessage", msg);
                            jsonObject.put("startTime", startTime);
                            jsonObject.put("errorTime", System.currentTimeMillis());
                            notifyCallback("", jsonObject.toString(), configureUrl);
                            notifyRetryPrompt("", jsonObject.toString());
                        } else {
                            jsonObject.put("message", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                            jsonObject.put("volleyMessage", msg);
                            notifyCallback("", jsonObject.toString(), configureUrl);
                            notifyRetryPrompt("", jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        Logger.logWarn(LOG_TAG, e.toString());
                    }
                }
                notifyGetConfigureError(configureUrl);
            }
        });
    }

    /**
     * Applies a configuration response to static AppConfig values and then either saves it (true)
     * or publishes it to CloudSession and the player callback (false). It ends by checking
     * resolutionId and notifying SaasListener.
     */
    private void handleConfigureMetaInfo(ConfigureResponse configureResponse, boolean increaseControlStep) {

        Logger.logInfo(LOG_TAG, "handleConfigureMetaInfo--start");

        if (configureResponse == null) {
            return;
        }

        // The retry settings are copied as received, even when they are null.
        AppConfig.RETRY_CONFIG = configureResponse.retryConfig;
        AppConfig.CUSTOM_RETRY_CONFIG = configureResponse.customRetryConfig;
        Logger.logInfo(LOG_TAG, "" + configureResponse.retryConfig + "; CUSTOM_RETRY_CONFIG=" + configureResponse.customRetryConfig);


        List<ConfigItem> shareCon = configureResponse.shareConfigs;
        List<ConfigItem> configureArray = configureResponse.configs;
        List<ConfigEntry> configureDicArrays = configureResponse.configDics;
        // Both resolution lists are replaced with empty lists when null, so the count and lookups
        // below never meet a null list.
        Map<String, List<Resolution>> resolutionInfo = new HashMap<>();
        List<Resolution> WebRTCResolution = configureResponse.webrtcResolutions;
        if (WebRTCResolution == null) {
            WebRTCResolution = new ArrayList<>();
        }
        resolutionInfo.put("WEBRTC", WebRTCResolution);

        List<Resolution> nomalResolution = configureResponse.resolutions;
        if (nomalResolution == null) {
            nomalResolution = new ArrayList<>();
        }

        resolutionInfo.put("", nomalResolution);
        List<TipsInfo> tipsInfos = configureResponse.tips;
        List<AdvertInfo> advertInfo = configureResponse.adverts;
        List<IntroImageInfo> introImageInfos = configureResponse.introImages;


        // A new map is made on every call, so keys missing from this response disappear from
        // configMap.
        configMap = new HashMap();
        if (shareCon != null && configureArray != null) {
            // addAll changes the response's own shareConfigs list. Share items go in first, then
            // configs, then dictionary entries, so a later item wins: key a as 1 in share and 2 in
            // configs ends as 2.
            shareCon.addAll(configureArray);
            for (ConfigItem configItem : shareCon) {
                configMap.put(configItem.key, configItem.value);

                //设置加载背景色
                if (configItem.key.equals("loading_bg_color_value")) {
                    String loadingBgColor = configItem.value;
                    Logger.logDebug(LOG_TAG, "loading_bg_color_value = " + loadingBgColor);
                    try {
                        AppConfig.LOADING_BG_COLOR = Color.parseColor("#" + loadingBgColor);
                    } catch (Exception e) {
                        AppConfig.LOADING_BG_COLOR = Color.BLACK;
                    }
                }
            }
            // Dictionary entries are merged only when both config lists are present, and they
            // overwrite any earlier key of the same name.
            for (ConfigEntry configEntry : configureDicArrays == null ? new ArrayList<ConfigEntry>() : configureDicArrays) {
                configMap.put(configEntry.key, configEntry.value);
            }
        }

        if(configMap.containsKey("")) {
            try {
                AppConfig.IME_TYPE = Integer.parseInt(configMap.get(""));
            }catch(NumberFormatException e) {
                Logger.logWarn(LOG_TAG,"ime_typeerror:" + e.getLocalizedMessage());
                AppConfig.IME_TYPE = 0;
            }
        } else{
            AppConfig.IME_TYPE = 0;
        }

        if (configMap.containsKey("webrtc_frame_wait_time")) {
            String webrtcFrameWaitTime = configMap.get("webrtc_frame_wait_time");
            if (!TextUtils.isEmpty(webrtcFrameWaitTime)) {
                try {
                    // Parsed as a double and truncated, so "2.9" becomes 2. A bad number is logged
                    // and the previous AppConfig value stays in place.
                    AppConfig.WEBRTC_FRAME_WAIT_TIME = Double.valueOf(webrtcFrameWaitTime).intValue();
                } catch (NumberFormatException e) {
                    Logger.logWarn(LOG_TAG, "webrtc_frame_wait_time error:" + e.getLocalizedMessage());
                }
            }
        }

        if (configMap.containsKey("webrtc_socket_timeout")) {
            String webrtcSocketTimeOut = configMap.get("webrtc_socket_timeout");
            if (!TextUtils.isEmpty(webrtcSocketTimeOut)) {
                try {
                    // Same rule as above: truncated double, with the old value kept on a parse
                    // error.
                    AppConfig.WEBRTC_SOCKET_TIMEOUT = Double.valueOf(webrtcSocketTimeOut).intValue();
                } catch (NumberFormatException e) {
                    Logger.logWarn(LOG_TAG, "webrtc_socket_timeout error:" + e.getLocalizedMessage());
                }
            }
        }

        if (configMap.containsKey("webrtc_reconnection_delayMax")) {
            String webrtcReconnectionDelayMax = configMap.get("webrtc_reconnection_delayMax");
            if (!TextUtils.isEmpty(webrtcReconnectionDelayMax)) {
                try {
                    // Same rule: truncated double, with the old value kept on a parse error.
                    AppConfig.WEBRTC_RECONNECTION_DELAY_MAX = Double.valueOf(webrtcReconnectionDelayMax).intValue();
                } catch (NumberFormatException e) {
                    Logger.logWarn(LOG_TAG, "webrtc_reconnection_delayMax error:" + e.getLocalizedMessage());
                }
            }
        }

        if (configMap.containsKey("webrtc_reconnection_attempts")) {
            String webrtcReconnectionAttempts = configMap.get("webrtc_reconnection_attempts");
            if (!TextUtils.isEmpty(webrtcReconnectionAttempts)) {
                try {
                    // Same rule: truncated double, with the old value kept on a parse error.
                    AppConfig.WEBRTC_RECONNECTION_ATTEMPTS = Double.valueOf(webrtcReconnectionAttempts).intValue();
                } catch (NumberFormatException e) {
                    Logger.logWarn(LOG_TAG, "webrtc_reconnection_attempts error:" + e.getLocalizedMessage());
                }
            }
        }

        if (configMap.containsKey("is_compatible_ipv6")) {
            String isCompatibleIpv6 = configMap.get("is_compatible_ipv6");
            // Only the text "true", in any case, turns this on; any other value or a missing key
            // turns it off.
            AppConfig.IS_COMPATIBLE_IPV6 = "true".equalsIgnoreCase(isCompatibleIpv6);
        } else {
            AppConfig.IS_COMPATIBLE_IPV6 = false;
        }

        if (configMap.containsKey("check_QR_code_data")) {
            // The value "1" turns the check off; any other value, or no key, leaves it on.
            AppConfig.CHECK_QR_CODE_DATA = !configMap.get("check_QR_code_data").equals("1");
        } else {
            AppConfig.CHECK_QR_CODE_DATA = true;
        }

        if (configMap.containsKey("check_error_switch")) {
            // Only "1" enables it; otherwise, including when the key is absent, it is off.
            ErrorLogger.checkErrorSwitch = configMap.get("check_error_switch").equals("1");
        } else {
            ErrorLogger.checkErrorSwitch = false;
        }

        if (configMap.containsKey("keymap_stick_radius_x")) {
            String keymapStickRadiusX = configMap.get("keymap_stick_radius_x");
            float keymapStickRadiusXFloat = Float.parseFloat(keymapStickRadiusX);
            // Only values strictly between 0 and 1 are taken, so 0.5 applies while 1 or 0 leaves
            // the previous radius.
            if (keymapStickRadiusXFloat > 0 && keymapStickRadiusXFloat < 1) {
                AppConfig.KEYMAP_STICK_RADIUS_X = keymapStickRadiusXFloat;
            }
        }


        if (configMap.containsKey("keymap_stick_radius_y")) {
            String keymapStickRadiusY = configMap.get("keymap_stick_radius_y");
            float keymapStickRadiusYFloat = Float.parseFloat(keymapStickRadiusY);
            // Same open interval as the x radius.
            if (keymapStickRadiusYFloat > 0 && keymapStickRadiusYFloat < 1) {
                AppConfig.KEYMAP_STICK_RADIUS_Y = keymapStickRadiusYFloat;
            }
        }

        if (configMap.containsKey("streamer_url_timeout")) {
            try {
                // Clamped to 30 through 300, so "10" gives 30 and "500" gives 300. A bad number
                // keeps the previous value.
                AppConfig.STREAMER_URL_TIMEOUT = Math.min(Math.max(Integer.parseInt(configMap.get("streamer_url_timeout")), 30), 300);
            } catch (Exception e) {
                Logger.logWarn(LOG_TAG, "streamer_url_timeouterror:" + e.getLocalizedMessage());
            }

        }

        //trackball时间限制在20-500之间
        if (configMap.containsKey("trackball_time")) {
            try {
                // "5" gives 20 and "900" gives 500, following the clamp noted above.
                AppConfig.TRACKBALL_TIME = Math.min(Math.max(Integer.parseInt(configMap.get("trackball_time")), 20), 500);
            } catch (Exception e) {
                Logger.logWarn(LOG_TAG, "trackball_timeerror:" + e.getLocalizedMessage());
            }
        }

        if (configMap.containsKey("auto_screen_brightness")) {
            String autoScreenBrightness = configMap.get("auto_screen_brightness");
            // Stored exactly as parsed, with no range applied.
            AppConfig.AUTO_SCREEN_BRIGHTNESS = Float.parseFloat(autoScreenBrightness);
        }

        List<String> videoViewTypes = new ArrayList<>();
        if (configMap.containsKey("check_videoview_type")) {
            String changeVideoViewType = configMap.get("check_videoview_type");
            String[] array = changeVideoViewType.split(",");
            // The comma-separated types are collected only when the configs list is non-empty;
            // otherwise the list stays empty. It is published only on the saving path.
            if (configureArray != null && configureArray.size() > 0) {
                for (String vt : array) {
                    videoViewTypes.add(vt);
                    Logger.logDebug(LOG_TAG, vt);
                }
            }
        }

        // minimumBitRate
        AppConfig.MINIMUM_BIT_RATE = configureResponse.minimumBitRate;
        Logger.logInfo(LOG_TAG, "handleConfigureMetaInfo--minimumBitRate = " + configureResponse.minimumBitRate);

        // The address config is handed on in both modes, before the split below.
        CloudSession.getInstance().setAddressConfig(configureResponse.addressConfig);

        // 存储配置信息,获取配置失败时使用
        if (increaseControlStep) {
            String jsonString = com.alibaba.fastjson.JSONObject.toJSONString(configureResponse);
            SharedPrefs.getInstance(context).putString("config_info_key", jsonString);

            // Only the first advert is fetched, cached under its name followed by its suffix; with
            // no advert the stored advert name is cleared.
            if (advertInfo != null && advertInfo.size() > 0) {
                SpeedTester speedTester = new SpeedTester();
                speedTester.useCache = true;
                speedTester.startDownload(context, advertInfo.get(0).getUrl(), advertInfo.get(0).getName() + advertInfo.get(0).getSuffix());
                CloudSession.getInstance().setAdvert(speedTester);
            } else {
                SharedPrefs.getInstance(context).putString("advert_name", "");
            }

            CloudSession.getInstance().setVideoViewTypes(videoViewTypes);
        } else {
            // The share colour argument is always Color.GREEN here, whatever the response holds.
            CloudSession.getInstance().setConfigs(Color.GREEN, configMap, tipsInfos, resolutionInfo, introImageInfos);
            // Missing ping values are sent as 0. All three go to the player callback in one call.
            if (playerCallback != null && configMap != null) {
                String pingStr = configMap.get("ping_interval_time");
                String pingTimeDelay = configMap.get("ping_delay_time");
                String controlStepStr = configMap.get("trace_delay_time");
                playerCallback.setPingIntervalAndDelayTime(
                        TextUtils.isEmpty(pingStr) ? 0 : Integer.valueOf(pingStr).intValue(),
                        TextUtils.isEmpty(pingTimeDelay) ? 0 : Integer.valueOf(pingTimeDelay).intValue(),
                        TextUtils.isEmpty(controlStepStr) ? 0 : Integer.valueOf(controlStepStr).intValue());

                String ping2String = configMap.get("ping2_interval_times");
                String reportDelayIntervalString = configMap.get("report_delay_interval_times");
                try {
                    // An absent interval stores -1. If parsing fails, the previous interval stays
                    // and the ping-pong config is not updated.
                    reportDelayInterval = TextUtils.isEmpty(reportDelayIntervalString) ? UNSET_VALUE : Integer.parseInt(reportDelayIntervalString);
                    if (!TextUtils.isEmpty(ping2String)) {
                        playerCallback.setPingPongConfig(ping2String);
                    } else {
                        playerCallback.setPingPongConfig("");
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // The resolution id must appear in one of the two lists; for example, an id of "720" with
        // lists holding only "1080" and "480" is reset to "-1".
        boolean resolutionValid = false;
        int resolutionInfoCount = WebRTCResolution.size() + nomalResolution.size();
        for (Resolution item : WebRTCResolution) {
            if (item.id.equals(resolutionId)) {
                resolutionValid = true;
                break;
            }
        }
        if (!resolutionValid) {
            for (Resolution item : nomalResolution) {
                if (item.id.equals(resolutionId)) {
                    resolutionValid = true;
                    break;
                }
            }
        }

        if (!resolutionValid) {
            resolutionId = "-1";
        }

        if (saasListener != null) {
            // Having no resolutions at all raises a player error, but onConfigure is still
            // delivered afterwards.
            if (resolutionInfoCount == 0) {
                if (playerListener != null) {
                    playerListener.onPlayerError("", context.getResources().getString(R.string.Error_000004));
                }
            }
            saasListener.onConfigure(Color.GREEN, configMap, tipsInfos, resolutionInfo, introImageInfos);
        }

        Logger.logInfo(LOG_TAG, "handleConfigureMetaInfo--finsh");

    }

    //3.getCloudService
    @Override
    public void clearCloudId() {
        // The ErrorLogger copy is cleared too, so logs no longer carry the old id.
        cloudId = null;
        ErrorLogger.cachedCloudId = null;
        Logger.logInfo(LOG_TAG, "===clearCloudId===");
    }

    @Override
    public String getCloudId() {
        return cloudId;
    }

    /**
     * Closes the access socket first so that the connection opened after the new instance response
     * does not overlap the old one.
     */
    public void reGetCloudService() {
        Logger.logWarn(LOG_TAG, "==getReCloudServiceRequestV2");
        if (playerCallback != null) {
            playerCallback.disconnectAccess();
        }
        requestCloudServiceIfNeeded();
    }

    public void requestCloudServiceIfNeeded() {
        // The lookup result only changes the IPv4 field; on failure the request goes out with an
        // empty address rather than being dropped.
        if (allowCompatibleIpv6) {
            getPublicIpv4(new IpListener() {
                @Override
                public void onSuccess(String ipv4) {
                    requestCloudService(ipv4);
                }

                @Override
                public void onFail(String msg) {
                    requestCloudService(EMPTY_TEXT);
                }
            });
        } else {
            requestCloudService(EMPTY_TEXT);
        }
    }

    /**
     * Step 3: asks for a cloud instance with action 211. On success it stores the cid, secret,
     * signature and socket URL, then opens the access socket.
     */
    public void requestCloudService(String userIpv4) {
        // Falls back to the stored device id when the field was emptied, for example after a 20106
        // response.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = SharedPrefs.getInstance(context).getString(DID_PREFERENCE_KEY,"0");
        }
        if (!TextUtils.isEmpty(cloudId) && messageServerInfo != null) {
            Logger.logInfo(LOG_TAG, "getCloudServiceRequestV2----request---->mCloudId = " + cloudId);
        }
        // Both the channel token and the bundle user must be set first; otherwise a prompt is
        // raised and nothing is sent.
        if (TextUtils.isEmpty(cToken) || bundleUserInfo == null) {
            notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_SDK_parse_error));
            Logger.logInfo(LOG_TAG, "getCloudServiceRequestV2----request----> mCToken = " + cToken + ":mUserInfo == null");
            ErrorLogger.logError("getCloudServiceRequestV2() mcToken" + cToken + " mUserInfo = " + bundleUserInfo + Log.getStackTraceString(new Throwable()));
            return;
        }
        if (volleyManager == null) {
            Logger.logWarn(LOG_TAG, "getCloudServiceRequestV2-----mVolleyManager==null");
            ErrorLogger.logError("getCloudServiceRequestV2() mVolleyManager == null; isStopPlay = " + stopped + "; " + Log.getStackTraceString(new Throwable()));
            return;
        }
        // Despite its name, isCidExpired returns true while the cached id is still valid, or when
        // caching is switched off; that result decides whether the cached cid is sent.
        boolean isRequestWithCid = this.isCidExpired();
        // Clears the stop flags so that callbacks of this new request are not ignored after an
        // earlier stopCloudService.
        stopped = false;
        volleyManager.setStopped(false);
        Logger.logInfo(LOG_TAG, userInfo.userId + "  " + this.appName + "   " + accessKeyId + "   " + appChannel);

        cloudIdBuilder = new StringBuilder();
        cloudIdBuilder.append(userInfo.userId).append(this.appName).append(accessKeyId).append(appChannel);
        // The cached id is looked up under the user/app/key/channel key built just above.
        cloudId = SharedPrefs.getInstance(context).getCachedValue(cloudIdBuilder.toString(), EMPTY_TEXT);
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.skipCid = skipCidRequest;
        // Cid priority: a cid held in ErrorLogger is used once and then cleared; otherwise the
        // cached id is sent only while valid; with skipCid no cid is sent.
        if (!cloudRequest.skipCid){
            if(!TextUtils.isEmpty(ErrorLogger.cachedCid)){
                cloudRequest.cid = ErrorLogger.cachedCid;
                ErrorLogger.cachedCid = EMPTY_STRING;
            }else{
                cloudRequest.cid = isRequestWithCid ? cloudId : EMPTY_STRING;
                Logger.logInfo(LOG_TAG, "isRequestWithCid --- " + isRequestWithCid + "" + cloudRequest.cid);
            }

        }
        // Reset after one use, so the next instance request sends a cid again.
        skipCidRequest = false;
        cloudRequest.extraId = extraId;
        cloudRequest.appName = this.appName;
        cloudRequest.appChannel = this.appChannel;
        cloudRequest.userInfo = userInfo;
        cloudRequest.requestToken = cloudRequestToken;
        cloudRequest.cToken = this.cToken;
        cloudRequest.envType = "Formal";
        cloudRequest.playTime = playTime;
        cloudRequest.priority = priority;
        cloudRequest.resolutionId = resolutionId;
        Logger.logInfo(LOG_TAG, "userInfo" + userInfo.toString());
        Logger.logInfo(LOG_TAG, "timeframe--getCloudServiceRequestV2--request-->" + resolutionId + "  " + bitRate);
        cloudRequest.payStr = payStr;
        cloudRequest.bitRate = bitRate;

        cloudRequest.platform = 2;
        // LANDSCAPE maps to 0 and every other orientation, null included, to 1.
        cloudRequest.orientation = orientation == ScreenOrientation.LANDSCAPE ? 0 : 1;
        cloudRequest.envType = "Formal";
        cloudRequest.archived = archived;
        cloudRequest.protoData = protoData;
        cloudRequest.noInputLimitTime = noInputLimitTime;
        cloudRequest.extraParam1 = extraParam1;
        cloudRequest.extraParam2 = extraParam2;
        cloudRequest.extraParam3 = extraParam3;
        cloudRequest.newApi = true;

        cloudRequest.userIpv4 = userIpv4;

        // 视图分辨率
        cloudRequest.viewResolution = buildResolutionKey(viewResolutionWidth, viewResolutionHeight);
        
        // 流类型
		ArrayList<String> streamTypes = new ArrayList<>();
		// A one-element list. If the bundle had no stream type, the element is null.
		streamTypes.add(streamType);
		cloudRequest.streamTypes = streamTypes;

        // Taken from the last applied configuration, so the configure step should finish first for
        // this to reflect the server value.
        cloudRequest.imeType = AppConfig.IME_TYPE;

        final long startTime = System.currentTimeMillis();
        // Action 211 is device-keyed, so it needs a device id but no instance secret.
        EncryptedRequest request = buildRequest(211, cloudRequest, false,startTime);

        SceneReporter.reportApplyCloudInstance(context, playerListener);

        ErrorLogger.logEvent("");
        Logger.logInfo(LOG_TAG, "timeframe--getCloudServiceRequestV2--request-->" + JSON.toJSONString(request));
        // Set before sending and cleared in both callbacks.
        requestInProgress = true;
        HmcpVideoView.stopCloudPlay();
        volleyManager.send(request, CloudServiceResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                requestInProgress = false;
                updateRequestRecord("211", "success", "",startTime);
                if (result != null) {
                    CloudServiceResponse getCloudServiceResult2 = (CloudServiceResponse) result;
                    Logger.logInfo(LOG_TAG, "timeframe--getCloudServiceRequestV2--respone-->" + JSON.toJSONString(getCloudServiceResult2));
                    if (getCloudServiceResult2.code == 0) { // 0成功
                        int apkTypeCode;
                        Logger.logInfo(LOG_TAG, "timeframe--getCloudServiceRequestV2--apkType-->" + getCloudServiceResult2.apkType);
                        // PooledWithRestart gives 1, PooledWithoutRestart gives 2, and any other
                        // value or null gives 3.
                        if (getCloudServiceResult2.apkType != null) {
                            if (getCloudServiceResult2.apkType.equals("PooledWithRestart")) {
                                apkTypeCode = 1;
                            } else if (getCloudServiceResult2.apkType.equals("PooledWithoutRestart")) {
                                apkTypeCode = 2;
                            } else {
                                // NotPooled 及其它类型
                                apkTypeCode = 3;
                            }
                        } else {
                            apkTypeCode = 3;
                        }
                        // A non-positive cid stops the flow with a prompt; the socket is not
                        // opened.
                        if(getCloudServiceResult2.cid<=0){
                            notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_cid_error));
                            ErrorLogger.logError("getCloudServiceRequestV2() getCloudServiceResult2.cid <= 0 " + Log.getStackTraceString(new Throwable()));
                            return;
                        }
                        cloudId = String.valueOf(getCloudServiceResult2.cid);
                        ErrorLogger.cachedCloudId = cloudId;
                        Logger.logInfo(LOG_TAG, "" + cloudId);
                        //设置缓存cloudId
                        SharedPrefs.getInstance(context).putString(cloudIdBuilder.toString(), cloudId);
                        // Kept as the key source for actions 201, 202 and 214 made against this
                        // instance.
                        cloudMessageId = String.valueOf(getCloudServiceResult2.secretKey);
                        MessageServerInfo info = getCloudServiceResult2.messageServer;
                        Logger.logWarn(LOG_TAG, getCloudServiceResult2.toString());

                        // The socket is opened only when the message server has a URL and a
                        // SaasListener exists; otherwise a prompt is raised.
                        if (info != null && !TextUtils.isEmpty(info.url) && saasListener != null) {
                            requestCount = 0;
                            messageServerInfo = info;

                            if(messageServerInfo != null){
                                streamerUrl = messageServerInfo.url;
                            }
                            signature = getCloudServiceResult2.sign;
                            accessAllowed = true;
                            ErrorLogger.logEventValue("", System.currentTimeMillis() - startTime + "" + apkTypeCode + "" + retryCount + "" + streamType);
                            Logger.logInfo(LOG_TAG, "timeframe--getCloudServiceRequestV2--apkType-->onGetCloudServiceSuccess" + signature);
                            // The second argument is true on this path and false for action 201
                            // responses.
                            saasListener.onCloudServiceResult(cloudId, true, getCloudServiceResult2.extraInfo);
                            // 设置cid缓存有效时间
                            long intervalMinute = SharedPrefs.getInstance(context).getLong("cid_cache_interval", AppConfig.DEFAULT_EXPIRATION_MINUTE);
                            // Saves the cache window so that isCidExpired treats this id as valid
                            // for the next request; the interval comes from preferences, with the
                            // AppConfig default as fallback.
                            TimeUtils.saveCidCache(context, intervalMinute);
                            HmcpVideoView.setCloudServiceSuccess(true);
                            Logger.logInfo("cloudPlayInfo", "isGetCloudServiceSuccess true");
                            // Types 1 and 2 forward the stream config with the address info copied
                            // in; type 3 sends only a hint.
                            if (apkTypeCode == 1) {
                                getCloudServiceResult2.streamConfig.addressInfo = getCloudServiceResult2.addressInfo;
                                saasListener.onStreamConfig(apkTypeCode, getCloudServiceResult2.streamConfig);
                                saasListener.onHint("getCloudServiceV2 Success apkType : " + apkTypeCode);
                            } else if (apkTypeCode == 2) {
                                getCloudServiceResult2.streamConfig.addressInfo = getCloudServiceResult2.addressInfo;
                                saasListener.onStreamConfig(apkTypeCode, getCloudServiceResult2.streamConfig);
                            } else if (apkTypeCode == 3) {
                                saasListener.onHint("getCloudServiceV2 Success apkType : " + apkTypeCode);
                            }

                            // Opened last, after the signature and accessAllowed have been set,
                            // because connect2Access needs both.
                            connect2Access(retryCount);
                        } else {
                            ErrorLogger.logEventValue("", "");
                            reportError(ErrorCode.OTHER, "Internal Error: Message server info is wrong");
                            notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_saas_ws_error));
                        }
                    } else {
                        // For this code the device id is cleared in memory and in preferences, and
                        // the cid is dropped, before prompting.
                        if(getCloudServiceResult2.code == 20106 ){
                            deviceId = "";
                            cloudId = "";
                            ErrorLogger.logEventValue("", "" + getCloudServiceResult2.code);
                            SharedPrefs.getInstance(context).putString(DID_PREFERENCE_KEY, deviceId);
                            reportError(ErrorCode.OTHER, "Failed to get cloud service v2");
                            if(TextUtils.isEmpty(getCloudServiceResult2.errorCode)){
                                notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_did_error));
                            }else{
                                notifyRetryPrompt(getCloudServiceResult2.errorCode, getCloudServiceResult2.errorMsg);
                            }
                            return;
                        }
                        // For this code a type-4 socket message carrying the user id and the text
                        // "User token invalid..." is passed to playerListener after the prompt.
                        if (getCloudServiceResult2.code == 10212) {
                            cloudId = "";
                            ErrorLogger.logEventValue("", "" + getCloudServiceResult2.code);
                            notifyRetryPrompt(getCloudServiceResult2.errorCode, getCloudServiceResult2.errorMsg);
                            if (playerListener != null) {
                                SocketMessage msg = new SocketMessage();
                                msg.type = 4;
                                MessageBody body = new MessageBody();
                                body.code = 101;
                                body.userId = bundleUserInfo.userId;
                                body.message = "User token invalid...";
                                msg.payload = body.toString();
                                playerListener.onMessage(msg);
                            }
                            return;
                        }
                        // Any other non-zero code clears the cid and raises a prompt with the
                        // server's code and message.
                        Logger.logWarn(LOG_TAG, "timeframe--getCloudServiceRequestV2--errorMsg-->" + getCloudServiceResult2.errorMsg);
                        cloudId = "";
                        ErrorLogger.logEventValue("", "" + getCloudServiceResult2.code);
                        reportError(ErrorCode.OTHER, getCloudServiceResult2.msg);
                        notifyRetryPrompt(getCloudServiceResult2.errorCode, getCloudServiceResult2.errorMsg);
                    }
                } else {
                    cloudId = "";
                    ErrorLogger.logEventValue("", "");
                    reportError(ErrorCode.OTHER, "Failed to get cloud service v2");
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_network_no_data));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A network failure clears the cid, so the next request starts without one.
                requestInProgress = false;
                cloudId = "";
                ErrorLogger.logEventValue("", "" + errorCode + "" + msg);
                updateRequestRecord("211", "fail", errorCode + ":" + msg,startTime);
                reportError(ErrorCode.OTHER, msg);
                // -1000 maps to the parse-error text, -1003 and -1004 to the timeout text, and
                // -1002 and all other codes to the net-error text.
                if (errorCode == -1000) {
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_parse_error));
                } else if (errorCode == -1002) {
                    notifyRetryPrompt("", context.getString(R.string.privilin_hmcp_net_error));
                } else if (errorCode == -1003) {
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                } else if (errorCode == -1004) {
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                } else {
                    notifyRetryPrompt("", context.getString(R.string.privilin_hmcp_net_error));
                }
            }
        });

    }

    /**
     * 缓存cid未过期或已关闭cid缓存时返回true,过期时重置缓存并返回false
     */
    private boolean isCidExpired() {

        long currentTime = System.currentTimeMillis();
        long cidCacheExpireTime = SharedPrefs.getInstance(context).getLong("cid_cache_expire_time", 0L);
        long cidCacheInter = SharedPrefs.getInstance(context).getLong("cid_cache_interval", AppConfig.DEFAULT_EXPIRATION_MINUTE);
        if (cidCacheInter == AppConfig.CLOSE_CID_CACHE_MINUTE) { // 已关闭缓存cid
            return true;
        }

        // True while now is before the stored expiry; for example now 1000 and expiry 5000 gives
        // true. A missing expiry reads as 0, so the result is false.
        boolean cidExpired = (currentTime < cidCacheExpireTime);

        Logger.logInfo(LOG_TAG, "currentTime: " + TimeUtils.formatTime(currentTime) + ", cidExpireTime: " + TimeUtils.formatTime(cidCacheExpireTime));
        // 若过期重置缓存
        if (!cidExpired) {
            SharedPrefs.getInstance(context).putString(EMPTY_TEXT, EMPTY_STRING);
        }
        return cidExpired;
    }

    /**
     * Replaces the current user session, then asks with action 217 which games the user is
     * playing.
     */
    public void checkPlayingGame(UserInfo2 userInfo2, final CheckGameListener listener) {
        setBundleUserInfo(userInfo2);
        CheckPlayingGameRequest checkPlayingGameRequest = new CheckPlayingGameRequest();
        checkPlayingGameRequest.extra = EMPTY_STRING;
        checkPlayingGameRequest.userInfo = userInfo;

        final long startTime = System.currentTimeMillis();
        EncryptedRequest checkPlayingGameEncrypted = buildRequest(217, checkPlayingGameRequest, false,startTime);

        ErrorLogger.logEvent("");
        Logger.logInfo(LOG_TAG, "timeframe--checkPlayingGameRequest--request-->" + JSON.toJSONString(checkPlayingGameEncrypted));
        volleyManager.send(checkPlayingGameEncrypted, CheckPlayingGameResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("217", "success", "",startTime);
                if (result != null) {
                    // Only a zero code reaches the listener, with the list or null when it is
                    // empty; other codes and failures are only logged.
                    if (result.code == 0) {
                        ErrorLogger.logEventValue("", "" + (System.currentTimeMillis() - startTime));
                        CheckPlayingGameResponse checkPlayingGameResponse = (CheckPlayingGameResponse) result;
                        if (checkPlayingGameResponse.playingGames != null && checkPlayingGameResponse.playingGames.size() > 0) {
                            listener.onResult(checkPlayingGameResponse.playingGames);
                        } else {
                            listener.onResult(null);
                        }
                    } else {
                        ErrorLogger.logEventValue("", "" + result.code);
                    }
                    Logger.logInfo(LOG_TAG, "checkPlayingGameRequest--respone-->Success");
                } else {
                    ErrorLogger.logEventValue("", "");
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("217", "fail", errorCode + ":" + msg,startTime);
                Logger.logInfo(LOG_TAG, "checkPlayingGameRequest--respone-->onError-->" + msg);
                ErrorLogger.logEventValue("", "" + errorCode);
            }
        });

    }

    /**
     * Sets the static SpeedTester parameters and starts a new tester. A positive retries value is
     * used as the duration and all configured values are skipped.
     */
    public SpeedTester startSpeedTest(String url, final int retries, final SpeedTester.SpeedTestCallback callback) {
        SpeedResult.Params params = new SpeedResult.Params();
        params.url = url;
        try {
            if (retries > 0) {
                params.duration = retries;
            } else if (configMap != null) {
                String duration = configMap.get("bw_check_duration");
                String sampleForAverage = configMap.get("bw_check_skipNumber");
                String peakSampleCoefficient = configMap.get("bw_check_peakRateCoefficient");
                String standardDeviationCoe = configMap.get("bw_check_standardDeviationCoefficient");
                if (!TextUtils.isEmpty(duration)) {
                    // Duration and skip count are read as floats and truncated, so "5.8" becomes
                    // 5.
                    params.duration = (int) Float.parseFloat(duration);
                }
                if (!TextUtils.isEmpty(sampleForAverage)) {
                    params.skipNumber = (int) Float.parseFloat(sampleForAverage);
                }
                if (!TextUtils.isEmpty(peakSampleCoefficient)) {
                    params.peakRateCoefficient = Float.parseFloat(peakSampleCoefficient);
                }
                if (!TextUtils.isEmpty(standardDeviationCoe)) {
                    params.standardDeviationCoefficient = Float.parseFloat(standardDeviationCoe);
                }
            }

            // Static configuration, so it applies to every tester started afterwards.
            SpeedTester.configure(params);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logError("speedTest::NumberFormatException");
        }

        SpeedTester speedTester = new SpeedTester();
        speedTester.start(context, callback);
        return speedTester;
    }

    public void cancelSpeedTest() {
        // Only sets the flag on the tester stored in the field; a tester returned directly by
        // startSpeedTest is not affected.
        if (speedTester != null) {
            speedTester.cancelled = true;
        }
    }



    public void speedTest(int retries, String key, String keyId, String channelId, SpeedTestResultListener speedTestListener) {
        // Same as speedTestWithActivity, with an empty activity id.
        speedTestWithActivity(retries, key, keyId, channelId, EMPTY_STRING, speedTestListener);
    }

    /**
     * Gets a test URL with action 110, then runs a speed test and reports an integer level, or a
     * failure text.
     */
    public void speedTestWithActivity(final int retries, String key, String keyId, String channelId, String activityId, final SpeedTestResultListener speedTestListener) {

        SpecialInfoRequest request = new SpecialInfoRequest();
        request.type = 1;
        request.key = key;
        request.keyId = keyId;
        request.channelId = channelId;
        request.activityId = activityId;

        final long startTime = System.currentTimeMillis();
        // Action 110 passes isDidParams true, so it can run before a device id exists.
        EncryptedRequest specialEncryptedRequest = buildRequest(110,request, true,startTime);

        Logger.logWarn(LOG_TAG, "timeframe--getSpecialInfo---request--->" + JSON.toJSONString(specialEncryptedRequest));
        volleyManager.send(specialEncryptedRequest, SpecialInfoResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("110", "success", "",startTime);
                if (result != null) {
                    SpecialInfoResponse specialInfoResponse = (SpecialInfoResponse) result;
                    Logger.logInfo(LOG_TAG, "timeframe--:getSpecialInfo---respone--->" + JSON.toJSONString(specialInfoResponse));
                    if (specialInfoResponse.code == 0) {
                        if (TextUtils.isEmpty(specialInfoResponse.url)) {
                            speedTestListener.onFail("url is null");
                        } else {
                            // Stored so that cancelSpeedTest can reach this tester.
                            speedTester = startSpeedTest(specialInfoResponse.url, retries, new SpeedTester.SpeedTestCallback() {
                                @Override
                                public void onResult(float speed, SpeedResult speedResult) {
                                    // A zero speed or a missing result counts as failure.
                                    // Otherwise the level is computed from the speed and its
                                    // derived rate sum and then truncated to an int.
                                    if (speed == 0 || speedResult == null) {
                                        speedTestListener.onFail("speed test error");
                                    } else {
                                        float speedRateXSum = speedResult.speedOf(speed);
                                        int level = (int) speedResult.levelOf(speed, speedRateXSum);
                                        speedTestListener.onSuccess(level);
                                    }

                                }
                            });
                        }
                    } else {
                        speedTestListener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_network_no_data), EMPTY_STRING));
                    }
                } else {
                    speedTestListener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_network_no_data), EMPTY_STRING));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("110", "fail", errorCode + ":" + msg,startTime);
                // The error code is never shown: -1000 gives the parse text, -1002 the net text,
                // and any other the timeout text.
                if (errorCode == -1000) {
                    speedTestListener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_parse_error), EMPTY_STRING));
                } else if (errorCode == -1002) {
                    speedTestListener.onFail(wrapErrorText(context.getString(R.string.privilin_hmcp_net_error), EMPTY_STRING));
                } else {
                    speedTestListener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_net_timeout), EMPTY_STRING));
                }
            }
        });

    }

    /**
     * The same action 110 request as the speed test, but it returns the URL and IP, and both must
     * be non-empty.
     */
    public void getSpecialInfo(String key, String keyId, String channelId, String activityId, final SpecialInfoListener listener) {

        SpecialInfoRequest request = new SpecialInfoRequest();
        request.type = 1;
        request.key = key;
        request.keyId = keyId;
        request.channelId = channelId;
        request.activityId = activityId;

        final long startTime = System.currentTimeMillis();
        EncryptedRequest encryptedRequest = buildRequest(110, request, true,startTime);

        Logger.logWarn(LOG_TAG, "timeframe--getSpecialInfo---request--->" + JSON.toJSONString(encryptedRequest));
        volleyManager.send(encryptedRequest, SpecialInfoResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("110", "success", "",startTime);
                if (result != null) {
                    SpecialInfoResponse specialInfoResponse = (SpecialInfoResponse) result;
                    Logger.logInfo(LOG_TAG, "timeframe--:getSpecialInfo---respone--->" + JSON.toJSONString(specialInfoResponse));
                    if (specialInfoResponse.code == 0) {
                        if (TextUtils.isEmpty(specialInfoResponse.url)) {
                            listener.onFail("url is null");
                        } else if (TextUtils.isEmpty(specialInfoResponse.ip)) {
                            listener.onFail("ip is null");
                        } else {
                            listener.onSuccess(specialInfoResponse.url, specialInfoResponse.ip);
                        }
                    } else {
                        listener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_network_no_data), EMPTY_STRING));
                    }
                } else {
                    listener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_network_no_data), EMPTY_STRING));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("110", "fail", errorCode + ":" + msg,startTime);
                if (errorCode == -1000) {
                    listener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_parse_error), EMPTY_STRING));
                } else if (errorCode == -1002) {
                    listener.onFail(wrapErrorText(context.getString(R.string.privilin_hmcp_net_error), EMPTY_STRING));
                } else {
                    listener.onFail(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_net_timeout), EMPTY_STRING));
                }
            }
        });

    }

    /**
     * Adds the code and the current cid in brackets: "Timeout" with code E1 and cid 123 gives
     * "Timeout[E1-123]". An empty code returns the message unchanged.
     */
    public String wrapErrorText(String msg, String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return msg;
        }
        String mark = errorCode;
        if (!TextUtils.isEmpty(cloudId)) {
            mark += "-" + cloudId;
        }
        return msg + "[" + mark + "]";
    }
//----按序请求http相关 end----

    //----connect2Access begin----
    //1.连接access服务器
    @Override
    public void connect2Access(final int requestCode) {
        // Does nothing unless a good instance or control response has allowed access; the request
        // count is reset either way.
        if (!accessAllowed) {
            requestCount = 0;
            Logger.logWarn(LOG_TAG, "connect2Access-----not allow");
            return;
        }
        ErrorLogger.logEventCode("", requestCode);
        StringBuilder params = new StringBuilder();
        // The query carries user, cid, device id, access key and signature, in that order, so
        // those fields must already hold this instance's values.
        params.append("uid=" + bundleUserInfo.userId);
        params.append("&cid=" + cloudId);
        params.append("&did=" + deviceId);
        params.append("&appId=" + accessKeyId);
        params.append("&sign=" + signature);

        // A non-empty CloudSession streamer URL replaces the one from the server.
        if (TextUtils.isEmpty(CloudSession.getInstance().getStreamerBaseUrl())) {
            if (!TextUtils.isEmpty(""))
                streamerUrl = "";
        } else {
            streamerUrl = CloudSession.getInstance().getStreamerBaseUrl();
        }
        final long startTime = System.currentTimeMillis();
        String websocketUrl = streamerUrl + "/websocket?" + params.toString();

        // Recorded under the action name "access" so that the socket callbacks below can mark it.
        prepareRequestUrl("access", websocketUrl,startTime);
        Logger.logWarn(LOG_TAG, "timeframe--connect2Access-----connect2Access----->start = " + accessConnected);
        // Needs a non-null player callback; the listener maps socket events to loadPage codes 1,
        // -1 and 2.
        playerCallback.connectAccess(websocketUrl, new WebSocketManager.AccessListener() {
            @Override
            public void onReady(boolean isReconnect) {
                Logger.logWarn(LOG_TAG, "timeframe--connect2Access----->onConnect Success = " + accessConnected + ", " + isReconnect);
                updateRequestRecord("access", "success", "",startTime);
                accessConnected = true;
                // Only the first connection reports loadPage 1; a reconnect changes nothing but
                // the connected flag.
                if (isReconnect) {
                    Logger.logWarn(LOG_TAG, "timeframe--connect2Access----->onConnect Success = reconnect, nothing to do");
                } else {
                    ErrorLogger.logEventValue("", System.currentTimeMillis() - startTime + "" + requestCode);
                    loadPage(1, null);
                }

            }

            @Override
            public void onClose(int retryTime, String errorInfo, boolean shouldRetry) {
                // After stopCloudService a close is ignored entirely, so no failure record or
                // retry signal is produced.
                if (stopped)
                    return;
                updateRequestRecord("access", "fail", retryTime + ":" + errorInfo,startTime);
                Logger.logWarn(LOG_TAG, "connect2Access----->onDisconnect");
                accessConnected = false;
                // Only closes that the socket layer marks as retryable report loadPage -1.
                if (shouldRetry) {
                    Logger.logWarn(LOG_TAG, "connect2Access----->onDisconnect-- mRequestTime = " + requestCount);
                    errorInfo = StringUtils.normalize(errorInfo);
                    loadPage(-1, null);
                    ErrorLogger.logEventValue("", retryTime + "" + errorInfo);

                }
            }

            @Override
            public void onOpen() {
                loadPage(2, null);
            }

            @Override
            public void onAccessText(String msg) {
                // A message arriving after stop, or with no listener, is logged; after stop it is
                // also dropped.
                if (stopped || saasListener == null) {
                    ErrorLogger.logError("onTextMessage in bad status; "
                            + "isStopPlay = " + stopped
                            + "; mSaasListener = " + saasListener
                            + "; payload = " + msg);
                }
                if (stopped) { // 已断开不再处理
                    return;
                }
                Logger.logInfo(LOG_TAG, "connect2Access-----onTextMessage----->" + msg);
                if (saasListener != null) {
                    saasListener.onMessage(msg);
                }
            }

        });


    }

    //----connect2Access end----
    @Override
    public void switchResolution(String resolutionId, int bitRate) {
        Logger.logInfo(LOG_TAG, "switchResolution===resolutionID == >" + resolutionId + ": mBitRate = " + bitRate);
        // The new id and bit rate are kept so that later instance requests also use them.
        this.resolutionId = resolutionId;
        this.bitRate = bitRate;
        // opType 2 skips the IPv4 lookup and, on failure, reports loadPage 201.
        getCloudService(0, 2);
    }

    //-----getCloudServiceV2 begin---
    @Override
    public void getCloudService(final int confirmType, final int opType) {
        // Only opTypes 0 and 1 look up the public IPv4, and only when the IPv6 flag is set; a
        // failed lookup still sends the request with an empty address.
        if (opType == 1 || opType == 0) { // opType为0或1时先获取公网ipv4
            if (allowCompatibleIpv6) {
                getPublicIpv4(new IpListener() {
                    @Override
                    public void onSuccess(String ipv4) {
                        getCloudServiceWithIp(confirmType, opType, ipv4);
                    }

                    @Override
                    public void onFail(String msg) {
                        getCloudServiceWithIp(confirmType, opType, EMPTY_TEXT);
                    }
                });
            } else {
                getCloudServiceWithIp(confirmType, opType, EMPTY_TEXT);
            }
            return;
        }
        getCloudServiceWithIp(confirmType, opType, EMPTY_TEXT);
    }

    /**
     * Action 201 works on the existing instance. It needs a cid and a network, and it forwards any
     * new stream address.
     */
    public void getCloudServiceWithIp(final int confirmType, final int opType, String userIpv4) {
        Logger.logInfo(LOG_TAG, "==getCloudService () confirm : " + confirmType + " opType : " + opType);
        // Without a cid there is no instance to change, so only a prompt is raised.
        if (TextUtils.isEmpty(cloudId)) {
            notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_cid_error));
            return;
        }
        // No network means a silent return with the request count reset; no prompt is raised.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            requestCount = 0;
            Logger.logWarn(LOG_TAG, "getCloudService-----Network unavailable");
            return;
        }
        Logger.logWarn(LOG_TAG, "getCloudService-----Network available");

        // Stored before buildRequest because recordRequest reads them for action 201.
        this.opType = opType;
        this.confirmType = confirmType;
        GetCloudServiceRequest getCloudServiceRequest = new GetCloudServiceRequest();
        getCloudServiceRequest.cid = cloudId;
        getCloudServiceRequest.appId = appId;
        getCloudServiceRequest.appName = appName;
        getCloudServiceRequest.appChannel = appChannel;
        getCloudServiceRequest.sign = signature;
        getCloudServiceRequest.playTime = playTime;
        getCloudServiceRequest.priority = priority;
        getCloudServiceRequest.confirm = confirmType;
        getCloudServiceRequest.resolutionId = resolutionId;
        getCloudServiceRequest.extra = "";

        getCloudServiceRequest.opType = opType;
        getCloudServiceRequest.payStr = payStr;
        getCloudServiceRequest.bitRate = bitRate;
        getCloudServiceRequest.platform = 2;
        getCloudServiceRequest.orientation = orientation == ScreenOrientation.LANDSCAPE ? 0 : 1; // 1竖屏 0横屏
        getCloudServiceRequest.envType = "Formal";
        getCloudServiceRequest.archived = archived;
        getCloudServiceRequest.newApi = true;
        getCloudServiceRequest.extraParam1 = extraParam1;
        getCloudServiceRequest.extraParam2 = extraParam2;
        getCloudServiceRequest.extraParam3 = extraParam3;

        // 视图分辨率
        getCloudServiceRequest.viewResolution = buildResolutionKey(viewResolutionWidth, viewResolutionHeight);
        getCloudServiceRequest.userIpv4 = userIpv4;

        final long startTime = System.currentTimeMillis();
        // Action 201 is keyed by the cid and the instance secret, so the 211 or control response
        // must have arrived first.
        EncryptedRequest request = buildRequest(201, getCloudServiceRequest, false,startTime);

        SceneReporter.reportApplyCloudInstance(context, playerListener);

        ErrorLogger.logEventValue("", "" + confirmType + "" + opType);
        Logger.logWarn(LOG_TAG, "timeframe--getCloudService--request-->" + JSON.toJSONString(request));

        HmcpVideoView.stopCloudPlay();
        volleyManager.send(request, ServiceStatusResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("201", "success", "",startTime);
                if (result != null) {
                    ServiceStatusResponse status = (ServiceStatusResponse) result;
                    Logger.logWarn(LOG_TAG, "timeframe--getCloudService--respone-->status = " + JSON.toJSONString(status));
                    if (status.code == 0) {
                        HmcpVideoView.setCloudServiceSuccess(true);
                        Logger.logInfo("cloudPlayInfo", "isGetCloudServiceSuccess true");
                        ErrorLogger.logEventValue("", System.currentTimeMillis() - startTime + "" + saasListener);
                        if (saasListener != null) {
                            Logger.logDebug(LOG_TAG, "timeframe--mSaasListener===opType ==>>" + opType);
                            saasListener.onCloudServiceResult(cloudId, false, status.extraInfo);
                            // With confirmType 1 only the result callback fires. Otherwise a full
                            // stream config is preferred, then address info, else a hint.
                            if (confirmType != 1) {
                                // A stream config with URL, IP and port is sent as is; otherwise
                                // the address info is attached when it has IP, URL and port.
                                if (status.streamConfig != null && !TextUtils.isEmpty(status.streamConfig.streamUrl) && !TextUtils.isEmpty(status.streamConfig.streamIp) && !TextUtils.isEmpty(status.streamConfig.streamPort)) {
                                    saasListener.onStreamConfig(2, status.streamConfig);
                                } else if (status.streamConfig != null && status.addressInfo != null && !TextUtils.isEmpty(status.addressInfo.ip) && !TextUtils.isEmpty(status.addressInfo.url) && !TextUtils.isEmpty(status.addressInfo.port)) {
                                    status.streamConfig.addressInfo = status.addressInfo;
                                    saasListener.onStreamConfig(2, status.streamConfig);
                                } else {
                                    saasListener.onHint("getCloudService Success opType : " + opType + " confirm : " + confirmType);
                                    Logger.logDebug(LOG_TAG, "syncRefresh = true, but addressInfo = null;");
                                }
                            }
                        }
                    } else {
                        ErrorLogger.logEventValue("", "" + status.code);
                        reportError(ErrorCode.OTHER, status.msg);
                        notifyRetryPrompt(status.errorCode, status.errorMsg);
                        Logger.logWarn(LOG_TAG, "timeframe--getCloudService-->error");
                        // Any failure closes the player connection, and opType 2 additionally
                        // reports loadPage 201.
                        playerCallback.disconnect2();
                        if (opType == 2) {
                            loadPage(201, null);
                        }
                    }
                } else {
                    ErrorLogger.logEventValue("", "");
                    Logger.logWarn(LOG_TAG, "timeframe--getCloudService--result--> null");
                    reportError(ErrorCode.OTHER, "Failed to get cloud service");
                    if (opType == 2) {
                        loadPage(201, null);
                    }
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_network_no_data));
                    playerCallback.disconnect2();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ErrorLogger.logEventValue("", "" + errorCode + "" + msg);
                updateRequestRecord("201", "fail", errorCode + ":" + msg,startTime);
                Logger.logInfo(LOG_TAG, "getCloudService-->onError");
                SceneReporter.reportApplyCloudInstanceFail(context, playerListener);
                reportError(ErrorCode.OTHER, msg);
                if (errorCode == -1000) {
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_parse_error));
                } else if (errorCode == -1002) {
                    notifyRetryPrompt("", context.getString(R.string.privilin_hmcp_net_error));
                } else if (errorCode == -1003) {
                    notifyRetryPrompt("", context.getString(R.string.privilin_hmcp_net_error));
                } else if (errorCode == -1004) {
                    notifyRetryPrompt("", context.getString(R.string.privilin_hmcp_net_error));
                } else {
                    notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_net_timeout));
                }
                playerCallback.disconnect2();
                if (opType == 2) {
                    loadPage(201, null);
                }
            }
        });
    }

    //-----getCloudServiceV2 end---
    //-----stopCloudService begin---
    @Override
    public void stopCloudService() {
        Logger.logInfo(LOG_TAG, "==stopCloudService");
        // The stop flags and the access gate are set first, so socket and Volley callbacks already
        // in flight are ignored.
        stopped = true;
        if (volleyManager != null) {
            volleyManager.setStopped(true);
        }
        setAccessAllowed(false);
        // Without a cid there is no instance to stop, so no request is sent and the sender is not
        // quit.
        if (TextUtils.isEmpty(cloudId)) {
            Logger.logInfo(LOG_TAG, "timeframe--stopCloudService--request-->mCloudId isEmpty");
            return;
        }

        StopCloudRequest stopCloudRequest = new StopCloudRequest();
        stopCloudRequest.cid = cloudId;
        stopCloudRequest.extra = EMPTY_STRING;

        long startTime = System.currentTimeMillis();
        // Built before the cid is cleared below, because action 202 uses the cid as its keyId and
        // recordRequest logs it.
        EncryptedRequest stopCloudEncryptedRequest = buildRequest(202, stopCloudRequest, false,startTime);

        Logger.logWarn(LOG_TAG, "timeframe--stopCloudService--request-->" + JSON.toJSONString(stopCloudEncryptedRequest));
        ErrorLogger.logEvent("");
        if (volleyManager == null) {
            volleyManager = createVolleyManager(context);
        }
        requestInProgress = false;
        // Cleared before sending, so no later request reuses this instance while the stop call is
        // pending.
        cloudId = null;
        ErrorLogger.cachedCloudId = EMPTY_STRING;
        SharedPrefs.getInstance(context).putString(EMPTY_TEXT, EMPTY_STRING);
        volleyManager.send(stopCloudEncryptedRequest, StopCloudResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("202", "success", "",startTime);
                if (result != null) {
                    if (result.code == 0) {
                        ErrorLogger.logEventValue("", "" + (System.currentTimeMillis() - startTime));
                    } else {
                        ErrorLogger.logEventValue("", "" + result.code);
                    }
                } else {
                    ErrorLogger.logEventValue("", "");
                }
                Logger.logInfo(LOG_TAG, "stopCloudService--respone-->Success");
                // The sender is shut down after the reply, success or not, so stop is the last
                // call made with it.
                quitVolleyManager();
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("202", "fail", errorCode + ":" + msg,startTime);
                Logger.logInfo(LOG_TAG, "stopCloudService--respone-->onError-->" + msg);
                reportError(ErrorCode.OTHER, msg);
                ErrorLogger.logEventValue("", "" + errorCode);
                quitVolleyManager();
            }
        });
    }

    /**
     * After this the field is null; requestCloudService returns early, and the living, pin and
     * control requests obtain a fresh sender through createVolleyManager.
     */
    private void quitVolleyManager() {
        if (volleyManager != null) {
            Logger.logDebug(LOG_TAG, "====quitVolleyManager==");
            volleyManager.quit();
            volleyManager = null;
        }
    }

    //-----stopCloudService end---
    private String buildResolutionKey(int width, int height) {
        // Joins the longer side and then the shorter with no separator, so 720 by 1280 gives
        // "1280720". Any size of zero or less gives an empty string.
        String keyText = EMPTY_STRING;
        if (width > 0 && height > 0) {
            keyText = width > height ? width + "" + height : height + "" + width;
        }
        return keyText;
    }

    /**
     * Refuses every action except device-id ones while deviceId is "0", raising a prompt and
     * returning null instead of a request.
     */
    private EncryptedRequest buildRequest(int type, RequestParams params, boolean isDidParams, long startTime) {
        if (!isDidParams && "0".equals(deviceId)) {
            notifyRetryPrompt("", context.getResources().getString(R.string.privilin_hmcp_SDK_parse_error));
            return null;
        }

        return buildEncryptedRequest(type, params, startTime);
    }

    private EncryptedRequest buildEncryptedRequest(int type, RequestParams params, long startTime) {
        EncryptedRequest encryptedRequest = new EncryptedRequest();
        RequestMeta meta = new RequestMeta();
        meta.extra = EMPTY_STRING;
        // Current millis plus a random 0 to 9999, as text, so 1000 plus 42 gives "1042"; two calls
        // in the same millisecond can still match.
        meta.requestId = String.valueOf(System.currentTimeMillis() + new Random().nextInt(10000));
        meta.action = type;
        meta.did = deviceId;
        meta.platform = 2;
        // Major version, then "." and minor only when minor is positive, so 3 and 2 give "3.2" and
        // 3 and 0 give "3".
        meta.sdkVersion = ErrorLogger.versionMajor + "" + (ErrorLogger.versionMinor > 0 ? ("." + ErrorLogger.versionMinor) : "");

        if (deviceKeyId == null) {
            deviceKeyId = "" + CryptoUtils.randomHex(16);
        }
        // Chooses the key by action: device-keyed actions use deviceKeyId, while instance actions
        // use the cid and the instance secret.
        switch (type) {
            case 102:
            case 104:
            case 108:
            case 110:
            case 211:
            case 112:
            case 113:
            case 223:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
                meta.keyId = deviceKeyId;
                // The key is a fixed prefix followed by deviceKeyId, lowercased.
                encryptKey = "and0123456789012" + deviceKeyId;
                encryptKey = encryptKey.toLowerCase();
                break;
            case 201:
            case 202:
            case 214:
                // Instance actions send the cid as keyId; if no secret has been received yet, the
                // previous key is kept.
                meta.keyId = cloudId;
                if(cloudMessageId !=null){
                    encryptKey = cloudMessageId.toLowerCase();
                }
                break;
            // Other actions send no keyId and reuse whatever key the previous request chose.
            default:
                break;
        }
        Logger.logInfo(LOG_TAG, "passwor key set: " + (encryptKey != null));

        Logger.logInfo(LOG_TAG, deviceInfo.toString());
        encryptedRequest.meta = meta;
        // The header, device info and parameters are encrypted with the same key chosen above.
        encryptedRequest.header = CryptoUtils.encrypt(JSON.toJSONString(requestHeader), encryptKey);
        encryptedRequest.deviceInfo = CryptoUtils.encrypt(JSON.toJSONString(deviceInfo), encryptKey);
        encryptedRequest.params = CryptoUtils.encrypt(JSON.toJSONString(params), encryptKey);

        // Every built request is logged before it is sent, which is what lets the callbacks find
        // their record by action and start time.
        recordRequest(meta.sdkVersion, type, meta.did, startTime);

        return encryptedRequest;
    }

    private void reportError(ErrorCode errorCode, String errorMessage) {
        SaasListenerHolder holder = playerListener;
    }

    /**
     * Forwards a status code to SaasListener: 1 on first connect, 2 on open, -1 on a retryable
     * close, and 201 on a failed opType 2 request.
     */
    protected void loadPage(int loadPageType, String errorInfo) {
        if (saasListener != null) {
            saasListener.onResponseError(loadPageType, errorInfo);
        } else {
            ErrorLogger.logError("notifySaasListenerResponse got mSaasListener == null; "
                    + "type = " + loadPageType
                    + "; errorInfo = " + errorInfo
                    + "; isStopPlay = " + stopped);
        }
    }
    /**
     * Resets the request count and adds the cid to the code, so E1 with cid 55 becomes "E1-55",
     * before calling onPrompt.
     */
    private void notifyRetryPrompt(String errorCode, String errorMessage) {
        requestCount = 0;
        if (saasListener != null) {
            if(!TextUtils.isEmpty(cloudId) ){
                errorCode += "-" + cloudId;
            }
            saasListener.onPrompt("prompt_hmcp_error", errorCode, errorMessage);
        } else {
            ErrorLogger.logError("notifyRetryPromptListener got mSaasListener == null; "
                    + "errorCode = " + errorCode
                    + "; errorMsg = " + errorMessage
                    + "; isStopPlay = " + stopped);
        }
    }

    /**
     * Reports device-id and configuration results to CallBackListener; calls carrying a
     * configuration name are ignored.
     */
    protected void notifyCallback(String code, String msg, String configureUrl) {
        if (callBack == null) {
            Logger.logWarn(LOG_TAG, "mCallBack == null" + code + "  " + msg);
            return;
        }
        //configureUrl非空时不回调
        if(!TextUtils.isEmpty(configureUrl)){
            return;
        }
        // Success only when the code is empty and the message is null; any message, even an empty
        // one, is a failure, wrapped by wrapErrorText.
        if (TextUtils.isEmpty(code) && msg == null) {
            callBack.success();
        } else {
            callBack.fail(wrapErrorText(msg,code));
        }
    }

    private void notifyGetConfigureError(String configureUrl) {
        Logger.logInfo(LOG_TAG, "notifyGetConfigureErrorListener");
        // Only named requests replay the cached JSON, and it is applied without being saved again,
        // so a stale cache is never rewritten here.
        if (!TextUtils.isEmpty(configureUrl)) {
            String jsonString = SharedPrefs.getInstance(context).getString("config_info_key", EMPTY_TEXT);
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.logInfo(LOG_TAG, "notifyGetConfigureErrorListener ---" + jsonString);
                handleConfigureMetaInfo(JSON.parseObject(jsonString, ConfigureResponse.class), false);
            }
        }
    }

    /**
     * Replaces the user session, then sends action 113. The argument appChannel is sent as appName
     * while the stored appChannel field is sent as the channel.
     */
    public void gameArchived(String appChannel, UserInfo2 userInfo2, final ArchiveListener listener) {
        setBundleUserInfo(userInfo2);
        ArchiveRequest request = new ArchiveRequest();
        request.appChannel = this.appChannel;
        request.extra = EMPTY_STRING;
        request.appName = appChannel;
        request.userInfo = userInfo;

        long startTime = System.currentTimeMillis();
        if (userInfo != null) {
            Logger.logWarn(LOG_TAG, "timeframe--gameArchived--request-->" + userInfo.userId);
        } else {
            Logger.logWarn(LOG_TAG, "timeframe--gameArchived--request-->mUserInfo2==null");
        }
        EncryptedRequest requestEncrypted = buildRequest(113,request, false,startTime);
        Logger.logWarn(LOG_TAG, "timeframe--gameArchived--request-->" + JSON.toJSONString(requestEncrypted));
        volleyManager.send(requestEncrypted, ArchiveResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                updateRequestRecord("113", "success", "",startTime);
                if (response != null) {
                    ArchiveResponse archiveResponse = (ArchiveResponse) response;
                    Logger.logWarn(LOG_TAG, "timeframe--gameArchived--respone-->" + response);
                    // The status is always reported first; a non-zero code then adds an error with
                    // the server message.
                    listener.onStatus(archiveResponse.archived);
                    if (archiveResponse.code != 0) {
                        listener.onError(wrapErrorText(archiveResponse.errorMsg,archiveResponse.errorCode));
                    }
                } else {
                    listener.onStatus(false);
                    listener.onError(wrapErrorText(EMPTY_STRING,context.getResources().getString(R.string.privilin_hmcp_network_no_data)));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("113", "fail", errorCode + ":" + msg,startTime);
                if (errorCode == -1000) {
                    listener.onError(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_parse_error),EMPTY_STRING));
                } else if (errorCode == -1002) {
                    listener.onError(wrapErrorText(context.getString(R.string.privilin_hmcp_net_error),EMPTY_STRING));
                } else {
                    listener.onError(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_net_timeout),EMPTY_STRING));
                }

            }
        });

    }

    /**
     * Sends action 218 with the caller's own user session, leaving the stored session unchanged.
     */
    public void setReleaseCid(String cid, long time, String reason, String notice, UserSession userSession, final ArchiveListener listener) {
        SetReleaseCidRequest request = new SetReleaseCidRequest();
        request.releaseTime = time;
        request.reason = reason;
        request.cid = cid;
        request.userInfo = userSession;
        request.notice = notice;
        request.envType = "Formal";

        long startTime = System.currentTimeMillis();
        Logger.logWarn(LOG_TAG, JSON.toJSONString(request));
        Logger.logWarn(LOG_TAG, "timeframe--setReleaseCid--request-->" + userSession.userId);
        EncryptedRequest requestEncrypted = buildRequest(218,request, false,startTime);

        ErrorLogger.logEvent("");
        volleyManager.send(requestEncrypted, ReleaseCidResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    ReleaseCidResponse releaseCidResponse = (ReleaseCidResponse) response;
                    Logger.logWarn(LOG_TAG, "timeframe--setReleaseCid--respone-->" + response);
                    // A non-zero code reports the error before the status, and the status is false
                    // exactly when the code is non-zero.
                    if (releaseCidResponse.code != 0) {
                        ErrorLogger.logEvent("");
                        listener.onError(wrapErrorText(releaseCidResponse.errorMsg,releaseCidResponse.errorCode));
                    }
                    listener.onStatus(releaseCidResponse.code == 0);
                    ErrorLogger.logEvent("");
                } else {
                    ErrorLogger.logEvent("");
                    listener.onStatus(false);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logInfo(LOG_TAG, "setReleaseCid--respone-->onError-->" + msg);
                ErrorLogger.logEvent("");
                listener.onError(msg);
            }
        });

    }

    /**
     * Same request as gameArchived, but with action 112, and it reports hasSaveGame.
     */
    public void getSaveGameStatus(String appChannel, UserInfo2 userInfo2, final ArchiveListener listener) {
        setBundleUserInfo(userInfo2);
        ArchiveRequest request = new ArchiveRequest();
        request.appChannel = this.appChannel;
        request.extra = EMPTY_STRING;
        request.appName = appChannel;
        request.userInfo = userInfo;

        long startTime = System.currentTimeMillis();
        if (userInfo != null) {
            Logger.logWarn(LOG_TAG, "timeframe--getSaveGameStatus--request-->" + userInfo.userId);
        } else {
            Logger.logWarn(LOG_TAG, "timeframe--getSaveGameStatus--request-->mUserInfo2==null");
        }
        EncryptedRequest requestEncrypted = buildRequest(112,request, false,startTime);
        Logger.logWarn(LOG_TAG, "timeframe--getSaveGameStatus--request-->" + JSON.toJSONString(requestEncrypted));
        volleyManager.send(requestEncrypted, ArchiveResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                updateRequestRecord("112", "success", "",startTime);
                if (response != null) {
                    ArchiveResponse archiveResponse = (ArchiveResponse) response;
                    Logger.logWarn(LOG_TAG, "timeframe--getSaveGameStatus--respone-->" + response);
                    // Unlike gameArchived, the error comes before the status here.
                    if (archiveResponse.code != 0) {
                        listener.onError(wrapErrorText(archiveResponse.errorMsg,archiveResponse.errorCode));
                    }
                    listener.onStatus(archiveResponse.hasSaveGame);
                } else {
                    listener.onStatus(false);
                    listener.onError(wrapErrorText(EMPTY_STRING,context.getResources().getString(R.string.privilin_hmcp_network_no_data)));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("112", "fail", errorCode + ":" + msg,startTime);
                if (errorCode == -1000) {
                    listener.onError(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_parse_error),EMPTY_STRING));
                } else if (errorCode == -1002) {
                    listener.onError(wrapErrorText(context.getString(R.string.privilin_hmcp_net_error),EMPTY_STRING));
                } else {
                    listener.onError(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_net_timeout),EMPTY_STRING));
                }
            }
        });
    }

    /**
     * Moves the instance to a new user id with action 214. On success the session and the
     * instance-id cache key switch to that user.
     */
    public void updateGameUid(Bundle bundle, final BundleListener listener) {

        final UserSession mUserSession = new UserSession();
        mUserSession.userId = bundle.getString("userid");
        // The token is taken from the current session, so setBundleUserInfo must have run.
        mUserSession.userToken = userInfo.userToken;
        protoData = bundle.getString("protoData");

        if(!TextUtils.isEmpty(bundle.getString("cToken"))){
            this.cToken = bundle.getString("cToken");
        }

        UpdateGameUidRequest request = new UpdateGameUidRequest();
        long startTime = System.currentTimeMillis();
        request.playTime = bundle.getLong("playTime");
        request.userInfo = mUserSession;
        if (!TextUtils.isEmpty(cloudId)) {
            // The cid is sent as an int; with no cid the field keeps its default value.
            request.cid = Integer.parseInt(cloudId);
        }
        request.message = bundle.getString("message");
        request.protoData = protoData;
        request.platform = 2;
        // Action 214 is keyed by the cid and the instance secret, like 201.
        EncryptedRequest enencryptedRequest = buildRequest(214,request, false,startTime);
        Logger.logWarn(LOG_TAG, "timeframe--updateGameUID--request-->" + JSON.toJSONString(enencryptedRequest));
        volleyManager.send(enencryptedRequest, UpdateGameUidResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                updateRequestRecord("214", "success", "",startTime);
                if (response != null) {
                    UpdateGameUidResponse updateGameUidResponse = (UpdateGameUidResponse) response;
                    // The signature is replaced before the code check, so a failed response also
                    // changes it.
                    signature = updateGameUidResponse.sign;
                    Logger.logWarn(LOG_TAG, "timeframe--updateGameUID--respone-->" + updateGameUidResponse);
                    if (updateGameUidResponse.code != 0) {
                        listener.onResult(false);
                        listener.onError(wrapErrorText(updateGameUidResponse.errorMsg,updateGameUidResponse.errorCode));
                    } else {
                        // On success the session and cache key switch to the new user id, so
                        // requestCloudService later finds the cid under the new key.
                        userInfo = mUserSession;
                        cloudIdBuilder = new StringBuilder();
                        cloudIdBuilder.append(userInfo.userId).append(appName).append(accessKeyId).append(appChannel);
                        //更新缓存key
                        SharedPrefs.getInstance(context).putString(cloudIdBuilder.toString(), cloudId);
                        listener.onResult(true);
                    }
                } else {
                    listener.onResult(false);
                    listener.onError(wrapErrorText(EMPTY_STRING,context.getResources().getString(R.string.privilin_hmcp_network_no_data)));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logWarn(LOG_TAG, "updateGameUID--respone-->onError-->" + errorCode + msg);
                updateRequestRecord("214", "fail", errorCode + ":" + msg,startTime);
                if (errorCode == -1000) {
                    listener.onError(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_parse_error),EMPTY_STRING));
                } else if (errorCode == -1002) {
                    listener.onError(wrapErrorText(context.getString(R.string.privilin_hmcp_net_error),EMPTY_STRING));
                } else {
                    listener.onError(wrapErrorText(context.getResources().getString(R.string.privilin_hmcp_net_timeout),EMPTY_STRING));
                }
            }
        });

    }
//-----游戏相关操作 end---

//-----设置播放值方法 begin---
    public void setPlayTime(int playTime) {
        // Negative values are ignored and the previous play time is kept.
        if(playTime >=0){
            this.playTime = playTime;
        }
    }

    public void releaseNotify() {
        // Drops only the access socket; the instance and its cid stay as they are.
        if (playerCallback != null) {
            playerCallback.disconnectAccess();
        }
    }
//-----设置播放值方法 end---

    //    从saas服务器获取分辨率列表
    public void getResolutionInfos(String configureUrl, String channelId, final ResolutionListener listener) {
        this.configureUrlValue = configureUrl;
        ConfigureRequest configureRequest = new ConfigureRequest();
        configureRequest.accessKeyId = accessKeyId;
        configureRequest.appName = configureUrl;
        configureRequest.appChannel = channelId;
        configureRequest.envType = "Formal";
        long startTime = System.currentTimeMillis();
        EncryptedRequest configureEncryptedRequest = buildRequest(108,configureRequest, false,startTime);
        Logger.logInfo(LOG_TAG, "timeframe--getResolutionInfos---request--->" + JSON.toJSONString(configureEncryptedRequest));
        volleyManager.send(configureEncryptedRequest, ConfigureResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                updateRequestRecord("108", "success", "",startTime);
                if (result != null) {
                    ConfigureResponse configureResponse = (ConfigureResponse) result;
                    Logger.logInfo(LOG_TAG, "timeframe--:getResolutionInfos---respone--->" + JSON.toJSONString(configureResponse));
                    if (configureResponse.code == 0) {
                        List<Resolution> resolutionList = null;
                        if (configureResponse != null) {
                            // The WebRTC list is chosen when streamType is "WEBRTC", otherwise the
                            // normal list; a missing list becomes empty.
                            resolutionList = "WEBRTC".equals(streamType) ? configureResponse.webrtcResolutions : configureResponse.resolutions;
                            if (resolutionList == null) {
                                resolutionList = new ArrayList<>();
                            }
                        }
                        listener.onResolutions(resolutionList);
                    } else {
                        String message = context.getResources().getString(R.string.privilin_hmcp_network_no_data);
                        if (configureResponse != null) {
                            message = configureResponse.msg;
                        }
                        listener.onError(wrapErrorText(message, configureResponse.errorCode));
                    }
                } else {
                    String text = context.getResources().getString(R.string.privilin_hmcp_network_no_data);
                    listener.onError(wrapErrorText(text,""));
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                updateRequestRecord("108", "fail", errorCode + ":" + msg,startTime);
                // Failures carry the numeric code, so "x" with -1002 gives "x[-1002]", plus the
                // cid when one is set.
                listener.onError(wrapErrorText(msg,"" + errorCode));
            }
        });
    }

    /**
     * Reads the "ipv4" field of a JSON reply; an empty value is reported as a failure with the
     * text "ipv4:null".
     */
    public void getPublicIpv4(final IpListener listener) {
        ErrorLogger.logEvent("");
        Logger.logInfo(LOG_TAG, "timeframe--getPublicIPV4--request-->");
        // Creates a new Volley queue on every call instead of reusing the shared sender.
        RequestQueue volleyRequestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.logInfo(LOG_TAG, "getPublicIPV4--respone-->Success" + response);
                String userIpv4 = com.alibaba.fastjson.JSONObject.parseObject(response).getString("ipv4");
                if (!TextUtils.isEmpty(userIpv4)) {
                    ErrorLogger.logEventValue("", response);
                    listener.onSuccess(userIpv4);
                } else {
                    ErrorLogger.logEvent("");
                    listener.onFail("ipv4:null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logInfo(LOG_TAG, "getPublicIPV4--respone-->onError-->" + error.toString());
                ErrorLogger.logEvent("");
                listener.onFail(error.toString());
            }
        });
        // A 2000 ms timeout, no retries and a backoff multiplier of 1.0, so a slow lookup fails
        // quickly and the request continues without an address.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 1.0F));
        volleyRequestQueue.add(stringRequest);
    }

    public void requestStartLiving(String deviceId, String controlCodeString, String deviceName, final MessageListener listener) {
        ErrorLogger.logEvent("");
        LivingRequest livingRequest = new LivingRequest();
        livingRequest.controlCode = controlCodeString;
        livingRequest.deviceId = deviceId;
        livingRequest.deviceName = deviceName;

        EncryptedRequest encryptedRequest = buildRequest(219,livingRequest, false,System.currentTimeMillis());
        // Uses createVolleyManager, which returns the shared sender or a fresh one that is not
        // stored.
        createVolleyManager(context).send(encryptedRequest, LivingResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }

                // Success is only logged; the listener hears only about failures, with the server
                // or network message.
                if (response.code == 0) {
                    Logger.logInfo(LOG_TAG, "requestStartLiving onSuccess: " + response.toString());
                } else {
                    ErrorLogger.logEventCode("", response.code);
                    if (listener != null) {
                        listener.onResult(false, response.errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logWarn(LOG_TAG, "requestStartLiving onError: " + errorCode + " " + msg);
                ErrorLogger.logEventCode("", errorCode);
                if (listener != null) {
                    listener.onResult(false, msg);
                }
            }
        });
    }

    public void requestStopLiving(String deviceId, String controlCodeString, final MessageListener listener) {
        ErrorLogger.logEvent("");
        LivingRequest livingRequest = new LivingRequest();
        livingRequest.deviceId = deviceId;
        livingRequest.controlCode = controlCodeString;

        EncryptedRequest encryptedRequest = buildRequest(223,livingRequest, false,System.currentTimeMillis());
        // Same pattern as the start request, but with action 223 and onStopResult.
        createVolleyManager(context).send(encryptedRequest, LivingResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }

                if (response.code == 0) {
                    Logger.logInfo(LOG_TAG, "requestStopLiving onSuccess: " + response.toString());
                } else {
                    ErrorLogger.logEventCode("", response.code);
                    if (listener != null) {
                        listener.onStopResult(false, response.errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logWarn(LOG_TAG, "requestStopLiving onError: " + errorCode + " " + msg);
                ErrorLogger.logEventCode("", errorCode);
                if (listener != null) {
                    listener.onStopResult(false, msg);
                }
            }
        });
    }

    public void requestPinCode(String pinCode, final CommandCallback callback) {
        ErrorLogger.logEvent("");
        PinCodeRequest pinCodeRequest = new PinCodeRequest();
        pinCodeRequest.pinCode = pinCode;

        EncryptedRequest encryptedRequest = buildRequest(220,pinCodeRequest, false,System.currentTimeMillis());
        createVolleyManager(context).send(encryptedRequest, LivingResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }

                // Only failures reach the callback, with null for both value fields.
                if (response.code == 0) {
                    Logger.logInfo(LOG_TAG, "requestPinCode onSuccess: " + response.toString());
                } else {
                    ErrorLogger.logEventValue("", response.errorMsg);
                    if (callback != null) {
                        callback.onResult(false, null, null, response.errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.logWarn(LOG_TAG, "requestPinCode onError: " + errorCode + " " + msg);
                ErrorLogger.logEventCode("", errorCode);
                if (callback != null) {
                    callback.onResult(false, null, null, msg);
                }
            }
        });
    }

    /**
     * Sends action 221; a good reply takes over an instance directly, storing its cid, signature
     * and secret and opening the access socket.
     */
    public void requestControl(String deviceId, String appId, final CommandCallback callback, final ControlListener listener) {
        ErrorLogger.logEvent("");
        ControlRequest controlRequest = new ControlRequest();
        controlRequest.deviceId = deviceId;
        controlRequest.appId = appId;

        EncryptedRequest encryptedRequest = buildRequest(221,controlRequest, false,System.currentTimeMillis());
        createVolleyManager(context).send(encryptedRequest, ControlResponse.class, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }
                ControlResponse result = (ControlResponse) response;

                Logger.logInfo(LOG_TAG, "request Contron result: " + JSON.toJSONString(response));
                if (result.code == 0) {
                    ErrorLogger.logEvent("");
                    // A reply without a message server URL ends silently; neither listener is
                    // told.
                    if (result.messageServer == null || TextUtils.isEmpty(result.messageServer.url)) {
                        Logger.logInfo(LOG_TAG, "");
                        return;
                    }
                    if (listener != null) {
                        listener.onControl(result);
                    }
                    // The configuration request runs with the reply's app name, so
                    // CallBackListener stays silent and a failure replays the cached
                    // configuration.
                    requestConfigure(result.appName);
                    streamerUrl = result.messageServer.url;
                    signature = result.sign;
                    // The secret and cid are stored before connecting, so later actions 201, 202
                    // and 214 find their key.
                    cloudMessageId = result.secretKey;
                    cloudId = String.valueOf(result.cid);
                    ErrorLogger.cachedCloudId = cloudId;

                    accessAllowed = true;
                    connect2Access(retryCount);
                } else {
                    ErrorLogger.logEventCode("", result.code);
                    if (callback != null) {
                        callback.onControlResult(false, response.errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ErrorLogger.logEventCode("", errorCode);
                if (callback != null) {
                    callback.onControlResult(false, msg);
                }
            }
        });
    }

    private void recordRequest(String version, int type, String deviceId, long startTime) {
        StringBuilder sb = new StringBuilder();
        // Pieces are joined with no separators, for example version 3, type 108 and key K give
        // "3108K"; empty optional parts are left out.
        sb.append(""+version);
        sb.append(""+type);
        sb.append(""+accessKeyId);
        if(!TextUtils.isEmpty(deviceId)){
            sb.append(""+deviceId);
        }
        if(!TextUtils.isEmpty(ErrorLogger.extraLogInfo)){
            sb.append(""+ErrorLogger.extraLogInfo);
        }
        if(!TextUtils.isEmpty(configureUrlValue)){
            sb.append(""+configureUrlValue);
        }
        if(!TextUtils.isEmpty(appChannel)){
            sb.append(""+appChannel);
        }
        if (!TextUtils.isEmpty(cloudId)) {
            sb.append(""+cloudId);
        }
        // Only action 201 appends the op and confirm types, in that order.
        if(type == 201){
            sb.append(""+opType);
            sb.append(""+confirmType);
        }
        if(volleyManager != null){
            // The sender receives the service URL, a "?" and this string as its request info.
            volleyManager.setRequestInfo(accessUrl + "?" + sb.toString());
        }

        // The record is keyed by the action number as text and by the start time the callback will
        // pass back.
        prepareRequestUrl(""+type,accessUrl,startTime);
    }

    /**
     * Creates or refreshes a RequestRecord for an action, clearing status, end time and duration
     * so that updateRequestRecord can fill them in.
     */
    public void prepareRequestUrl(String action, String url,long startTime) {
        String mVersion = ErrorLogger.versionMajor + "" + (ErrorLogger.versionMinor > 0 ? ("." + ErrorLogger.versionMinor) : "");
        // An unfinished record for the same action is reused rather than duplicated.
        RequestRecord requestRecord = findRecord(action,startTime);
        if(requestRecord == null){
            requestRecord = new RequestRecord();
        }
        requestRecord.action = action;
        requestRecord.cid = this.cloudId;
        requestRecord.extraInfo = ErrorLogger.extraLogInfo ;
        requestRecord.url = url;
        requestRecord.startTime = startTime;
        requestRecord.sdkVersion = mVersion;
        requestRecord.configure = configureUrlValue;
        requestRecord.status = "";
        requestRecord.endTime = 0L;
        requestRecord.duration = 0L;
        // A record found by findRecord carries its list position and is replaced in place; any
        // other record is appended when its index is negative.
        if(requestRecord.index < 0){
            requestRecords.add(requestRecord);
        }else{
            requestRecords.set(requestRecord.index,requestRecord);
        }

    }

    /**
     * Marks a record finished, stamping the end time and the duration since the given start;
     * unknown or already finished records are skipped.
     */
    public void updateRequestRecord(String action, String status, String info,long startTime) {
        final RequestRecord requestRecord = findRecord(action,startTime);
        if(requestRecord != null){
            requestRecord.endTime = System.currentTimeMillis();
            requestRecord.status = status;
            requestRecord.info = info;
            requestRecord.duration = requestRecord.endTime - startTime;
            // For failures the URL goes to the sorter with a Comparable whose compareTo stores the
            // string it is given into the record's traceResult and returns 0.
            if("fail".equals(status)){
                requestLogSorter.putSorted(requestRecord.url, new Comparable() {
                    @Override
                    public int compareTo(Object o) {
                        return  setTraceResult((String) o);
                    }

                    public int setTraceResult(String record) {
                        requestRecord.traceResult = record;
                        return 0;
                    }
                });
            }
            requestRecords.set(requestRecord.index,requestRecord);
        }
    }

    /**
     * Returns the record matching action and start time unless it is finished, else the first
     * record with the same action that has not failed, writing its list position into index.
     */
    private RequestRecord findRecord(String action, long startTime) {
        if(requestRecords != null && requestRecords.size() > 0){
            for (int i = 0; i < requestRecords.size(); i++) {
                RequestRecord requestRecord = requestRecords.get(i);
                if(action.equals(requestRecord.action) && startTime == requestRecord.startTime){
                    // A finished exact match returns null, so a second update for the same call
                    // does nothing.
                    if(!TextUtils.isEmpty(requestRecord.status)){
                        return null;
                    }
                    requestRecord.index = i;
                    return requestRecord;
                }
                // The fallback can return an earlier record of the same action, even one already
                // marked success.
                if(action.equals(requestRecord.action) && !"fail".equals(requestRecord.status)){
                    requestRecord.index = i;
                    return requestRecord;
                }
            }
        }
        return null;
    }
    public ArrayList getRequestRecords(){
        // Returns the live list, so a caller sees later changes and can change it.
        return requestRecords;
    }
    public void clearRequestRecords(){
        requestRecords.clear();
    }

    public int getReportDelayInterval(){
        int mReportDelayInterval = reportDelayInterval;
        // Positive values below MIN_REPORT_INTERVAL are raised to it, so a configured 3 is
        // returned as 5; -1 and 0 are returned unchanged.
        if (mReportDelayInterval > 0 && mReportDelayInterval < MIN_REPORT_INTERVAL) {
            reportDelayInterval = MIN_REPORT_INTERVAL;
        }
        // The force flag returns 15 whatever is configured, though the raise above still changes
        // the stored value.
        if (AppConfig.FORCE_REPORT_INTERVAL) {
            return 15;
        }
        return reportDelayInterval;
    }
    public boolean isRequestInProgress(){
        return requestInProgress;
    }

    /**
     * Receives configuration, stream addresses, status codes, prompts and socket text from the
     * request flow; all calls arrive from Volley or websocket callbacks.
     */
    public interface SaasListener {
        /**
         * apkTypeCode is 1 or 2 from action 211 and always 2 from action 201.
         */
        void onStreamConfig(int apkTypeCode, StreamConfig addressConfig);

        /**
         * The first argument is the loadPage code: 1, 2, -1 or 201.
         */
        void onResponseError(int logLevel, String errorMessage);

        void onConfigure(int shareColor, HashMap<String, String> configure, List<TipsInfo> tipsInfos,
                         Map<String, List<Resolution>> resolutionInfo, List<IntroImageInfo> introImages);

        void onMessage(String payload);

        /**
         * From notifyRetryPrompt the type is always "prompt_hmcp_error", and the code has the cid
         * appended when one is known.
         */
        void onPrompt(String type, String code, String msg);

        /**
         * The second argument is true for action 211 responses and false for action 201 responses.
         */
        void onCloudServiceResult(String cloudId, boolean isFromCache, String message);

        void onHint(String status);
    }
}
