/*
 * Mutable settings that WebSocketClient2 reads when it opens a socket and runs its heartbeat; a
 * fresh instance with these defaults is used when none is given.
 */
package com.privilin.hmcp.websocket.types;

/**
 * Options of one websocket connection.
 */
public class WebSocketOptions {
    /**
     * In milliseconds, passed to okhttp's connect timeout.
     */
    private int socketConnectTimeout = 10000;
    private String[] protocols;
    /**
     * The delay between pings in milliseconds. Together with heartbeatMaxMissed it sets how long a
     * silent server is tolerated: about 3 × 10000 ms = 30 s with the defaults.
     */
    private int heartbeatIntervalMs = 10000;
    private int heartbeatMaxMissed = 3;

    public int getSocketConnectTimeout() {
        return socketConnectTimeout;
    }

    public void setSocketConnectTimeout(int millis) {
        this.socketConnectTimeout = millis;
    }

    public String[] getProtocols() {
        return protocols;
    }

    public void setProtocols(String[] protocols) {
        this.protocols = protocols;
    }

    public int getHeartbeatIntervalMs() {
        return heartbeatIntervalMs;
    }

    public void setHeartbeatIntervalMs(int millis) {
        this.heartbeatIntervalMs = millis;
    }

    public int getHeartbeatMaxMissed() {
        return heartbeatMaxMissed;
    }

    public void setHeartbeatMaxMissed(int count) {
        this.heartbeatMaxMissed = count;
    }
}
