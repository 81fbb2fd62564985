/*
 * Turns JSON text into objects and objects back into JSON, sharing one Gson instance; blank or
 * malformed input gives null.
 */
package com.lornelia.dlbaselib.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson helpers. A text that does not parse gives null rather than an exception, the way the callers
 * test for it.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        // Whitespace-only text counts as blank, so it returns null without a parse attempt.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            MyLog.e("GsonUtil", "GsonToBean " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String ToJsonString(Object object) {
        return GSON.toJson(object);
    }
}
