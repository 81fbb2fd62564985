/*
 * Tracks one RTMP play: callers set the step flags, setSocketManager starts the timing, and
 * getStatusCode turns the flags plus the instance socket's state into bits.
 */
package com.privilin.hmcp.rtmp.widgets.beans;

import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.business.WebSocketManager;

/**
 * Progress of one RTMP play (stream configuration received, video and audio players prepared), on
 * top of the play counters. statusCode is the steps as bits.
 */
public class RtmpPlayStats extends CloudPlayInfo {

    /**
     * Prepared and video ready with a connected instance socket give 1 + 2 + 8 = 11.
     */
    public static final int PREPARED = 1;
    public static final int VIDEO_READY = 1 << 1;
    public static final int AUDIO_READY = 1 << 2;
    public static final int INSTANCE_SOCKET = 1 << 3;

    /** The view got its stream configuration. */
    public boolean prepared;
    public boolean videoReady;
    public boolean audioReady;
    public int statusCode;

    private WebSocketManager socketManager;
    private long startTime;

    /** Starts the timing of a play with the socket manager that carries it. */
    public void setSocketManager(WebSocketManager socketManager) {
        this.socketManager = socketManager;
        startTime = System.currentTimeMillis();
    }

    public boolean hasStarted() {
        return startTime > 0;
    }

    public String getStatusCode() {
        // Each read recomputes and stores the bits, so the value follows the current flags.
        statusCode = computeStatusCode();
        return String.valueOf(statusCode);
    }

    private int computeStatusCode() {
        int code = 0;
        code |= prepared ? PREPARED : 0;
        code |= videoReady ? VIDEO_READY : 0;
        code |= audioReady ? AUDIO_READY : 0;
        if (socketManager != null && socketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
            code |= INSTANCE_SOCKET;
        }
        return code;
    }

    /** Clears the steps of the last play. */
    @Override
    public void reset() {
        // The final bits are captured before the flags clear, so statusCode keeps the last play's
        // steps after a reset.
        statusCode = computeStatusCode();
        super.reset();
        prepared = false;
        videoReady = false;
        audioReady = false;
        // A zero start time makes hasStarted false until setSocketManager runs again.
        startTime = 0;
    }
}
