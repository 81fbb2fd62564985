/*
 * A contract for posting request envelopes and getting typed replies back through callbacks.
 * setStopped mutes replies, and quit ends the sender for good.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.BaseResponse;
import com.privilin.hmcp.beans.EncryptedRequest;
import com.privilin.hmcp.listeners.RequestCallback;

/**
 * Sends request envelopes to the streaming service and parses the replies.
 */
public interface RequestSender {

    /**
     * The parsed reply or a failure code arrives through the callback; nothing is returned.
     */
    void send(EncryptedRequest request, Class<? extends BaseResponse> responseClass, RequestCallback callback);

    /** While stopped, replies are dropped and no callback runs. */
    void setStopped(boolean stopped);

    /** Cancels what is pending and stops the sender for good. */
    void quit();

    /** The address of the next request: the service URL with a query describing the request. */
    void setRequestInfo(String urlWithInfo);
}
