/*
 * Abstract base the host subclasses. Only methods marked @JavascriptInterface are callable from
 * script, and notification only logs the code unless the host overrides it.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.webview;

import android.webkit.JavascriptInterface;

import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;

/**
 * What the SDK's web pages may ask of the host, given to DLConfig.init and exposed to the pages'
 * script as "DLWebApi". notification(code) tells the host something changed (0: the user's
 * balance or VIP state, so refresh it).
 */
public abstract class WebApi {

    /**
     * Name shared by addJavascriptInterface and removeJavascriptInterface.
     */
    public static final String JS_NAME = "DLWebApi";

    @JavascriptInterface
    public void notification(int code) {
        DebugLogger.debug("WebApi", "notification " + code);
    }

    /**
     * The host's channel type the pages report with.
     */
    @JavascriptInterface
    public abstract int getChennlType();
}
