/*
 * Static volatile timestamps shared across threads; play code sets them, and getTimeline reads
 * them to report how long the stream took from start to first frame.
 */
package com.privilin.hmcp.utils;

/**
 * Time line of the current play: when the stream was started, connected and showed its first
 * frame (milliseconds since the epoch, 0 while not reached).
 */
public final class TimeUtil {

    public static volatile long startTime;
    public static volatile long firstFrameTime;
    /** When the service last reported the stream ready. */
    public static volatile long streamReadyTime;

    private TimeUtil() {
    }

    /** The time line as text, e.g. "start->firstFrame 820ms". */
    public static String getTimeline() {
        if (startTime <= 0) {
            return "not started";
        }
        if (firstFrameTime <= 0) {
            // While the first frame is still pending, the time elapsed so far is shown: a start
            // 300 ms ago gives "start->firstFrame pending 300ms".
            return "start->firstFrame pending " + (System.currentTimeMillis() - startTime) + "ms";
        }
        return "start->firstFrame " + (firstFrameTime - startTime) + "ms";
    }
}
