/*
 * Stores and reads the user's platform token through PrefUtil, using AppInfo's context.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.token;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;

/**
 * The platform token of the signed-in user, given at SDK login ("SDK_Token").
 */
public class TokenUtil {

    private static final String KEY_TOKEN = "SDK_Token";

    public static String getToken() {
        // Gives an empty string when no token was ever stored.
        return (String) PrefUtil.get(AppInfo.getContext(), KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        PrefUtil.put(AppInfo.getContext(), KEY_TOKEN, token);
    }
}
