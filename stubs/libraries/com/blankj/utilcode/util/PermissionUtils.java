/* Stand-in for AndroidUtilCode (com.blankj:utilcode): PermissionUtils, the members called. */
package com.blankj.utilcode.util;

import android.os.Build;
import android.provider.Settings;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app may draw over other apps (always so before Android 6). */
    public static boolean isGrantedDrawOverlays() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(Utils.getApp());
    }
}
