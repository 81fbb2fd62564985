/*
 * Holds the heartbeat event type that WebSocketClient2 passes to
 * WebSocketEventListener.onHeartbeat.
 */
package com.privilin.hmcp.websocket.interfaces;

/**
 * Types of the websocket client's callbacks.
 */
public interface WebSocketCallbacks {

    /** Steps of the client's heartbeat on a socket that has it enabled. */
    enum HeartbeatEvent {
        /** A heartbeat could not be sent or was not answered in time. */
        SEND_PING_FAIL,
        /**
         * Reported whenever the ping text was handed to the socket; it says nothing about an
         * answer.
         */
        SEND_PING_SUCCESS,
        /** The server answered a heartbeat. */
        RECEIVE_PANG_SUCCESS
    }
}
