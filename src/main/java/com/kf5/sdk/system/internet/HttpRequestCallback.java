/*
 * Receives one outcome per request: either the response text or a failure reason.
 */
package com.kf5.sdk.system.internet;

/**
 * Result of one request to the chat service: the response body on success, a reason on failure.
 * Called on the network thread.
 */
public interface HttpRequestCallback {

    void onSuccess(String result);

    void onFailure(String result);
}
