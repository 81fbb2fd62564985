/*
 * Process-wide singleton holding the streaming client's shared state. attach reads the service
 * addresses from two settings files, and init attaches and then, unless already initialised, asks
 * the request manager for the device id, setting the static initialized flag on success. A game's
 * configuration arrives through setConfigs, setAddressConfig and setStreamType. prepare and
 * destroy drop only the per-game configuration, and release and stopSpeedTest only stop and forget
 * the speed tester; none of them resets initialized.
 */
package com.privilin.hmcp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.privilin.hmcp.beans.AddressConfig;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.listeners.CallBackListener;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.utils.ErrorLogger;
import com.privilin.hmcp.utils.SpeedTester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the streaming client shared by the players: whether it is initialised (device id and
 * configuration fetched), the service addresses, the configuration of the current game and the
 * stream type.
 * <p>
 * The service addresses come from settings: SharedPreferences "hmcp_settings" keys
 * "hmcp_saas_url" (the request endpoint) and "hmcp_streamer_url" (the access socket base), else the
 * app's "request_url" (file "share_data") with "s/rest/api" appended; the configuration's
 * addressConfig can replace them.
 */
public class CloudSession {

    public static final String PREFS_NAME = "hmcp_settings";
    public static final String SAAS_URL_KEY = "hmcp_saas_url";
    public static final String STREAMER_URL_KEY = "hmcp_streamer_url";
    public static final String APP_REQUEST_URL_KEY = "request_url";
    public static final String APP_PREFS_NAME = "share_data";
    /**
     * Appended to request_url when hmcp_saas_url is missing; attach adds the separating slash only
     * if the url lacks one.
     */
    private static final String SAAS_PATH = "s/rest/api";

    private static volatile CloudSession instance;

    /** Set once the device id and configuration were fetched (HmcpManager / init). */
    public static volatile boolean initialized;

    /** A bandwidth test started by the session is running. */
    public static volatile boolean speedTesting;

    /** Render view of the players: a SurfaceView or a TextureView. */
    public static final int RENDER_SURFACE = 1;
    public static final int RENDER_TEXTURE = 2;

    /** Device models on which the stream is closed while the player is not shown. */
    public List<String> blockedModels = new ArrayList<>();
    /** 1: close the stream whenever the player is not shown, on every device. */
    public int closeStreamMode;

    private Context appContext;
    private String saasBaseUrl;
    private String streamerBaseUrl;
    private AddressConfig addressConfig;
    /**
     * The running speed tester or advert download; stopSpeedTest flags it and release forgets it.
     */
    private SpeedTester advert;
    /**
     * Never null after setVideoViewTypes, which turns null into an empty list.
     */
    private List<String> videoViewTypes = new ArrayList<>();
    private int loadingColor;
    private HashMap<String, String> configs;
    private List<TipsInfo> tips;
    private Map<String, List<Resolution>> resolutionInfo = new HashMap<>();
    private List<IntroImageInfo> introImages;
    /**
     * Compared against WEBRTC exactly, so any other value, lower-case webrtc included, takes the
     * non-WebRTC path of getResolutionList.
     */
    private String streamType = "RTMP";
    private boolean clockSyncEnabled;

    public static CloudSession getInstance() {
        if (instance == null) {
            synchronized (CloudSession.class) {
                if (instance == null) {
                    // The field is volatile and checked again inside the lock, so a waiting thread
                    // neither creates a second instance nor sees a half-built one.
                    instance = new CloudSession();
                }
            }
        }
        return instance;
    }

    /** Reads the service addresses from the app's settings. */
    public void attach(Context context) {
        // The application context is kept rather than the one passed in, so the singleton does not
        // hold a screen alive.
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        saasBaseUrl = prefs.getString(SAAS_URL_KEY, null);
        // The streamer address has no fallback and stays null when its key is missing.
        streamerBaseUrl = prefs.getString(STREAMER_URL_KEY, null);
        if (TextUtils.isEmpty(saasBaseUrl)) {
            String appUrl = appContext.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(APP_REQUEST_URL_KEY, null);
            if (!TextUtils.isEmpty(appUrl)) {
                // With request_url x/ this gives x/s/rest/api, and with x it gives the same, so
                // exactly one slash separates the parts.
                saasBaseUrl = appUrl.endsWith("/") ? appUrl + SAAS_PATH : appUrl + "/" + SAAS_PATH;
            }
        }
    }

