/*
 * Reads the chat host from the module's preferences on every call, falling back to the app's
 * stored server address. The trailing slash is added on read, not on write.
 */
package com.kf5.sdk.system.utils;

import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;

/**
 * Where the chat service is: the address set under {@link SPUtils#KEY_HOST_ADDRESS}, otherwise the
 * app's own server address (the "request_url" setting). Always ends with "/", or is "" when neither
 * is set.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    public static String getHostAddress() {
        String host = SPUtils.prefs().getString(SPUtils.KEY_HOST_ADDRESS, "");
        if (TextUtils.isEmpty(host)) {
            Object appHost = com.lornelia.netbar.utils.SPUtils.get(DLApplication.getAppContext(), "request_url", "");
            host = appHost != null ? String.valueOf(appHost) : "";
        }
        if (!TextUtils.isEmpty(host) && !host.endsWith("/")) {
            // For example, "host:8080" becomes "host:8080/", while an empty host stays empty.
            host = host + "/";
        }
        return host;
    }

    public static void setHostAddress(String host) {
        SPUtils.prefs().edit().putString(SPUtils.KEY_HOST_ADDRESS, host).apply();
    }
}
