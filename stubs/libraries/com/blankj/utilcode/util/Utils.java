/*
 * Stand-in for AndroidUtilCode (com.blankj:utilcode; served only for androidx): the application
 * holder the other utils use, and the callback type they take.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    /**
     * Only stores the application; utilcode's init also registers its activity lifecycle
     * callbacks.
     */
    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    /** The application given to init, else the current one of the process (as utilcode finds it). */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                sApp = (Application) app;
            } catch (Exception e) {
                throw new NullPointerException("u should init first");
            }
            if (sApp == null) {
                throw new NullPointerException("u should init first");
            }
        }
        return sApp;
    }

    public interface Consumer<T> {
        void accept(T t);
    }
}
