/*
 * Callback pair for requests that return no data object of their own.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

/**
 * Plain success / failure of an SDK request; type tells the request apart where one listener
 * serves several.
 */
public interface OnSimpleListener {
    /**
     * args is a varargs array, so it is empty rather than null when the caller passes no strings.
     */
    void onSuccess(int type, String... args);

    void onFail(int type, boolean isShowToast, String msg);
}
