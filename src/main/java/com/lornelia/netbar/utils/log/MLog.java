/*
 * Every public method funnels into print, which checks isDebug, replaces a null tag or message,
 * and writes through Log.println at the chosen priority. json first reshapes its text with
 * prettyJson. isDebug is public, static and shared by all callers, so turning it off silences
 * every MLog call, including DLog.json, which goes through here.
 */
package com.lornelia.netbar.utils.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' log: android.util.Log with a default tag, messages of any length (split into
 * chunks the log accepts), and pretty-printed JSON. Off when {@link #isDebug} is false.
 */
public class MLog {

    public static boolean isDebug = true;
    private static final String DEFAULT_TAG = "MLog";
    /**
     * Longer messages are split because logcat cuts off a single entry past a few thousand bytes.
     */
    private static final int CHUNK = 3000;

    private MLog() {
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    /** Logs the JSON object or array text indented; other text as it is. */
    public static void json(String tag, String json) {
        print(Log.DEBUG, tag, prettyJson(json));
    }

    static String prettyJson(String json) {
        if (json == null) {
            return "null";
        }
        // Trimming is only for spotting a leading brace or bracket; the untrimmed text is what is
        // returned when it is not reshaped.
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged as received rather than dropped.
            return json;
        }
        return json;
    }

    static void print(int priority, String tag, String msg) {
        if (!isDebug) {
            return;
        }
        String text = msg == null ? "null" : msg;
        String logTag = tag == null ? DEFAULT_TAG : tag;
        if (text.length() <= CHUNK) {
            Log.println(priority, logTag, text);
            return;
        }
        // Example: a 7000-char message goes out as three entries of 3000, 3000 and 1000 chars,
        // each under the same tag and priority.
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.println(priority, logTag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }
}
