/*
 * Declares the signalling side of a WebRTC call. A caller passes a ConnectParams to connect, asks
 * to joinRoom, and then sends its own session description and ICE candidates. What the other side
 * sends comes back through SignalingEvents: onConnectedToRoom hands over a RoomConnectedInfo, and
 * the remote description, candidates, removals and restarts each have their own callback.
 */
package org.webrtc.haima;

import org.hmwebrtc.IceCandidate;
import org.hmwebrtc.PeerConnection;
import org.hmwebrtc.SessionDescription;
import org.json.JSONObject;

import java.util.List;

/**
 * A signalling connection to the streaming room: joins the room, and exchanges the session
 * descriptions and ICE candidates with the remote peer.
 */
public interface SignalingChannel {

    void connect(ConnectParams connectParams);

    void close();

    void joinRoom();

    void sendSessionDescription(SessionDescription sdp);

    void sendIceCandidate(IceCandidate candidate);

    /**
     * Candidates are removed as an array, which is the same shape onRemoteIceCandidatesRemoved
     * delivers for the remote side.
     */
    void removeIceCandidates(IceCandidate[] candidates);

    /** Where to connect: the signalling server, the room and the comma-separated TURN servers. */
    class ConnectParams {
        public final String serverUrl;
        public final String roomId;
        /**
         * All the TURN server URLs travel in this one string, so whoever reads it has to split it.
         */
        public final String coturnUrls;

        /**
         * The fields are final, so a ConnectParams keeps the values it was built with.
         */
        public ConnectParams(String serverUrl, String roomId, String coturnUrls) {
            this.serverUrl = serverUrl;
            this.roomId = roomId;
            this.coturnUrls = coturnUrls;
        }
    }

    /** What joining the room gave: the ICE servers and, if the room had them, an offer and candidates. */
    class RoomConnectedInfo {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final String clientId;
        public final String wssUrl;
        public final String wssPostUrl;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public RoomConnectedInfo(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                                 String wssUrl, String wssPostUrl, SessionDescription offerSdp,
                                 List<IceCandidate> iceCandidates) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.clientId = clientId;
            this.wssUrl = wssUrl;
            this.wssPostUrl = wssPostUrl;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    /** Events of the signalling connection. */
    interface SignalingEvents {
        void onSocketConnected();

        void onSocketDisconnected();

        void onSocketError(String description);

        void onConnectedToRoom(RoomConnectedInfo info);

        void onLog(String message);

        /**
         * Delivers a channel message as its room id, its type and its JSON payload.
         */
        void onChannelMessage(String roomId, String type, JSONObject payload);

        void onSignalingError(String description);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        /**
         * A restart carries its session description apart from onRemoteDescription, so a listener
         * tells the two cases by which method is called.
         */
        void onRemoteRestart(SessionDescription sdp);

        void onRemoteDescription(SessionDescription sdp);
    }
}
