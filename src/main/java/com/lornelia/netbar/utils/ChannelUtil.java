/*
 * Forwards getChannel to the ChannelUtil of the MD5 package, so both classes always give the same
 * channel.
 */
package com.lornelia.netbar.utils;

import android.content.Context;

/**
 * The older screens' name for {@link com.lornelia.netbar.utils.MD5.ChannelUtil}.
 */
public class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        return com.lornelia.netbar.utils.MD5.ChannelUtil.getChannel(context);
    }
}
