/*
 * Stand-in for UMeng share/auth (com.umeng.socialize), a sign-in and share service: a plain stand-in.
 * The share/auth settings.
 */
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo asks for authorisation again before it fetches the user's profile. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        // This is only stored: nothing in this stub reads it.
        needAuthOnGetUserInfo = need;
        return this;
    }
}
