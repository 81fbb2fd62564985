/*
 * Wraps ContextCompat permission checks in one static helper that cannot be instantiated.
 */
package com.kf5.sdk.system.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks for the chat module and the app.
 */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    /**
     * True when every one of the permissions is granted (also for none).
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (perms == null) {
            return true;
        }
        // Stops at the first permission not granted; an empty array skips the loop and counts as
        // granted.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
