/*
 * Turns a server address into a socket URL in one static call, reading the TLS choice from the
 * shared settings file on every call.
 */
package com.lornelia.base.communication.websocket;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;

/**
 * Makes the address of the push socket. The server address comes from the caller ("host" or
 * "host:port", or a whole ws:// or wss:// URL, taken as it is); the path is /websocket and the
 * scheme is wss only when the setting "sdk_websocket_tls" is true.
 */
public class WebSocketHelper {

    public static final String KEY_TLS = "sdk_websocket_tls";
    private static final String PATH = "websocket";

    public static String getWssUrl(String ip) {
        if (ip == null) {
            return null;
        }
        if (ip.startsWith("ws://") || ip.startsWith("wss://")) {
            return ip;
        }
        // With no application context yet, plain ws is used.
        boolean tls = false;
        Context context = AppInfo.getContext();
        if (context != null) {
            tls = SPController.getSharedPreferences(context).getBoolean(KEY_TLS, false);
        }
        String host = ip.endsWith("/") ? ip.substring(0, ip.length() - 1) : ip;
        return (tls ? "wss://" : "ws://") + host + "/" + PATH;
    }
}
