/*
 * Parses one JSON key map text into either a table of integer key codes to KeyMapping objects or a
 * single ButtonMapping, never both from one call. parse fills the state that the getters read, so
 * the getters show only the result of the latest parse, and each call starts by clearing the
 * previous result.
 */
package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.ButtonMapping;
import com.privilin.hmcp.beans.KeyMapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the key map the configuration gives for a game (key_map_content_tv). Two forms: a named
 * map {"name": ..., "keyMappings": {"keyCode": {...}}} of key codes to touches (the sticks and the
 * d-pad under the fixed codes 999, 998 and 993), or a plain game pad layout (a ButtonMapping).
 */
public class ButtonMappingParser {

    private static final String TAG = "ButtonMappingParser";
    private String name;
    private ButtonMapping buttonMapping;
    /**
     * A concurrent map handed out by getKeyMappings, so reading it while parse refills it on
     * another thread does not throw.
     */
    private final ConcurrentHashMap<Integer, KeyMapping> keyMappings = new ConcurrentHashMap<>();

    public void parse(String text) {
        name = null;
        buttonMapping = null;
        // Everything is reset first, so a text that fails or lacks a part leaves nulls and an
        // empty map instead of the previous game's values.
        keyMappings.clear();
        try {
            JSONObject json = JSON.parseObject(text);
            if (json == null) {
                return;
            }
            name = json.getString("name");
            JSONObject mappings = json.getJSONObject("keyMappings");
            if (mappings != null) {
                for (Map.Entry<String, Object> entry : mappings.entrySet()) {
                    // Each value is written back to JSON and read as a KeyMapping, so any object
                    // whose fields match KeyMapping is accepted.
                    KeyMapping mapping = JSON.parseObject(JSON.toJSONString(entry.getValue()), KeyMapping.class);
                    try {
                        int code = Integer.parseInt(entry.getKey());
                        // A body without keyCode (0) takes the code from its key, so "999": {...}
                        // becomes keyCode 999.
                        if (mapping.keyCode == 0) {
                            mapping.keyCode = code;
                        }
                        keyMappings.put(code, mapping);
                    } catch (NumberFormatException e) {
                        // A non-numeric key skips only that entry; the remaining entries are still
                        // read.
                        Logger.w(TAG, "key code is not a number: " + entry.getKey());
                    }
                }
            } else {
                // Without a keyMappings object, the whole text is read as a ButtonMapping.
                buttonMapping = JSON.parseObject(text, ButtonMapping.class);
            }
        } catch (Exception e) {
            // Malformed JSON or a failed conversion ends parsing; the name and any entries stored
            // before the failure stay.
            Logger.w(TAG, "bad key map: " + e);
        }
    }

    /** The key map's name; empty for a plain game pad layout. */
    public String getName() {
        return name;
    }

    public ButtonMapping getButtonMapping() {
        return buttonMapping;
    }

    public ConcurrentHashMap<Integer, KeyMapping> getKeyMappings() {
        // This is the live map, not a copy; the next parse clears and refills it.
        return keyMappings;
    }
}
