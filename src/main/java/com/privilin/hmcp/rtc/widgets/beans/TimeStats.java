/*
 * Tracks one RTC connect. Callers set the public step flags as signalling and the peer connection
 * progress, setWebSocketManager starts the timing, and stop() freezes the flags into statusCode.
 * While the connect is running, getStatusCode recomputes the bits live, adding INSTANCE_SOCKET
 * when the instance socket is connected; after stop() it returns the frozen value.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.business.WebSocketManager;

/**
 * Progress of one RTC connect (the steps the signalling and the peer connection reached), on top of
 * the play counters. statusCode is the steps as bits, taken when the connect stops.
 */
public class TimeStats extends CloudPlayInfo {

    /**
     * Each flag maps to one bit, so room joined, offer, answer and connected give 1 + 2 + 4 + 32 =
     * 39.
     */
    public static final int ROOM_JOINED = 1;
    public static final int OFFER_RECEIVED = 1 << 1;
    public static final int ANSWER_RECEIVED = 1 << 2;
    public static final int CANDIDATE_RECEIVED = 1 << 3;
    public static final int REMOTE_CANDIDATE = 1 << 4;
    public static final int CONNECTED = 1 << 5;
    public static final int CONNECT_FAILED = 1 << 6;
    public static final int TIMEOUT = 1 << 7;
    public static final int PREPARED = 1 << 8;
    public static final int INSTANCE_SOCKET = 1 << 9;

    public boolean roomJoined;
    public boolean offerReceived;
    public boolean answerReceived;
    public boolean candidateReceived;
    public boolean remoteCandidate;
    public boolean connected;
    public boolean connectFailed;
    public boolean timeout;
    /** The view got its stream configuration. */
    public boolean prepared;
    public int statusCode;

    /**
     * Used only to check the instance socket when the bits are computed; when it is null, that bit
     * is skipped.
     */
    private WebSocketManager webSocketManager;
    private long startTime;

    /** Starts the timing of a play with the socket manager that carries it. */
    public void setWebSocketManager(WebSocketManager webSocketManager) {
        this.webSocketManager = webSocketManager;
        // A nonzero start time marks the connect as running; stop() sets it back to zero.
        startTime = System.currentTimeMillis();
    }

    public boolean isStarted() {
        return startTime > 0;
    }

    public boolean isSuccess() {
        // A timeout or failure flag overrides connected.
        return connected && !connectFailed && !timeout;
    }

    /** Ends the timing: statusCode holds the steps reached. */
    public void stop() {
        statusCode = computeStatusCode();
        startTime = 0;
    }

    public String getStatusCode() {
        return String.valueOf(startTime > 0 ? computeStatusCode() : statusCode);
    }

    private int computeStatusCode() {
        int code = 0;
        code |= roomJoined ? ROOM_JOINED : 0;
        code |= offerReceived ? OFFER_RECEIVED : 0;
        code |= answerReceived ? ANSWER_RECEIVED : 0;
        code |= candidateReceived ? CANDIDATE_RECEIVED : 0;
        code |= remoteCandidate ? REMOTE_CANDIDATE : 0;
        code |= connected ? CONNECTED : 0;
        code |= connectFailed ? CONNECT_FAILED : 0;
        code |= timeout ? TIMEOUT : 0;
        code |= prepared ? PREPARED : 0;
        // The socket bit reflects the socket's state at the moment of computing, not at the time a
        // step happened.
        if (webSocketManager != null && webSocketManager.isConnected(WebSocketManager.SocketType.TYPE_INSTANCE)) {
            code |= INSTANCE_SOCKET;
        }
        return code;
    }

    /** Clears the steps of the last connect. */
    @Override
    public void reset() {
        // Clears the base counters first, then the step flags.
        super.reset();
        roomJoined = false;
        offerReceived = false;
        answerReceived = false;
        candidateReceived = false;
        remoteCandidate = false;
        connected = false;
        connectFailed = false;
        timeout = false;
    }
}
