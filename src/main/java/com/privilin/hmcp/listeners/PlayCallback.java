/*
 * Reports whether sending worked, together with the message's id.
 */
package com.privilin.hmcp.listeners;

/**
 * Result of a message sent to the cloud instance.
 */
public interface PlayCallback {
    void onResult(boolean success, String messageId);
}
