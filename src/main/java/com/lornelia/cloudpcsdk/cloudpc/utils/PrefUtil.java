/*
 * Reads and writes typed values in the shared preference file through SPController. Writes go
 * through apply, so they are asynchronous on disk. Every value read comes back as Object and must
 * be cast by the caller, as in (String) PrefUtil.get(context, "UserPhoneNum", "").
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import com.lornelia.base.db.SPController;

/**
 * The SDK's settings, in the settings file it shares with the app (SPController.FILE_NAME). The type of the default
 * value picks the type read (String, Boolean, Integer, Long, Float); a stored value of another
 * type reads as the default.
 */
public class PrefUtil {

    private static SharedPreferences prefs(Context context) {
        // Without a context, put does nothing and get returns the default.
        if (context == null) {
            return null;
        }
        return SPController.getSharedPreferences(context);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = prefs(context);
        if (sp == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key instead of storing a null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text; a Double 1.5 becomes "1.5", so
            // reading it back with a Float default gives that default.
            editor.putString(key, value.toString());
        }
        // apply returns at once, and later reads in this process already see the change.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (sp == null || key == null) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else {
                // A null default goes to getString, so an unknown key reads as null.
                return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            // A key stored with another type throws here; it reads as the default and is left
            // unchanged.
            return defaultValue;
        }
    }
}
