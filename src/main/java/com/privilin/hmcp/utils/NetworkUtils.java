/*
 * Reads device facts from Build and the display metrics, and the network type from
 * ConnectivityManager. updateNetworkType both returns the type and caches it in a static volatile
 * field that getNetworkType later reads. getDeviceInfo refreshes that cache as a side effect. Both
 * bit rate checks compare against one configured minimum.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.privilin.hmcp.beans.DeviceInfo;

/**
 * Device, screen and network facts the client reports or decides on.
 */
public final class NetworkUtils {

    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_MOBILE = "mobile";
    public static final String NET_TYPE_NONE = "none";

    /**
     * Stays "none" until the first update.
     */
    private static volatile String netType = NET_TYPE_NONE;

    private NetworkUtils() {
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        info.density = dm.density;
        info.netType = updateNetworkType(context);
        return info;
    }

    public static String getSystemInfo() {
        // The format is "Android <release> (API <sdk>); <manufacturer> <model>".
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "); " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Reads the active network again and returns its type (wifi, mobile or none). */
    public static String updateNetworkType(Context context) {
        String type = NET_TYPE_NONE;
        // A null context or a missing service ends as "none" instead of failing.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            // Any connected network that is not Wi-Fi counts as mobile, including other types such
            // as Ethernet.
            type = active.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
        }
        // The type is cached even when it is "none", so a lost connection replaces the older type.
        netType = type;
        return type;
    }

    /** Whether a stream of this bit rate (kbit/s) may be played: not below the configured minimum. */
    public static boolean isBitrateSupported(int bitRate) {
        // The check is inclusive, so a bit rate equal to the minimum passes.
        return bitRate >= com.privilin.hmcp.AppConfig.MINIMUM_BIT_RATE;
    }

    /** Whether a measured speed (kbit/s) still carries the lowest bit rate allowed. */
    public static boolean isSpeedAcceptable(int speed) {
        // Uses the same comparison as isBitrateSupported, applied to a measured speed.
        return speed >= com.privilin.hmcp.AppConfig.MINIMUM_BIT_RATE;
    }

    /** The type the last update read. */
    public static String getNetworkType() {
        return netType;
    }
}
