/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, one-key phone login), a
 * sign-in service: a plain stand-in. The SDK asks the mobile carrier's gateway for a token over the
 * SIM's data connection; none is reachable here, so the environment is never available and every
 * token request fails (posted to the main thread, as the SDK answers asynchronously). No auth page
 * is ever shown.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "the terminal environment does not support one-key login". */
    static final String CODE_ENV_NOT_AVAILABLE = "600024";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIConfig authUIConfig;
    private AuthRegisterXmlConfig registerXmlConfig;
    private boolean loggerEnable;
    private String authSDKInfo;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper of the process; the listener given last receives the answers. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /**
     * This stub only stores the flag; the real SDK uses it to turn its own logging on or off.
     */
    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        registerXmlConfig = config;
    }

    /** false: no carrier gateway can be reached from this device. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /**
     * This stub ignores the context and the timeout and posts the failure at once, while the real
     * SDK waits up to the timeout for the carrier.
     */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onTokenFailed("{\"code\":\"" + CODE_ENV_NOT_AVAILABLE
                            + "\",\"msg\":\"one-key login is not available on this device\"}");
                }
            }
        });
    }

    /** Closes the auth page; none is open here. */
    public void quitLoginPage() {
    }

    /** Hides the auth page's loading view; none is shown here. */
    public void hideLoginLoading() {
    }
}
