/*
 * Stand-in for the older Aliyun number-auth SDK (com.alicom.phonenumberauthsdk.gatewayauth, one-key
 * phone login), a sign-in service: a plain stand-in. No carrier gateway is reachable here: init()
 * reports that the device can't authenticate over the mobile network, and a token request fails
 * (posted to the main thread, as the SDK answers asynchronously).
 */
package com.alicom.phonenumberauthsdk.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alicom.phonenumberauthsdk.gatewayauth.model.InitResult;

public class AlicomAuthHelper {
    private static AlicomAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private boolean debugMode;

    private AlicomAuthHelper() {
    }

    /** The one helper of the process; the listener given last receives the answers. */
    public static synchronized AlicomAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new AlicomAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public InitResult init() {
        InitResult result = new InitResult();
        result.setCan4GAuth(false);
        return result;
    }

    /**
     * This stub ignores timeout and posts the failure at once, while the SDK waits up to that many
     * milliseconds for the carrier gateway.
     */
    public void getAuthToken(int timeout) {
        final TokenResultListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onTokenFailed("{\"code\":\"600024\",\"msg\":\"one-key login is not available on this device\"}");
                }
            }
        });
    }

    /** Lets go of the listener. */
    public void onDestroy() {
        listener = null;
    }
}
