/*
 * A callback interface that tells the caller how an image load ended.
 */
package com.lornelia.gamestream.core.loader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Result of an image load made through IDLImageLoader.
 */
public interface IDLImageCallback {

    /**
     * A load into a view finished.
     */
    void onSuccess();

    /**
     * A load as bitmap finished.
     */
    void onSuccess(String url, Bitmap bitmap);

    /**
     * Called when a load fails, with the exception Glide reports.
     */
    void onFail(GlideException e);
}
