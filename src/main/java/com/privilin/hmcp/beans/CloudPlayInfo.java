/*
 * Mutable counters of one cloud play with no locking. Every field is reset together before a new
 * play.
 */
package com.privilin.hmcp.beans;

/**
 * Counters of the current cloud play: access heartbeats sent and answered, and whether the cloud
 * service (211/201) succeeded.
 */
public class CloudPlayInfo {
    public int playCount;
    public int retryCount;
    public boolean cloudServiceSuccess;

    /**
     * Puts both counts back to zero and the success flag back to false.
     */
    public void reset() {
        playCount = 0;
        retryCount = 0;
        cloudServiceSuccess = false;
    }
}
