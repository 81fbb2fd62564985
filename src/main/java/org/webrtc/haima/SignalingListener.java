/*
 * Declares callbacks for starting, receiving a typed JSON-text message, and closing.
 */
package org.webrtc.haima;

public interface SignalingListener {
    void onStarted();
    void onMessage(String type, String fromJson);
    void onClosed();
}
