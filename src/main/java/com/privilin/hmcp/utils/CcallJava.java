/*
 * Receives playback measurements through static methods and passes delay, first-frame and status
 * events to a single callback held in a static volatile field. Frame figures go into one shared
 * FrameDelayInfo guarded by its own monitor, so getFrameDelayInfoNow returns figures from a single
 * report rather than a mix of two. The settings (the delay threshold and the verbose log switch)
 * are static volatile values that any thread may set and read. While no callback is set, events
 * are dropped.
 */
package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.FrameDelayInfo;

/**
 * Bridge between the RTMP player library's frame delay detector and the player view: the library
 * calls the static on... entry points from its decoding threads, and they are passed to the one
 * registered {@link FrameDelayCallback}. The latest figures are kept for
 * {@link #getFrameDelayInfoNow()}.
 */
public class CcallJava {

    private static final String TAG = "CcallJava";
    /**
     * There is only one listener: setCallback replaces any earlier one, and setting null stops
     * delivery.
     */
    private static volatile FrameDelayCallback callback;
    private static volatile int frameDelayMillis;
    private static volatile boolean ijkplayLog;
    /**
     * Written by onNativeFrameInfo and read by getFrameDelayInfoNow, both under synchronized
     * (latest).
     */
    private static final FrameDelayInfo latest = new FrameDelayInfo();

    /** What the player library reports. */
    public interface FrameDelayCallback {
        /** A delay was detected: how often and how bad, and the share of bit rate to drop. */
        void onFrameDelay(int checkFreq, int checkFreqLevel, int timeLevel, float delayScale);

        /** A detail report of the detector (comma-separated figures). */
        default void onFrameDelayReport(String info) {
        }

        void onFirstFrame();

        /** 0: audio prepared (msg = codec), 1: first video frame, 2: buffering; value in ms. */
        void onPlayStatus(int status, long value, String msg);
    }

    public static void setCallback(FrameDelayCallback frameDelayCallback) {
        callback = frameDelayCallback;
    }

    /** Frames later than this count as delayed; returns the setting now in force. */
    public static String setFrameDelayMillis(int millis) {
        frameDelayMillis = millis;
        // The returned text only echoes the value, e.g. 250 gives "frameDelayMillis=250".
        return "frameDelayMillis=" + millis;
    }

    public static int getFrameDelayMillis() {
        return frameDelayMillis;
    }

    public static void setIjkplayLog(boolean enabled) {
        ijkplayLog = enabled;
    }

    public static boolean isIjkplayLog() {
        return ijkplayLog;
    }

    /** A copy of the latest figures the library reported. */
    public FrameDelayInfo getFrameDelayInfoNow() {
        FrameDelayInfo copy = new FrameDelayInfo();
        // Copying under the lock keeps all eight fields from the same report; before any report
        // they hold the FrameDelayInfo defaults.
        synchronized (latest) {
            copy.netDelay = latest.netDelay;
            copy.decodeDelay = latest.decodeDelay;
            copy.renderDelay = latest.renderDelay;
            copy.totalFrameSize = latest.totalFrameSize;
            copy.totalFrameCount = latest.totalFrameCount;
            copy.packetLossRate = latest.packetLossRate;
            copy.frameRate = latest.frameRate;
            copy.timestamp = latest.timestamp;
        }
        return copy;
    }

    // ---- entry points of the player library ----

    public static void onNativeFrameInfo(long netDelay, long decodeDelay, long renderDelay, long totalFrameSize,
                                         long totalFrameCount, float packetLossRate, float frameRate) {
        synchronized (latest) {
            latest.netDelay = netDelay;
            latest.decodeDelay = decodeDelay;
            latest.renderDelay = renderDelay;
            latest.totalFrameSize = totalFrameSize;
            latest.totalFrameCount = totalFrameCount;
            latest.packetLossRate = packetLossRate;
            latest.frameRate = frameRate;
            // The timestamp is taken here on receipt, in wall-clock milliseconds; it does not come
            // from the library.
            latest.timestamp = System.currentTimeMillis();
        }
        // This runs on every frame report, so the per-frame line is written only after
        // setIjkplayLog(true).
        if (ijkplayLog) {
            Logger.d(TAG, "frame info: net " + netDelay + ", decode " + decodeDelay + ", render " + renderDelay);
        }
    }

    public static void onNativeFrameDelay(int checkFreq, int checkFreqLevel, int timeLevel, float delayScale) {
        // The volatile field is read once into a local, so a setCallback(null) from another thread
        // between the check and the call cannot cause a NullPointerException. The other entry
        // points below use the same pattern.
        FrameDelayCallback cb = callback;
        if (cb != null) {
            cb.onFrameDelay(checkFreq, checkFreqLevel, timeLevel, delayScale);
        }
    }

    public static void onNativeFrameDelayReport(String info) {
        FrameDelayCallback cb = callback;
        if (cb != null) {
            cb.onFrameDelayReport(info);
        }
    }

    public static void onNativeFirstFrame() {
        FrameDelayCallback cb = callback;
        if (cb != null) {
            cb.onFirstFrame();
        }
    }

    public static void onNativePlayStatus(int status, long value, String msg) {
        FrameDelayCallback cb = callback;
        if (cb != null) {
            cb.onPlayStatus(status, value, msg);
        }
    }
}
