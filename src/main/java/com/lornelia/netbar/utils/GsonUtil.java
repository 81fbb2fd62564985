/*
 * Converts JSON to and from objects through one shared Gson instance. Empty input gives null for a
 * bean and an empty list for a list. GsonToList parses the text into a tree first and then
 * converts each array element on its own to the given class.
 */
package com.lornelia.netbar.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from objects through one shared Gson.
 */
public class GsonUtil {

    /**
     * Created once and reused by every method.
     */
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static String ToJsonString(Object object) {
        return gson.toJson(object);
    }

    /** The bean the JSON describes, or null for empty input. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        // Malformed JSON makes Gson throw JsonSyntaxException; only null or empty text is turned
        // into null.
        return gson.fromJson(json, cls);
    }

    /** The list of beans a JSON array describes; an empty list for empty input. */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return list;
        }
        // Malformed text throws JsonSyntaxException here. Valid JSON that is not an array, such as
        // an object, yields the empty list.
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) {
            return list;
        }
        JsonArray array = element.getAsJsonArray();
        // Each element is converted on its own, because a Class argument cannot describe List<T>
        // after type erasure. A JSON null element becomes a null entry in the list.
        for (JsonElement item : array) {
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }
}
