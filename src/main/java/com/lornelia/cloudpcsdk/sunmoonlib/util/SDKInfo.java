/*
 * Reports the build type and reads or writes the server environment name. The name lives in the
 * shared preferences that SPController returns for AppInfo's Context. Reads fall back to release
 * when there is no Context or no stored value. Writes accept only the three known names and are
 * dropped when no Context is available.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;

/**
 * What kind of SDK build this is and which server environment it talks to ("release",
 * "preRelease" or "test"; kept in the shared settings under "sdk_api_environment").
 */
public class SDKInfo {

    public enum SDKType {
        /**
         * The cloud-PC SDK as built into the net-bar app.
         */
        NetBar,
        /**
         * The stand-alone SDK handed to partners.
         */
        Partner
    }

    public static final String RELEASE = "release";
    public static final String PRE_RELEASE = "preRelease";
    public static final String TEST = "test";
    private static final String KEY_ENVIRONMENT = "sdk_api_environment";

    public static SDKType getSDKType() {
        // Always NetBar here; nothing in this code returns Partner.
        return SDKType.NetBar;
    }

    public static String getApiEnvironment() {
        Context context = AppInfo.getContext();
        if (context == null) {
            // With no Context, release is reported even if another environment was stored earlier.
            return RELEASE;
        }
        return SPController.getSharedPreferences(context).getString(KEY_ENVIRONMENT, RELEASE);
    }

    /**
     * Unknown names are ignored.
     */
    public static void setApiEnvironment(String environment) {
        if (!RELEASE.equals(environment) && !PRE_RELEASE.equals(environment) && !TEST.equals(environment)) {
            return;
        }
        Context context = AppInfo.getContext();
        if (context != null) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so an immediate getApiEnvironment already sees the new name.
            SPController.getSharedPreferences(context).edit().putString(KEY_ENVIRONMENT, environment).apply();
        }
    }
}
