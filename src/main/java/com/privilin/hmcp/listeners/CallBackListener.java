/*
 * Two-outcome callback; InitListener and RequestManagerListener extend it without adding methods.
 */
package com.privilin.hmcp.listeners;

/**
 * Result of an initialisation: success, or failure with a reason text.
 */
public interface CallBackListener {
    void success();

    void fail(String reason);
}
