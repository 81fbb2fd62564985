/*
 * Resolves addresses lazily: each getter reopens the shared preferences through the app context,
 * so a changed setting takes effect on the next call. getApiUrl walks its fallback chain and
 * normalises the result. The other getters check their own key first and fall back to getApiUrl.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;

/**
 * Base addresses of the cloud-PC platform, read from the settings shared with the app
 * (SPController.FILE_NAME) at every call, never built in:
 * "sdk_request_url_&lt;environment&gt;" for a non-release environment (see SDKInfo), then
 * "sdk_request_url", then the app's own "request_url". The account ("yun"), partner ("open") and
 * log services can be moved with "sdk_yun_url", "sdk_open_url" and "sdk_log_url"; unset, they are
 * the API address. With nothing set the address is the device itself, where nothing answers, so
 * requests fail as a network error.
 */
public class SdkApiEnvironmentConfig {

    public static final String KEY_SDK_URL = "sdk_request_url";
    public static final String KEY_APP_URL = "request_url";
    public static final String KEY_YUN_URL = "sdk_yun_url";
    public static final String KEY_OPEN_URL = "sdk_open_url";
    public static final String KEY_LOG_URL = "sdk_log_url";
    /**
     * Fallback for every missing setting and for a null app context.
     */
    private static final String NOT_SET = "http://localhost/";

    public static String getApiUrl() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return NOT_SET;
        }
        String environment = SDKInfo.getApiEnvironment();
        String url = null;
        // The environment-specific key is skipped in release; for example, environment "test"
        // reads "sdk_request_url_test" first.
        if (!SDKInfo.RELEASE.equals(environment)) {
            url = sp.getString(KEY_SDK_URL + "_" + environment, null);
        }
        // An empty string counts as unset at each step, so a blank value falls through to the next
        // key.
        if (TextUtils.isEmpty(url)) {
            url = sp.getString(KEY_SDK_URL, null);
        }
        if (TextUtils.isEmpty(url)) {
            url = sp.getString(KEY_APP_URL, null);
        }
        return normalize(url);
    }

    /**
     * The API address for requests whose answers carry Chinese texts; the same service.
     */
    public static String getApiUrl(boolean whetherToChinese) {
        // The flag is ignored, so both overloads give the same address.
        return getApiUrl();
    }

    public static String getYunBaseUrl() {
        return orApi(KEY_YUN_URL);
    }

    public static String getOpenApiUrl() {
        return orApi(KEY_OPEN_URL);
    }

    public static String getLogApiUrl() {
        return orApi(KEY_LOG_URL);
    }

    private static String orApi(String key) {
        SharedPreferences sp = prefs();
        String url = sp == null ? null : sp.getString(key, null);
        // A set service key is normalised on its own and does not go through the API chain.
        return TextUtils.isEmpty(url) ? getApiUrl() : normalize(url);
    }

    private static SharedPreferences prefs() {
        Context context = AppInfo.getContext();
        return context == null ? null : SPController.getSharedPreferences(context);
    }

    /**
     * Retrofit needs a base ending in "/".
     */
    private static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return NOT_SET;
        }
        // The value is trimmed before the check, so one ending "/v1 " becomes "/v1/".
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
