/*
 * Callback for an IDC address request: a success flag, the parsed GetIpRes and a message.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

public interface OnGetIpListener {
    void onGetIp(boolean isSuccess, GetIpRes res, String msg);
}
