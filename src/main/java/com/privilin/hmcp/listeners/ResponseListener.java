/*
 * The response arrives untyped as Object, so the receiver casts it to the type it expects.
 */
package com.privilin.hmcp.listeners;

/**
 * Result of a {@link com.privilin.hmcp.business.DataRequester} request.
 */
public interface ResponseListener {
    void onResponse(Object response);

    void onError(int errorCode, String msg);
}
