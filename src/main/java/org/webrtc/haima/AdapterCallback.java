/*
 * Receives the adapter's events: errors and exceptions, signaling socket state and messages,
 * remote SDP and candidate info, answer creation, and the peer connection coming up or breaking.
 */
package org.webrtc.haima;

import org.json.JSONObject;

public interface AdapterCallback {
    void onError(String message);
    void onException(String message);
    void onRoomJoined();
    void onConnectError(String message);
    void onChannelClosed();
    void onChannelStatus(String message);
    void onChannelMessage(String from, String type, JSONObject obj);
    void onAnswerCreated();
    void onRemoteInfo(String type, String message);
    void onP2PConnected();
    void onPeerDisconnected(String message);
}
