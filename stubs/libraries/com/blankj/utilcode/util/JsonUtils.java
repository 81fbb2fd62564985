/* Stand-in for AndroidUtilCode (com.blankj:utilcode): JsonUtils, the members called. */
package com.blankj.utilcode.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The value under key of a JSON object text, "" when the text or the key is missing. */
    public static String getString(String json, String key) {
        return getString(json, key, "");
    }

    public static String getString(String json, String key, String defaultValue) {
        if (json == null || json.length() == 0 || key == null) {
            return defaultValue;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
