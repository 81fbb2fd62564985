/*
 * Produces the text that AuthEncryptUtil seals. The three builders all delegate to
 * SignParamsUtil.getSignString.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import java.util.Map;

/**
 * The sign texts of the platform's requests (see SignParamsUtil); AuthEncryptUtil turns them into
 * the "auth" parameter.
 */
public class AuthParamUtil {

    /**
     * The parameters to sign, sorted, name=value joined with "&".
     */
    public static String buildSignString(Map<String, String> params) {
        // The three methods return the same text for the same map, so a request signed through any
        // one of them carries the same auth.
        return SignParamsUtil.getSignString(params);
    }

    /**
     * The sign text of the account-service and queue requests; the platform signs the same text.
     */
    public static String buildParamString(Map<String, String> params) {
        return SignParamsUtil.getSignString(params);
    }

    /**
     * The sign text of form uploads (file parts are not signed).
     */
    public static String buildParam(Map<String, String> params) {
        return SignParamsUtil.getSignString(params);
    }
}
