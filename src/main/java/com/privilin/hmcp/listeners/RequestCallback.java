/*
 * Success hands over a BaseResponse; a failure gives an int code and a message text.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.BaseResponse;

/**
 * Result of one request to the streaming service. Error codes: -1000 parse, -1002 network,
 * -1003 timeout, -1004 other.
 */
public interface RequestCallback {
    void onSuccess(BaseResponse result);

    void onError(int errorCode, String msg);
}
