/*
 * Static start-up helpers that cannot be instantiated; the disk cache step always hands
 * SyncDiskCacheHelper the application first and calls create only after that.
 */
package com.lornelia.netbar.utils.permission;

import android.app.Application;

import com.lornelia.netbar.utils.cache.SyncDiskCacheHelper;

/**
 * Start-up work of SDKs and caches that may run only after the user has agreed to the privacy terms.
 */
public class SdkInitUtils {

    private SdkInitUtils() {
    }

    /** Points the shared disk cache at the app's cache folder and opens it. */
    public static void syncDiskCacheInit(Application application) {
        SyncDiskCacheHelper.init(application);
        SyncDiskCacheHelper.create();
    }
}
