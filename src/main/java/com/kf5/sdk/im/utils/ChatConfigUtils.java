/*
 * Keeps two chat settings in the shared preferences file named by SPUtils.PREFS_NAME, so they
 * outlast app restarts. Each getter reads the stored value and each setter writes it with apply(),
 * which updates the in-memory preferences at once, so a read right after a set sees the new value.
 */
package com.kf5.sdk.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kf5.sdk.system.utils.SPUtils;

/**
 * Chat settings the service hands out (kf5/sdk/config), kept between visits: whether the visitor
 * may write before queueing ("message first") and the robot's name.
 */
public final class ChatConfigUtils {

    private static final String KEY_MESSAGE_FIRST = "kf5_message_first";
    private static final String KEY_ROBOT_NAME = "kf5_robot_name";

    private ChatConfigUtils() {
    }

    /**
     * The application context makes every caller reach the same preferences file, whatever Context
     * it passes in.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SPUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isMessageFirst(Context context) {
        // Defaults to false, so message-first stays off until a setter stores true.
        return prefs(context).getBoolean(KEY_MESSAGE_FIRST, false);
    }

    public static void setMessageFirst(Context context, boolean messageFirst) {
        prefs(context).edit().putBoolean(KEY_MESSAGE_FIRST, messageFirst).apply();
    }

    public static String getRobotName(Context context) {
        return prefs(context).getString(KEY_ROBOT_NAME, "");
    }

    public static void setRobotName(Context context, String robotName) {
        prefs(context).edit().putString(KEY_ROBOT_NAME, robotName).apply();
    }
}
