/*
 * Delivers an asynchronous outcome as either a result object or a failure message.
 */
package com.lornelia.netbar.inteface;

public interface UserCallBack {
    void onResult(Object object);

    void onFail(String msg);
}
