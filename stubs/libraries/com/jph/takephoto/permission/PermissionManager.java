/*
 * Stand-in for TakePhoto (com.jph.takephoto:takephoto_library 4.0.x; the tree also calls it under its
 * later package org.devio.takephoto, mended to this one): not served by any registry.
 * The permissions the picking calls need (storage; the camera too for a capture), asked for with
 * request code PERMISSION_REQUEST_TAKE_PHOTO, and what to do with the answer.
 */
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;

    private static final List<String> METHODS_NEEDING_PERMISSION = Arrays.asList(
            "onPickFromCapture", "onPickFromCaptureWithCrop", "onPickMultiple", "onPickMultipleWithCrop",
            "onPickFromDocuments", "onPickFromDocumentsWithCrop", "onPickFromGallery",
            "onPickFromGalleryWithCrop", "onCrop");
    private static final String TIP_CAMERA_STORAGE = "没有相机和存储权限，请到设置中开启";
    private static final String TIP_CAMERA = "没有相机权限，请到设置中开启";
    private static final String TIP_STORAGE = "没有存储权限，请到设置中开启";

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    /** GRANTED, NOT_NEED for calls needing none, or WAIT after asking for the missing ones. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        if (!METHODS_NEEDING_PERMISSION.contains(name)) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        boolean storageGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean cameraGranted = true;
        if (name.startsWith("onPickFromCapture")) {
            cameraGranted = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        if (storageGranted && cameraGranted) {
            return TPermissionType.GRANTED;
        }
        List<String> permissions = new ArrayList<>();
        if (!storageGranted) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!cameraGranted) {
            permissions.add(Manifest.permission.CAMERA);
        }
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQUEST_TAKE_PHOTO);
        return TPermissionType.WAIT;
    }

    /** The answer to the request checkPermission made (WAIT for any other request). */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_TAKE_PHOTO || permissions == null || grantResults == null) {
            return TPermissionType.WAIT;
        }
        boolean cameraGranted = true;
        boolean storageGranted = true;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                cameraGranted = granted;
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                storageGranted = granted;
            }
        }
        if (cameraGranted && storageGranted) {
            return TPermissionType.GRANTED;
        }
        if (!cameraGranted && !storageGranted) {
            return TPermissionType.DENIED;
        }
        return cameraGranted ? TPermissionType.ONLY_STORAGE_DENIED : TPermissionType.ONLY_CAMERA_DENIED;
    }

    /** Granted: makes the held-back call again; denied: tells the listener and shows why. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        String tip = null;
        switch (type) {
            case DENIED:
                tip = TIP_CAMERA_STORAGE;
                break;
            case ONLY_CAMERA_DENIED:
                tip = TIP_CAMERA;
                break;
            case ONLY_STORAGE_DENIED:
                tip = TIP_STORAGE;
                break;
            case GRANTED:
                if (invokeParam != null) {
                    try {
                        invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                    } catch (Exception e) {
                        tip = TIP_CAMERA_STORAGE;
                    }
                }
                break;
            default:
                break;
        }
        if (tip != null) {
            listener.takeFail(null, tip);
            Toast.makeText(activity.getApplicationContext(), tip, Toast.LENGTH_LONG).show();
        }
    }
}
