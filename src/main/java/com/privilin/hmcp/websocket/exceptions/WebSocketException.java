/*
 * Checked exception that connect and connectWithProtocols throw when the address does not parse as
 * a websocket URL.
 */
package com.privilin.hmcp.websocket.exceptions;

/** A websocket could not be opened (bad address or options). */
public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
