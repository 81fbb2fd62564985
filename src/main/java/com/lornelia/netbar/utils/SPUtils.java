/*
 * Reads and writes typed values in one private preferences file. put picks the editor method from
 * the value's runtime type, and get picks the reader from the default's type. A value must
 * therefore be read with a default of the type it was stored with. Writes go through apply, which
 * updates the in-memory copy at once and saves to disk in the background.
 */
package com.lornelia.netbar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Set;

/**
 * The app's settings store: one SharedPreferences file. A value is read back with the type of the
 * default given (String, Integer, Boolean, Float, Long); a stored value of another type answers the
 * default.
 */
public class SPUtils {

    /** The preferences file every key lives in. */
    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file whichever context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a value under key; its type is kept (String, Integer, Boolean, Float, Long, a string set);
     * any other object is stored as its toString(). A null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            editor.putStringSet(key, (Set<String>) object);
        } else {
            // A Double, for example, lands here: put(ctx, "k", 1.5) stores the text "1.5", and get
            // then returns that String, not a Double.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Reads key with the type of defaultObject; answers defaultObject when the key is absent or holds
     * a value of another type. A null default reads the value as a String.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        // The contains check comes first, so an absent key answers the default, even a null one,
        // without touching the typed readers.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        try {
            if (defaultObject == null || defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            // A key stored as an int but read with a String default makes getString throw
            // ClassCastException, and the default is returned instead.
            return defaultObject;
        }
        // Reached only for defaults of some other type, such as a Double; the stored value comes
        // back as a String.
        return sp.getString(key, defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** True when the phone has a usable SIM card (state READY). */
    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only READY counts; a SIM that is absent, PIN-locked or otherwise not ready gives false.
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
