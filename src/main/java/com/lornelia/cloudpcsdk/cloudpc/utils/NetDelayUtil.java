/*
 * Times a plain TCP connect to a line, never sending data, and always closes the socket.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the delay to a line as the time a TCP connection to it takes. Blocking: call it off the
 * main thread.
 */
public class NetDelayUtil {

    private static final int TIMEOUT_MS = 2000;

    /**
     * The delay in ms, or -1 when the line cannot be reached within two seconds.
     */
    public static int measure(String ip, int port) {
        if (TextUtils.isEmpty(ip) || port <= 0) {
            return -1;
        }
        Socket socket = new Socket();
        // The clock starts before the address is built, so resolving a host name counts toward the
        // delay. nanoTime is used because it is unaffected by wall-clock changes.
        long start = System.nanoTime();
        try {
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
            // Whole milliseconds, truncated and raised to at least 1: a 0.4 ms connect gives 0,
            // then 1, so only failures read as -1.
            return (int) Math.max(1, (System.nanoTime() - start) / 1_000_000L);
        } catch (IOException | IllegalArgumentException e) {
            // Covers timeout and refusal (IOException) and a port above 65535
            // (IllegalArgumentException).
            return -1;
        } finally {
            try {
                socket.close();
            } catch (IOException ignore) {
                // closing a socket that never connected
            }
        }
    }
}
