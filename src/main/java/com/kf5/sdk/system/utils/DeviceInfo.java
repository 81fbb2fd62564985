/*
 * Keeps the id both in memory and in SPUtils: setDeviceId writes both, and getDeviceId fills the
 * memory copy from storage when it is empty.
 */
package com.kf5.sdk.system.utils;

import android.text.TextUtils;

/**
 * Holds the device id the app hands to the chat module (the app passes ANDROID_ID at start); it is
 * sent with the chat connection so the service can tell the visitor's devices apart.
 */
public final class DeviceInfo {

    private static volatile DeviceInfo instance;

    private String deviceId;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // An empty id is held in memory but not stored, so the next get falls back to the last
        // stored id.
        if (!TextUtils.isEmpty(deviceId)) {
            SPUtils.saveDeviceId(deviceId);
        }
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SPUtils.getDeviceId();
        }
        return deviceId;
    }
}
