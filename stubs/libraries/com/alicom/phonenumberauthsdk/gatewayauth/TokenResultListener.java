/*
 * Stand-in for the older Aliyun number-auth SDK (com.alicom.phonenumberauthsdk.gatewayauth, one-key
 * phone login), a sign-in service: a plain stand-in. What the SDK reports a token request's outcome to.
 */
package com.alicom.phonenumberauthsdk.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
