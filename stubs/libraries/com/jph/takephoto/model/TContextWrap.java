/*
 * Stand-in for TakePhoto (com.jph.takephoto:takephoto_library 4.0.x; the tree also calls it under its
 * later package org.devio.takephoto, mended to this one): not served by any registry.
 * The activity TakePhoto starts the picker from and asks permissions through.
 */
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only an Activity can be wrapped here, while TakePhoto's TContextWrap also wraps a Fragment.
     */
    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
