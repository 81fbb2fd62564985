/*
 * Callback pair: onStatus carries the query's boolean result, and onError carries the failure
 * text.
 */
package com.privilin.hmcp.listeners;

/**
 * Result of a save-game (archive) query.
 */
public interface ArchiveListener {
    void onStatus(boolean status);

    void onError(String errorMessage);
}
