/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in service: a plain stand-in. Signing in
 * needs the QQ app (or QQ's web login), which is not installed or reachable here: login() reports
 * "QQ not installed" to the listener as an error, posted to the main thread as the SDK answers after
 * its login screen. The session (open id, token, expiry) is kept as set.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** The SDK's code for a failed login (no QQ client to sign in with). */
    private static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now, as the login answer's "expires_in" gives them. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /**
     * The activity and scope are ignored, and 0 is always returned. The SDK starts its login
     * screen from that activity and asks for the scope's permissions.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
                }
            }
        });
        return 0;
    }
}
