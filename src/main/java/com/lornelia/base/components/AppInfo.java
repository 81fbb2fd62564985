/*
 * Keeps one static Context for the whole process. init stores the application context of whatever
 * it is given, so no screen stays referenced. It ignores null, so a stored context is never
 * cleared.
 */
package com.lornelia.base.components;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context for the bundled modules, which have no Application of their own.
 * The SDK set-up (DLConfig.init) and every screen (obtainAppInfo) hand it over.
 */
public class AppInfo {

    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Takes the application context from a screen, so the modules work even when the SDK was not
     * set up first.
     */
    public static void obtainAppInfo(Activity activity) {
        if (activity != null) {
            init(activity.getApplicationContext());
        }
    }

    /**
     * The application context, or null while nothing has handed one over.
     */
    public static Context getContext() {
        // SPController checks this for null and falls back to defaults until a context arrives.
        return sContext;
    }
}
