/*
 * Every query starts from activeInfo, which reads the currently active network from
 * ConnectivityManager. getNetType classifies that network, getNetTypeName turns the code into a
 * label, and getOperator reads the SIM. getDeviceNetInfo joins the label and the carrier with
 * Build fields into JSON text. A null context gives the no-network or empty answers instead of
 * throwing. No state is kept, so each call reads the system afresh.
 */
package com.lornelia.netbar.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network state: whether there is a connection, its kind, the carrier, and a summary for web pages.
 */
public class NetUtil {

    /**
     * These codes are what getNetType returns and what getNetTypeName matches, so renumbering them
     * changes what callers compare against.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    /** Mobile data of a kind not named above (5G and newer, or unknown). */
    public static final int NET_MOBILE = 5;
    /**
     * Connected networks that are neither Wi-Fi nor mobile, e.g. Ethernet.
     */
    public static final int NET_OTHER = 6;

    private NetUtil() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when a network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** One of NET_NONE, NET_WIFI (1), NET_2G, NET_3G, NET_4G, NET_MOBILE, NET_OTHER. */
    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // The same test as isNetAvailable, so NET_NONE comes back exactly when that method returns
        // false.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        // The subtype is the radio technology. Only LTE maps to 4G; any subtype not listed, e.g.
        // NETWORK_TYPE_TD_SCDMA or NETWORK_TYPE_NR, falls to NET_MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_MOBILE;
        }
    }

    /** Name of the kind of network: "WIFI", "2G", "3G", "4G", "MOBILE", "OTHER" or "NONE". */
    public static String getNetTypeName(Context context) {
        // Any code not matched above, in practice only NET_NONE, gives "NONE".
        switch (getNetType(context)) {
            case NET_WIFI:
                return "WIFI";
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            case NET_MOBILE:
                return "MOBILE";
            case NET_OTHER:
                return "OTHER";
            default:
                return "NONE";
        }
    }

    /** The carrier of the SIM card: 中国移动, 中国联通, 中国电信, the operator's own name, or "". */
    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        // Prefix matching on the SIM operator code sorts the codes listed below into three
        // carriers; any other code, or an empty one, falls through to the name the SIM reports.
        String code = manager.getSimOperator();
        if (code != null) {
            if (code.startsWith("46000") || code.startsWith("46002") || code.startsWith("46004")
                    || code.startsWith("46007") || code.startsWith("46008")) {
                return "中国移动";
            }
            if (code.startsWith("46001") || code.startsWith("46006") || code.startsWith("46009")) {
                return "中国联通";
            }
            if (code.startsWith("46003") || code.startsWith("46005") || code.startsWith("46011")) {
                return "中国电信";
            }
        }
        String name = manager.getSimOperatorName();
        // With no SIM the reported name may be empty, so "" is a normal answer.
        return name == null ? "" : name;
    }

    /**
     * The device and its network as a JSON object text for web pages: model, brand, Android release,
     * network kind and carrier.
     */
    public static String getDeviceNetInfo(Context context) {
        JSONObject object = new JSONObject();
        // Produces text like
        // {"model":"...","brand":"...","system":"...","net":"WIFI","operator":"..."}. On a
        // JSONException the whole answer is "", never partial JSON.
        try {
            object.put("model", Build.MODEL);
            object.put("brand", Build.BRAND);
            object.put("system", Build.VERSION.RELEASE);
            object.put("net", getNetTypeName(context));
            object.put("operator", getOperator(context));
        } catch (JSONException e) {
            return "";
        }
        return object.toString();
    }
}
