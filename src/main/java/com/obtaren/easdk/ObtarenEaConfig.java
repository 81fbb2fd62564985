/*
 * Holds the SDK's constants and works out the base address of the analytics service. getServerUrl
 * reads the SDK's own preferences first and falls back to the app's "request_url" setting. It then
 * makes sure a non-empty result ends in "/", so the path constants can be appended directly.
 * setServerUrl writes the override, which takes precedence over the fallback.
 */
package com.obtaren.easdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Settings of the analytics and operations SDK: where the analytics service is (the address set
 * under {@link #KEY_SERVER_URL}, otherwise the app's own server address, the "request_url"
 * setting), its paths, and the push events it records.
 */
public final class ObtarenEaConfig {

    /**
     * Name of the private preferences file that holds the server override read and written below.
     */
    public static final String PREFS_NAME = "obtaren_sdk";
    public static final String KEY_SERVER_URL = "obtaren_server_url";
    public static final String KEY_DISTINCT_ID = "obtaren_distinct_id";
    public static final String KEY_ANONYMOUS_ID = "obtaren_anonymous_id";

    /** Upload of stored records: POST JSON {"records":[...]}. */
    public static final String PATH_TRACK = "obtaren/track";
    /** Operations pop-ups: {"error":0, "data":{"dialogs":[...], "triggers":[...]}}. */
    public static final String PATH_EA_CONFIG = "obtaren/ea/config";

    /** Stored records that start an upload by themselves. */
    public static final int FLUSH_BULK_SIZE = 20;

    /** Stored records are uploaded at the latest this long (ms) after one waits. */
    public static final long FLUSH_INTERVAL = 15_000L;

    /** Logs of the SDK (LogUtils) are written only when true. */
    public static volatile boolean debug = false;

    /**
     * Push event kinds; the wrapped name, not the constant name, is what pushTrack records.
     */
    public enum PushEventType {
        PUSH_RECEIVE("$pushReceive"),
        PUSH_CLICK("$pushClick");

        private final String eventName;

        PushEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    private ObtarenEaConfig() {
    }

    /**
     * The analytics service address ending with "/", "" when none is set.
     */
    public static String getServerUrl(Context context) {
        String url = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, "");
        // An empty override, including one written as "" through setServerUrl, falls through to
        // the app setting.
        if (TextUtils.isEmpty(url)) {
            Object appUrl = com.lornelia.netbar.utils.SPUtils.get(context, "request_url", "");
            // SPUtils.get returns Object, so the value is turned into text, with null becoming "".
            url = appUrl != null ? String.valueOf(appUrl) : "";
        }
        // Example: "base" becomes "base/", so base/ plus PATH_EA_CONFIG reads
        // "base/obtaren/ea/config"; an empty result stays "" so callers can test for no service.
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * The write is applied asynchronously; a null or empty url leaves getServerUrl using the app
     * setting again.
     */
    public static void setServerUrl(Context context, String url) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SERVER_URL, url).apply();
    }
}
