/*
 * Stand-in for TakePhoto (com.jph.takephoto:takephoto_library 4.0.x; the tree also calls it under its
 * later package org.devio.takephoto, mended to this one): not served by any registry.
 * Picks images (the system picker), crops and compresses them as asked, and reports the result to
 * its TakeResultListener. The activity forwards onCreate, onSaveInstanceState and
 * onActivityResult to it.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

public interface TakePhoto {
    /** Picks up to limit images. */
    void onPickMultiple(int limit);

    void onPickFromGallery();

    /** Picks one image and crops it into outPutUri (a file uri). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Told by TakePhotoInvocationHandler whether the next call's permissions are there. */
    void permissionNotify(PermissionManager.TPermissionType type);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
