/*
 * Forwards the network check to the utils.net NetUtil, so callers in this package get the same
 * answer.
 */
package com.lornelia.netbar.utils;

import android.content.Context;

/**
 * The older screens' name for {@link com.lornelia.netbar.utils.net.NetUtil}.
 */
public class NetUtil {

    private NetUtil() {
    }

    public static boolean isNetAvailable(Context context) {
        return com.lornelia.netbar.utils.net.NetUtil.isNetAvailable(context);
    }
}
