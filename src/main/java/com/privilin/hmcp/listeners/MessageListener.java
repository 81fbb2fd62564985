package com.privilin.hmcp.listeners;

/**
 * Result of starting and stopping living (live control) of a cloud game.
 */
public interface MessageListener {
    void onResult(boolean success, String msg);

    void onStopResult(boolean success, String msg);
}
