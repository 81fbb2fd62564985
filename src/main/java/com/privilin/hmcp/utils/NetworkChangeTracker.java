/*
 * Three volatile flags shared between threads during one play; isActive is true only while neither
 * stop flag is set.
 */
package com.privilin.hmcp.utils;

/**
 * State of the network during one play: whether the network type changed, and whether the play
 * stopped (stopped by the app, or cancelled by an error) so later changes are ignored.
 */
public class NetworkChangeTracker {
    public volatile boolean changed;
    public volatile boolean stopped;
    public volatile boolean cancelled;

    /** Whether a change should still be acted on. */
    public boolean isActive() {
        return !stopped && !cancelled;
    }
}
