/*
 * Drives the answering side of a WebRTC session through a single-thread executor. Public calls,
 * stats timer ticks and observer callbacks are posted to it, so the factory, connection, sink
 * list, candidate queue and local SDP are touched only on that thread and need no locks. Calls are
 * expected in this order: factory, connection, remote offer, createAnswer, then candidates as they
 * arrive. Remote candidates are held until a description is applied, and the answer goes to Events
 * once it is set locally. reportError or a null connection sets isError, after which every step
 * returns early; close() disposes everything and drops later posts.
 */
package org.webrtc.haima;

import android.content.Context;
import android.util.Log;

import org.hmwebrtc.EglBase;
import org.hmwebrtc.IceCandidate;
import org.hmwebrtc.MediaConstraints;
import org.hmwebrtc.MediaStream;
import org.hmwebrtc.MediaStreamTrack;
import org.hmwebrtc.PeerConnection;
import org.hmwebrtc.PeerConnectionFactory;
import org.hmwebrtc.RTCStatsCollectorCallback;
import org.hmwebrtc.RTCStatsReport;
import org.hmwebrtc.RtpReceiver;
import org.hmwebrtc.SdpObserver;
import org.hmwebrtc.SessionDescription;
import org.hmwebrtc.StatsObserver;
import org.hmwebrtc.StatsReport;
import org.hmwebrtc.VideoSink;
import org.hmwebrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The receiving side of a WebRTC session (the cloud instance sends the offer): creates the peer
 * connection, answers the remote offer, exchanges ICE candidates and reports connection state and
 * statistics to its {@link Events}. All work runs on one executor thread, so calls never block
 * the caller.
 */
public class PeerConnectionClient {

    private static final String TAG = "PeerConnectionClient";

    /** Notified when {@link #close()} has released the connection. */
    public static final Object releaseLock = new Object();

    /**
     * One thread for all connection work; close() shuts it down, after which post() drops new
     * tasks.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context appContext;
    private final EglBase rootEglBase;
    private final Options options;
    private final Events events;
    /**
     * One observer of each kind for the connection's lifetime; the SDP observer serves
     * setRemoteDescription, createAnswer and setLocalDescription alike.
     */
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * Filled from the list given to createPeerConnection, so later changes to the caller's list
     * don't reach it; onAddTrack attaches each sink to incoming video tracks.
     */
    private final List<VideoSink> remoteSinks = new ArrayList<>();
    /**
     * Non-null while candidates are held back; drainCandidates() applies them and sets it to null,
     * and nothing here recreates it, so later candidates go straight to the connection.
     */
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    /**
     * The first answer created; onCreateSuccess ignores any later one, and onSetSuccess sends this
     * one once it is applied.
     */
    private SessionDescription localSdp;
    /**
     * Created and cancelled on the caller's thread in enableStatsEvents and close, not on the
     * executor.
     */
    private Timer statsTimer;
    /**
     * volatile because isConnected() reads it from any thread while the executor writes it.
     */
    private volatile boolean connected;
    /**
     * Read and written only on the executor; once true, nothing in this class clears it.
     */
    private boolean isError;

    /** Settings of the session (receive only; the cid names the instance in the logs). */
    public static class Options {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoFlexfecEnabled;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean saveInputAudioToFile;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean disableWebRtcAGCAndHPF;
        public final boolean enableRtcEventLog;
        public final Object dataChannelParameters;
        public final String cid;

