/*
 * Callback pair: onResult reports success or failure, and onError carries a failure message.
 */
package com.privilin.hmcp.listeners;

/**
 * Result of a request driven by a Bundle (for example a game uid update).
 */
public interface BundleListener {
    void onResult(boolean success);

    void onError(String errorMessage);
}
