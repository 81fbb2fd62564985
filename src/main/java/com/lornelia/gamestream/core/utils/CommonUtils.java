/*
 * Provides small stateless helpers: a timestamp, dp-to-pixel conversion and a readable device
 * name.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the streaming module.
 */
public class CommonUtils {

    /**
     * Current local time as yyyyMMdd_HHmmss_SSS, used in file names.
     */
    public static String getDate() {
        // Locale.US keeps the digits ASCII whatever the device language. A new formatter per call
        // means no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The device as "maker model", e.g. "Xiaomi MI 8"; the model alone when it already starts
     * with the maker.
     */
    public static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Compared without regard to case; an empty maker matches every model, so the model alone
        // is returned.
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }
}