        /**
         * Values are stored as given, with no checks or defaults.
         */
        public Options(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth,
                       int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                       boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
                       String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean saveInputAudioToFile,
                       boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                       boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog,
                       Object dataChannelParameters, String cid) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.saveInputAudioToFile = saveInputAudioToFile;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
            this.enableRtcEventLog = enableRtcEventLog;
            this.dataChannelParameters = dataChannelParameters;
            this.cid = cid;
        }
    }

    /** What the session reports; called on the client's executor thread. */
    public interface Events {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onConnected();

        void onDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onStatsReport(RTCStatsReport report);

        /** "ICE_CONNECTION_FAILED", "PEER_CONNECTION_FAILED" or another description. */
        void onPeerConnectionError(String description);

        void onConnectFailure(String description);

        void onException(String description);
    }

    public PeerConnectionClient(Context appContext, EglBase rootEglBase, Options options, Events events) {
        this.appContext = appContext;
        this.rootEglBase = rootEglBase;
        this.options = options;
        this.events = events;
    }

    public void createPeerConnectionFactory(final PeerConnectionFactory.Options factoryOptions) {
        post(new Runnable() {
            @Override
            public void run() {
                // Initializes the library globally and then builds the factory; a failure goes
                // through reportError, which sets isError, so createPeerConnection later returns
                // without building anything.
                try {
                    PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
                            .setEnableInternalTracer(options.tracing)
                            .createInitializationOptions());
                    factory = PeerConnectionFactory.builder().setOptions(factoryOptions).createPeerConnectionFactory();
                    Log.d(TAG, "Peer connection factory created, cid " + options.cid);
                } catch (Exception e) {
                    reportError(e.toString());
                }
            }
        });
    }

    /** Creates the peer connection with the room's ICE servers; remote video goes to the sinks. */
    public void createPeerConnection(final List<VideoSink> sinks, final SignalingChannel.RoomConnectedInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                // Because the executor runs tasks in submission order, calling
                // createPeerConnectionFactory and then this method back to back is enough for the
                // factory to exist here.
                if (factory == null || isError) {
                    Log.e(TAG, "Peerconnection factory is not created");
                    return;
                }
                try {
                    remoteSinks.clear();
                    if (sinks != null) {
                        remoteSinks.addAll(sinks);
                    }
                    // The room's ICE server list is copied into the configuration; a null info or
                    // list throws and ends in onException without setting isError.
                    PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(
                            new ArrayList<>(info.iceServers));
                    peerConnection = factory.createPeerConnection(config, pcObserver);
                    // A null connection is the only case in this method that sets isError;
                    // exceptions only report through onException.
                    isError = peerConnection == null;
                    if (isError) {
                        events.onConnectFailure("createPeerConnection returned null");
                    }
                } catch (Exception e) {
                    events.onException("createPeerConnection-->" + e);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // The result comes back through sdpObserver; on success no local description
                // exists yet, so onSetSuccess drains the held candidates.
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    public void createAnswer() {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Audio is always requested and video only when videoCallEnabled is true, e.g.
                // false gives OfferToReceiveVideo "false".
                MediaConstraints constraints = new MediaConstraints();
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                        Boolean.toString(options.videoCallEnabled)));
                peerConnection.createAnswer(sdpObserver, constraints);
            }
        });
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Candidates that arrive before a description has been applied are held;
                // afterwards they are added directly.
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    peerConnection.addIceCandidate(candidate);
                }
            }
        });
    }

    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Held candidates are applied first so that the removal sees them.
                drainCandidates();
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }

    /** Starts or stops the periodic statistics (legacy and standard reports). */
    public void enableStatsEvents(boolean enable, int periodMs) {
        // Any running timer is cancelled first, so enabling twice keeps a single timer. The first
        // run is immediate and then repeats every periodMs, which must be positive because
        // Timer.schedule throws otherwise. The timer thread only posts, so stats are collected on
        // the executor.
        if (enable) {
            cancelStats();
            statsTimer = new Timer(TAG + "-stats");
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            collectStats();
                        }
                    });
                }
            }, 0, periodMs);
        } else {
            cancelStats();
        }
    }

    /** Closes the connection on the executor and then notifies {@link #releaseLock}. */
    public void close() {
        // Stats stop on the caller's thread first; collections already queued still run before the
        // close task.
        cancelStats();
        post(new Runnable() {
            @Override
            public void run() {
                connected = false;
                if (peerConnection != null) {
                    // The connection is disposed before the factory that created it.
                    peerConnection.dispose();
                    peerConnection = null;
                }
                if (factory != null) {
                    factory.dispose();
                    factory = null;
                }
                remoteSinks.clear();
                Log.d(TAG, "Closing peer connection done.");
                // Events hears of the close before releaseLock waiters wake.
                events.onPeerConnectionClosed();
                synchronized (releaseLock) {
                    releaseLock.notifyAll();
                }
            }
        });
        // shutdown() lets queued tasks, including the close task, finish, but rejects anything
        // posted later, such as late observer callbacks.
        executor.shutdown();
    }

    /** Runs on the executor; work posted after close is dropped. */
    private void post(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Log.d(TAG, "dropped after close");
        }
    }

    private void cancelStats() {
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
    }

    private void collectStats() {
        if (peerConnection == null || isError) {
            return;
        }
        // The legacy call signals failure only through its return value, so false is just logged.
        // Both observers pass results straight to Events from the thread the library calls them
        // on, without going through the executor.
        boolean success = peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] reports) {
                events.onPeerConnectionStatsReady(reports);
            }
        }, null);
        if (!success) {
            Log.e(TAG, "getStats() returns false!");
        }
        peerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(RTCStatsReport report) {
                events.onStatsReport(report);
            }
        });
    }

    private void drainCandidates() {
        // Applies held candidates in arrival order and then switches addRemoteIceCandidate to
        // direct adds; with no connection the queue stays, and a second call does nothing.
        if (queuedRemoteCandidates != null && peerConnection != null) {
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    private void reportError(final String errorMessage) {
        // Logs at once, but the flag and the event are handled on the executor, so only the first
        // error posted reaches onPeerConnectionError. Example: an ICE failure followed by a
        // connection failure reports only ICE_CONNECTION_FAILED.
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        post(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    events.onPeerConnectionError(errorMessage);
                    isError = true;
                }
            }
        });
    }

    /**
     * Library callbacks arrive on library threads; state changes and events are posted to the
     * executor, while callbacks that only log do so in place.
     */
    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IceConnectionState: " + newState);
                    // Only CONNECTED, DISCONNECTED and FAILED act; other states are only logged.
                    if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                        connected = true;
                        events.onConnected();
                    } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                        connected = false;
                        events.onDisconnected();
                    } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                        reportError("ICE_CONNECTION_FAILED");
                    }
                }
            });
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            // Not wrapped in post because reportError posts its own work.
            if (newState == PeerConnection.PeerConnectionState.FAILED) {
                reportError("PEER_CONNECTION_FAILED");
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            post(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            post(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidatesRemoved(candidates);
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    // Only video tracks get the sinks, each sink attached to each such track;
                    // audio tracks are not touched here.
                    MediaStreamTrack track = receiver.track();
                    if (track instanceof VideoTrack) {
                        for (VideoSink sink : remoteSinks) {
                            ((VideoTrack) track).addSink(sink);
                        }
                    }
                }
            });
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription sdp) {
            post(new Runnable() {
                @Override
                public void run() {
                    // localSdp != null drops a second answer, so only the first is set locally and
                    // sent.
                    if (peerConnection == null || isError || localSdp != null) {
                        return;
                    }
                    localSdp = sdp;
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    // setRemoteDescription and setLocalDescription share this observer, so the
                    // presence of a local description tells which step just succeeded.
                    if (peerConnection.getLocalDescription() == null) {
                        // The remote offer is set; its candidates can go in now.
                        drainCandidates();
                    } else if (localSdp != null) {
                        // The local answer is set: send it.
                        events.onLocalDescription(localSdp);
                        // Draining again does nothing when the remote step already emptied the
                        // queue.
                        drainCandidates();
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // reportError sets isError, so the session stops at this step and later posted work
            // returns early.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }
}
