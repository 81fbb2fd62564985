/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, one-key phone login), a
 * sign-in service: a plain stand-in. What the SDK reports a token request's outcome to; each answer
 * is a JSON text with "code" and "msg" ("token" on success).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
