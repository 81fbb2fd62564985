/*
 * The four helpers build an event map or page name and hand it to ObtarenAgent. Each catches any
 * exception, so an analytics failure never reaches the caller; only putMap and putPageContent log
 * it, under the tag lmmanaly.
 */
package com.lornelia.netbar.utils.obtaren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtaren.ObtarenAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that send events to ObtarenAgent. Each one drops the event without any error
 * when its required inputs are null or empty.
 */
public class DLAnalyUtil {
    public static void putMapList(Context context, String event, String[] key, String[] value) {
        // The event name is not checked here, unlike in putMap, so a null or empty event still
        // reaches track.
        if (key == null || value == null || context == null) return;
        Map<String, Object> map = null;
        try {
            map = new HashMap<>();
            // Loops over key's length. If value is shorter, for example 3 keys and 2 values, the
            // third put throws, the exception is swallowed and nothing is tracked. Extra values
            // are ignored, and a repeated key keeps its later value.
            for (int i = 0; i < key.length; i++) {
                map.put(key[i], value[i]);
            }
            ObtarenAgent.track(context, event, map);
        } catch (Exception e) {
        }
    }


    public static void put(Context context, String event, String key, String value) {
        if (key == null || value == null || context == null) return;
        Map<String, Object> map = null;
        try {
            map = new HashMap<>();
            map.put(key, value);
            ObtarenAgent.track(context, event, map);
        } catch (Exception e) {
        }
    }


    public static void putMap(Context context, String event, Map<String, Object> map) {
        try {
            if (TextUtils.isEmpty(event) || map == null || context == null) return;
            ObtarenAgent.track(context, event, map);
        } catch (Exception e) {
            Log.d("lmmanaly", "one" + e.toString());
        }

    }

    public static void putPageContent(Context mContext, String content) {
        try {
            if (TextUtils.isEmpty(content) || mContext == null) return;
            ObtarenAgent.pageView(mContext, content);
        } catch (Exception e) {
            Log.d("lmmanaly", "one" + e.toString());
        }
    }
}
