/*
 * Exactly one method runs per request; onSuccess receives the body, which must be cast to the
 * requested type.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

/**
 * Result of a request made through DLHttpUtils, delivered on the main thread. code is the
 * envelope's status, or -1 when no answer came.
 */
public interface ResponseCallback {

    void onSuccess(BaseResponse response);

    void onFail(String msg, int code);
}
