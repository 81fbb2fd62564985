/*
 * Finds the app's channel name from the manifest's application meta-data once per process and
 * keeps it in a static field; getChannel caches and applies the fallback, readMetaChannel does the
 * lookup.
 */
package com.lornelia.netbar.utils.MD5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel when the APK carries no channel block: the manifest meta-data
 * "CHANNEL" (or "UMENG_CHANNEL"), else {@link #DEFAULT_CHANNEL}. Read once and kept.
 */
public class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "default";
    private static final String[] META_KEYS = {"CHANNEL", "UMENG_CHANNEL"};
    /**
     * Cached answer; null means not read yet. It is guarded by the class lock that getChannel
     * takes.
     */
    private static String mChannel;

    private ChannelUtil() {
    }

    public static synchronized String getChannel(Context context) {
        // The first result is kept for the life of the process. This holds even for the default
        // produced by a null context or missing meta-data, so later calls never read the manifest
        // again.
        if (mChannel == null) {
            mChannel = readMetaChannel(context);
            if (mChannel == null || mChannel.length() == 0) {
                mChannel = DEFAULT_CHANNEL;
            }
        }
        return mChannel;
    }

    private static String readMetaChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            for (String key : META_KEYS) {
                Object value = meta.get(key);
                if (value != null) {
                    // Meta-data may hold a value that is not a String, such as a number, so
                    // String.valueOf turns whatever object is stored into text.
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
