/*
 * A contract only, with no state of its own; sendObject and closeBySelf report their outcome as a
 * boolean, and ReadyState names four connection stages.
 */
package com.lornelia.base.communication.websocket;

/**
 * One WebSocket connection: connect to a URL, send text or bytes, close it or drop it.
 */
public interface IWebSocketClient {

    enum ReadyState {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    void cancel();

    boolean closeBySelf();

    void connect(String url);

    void reconnect();

    boolean sendObject(Object obj);
}
