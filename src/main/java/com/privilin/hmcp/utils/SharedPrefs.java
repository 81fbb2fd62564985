/*
 * Wraps one private SharedPreferences file in a process-wide instance created on first use, so
 * every caller reads and writes the same store through typed getters and setters.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The streaming client's own preferences file (device id, configuration, cid cache).
 */
public class SharedPrefs {

    private static final String FILE_NAME = "privilin_hmcp_prefs";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile SharedPrefs instance;
    private final SharedPreferences prefs;

    private SharedPrefs(Context context) {
        // The application context keeps the instance from holding on to an Activity; the context
        // of the first getInstance call decides, and later contexts are ignored.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // read right after this call sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * A cached value (the cloud id cached per user and game); the default when it is missing or
     * was cleared to an empty text.
     */
    public String getCachedValue(String key, String defValue) {
        String value = prefs.getString(key, null);
        // Example: a key stored as "" returns defValue here, where getString would return "".
        return value == null || value.isEmpty() ? defValue : value;
    }
}
