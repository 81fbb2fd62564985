/*
 * A single shared instance whose getters and setters each look up the settings file through
 * AppInfo's context at call time, so it works as soon as a context has been handed over. Getters
 * return the given default when there is no context or when the stored value has another type.
 * Setters write with apply(), which returns before the write reaches disk.
 */
package com.lornelia.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.base.components.AppInfo;

/**
 * Key-value settings shared by the app and its modules, all kept in one SharedPreferences file
 * (FILE_NAME, the file the app's own SPUtils uses). Reads before any context is known give the
 * default; writes are dropped.
 */
public class SPController {

    public static final String FILE_NAME = "share_data";

    private static final SPController INSTANCE = new SPController();

    private SPController() {
    }

    public static SPController getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppInfo.getContext();
        if (context == null) {
            return null;
        }
        return getSharedPreferences(context);
    }

    /**
     * The shared settings file, for the modules' other settings helpers.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Uses the given context's application context rather than AppInfo, so it works before
        // AppInfo holds a context; WebSocketHelper reads its TLS flag through it.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setStringValue(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public int getIntValue(String key, int defValue) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setIntValue(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }
}
