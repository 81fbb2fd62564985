/*
 * Stand-in for the chat module's camera view library (com.chosen.cameraview): not served by any
 * registry. The device facts it reports.
 */
package com.chosen.cameraview.utils;

import android.os.Build;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The phone's model name. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
