/*
 * Small helpers for the operations pop-ups: sending a tracking event that carries the activity id
 * and event code, and telling whether a text is usable.
 */
package com.obtaren.easdk.util;

import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.obtaren.ObtarenAgent;

import java.util.HashMap;
import java.util.Map;

public final class CommonUtils {

    public static final String KEY_ACTIVITY_ID = "activityId";
    public static final String KEY_EVENT_CODE = "$eventCode";

    private CommonUtils() {
    }

    /**
     * Records an operations event (a pop-up shown, a button tapped) for the pop-up's activity id,
     * with its code (1 shown, 4 left, 6 middle, 5 right button).
     */
    public static void uploadEvent(String event, int code, String activityId) {
        // The event carries exactly two properties, the activity id under activityId and the
        // numeric code under $eventCode.
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_ACTIVITY_ID, activityId);
        properties.put(KEY_EVENT_CODE, code);
        ObtarenAgent.track(DLApplication.getAppContext(), event, properties);
    }

    /**
     * True when the text can be used: neither empty nor the word "null".
     */
    public static boolean checkStrInvalid(String text) {
        // Trimming first means " NULL " counts as the word and is rejected, while "nullable"
        // passes; a null input is caught by isEmpty before trim runs.
        return !TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text.trim());
    }
}
