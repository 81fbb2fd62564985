/*
 * Callback contract of WebSocketClient2: open, close with one of the client's own close codes, and
 * incoming text, plus an optional heartbeat hook that implementers may leave out.
 */
package com.privilin.hmcp.websocket;

import com.privilin.hmcp.websocket.interfaces.WebSocketCallbacks.HeartbeatEvent;

/**
 * Events of a {@link WebSocketClient2} connection, delivered on the main thread.
 */
public interface WebSocketEventListener {

    void onOpen();

    /**
     * @param code the close code; {@link WebSocketClient2#CLOSE_HEARTBEAT_TIMEOUT} when the
     *             heartbeat went unanswered, {@link WebSocketClient2#CLOSE_CONNECTION_LOST} when
     *             the connection failed
     */
    void onClose(int code, String reason);

    /**
     * Binary frames also arrive here, decoded as UTF-8; heartbeat answers do not arrive here while
     * the heartbeat is enabled.
     */
    void onTextMessage(String message);

    /** Heartbeat steps of a socket with the heartbeat enabled. */
    default void onHeartbeat(HeartbeatEvent event, String msg) {
    }
}
