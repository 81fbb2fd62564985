/*
 * An eager singleton holding the start time of the current play. reset stamps that time with the
 * wall clock and clears ErrorLogger's last error. It must run before a play starts, or
 * getPlayStartTime returns 0.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.utils.ErrorLogger;

/**
 * Per-play business state of the client: the scene and stream values recorded for the current
 * play, reset before every play.
 */
public class BusinessManager {

    private static final BusinessManager INSTANCE = new BusinessManager();
    private long playStartTime;

    public static BusinessManager getInstance() {
        return INSTANCE;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    /** Clears what the last play recorded and starts the clock of a new one. */
    public void reset() {
        playStartTime = System.currentTimeMillis();
        // Drops the previous play's recorded error so it is not reported for the new one.
        ErrorLogger.lastErrorInfo = null;
    }
}
