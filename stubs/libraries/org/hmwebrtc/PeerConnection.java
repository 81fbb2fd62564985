/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * A peer connection that negotiates without a network: descriptions are accepted and an answer is
 * made from the remote offer; once both sides' descriptions are set, ICE reports checking and then
 * connected to the Observer. Callbacks come on the factory's signaling thread, as WebRTC's do. No media
 * flows: the legacy stats tell a connected receiver's first video frame, the standard ones are empty.
 */
package org.hmwebrtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class PeerConnection {
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.urls = Collections.singletonList(uri);
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * Lacks onAddStream, onRemoveStream and onDataChannel, which WebRTC's Observer requires. Here
     * onAddTrack is the only way tracks arrive.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onRenegotiationNeeded();

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private final Executor signalingThread;
    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private int connectedReports;
    private boolean closed;

    PeerConnection(Executor signalingThread, Observer observer) {
        this.signalingThread = signalingThread;
        this.observer = observer;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceState;
    }

    /** An answer to the remote offer: its media sections, received only. */
    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                SessionDescription offer = getRemoteDescription();
                if (closed || offer == null || offer.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
                    return;
                }
                // The answer keeps the offer's ICE credentials, fingerprint and candidates. A real
                // answer carries its own.
                String answer = offer.description
                        .replace("a=sendrecv", "a=recvonly")
                        .replace("a=sendonly", "a=recvonly")
                        .replace("a=setup:actpass", "a=setup:active");
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    sdpObserver.onSetFailure("PeerConnection is closed");
                    return;
                }
                synchronized (PeerConnection.this) {
                    // Any description is stored as given, here and in setRemoteDescription, with
                    // no check of signaling state or SDP syntax. WebRTC rejects out-of-order or
                    // malformed ones through onSetFailure.
                    localDescription = sdp;
                }
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
                sdpObserver.onSetSuccess();
                connectIfNegotiated();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    sdpObserver.onSetFailure("PeerConnection is closed");
                    return;
                }
                synchronized (PeerConnection.this) {
                    remoteDescription = sdp;
                }
                observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                sdpObserver.onSetSuccess();
                // one remote video track per video section of the remote description
                for (String line : sdp.description.split("\r?\n")) {
                    if (line.startsWith("m=video")) {
                        // Each receiver gets a track named "video" and no streams, whatever msid
                        // lines the description carries.
                        observer.onAddTrack(new RtpReceiver(new VideoTrack("video")), new MediaStream[0]);
                    }
                }
                connectIfNegotiated();
            }
        });
    }

    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null) {
            return false;
        }
        // Candidates are only stored; connecting never waits for them or uses them.
        remoteCandidates.add(candidate);
        return true;
    }

    public synchronized boolean removeIceCandidates(IceCandidate[] candidates) {
        return !closed && candidates != null && remoteCandidates.removeAll(Arrays.asList(candidates));
    }

    /**
     * Legacy stats: from the second request after connecting, one receiving "ssrc" report per video
     * section of the remote offer, saying its first frame was decoded (what a real receiver reports
     * once video has started; there is no decoder here, so no pixels, sizes or byte counts).
     */
    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        // The track argument is ignored. WebRTC uses it to select that track's reports.
        if (closed) {
            return false;
        }
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                statsObserver.onComplete(receiverReports());
            }
        });
        return true;
    }

    private StatsReport[] receiverReports() {
        SessionDescription offer = getRemoteDescription();
        // the first report after connecting comes before any frame: video starts with the next one
        if (iceConnectionState() != IceConnectionState.CONNECTED || offer == null || connectedReports++ == 0) {
            return new StatsReport[0];
        }
        List<StatsReport> reports = new ArrayList<>();
        String ssrc = "0";
        String codec = "";
        boolean video = false;
        for (String line : (offer.description + "\nm=").split("\r?\n")) {
            if (line.startsWith("m=")) {
                if (video) {
                    reports.add(videoReceiver(ssrc, codec));
                }
                video = line.startsWith("m=video");
                ssrc = "0";
                codec = "";
            } else if (line.startsWith("a=ssrc:")) {
                ssrc = line.substring("a=ssrc:".length()).split(" ")[0];
            } else if (line.startsWith("a=rtpmap:") && codec.isEmpty()) {
                String[] parts = line.split(" ");
                codec = parts.length > 1 ? parts[1].split("/")[0] : "";
            }
        }
        return reports.toArray(new StatsReport[0]);
    }

    private static StatsReport videoReceiver(String ssrc, String codec) {
        return new StatsReport("ssrc_" + ssrc + "_recv", "ssrc", System.currentTimeMillis(), new StatsReport.Value[]{
                new StatsReport.Value("ssrc", ssrc),
                new StatsReport.Value("transportId", "Channel-0-1"),
                new StatsReport.Value("googTrackId", "video_" + ssrc),
                new StatsReport.Value("mediaType", "video"),
                new StatsReport.Value("googCodecName", codec),
                new StatsReport.Value("googFirstFrameReceivedToDecodedMs", "0")});
    }

    /** Standard stats: no media or transport, so an empty report. */
    public void getStats(final RTCStatsCollectorCallback callback) {
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStatsDelivered(new RTCStatsReport(System.currentTimeMillis() * 1000L,
                        Collections.<String, RTCStats>emptyMap()));
            }
        });
    }

    public void close() {
        // Runs later on the signaling thread, so closed stays false until then. WebRTC's close has
        // finished when it returns.
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                closed = true;
                setIceState(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
                observer.onSignalingChange(SignalingState.CLOSED);
            }
        });
    }

    public void dispose() {
        // Only closes; WebRTC's dispose also frees the native connection.
        close();
    }

    private void connectIfNegotiated() {
        synchronized (this) {
            if (closed || localDescription == null || remoteDescription == null || iceState != IceConnectionState.NEW) {
                return;
            }
        }
        // No local candidate is ever passed to onIceCandidate, and gathering goes straight to
        // complete. WebRTC reports each gathered candidate first.
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        setIceState(IceConnectionState.CHECKING);
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        setIceState(IceConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    private void setIceState(IceConnectionState state) {
        synchronized (this) {
            iceState = state;
        }
        observer.onIceConnectionChange(state);
    }
}
