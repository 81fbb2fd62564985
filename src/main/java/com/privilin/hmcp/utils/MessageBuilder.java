/*
 * Wraps an int code and a text payload into one JSON object string using fastjson.
 */
package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the status JSON the player hands to HmcpPlayerStatusCallback and the UI listener:
 * {"status": code, "data": "json text"}.
 */
public final class MessageBuilder {

    /** Key of the int status code in a status JSON. */
    public static final String STATUS_KEY = "status";
    public static final String DATA_KEY = "data";

    private MessageBuilder() {
    }

    public static String build(int code, String data) {
        JSONObject json = new JSONObject();
        json.put(STATUS_KEY, code);
        // Null data becomes "", so the data field is always a string: build(3, null) yields status
        // 3 with data "".
        json.put(DATA_KEY, data == null ? "" : data);
        return json.toJSONString();
    }
}
