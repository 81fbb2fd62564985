/*
 * Reads a setting by passing the call straight to PrefUtil.get, so both classes share one store
 * and one default rule.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;

/**
 * Reads the SDK's settings; the same store as PrefUtil.
 */
public class PreferenceUtil {

    public static Object getValue(Context context, String key, Object defaultValue) {
        return PrefUtil.get(context, key, defaultValue);
    }
}
