/*
 * Stores and reads the chat module's settings in the private preferences file PREFS_NAME, looked
 * up through the application context on every call. Each save writes one key with apply(), which
 * returns before the write reaches disk, while later reads in the same process already see the new
 * value. When a key is missing, a getter falls back to a default: "" for the token and the device
 * id, 0 for the user id, and a package-based suffix for the e-mail.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.netbar.DLApplication;

/**
 * Settings of the chat module, kept in their own preferences file: the signed-in chat user (token
 * and id), the device id, the e-mail suffix that turns an app user name into a chat identity, and
 * the chat service address.
 */
public final class SPUtils {

    public static final String PREFS_NAME = "kf5_sdk";
    public static final String KEY_USER_TOKEN = "kf5_user_token";
    public static final String KEY_USER_ID = "kf5_user_id";
    public static final String KEY_DEVICE_ID = "kf5_device_id";
    public static final String KEY_EMAIL_SUFFIX = "kf5_email_suffix";
    public static final String KEY_HOST_ADDRESS = "kf5_host_address";

    private SPUtils() {
    }

    /**
     * Package-private, so the other helpers of this package can reach the same file; it is fetched
     * anew on each call and never cached here.
     */
    static SharedPreferences prefs() {
        return DLApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Appended to the app's user name to make the e-mail the chat service knows the user by;
     * "@" and the app's package name unless a suffix has been set.
     */
    public static String getEmailSuffix() {
        // Example: with no stored suffix and the package name "a.b", the result is "@a.b".
        return prefs().getString(KEY_EMAIL_SUFFIX, "@" + DLApplication.getAppContext().getPackageName());
    }

    public static void saveUserToken(String userToken) {
        prefs().edit().putString(KEY_USER_TOKEN, userToken).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, "");
    }

    public static void saveUserId(int userId) {
        prefs().edit().putInt(KEY_USER_ID, userId).apply();
    }

    /**
     * The signed-in chat user's id, 0 when nobody is signed in.
     */
    public static int getUserId() {
        return prefs().getInt(KEY_USER_ID, 0);
    }

    public static void saveDeviceId(String deviceId) {
        prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static String getDeviceId() {
        return prefs().getString(KEY_DEVICE_ID, "");
    }
}
