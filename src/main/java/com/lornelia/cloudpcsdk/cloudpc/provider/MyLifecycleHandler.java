/*
 * Counts resume and pause callbacks across all of the app's screens in two static counters. The
 * foreground check compares those counters, so it is only meaningful once the single instance has
 * been registered for lifecycle callbacks.
 */
package com.lornelia.cloudpcsdk.cloudpc.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's resumed and paused screens, to tell whether the app is in front
 * (registered by DLConfig.init).
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final MyLifecycleHandler INSTANCE = new MyLifecycleHandler();
    private static int resumed;
    private static int paused;

    public static MyLifecycleHandler getInstance() {
        return INSTANCE;
    }

    /**
     * True while some screen of the app is resumed.
     */
    public static boolean isApplicationInForeground() {
        // Each screen adds one to resumed, then one to paused. Resuming A gives 1 vs 0, true;
        // pausing A gives 1 vs 1, false; resuming B gives 2 vs 1, true. Between A's pause and B's
        // resume it briefly reads false.
        return resumed > paused;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
