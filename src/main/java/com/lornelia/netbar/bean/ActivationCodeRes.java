/*
 * Maps the answer to an activation code check, where callers read getStatus() and getMessage() and
 * data is kept only as an untyped value.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of a debug-mode activation code check: status 200 = activated, the message says why not.
 */
public class ActivationCodeRes extends BaseResponse {
    /** Present when the code was accepted. */
    private Object data;

    /**
     * This returns whatever the parser produced for data, or null when the field is absent.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
