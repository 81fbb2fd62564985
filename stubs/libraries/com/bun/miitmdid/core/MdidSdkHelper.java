/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-identifier service: a plain stand-in.
 * The SDK reads the id from the phone maker's system service; none is present here, so every device
 * is an unsupported one: InitSdk answers INIT_ERROR_DEVICE_NOSUPPORT and the listener hears
 * "not supported" with no supplier, i.e. no id.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT of the SDK. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
