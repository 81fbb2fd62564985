/*
 * Reports an activity's window width and height in pixels by reading the default display's
 * metrics. The metrics are read fresh on each call, so a rotation shows at once.
 */
package com.lornelia.netbar.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Window size of an activity in pixels.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getWindowWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The activity must be non-null and have a window manager; this reads the size of the
        // default display in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
