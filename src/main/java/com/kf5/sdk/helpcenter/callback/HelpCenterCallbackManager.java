/*
 * Holds one process-wide HelpCenterCallback in a lazily created singleton; callers set it and read
 * it back, and getCallback returns null until setCallback has run.
 */
package com.kf5.sdk.helpcenter.callback;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the host app's {@link HelpCenterCallback} (set once after login) and forwards the module's
 * events to it; without one, events are dropped.
 */
public final class HelpCenterCallbackManager {

    /**
     * volatile lets the double-checked getInstance see a fully built instance without taking the
     * lock on every call.
     */
    private static volatile HelpCenterCallbackManager instance;

    private HelpCenterCallback callback;

    private HelpCenterCallbackManager() {
    }

    public static HelpCenterCallbackManager getInstance() {
        if (instance == null) {
            synchronized (HelpCenterCallbackManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // making a manager.
                if (instance == null) {
                    instance = new HelpCenterCallbackManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(HelpCenterCallback callback) {
        this.callback = callback;
    }

    public HelpCenterCallback getCallback() {
        return callback;
    }
}
