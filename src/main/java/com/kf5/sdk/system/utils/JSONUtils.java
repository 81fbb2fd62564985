/*
 * Every getter first checks for a null object, an absent key and a JSON null, then uses the
 * org.json opt methods, which also cover a value of the wrong type.
 */
package com.kf5.sdk.system.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads from the chat service's JSON: a missing object or key gives null (objects,
 * arrays), "" (strings), -1 (numbers) or false, never an exception.
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    /**
     * The object the text holds, or null when the text is empty or not a JSON object.
     */
    public static JSONObject parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Text holding an array, such as "[1]", is not an object and gives null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optJSONArray(key);
    }

    public static Integer getInt(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return -1;
        }
        // optInt converts numeric strings, so "12" gives 12 while "abc" gives -1. A stored -1
        // looks the same as a missing key.
        return object.optInt(key, -1);
    }

    public static long getLong(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return -1L;
        }
        return object.optLong(key, -1L);
    }

    /**
     * Accepts true/false as well as 1/0 and "true"/"1".
     */
    public static boolean getBoolean(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return false;
        }
        // For example, 2 gives true, "TRUE" gives true and "yes" gives false.
        Object value = object.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public static String getString(JSONObject object, String key) {
        // The isNull check makes JSON null give "" instead of the text "null". Numbers come back
        // as text, so 5 gives "5".
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }
}
