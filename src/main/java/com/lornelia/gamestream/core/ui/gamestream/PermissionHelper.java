/*
 * Checks the runtime permissions of the stream screens through ContextCompat.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks of the stream screens.
 */
public class PermissionHelper {

    /**
     * A null activity reads as not granted; otherwise the audio recording permission must be
     * granted.
     */
    public static boolean isHasAudioRecordPermission(Activity activity) {
        return activity != null && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
