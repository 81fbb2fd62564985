/*
 * Starts whatever a button's click target names and reports whether the start went through. An
 * empty target or a missing context returns false without trying.
 */
package com.obtaren.easdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens what a pop-up's button names: a link with a scheme ("https://..", "app://..") is viewed
 * by whatever handles it; a class name (".ui.SomeActivity" or a full one) starts that screen of the
 * app.
 */
public final class StartActivityUtils {

    private static final String TAG = "StartActivityUtils";

    private StartActivityUtils() {
    }

    public static boolean startActivity(Context context, String clickEvent) {
        if (context == null || TextUtils.isEmpty(clickEvent)) {
            return false;
        }
        String target = clickEvent.trim();
        Intent intent;
        // Any scheme separator, or a mailto: or tel: prefix, makes the target a link for
        // ACTION_VIEW; everything else is treated as a class name.
        if (target.contains("://") || target.startsWith("mailto:") || target.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            // A leading dot is joined to the package name, so .ui.Main in package a.b becomes
            // a.b.ui.Main; the component is always looked up in this app's own package.
            String className = target.startsWith(".") ? context.getPackageName() + target : target;
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), className));
        }
        // Android refuses to start a screen from a context that is not an Activity unless a new
        // task is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.e(TAG, "cannot open " + target + ": " + e.getMessage());
            return false;
        }
    }
}