    /**
     * Initialises the client when that has not happened yet: the device id (action 104) and the
     * configuration (action 108), with the access key and channel the app gave HmcpManager.
     */
    public void init(Context context, final InitListener listener) {
        // Addresses are read again on every call, even when the client is already initialised.
        attach(context);
        if (initialized) {
            // In this case the listener runs at once on the caller's thread, and no request is
            // made.
            listener.success();
            return;
        }
        new HmcpRequestManager(context, null, new CallBackListener() {
            @Override
            public void success() {
                // Set before the listener runs, so code the listener starts sees the client as
                // ready; a failure leaves the flag false, so the next init tries again.
                initialized = true;
                listener.success();
            }

            @Override
            public void fail(String reason) {
                listener.fail(reason);
            }
        }).getDeviceId();
    }

    public String getSaasBaseUrl() {
        // A non-empty address from the configuration wins over the settings; an empty one falls
        // back, as does a null addressConfig.
        if (addressConfig != null && !TextUtils.isEmpty(addressConfig.saasUrl)) {
            return addressConfig.saasUrl;
        }
        return saasBaseUrl;
    }

    public String getStreamerBaseUrl() {
        if (addressConfig != null && !TextUtils.isEmpty(addressConfig.streamerUrl)) {
            return addressConfig.streamerUrl;
        }
        return streamerBaseUrl;
    }

    public void setAddressConfig(AddressConfig addressConfig) {
        this.addressConfig = addressConfig;
    }

    public boolean isClockSyncEnabled() {
        return clockSyncEnabled;
    }

    public void setClockSyncEnabled(boolean enabled) {
        clockSyncEnabled = enabled;
    }

    public void setAdvert(SpeedTester advert) {
        this.advert = advert;
    }

    public SpeedTester getAdvert() {
        return advert;
    }

    public void setVideoViewTypes(List<String> types) {
        // The caller's list itself is kept, so later changes to it show here.
        videoViewTypes = types == null ? new ArrayList<String>() : types;
    }

    public List<String> getVideoViewTypes() {
        return videoViewTypes;
    }

    /**
     * The render view for this device: a SurfaceView on the models the configuration lists under
     * check_videoview_type, a TextureView (which can take screenshots) elsewhere.
     */
    public int getRenderType(Context context) {
        // Build.MODEL must match an entry exactly, case included, because List.contains uses
        // equals.
        return videoViewTypes != null && videoViewTypes.contains(Build.MODEL) ? RENDER_SURFACE : RENDER_TEXTURE;
    }

    public void setConfigs(int loadingColor, HashMap<String, String> configs, List<TipsInfo> tips,
                           Map<String, List<Resolution>> resolutionInfo, List<IntroImageInfo> introImages) {
        this.loadingColor = loadingColor;
        this.configs = configs;
        this.tips = tips;
        // Null becomes an empty map, so getResolutionList can always look the map up and iterate
        // over it.
        this.resolutionInfo = resolutionInfo == null ? new HashMap<String, List<Resolution>>() : resolutionInfo;
        this.introImages = introImages;
    }

    public HashMap<String, String> getConfigs() {
        return configs;
    }

    public List<TipsInfo> getTips() {
        return tips;
    }

    public List<IntroImageInfo> getIntroImages() {
        return introImages;
    }

    /** The resolutions the configuration offers for the current stream type. */
    public List<Resolution> getResolutionList() {
        if ("WEBRTC".equals(streamType)) {
            List<Resolution> list = resolutionInfo.get("WEBRTC");
            // A missing WEBRTC entry gives a new empty list; otherwise the stored list itself is
            // returned.
            return list == null ? new ArrayList<Resolution>() : list;
        }
        // Other stream types take the first non-WEBRTC entry with a list, in the iteration order
        // of the map given to setConfigs.
        for (Map.Entry<String, List<Resolution>> entry : resolutionInfo.entrySet()) {
            if (!"WEBRTC".equals(entry.getKey()) && entry.getValue() != null) {
                return entry.getValue();
            }
        }
        return new ArrayList<>();
    }

    /** The user id the game runs under (the app's user, until the game uid is changed). */
    public String getGameUid() {
        return ErrorLogger.userId;
    }

    /** Starts a new play: what the last game's configuration said is dropped. */
    public void prepare() {
        // Only per-game fields are reset; stream type, addresses, view types and the initialized
        // flag stay as they were.
        configs = null;
        tips = null;
        introImages = null;
        resolutionInfo = new HashMap<>();
    }

    /** Stops the session's bandwidth test or advert download. */
    public void stopSpeedTest() {
        if (advert != null) {
            // The tester is only flagged, and whether it stops depends on it checking the flag;
            // speedTesting is cleared at once.
            advert.cancelled = true;
        }
        speedTesting = false;
    }

    /** The player went away: downloads of the session stop. */
    public void release() {
        stopSpeedTest();
        advert = null;
    }

    /** Forgets the game's configuration (the initialisation stays). */
    public void destroy() {
        prepare();
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamType() {
        return streamType;
    }
}
