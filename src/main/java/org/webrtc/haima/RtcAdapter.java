/*
 * Drives one WebRTC receive session on Android. init stores the activity, the renderer view and
 * the connection settings, and builds the socket.io signaling client; connect then creates an EGL
 * context, attaches the view, builds the peer connection client and opens signaling. Signaling and
 * peer events arrive through the two implemented listener interfaces, and most are re-posted to
 * the activity's UI thread before reaching the AdapterCallback, or dropped with a log if the
 * activity is gone. Remote offers and candidates flow from signaling into the peer client, while
 * local SDP and candidates flow back out through signaling. Once connected, periodic stats reports
 * update a CallStats object and feed the StatsCallback, and disconnect tears everything down and
 * clears the activity reference.
 */
package org.webrtc.haima;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.IO;

import org.hmwebrtc.Logging;
import org.hmwebrtc.PeerConnectionFactory;
import org.hmwebrtc.SurfaceViewRenderer;
import org.hmwebrtc.TextureViewRenderer;
import org.hmwebrtc.IceCandidate;
import org.hmwebrtc.audio.WebRtcAudioTrack;
import org.hmwebrtc.RTCStats;
import org.hmwebrtc.RTCStatsReport;
import org.hmwebrtc.RendererCommon;
import org.hmwebrtc.SessionDescription;
import org.hmwebrtc.StatsReport;
import org.hmwebrtc.VideoFrame;
import org.hmwebrtc.VideoSink;
import org.hmwebrtc.EglBase;
import org.json.JSONObject;
import org.webrtc.haima.util.ExceptionFormatter;

public class RtcAdapter implements SignalingChannel.SignalingEvents, PeerConnectionClient.Events {
    /**
     * Tag for every log line in this class, including the frame proxy's.
     */
    private static final String LOG_TAG = "SocketIO";
    /**
     * Interval passed to enableStatsEvents once the peer connects; the division by 2 in the
     * byte-rate calculation matches this two-second spacing.
     */
    private static final int TIMEOUT_MS = 2000;
    /**
     * Static, so one recorder is shared by every adapter in the process; written by
     * setEventRecorder and read by recordEvent.
     */
    private static SignalingClient eventRecorder = null;
    /**
     * Created in init and kept across connect and disconnect, so its one-shot first-frame flags
     * are not reset by a reconnect; also the lock held while legacy stats reports are applied.
     */
    private CallStats stats;
    private PeerConnectionClient peerClient;
    private SignalingChannel signaling;
    private PeerConnectionClient.Options peerConfig;
    private SignalingChannel.ConnectParams connectParams;
    private SurfaceViewRenderer remoteSurface;
    private TextureViewRenderer remoteTexture;
    private SignalingChannel.RoomConnectedInfo sessionInfo;
    private WeakReference<Activity> activityRef;
    private AdapterCallback callback;
    private StatsCallback statsCallback;
    /**
     * Wall-clock start of startCall; onConnected subtracts it to get the connect delay, e.g.
     * 10,850 − 10,000 = 850 ms.
     */
    private long connectStartTime;
    private EglBase eglBase;
    /**
     * Set true only by onConnected and cleared by connect, disconnect and onDisconnected; read by
     * isConnected.
     */
    private boolean connected = false;
    /**
     * Last received frame size from stats; both start at 0 on each connect, and the video-size
     * callback waits until neither is 0.
     */
    private long frameWidth;
    private long frameHeight;
    /**
     * Keeps onVideoSize to at most one call per connect; reset in connect.
     */
    private boolean resolutionNotified = false;
    /**
     * Sinks handed to createPeerConnection; holds the frame proxy, added in connect and cleared in
     * disconnect.
     */
    private final List<VideoSink> renderers = new ArrayList<>();
    /**
     * Stable sink given to the peer connection, so the real view can be detached in disconnect
     * without touching the sink list the peer connection holds.
     */
    private final FrameProxy rendererProxy = new FrameProxy();

    /**
     * Forwards frames to a swappable target and drops them while the target is null, which is the
     * state after disconnect until the next connect.
     */
    private static class FrameProxy implements VideoSink {
        private VideoSink target;

        @Override
        public void onFrame(VideoFrame frame) {
            // Reads the field once into a local so that a setTarget(null) from another thread
            // between the check and the call cannot become a null dereference here.
            VideoSink currentTarget = this.target;
            if (currentTarget == null) {
                Logging.d(LOG_TAG, "Dropping frame in proxy because target is null.");
                return;
            }
            currentTarget.onFrame(frame);
        }

        public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Stores the activity weakly, the renderer view and the connection settings, and builds the
     * signaling client; nothing connects until connect is called. A second call while the earlier
     * activity is still alive is ignored with a log, and because disconnect clears the reference a
     * later init is accepted again.
     */
    public void init(final Activity activity, final VideoSink remoteRender,
                     String baseUrl, String roomName, String cid, String appId, IO.Options options) {

        Log.e(LOG_TAG, "init Adapter");

        if (activityRef != null && activityRef.get() != null) {
            Log.e(LOG_TAG, "fatal error: don't init adapter mut times.");
            return;
        }

        this.activityRef = new WeakReference<>(activity);
        // Only a SurfaceViewRenderer or TextureViewRenderer is kept; any other sink leaves both
        // fields null, and connect later fails with a reported exception.
        bindRenderer(remoteRender);
        stats = new CallStats();

        // The peer options get the cid cut at its first dash, so "ab12-cd-34" becomes "ab12"; a
        // cid with no dash, or starting with one, is kept whole, and null becomes an empty string.
        // The signaling params below still get the full cid.
        String shortCid = cid;
        if (cid != null) {
            int first = cid.indexOf("-");
            if (first > 0) {
                shortCid = cid.substring(0, first);
            }
        } else {
            shortCid = "";
        }
        Log.i(LOG_TAG, "init Adapter got and set cid: " + shortCid);

        // Arguments are positional and must follow the order of the PeerConnectionClient.Options
        // constructor; only the last one is derived here.
        peerConfig = new PeerConnectionClient.Options(true, false, false, 0, 0, 0, 0,
                "H264 Baseline", true, false, 0, "opus", true, false, false, false, true, true, true, true,
                true, null, shortCid);

        connectParams = new SignalingChannel.ConnectParams(
                roomName,
                cid,
                baseUrl);

        // The adapter passes itself as the event sink, so socket and room events come back to the
        // SignalingEvents methods below.
        signaling = new SocketIoSignalClient(this, options);

    }

    /**
     * Returns null before init, otherwise the same CallStats object that later stats reports keep
     * updating in place.
     */
    public CallStats getStats() {
        if(stats == null) {
            return null;
        }else {
            return stats;
        }
    }

    /**
     * Mutes or unmutes playback through a static call on WebRtcAudioTrack, so it does not depend
     * on this adapter having connected.
     */
    public void setAudioEnabled(boolean enabled) {
        WebRtcAudioTrack.setSpeakerMute(!enabled);
    }

    /**
     * Per-connection setup: resets the connection and resolution flags, creates an EGL context
     * shared by the view and the peer client, points the frame proxy at the view, builds the peer
     * client and its factory, then opens signaling. An exception in any of these steps, including
     * the missing-renderer case, is caught and delivered through reportException rather than
     * thrown to the caller.
     */
    public void connect() {
        try {
            Log.i(LOG_TAG, "create connect");
            connected = false;
            frameHeight = 0;
            frameWidth = 0;
            resolutionNotified = false;
            // Kept in a field so disconnect can release it after the views that draw with it.
            final EglBase rootEglBase = EglBase.create();
            eglBase = rootEglBase;
            final VideoSink renderer = attachRenderer(rootEglBase);
            if (renderer == null) {
                throw new NullPointerException("ViewRenderer is not Null, must pass SurfaceViewRenderer or TextureViewRenderer");
            }
            // The proxy, not the view itself, is what the peer connection will render into.
            rendererProxy.setTarget(renderer);
            renderers.add(rendererProxy);

            Activity activity = (activityRef == null ? null : activityRef.get());
            if (activity == null) Log.e(LOG_TAG, "Context ref is null when create Connection");

            peerClient = new PeerConnectionClient(
                    activity.getApplicationContext(), rootEglBase, peerConfig, this);

            // The factory is created here, before signaling starts, so it exists when a
            // room-connected event leads to createPeerConnection.
            PeerConnectionFactory.Options pco = new PeerConnectionFactory.Options();
            peerClient.createPeerConnectionFactory(pco);
            startCall();
        } catch (Exception ex) {
            reportException("create connect-->" + ExceptionFormatter.format(ex));
        }

    }

    private void bindRenderer(VideoSink renderer) {
        if(renderer instanceof SurfaceViewRenderer) {
            remoteSurface = (SurfaceViewRenderer) renderer;
        }else if(renderer instanceof TextureViewRenderer) {
            remoteTexture = (TextureViewRenderer) renderer;
        }
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public void setStatsCallback(StatsCallback callback) {
        this.statsCallback = callback;
    }

    /**
     * Initialises whichever view init bound, using the shared EGL context and aspect-fill scaling;
     * the surface view is used if both are set, and null means no supported view was given.
     */
    private VideoSink attachRenderer(EglBase rootEglBase) {
        if(remoteSurface != null) {
            remoteSurface.init(rootEglBase.getEglBaseContext(), null);
            remoteSurface.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            return remoteSurface;
        }else if(remoteTexture != null) {
            remoteTexture.init(rootEglBase.getEglBaseContext(), null);
            remoteTexture.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            return remoteTexture;
        }
        return null;
    }

    /**
     * Handles the room-connected info on the UI thread, so connect must already have built the
     * peer client. The peer connection is created first with the proxy sink, then an offer, if
     * present, is set as remote description and answered, and only after that are the bundled
     * remote candidates added. onAnswerCreated is posted as soon as createAnswer is requested; the
     * local SDP itself reaches signaling later through onLocalDescription.
     */
    public void applySessionDescription(SignalingChannel.RoomConnectedInfo info) {
        sessionInfo = info;
        peerClient.createPeerConnection(renderers, info);

        if (info.offerSdp != null) {
            peerClient.setRemoteDescription(info.offerSdp);
            Log.i(LOG_TAG, "Creating ANSWER...");

            peerClient.createAnswer();
            notifyAnswerCreated();
        }
        if (info.iceCandidates != null) {
            for (IceCandidate candidate : info.iceCandidates) {
                peerClient.addRemoteIceCandidate(candidate);
            }
        }
    }

    /**
     * Tears down in dependency order: frames are cut off at the proxy first so none reach a view
     * being released, then the peer client is closed, then signaling, then the views, then the EGL
     * context they drew with, and last the activity reference, which also lets init run again.
     */
    public void disconnect() {
        Log.e(LOG_TAG, "call disconnect");
        connected = false;

        rendererProxy.setTarget(null);
        renderers.clear();

        if (peerClient != null) {
            // wait needs releaseLock held; the thread blocks for up to 5000 ms or until another
            // thread notifies on that lock, and peerClient is set to null whether the wait ended
            // early, timed out or threw.
            synchronized (PeerConnectionClient.releaseLock) {
                try {
                    Log.i(LOG_TAG, "waiting for peerconnectionclient release.");
                    peerClient.close();
                    PeerConnectionClient.releaseLock.wait(5000);
                } catch (Exception ex) {
                    reportException("disconnect-->" + ExceptionFormatter.format(ex));
                } finally {
                    peerClient = null;
                }
            }
        }
        if (signaling != null) {
            signaling.close();
            signaling = null;
        }

        releaseRenderers();
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    private void releaseRenderers() {
        if (remoteSurface != null) {
            remoteSurface.release();
            remoteSurface = null;
        }
        if (remoteTexture != null) {
            remoteTexture.release();
            remoteTexture = null;
        }
    }

    /**
     * Like the other notifiers here, it looks up the activity at call time, drops the event with a
     * log if it was collected or cleared by disconnect, and otherwise posts to the UI thread; the
     * callback is read when the runnable runs, so a callback set or cleared in between is
     * honoured.
     */
    private void reportError(final String message) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when reportError.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * Connect failures go to onConnectError; with no callback set it falls back to reportError.
     */
    private void reportConnectFailure(final String message) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when connectFailedInternal.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onConnectError(message);
                }else {
                    reportError(message);
                }
            }
        });
    }

    /**
     * Timestamps the start used by onConnected and opens signaling; a failure is reported as an
     * exception and nothing further happens for this call.
     */
    private void startCall() {
        connectStartTime = System.currentTimeMillis();
        try {
            signaling.connect(connectParams);
        } catch (Exception e) {
            reportException("connectToRoom-->" + ExceptionFormatter.format(e));
            return;
        }

        Context ctx = (activityRef == null ? null : activityRef.get());
        if (ctx == null) {
            Log.i(LOG_TAG, "Fatal error: context is startCall.");
        }
    }

    /**
     * Room join result from signaling, moved to the UI thread so the peer connection is created
     * and the offer applied there.
     */
    @Override
    public void onConnectedToRoom(final SignalingChannel.RoomConnectedInfo roomInfo) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onConnectedToRoom.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    applySessionDescription(roomInfo);
                } catch (Exception ex) {
                    reportException("onConnectedToRoomInternal-->" + ExceptionFormatter.format(ex));
                }
            }
        });
    }

    /**
     * A remote offer: its type and SDP text are passed to onRemoteInfo, then it is set and
     * answered the same way as in applySessionDescription, with any exception reported through
     * onException.
     */
    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onRemoteDescription.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(callback != null) {
                        callback.onRemoteInfo(sdp.type.canonicalForm(), sdp.description);
                    }
                    peerClient.setRemoteDescription(sdp);
                    peerClient.createAnswer();
                    notifyAnswerCreated();
                } catch (Exception e) {
                    reportException("onRemoteDescription-->" + ExceptionFormatter.format(e));
                }
            }
        });
    }

    /**
     * The remote side sent a new offer after the first one (it restarted): it is answered like the
     * first.
     */
    @Override
    public void onRemoteRestart(SessionDescription sdp) {
        onRemoteDescription(sdp);
    }

    /**
     * Signaling errors surface through onException, not onError.
     */
    @Override
    public void onSignalingError(String message) {
        reportException(message);
    }

    /**
     * Each remote candidate is first echoed to onRemoteInfo as its SDP line with an empty message,
     * then added; one arriving while no peer client exists is reported as an exception and
     * dropped.
     */
    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onRemoteIceCandidate.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(callback!=null) {
                        callback.onRemoteInfo(candidate.sdp, "");
                    }

                    if (peerClient == null) {
                        Log.e(LOG_TAG, "Received ICE candidate for a non-initialized peer connection.");
                        reportException("onRemoteIceCandidate-->peerConnectionClient is null");
                        return;
                    }

                    peerClient.addRemoteIceCandidate(candidate);
                } catch (Exception e) {
                    reportException("onRemoteIceCandidate-->" + ExceptionFormatter.format(e));
                }
            }
        });
    }

    /**
     * Unlike a single added candidate, removals arriving without a peer client are only logged.
     */
    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onRemoteIceCandidatesRemoved.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (peerClient == null) {
                        Log.e(LOG_TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                        return;
                    }
                    peerClient.removeRemoteIceCandidates(candidates);
                } catch (Exception e) {
                    reportException("onRemoteIceCandidateRemoved-->" + ExceptionFormatter.format(e));
                }
            }
        });
    }

    /**
     * Not posted to the UI thread and not gated on the activity: the callback runs on whichever
     * thread delivered the event.
     */
    @Override
    public void onSocketDisconnected() {
        if(callback != null) {
            callback.onChannelClosed();
        }
    }

    /**
     * Only the "connect_error" event goes to onConnectError; every other socket error name goes
     * through reportError to onError.
     */
    @Override
    public void onSocketError(final String event) {
        if("connect_error".equals(event)) {
            Activity activity = (activityRef == null ? null : activityRef.get());
            if (activity == null) {
                Log.i(LOG_TAG, "Fatal error: context is null when onChannelError.");
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConnectError(event);
                    }
                }
            });
        }else {
            reportError(event);
        }
    }

    /**
     * Signaling status text is forwarded to onChannelStatus on the UI thread.
     */
    @Override
    public void onLog(final String status) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onChannelConnectStatus.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onChannelStatus(status);
                }
            }
        });
    }

    /**
     * After the socket connects, onRoomJoined is raised first; the join request is then sent only
     * if the peer client exists and is not yet connected, and otherwise the problem goes to
     * onException and no join is sent.
     */
    @Override
    public void onSocketConnected() {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onChannelConnected.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRoomJoined();
                }

                if (peerClient == null) {
                    onException("Fatal error: peerConnectionClient is null when send join msg.");
                    return;
                }

                if (peerClient.isConnected()) {
                    onException("Fatal error: Send join on CONNECTED state.");
                    return;
                }

                if (signaling != null) {
                    signaling.joinRoom();
                } else {
                    onException("Fatal error: appRtcClient is null when send join msg.");
                }
            }
        });
    }

    /**
     * Passes messages from signaling unchanged to the callback on the UI thread.
     */
    @Override
    public void onChannelMessage(final String from, final String type, final JSONObject payload) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onChannelSendMessage.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onChannelMessage(from, type, payload);
                }
            }
        });
    }

    // -----Implementation of PeerConnectionClient.Events.---------
    // Send local peer connection SDP and ICE candidates to remote party.
    // Callbacks are routed to UI thread.
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        // Sending is skipped once disconnect has nulled signaling, so local SDP produced after
        // teardown goes nowhere.
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onLocalDescription.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signaling != null) {
                    try {
                        signaling.sendSessionDescription(sdp);
                    } catch (Exception e) {
                        reportException("sendAnswerSdp-->" + ExceptionFormatter.format(e));
                    }
                }
            }
        });
    }

    /**
     * Local candidates go out one at a time as the peer client reports them; nothing is buffered
     * if signaling is already gone.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onIceCandidate.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signaling != null) {
                    try {
                        signaling.sendIceCandidate(candidate);
                    } catch (Exception e) {
                        reportException("sendLocalIceCandidate-->" + ExceptionFormatter.format(e));
                    }
                }
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onIceCandidatesRemoved.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (signaling != null) {
                    try {
                        signaling.removeIceCandidates(candidates);
                    } catch (Exception e) {
                        reportException("sendLocalIceCandidateRemovals-->" + ExceptionFormatter.format(e));
                    }
                }
            }
        });
    }

     /**
      * The flag and the delay are set on the calling thread before the UI hop, so isConnected and
      * the stats delay are updated even if the activity is gone; stats events are then enabled
      * every TIMEOUT_MS from the UI thread.
      */
     @Override
     public void onConnected() {
         connected = true;
         final long delay = System.currentTimeMillis() - connectStartTime;
         stats.setConnectDelayMs(delay);
         Activity activity = (activityRef == null ? null : activityRef.get());
         if (activity == null) {
             Log.i(LOG_TAG, "Fatal error: context is null when onConnected.");
             return;
         }
         activity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 try {
                     Log.i(LOG_TAG, "P2P connected, delay=" + delay + "ms");
                     peerClient.enableStatsEvents(true, TIMEOUT_MS);
                     if (callback != null) {
                         callback.onP2PConnected();
                     }
                 } catch (Exception ex) {
                     reportException("onConnected-->" + ExceptionFormatter.format(ex));
                 }
             }
         });

    }

    /**
     * connected is cleared immediately, before the UI hop; the callback gets a fixed message.
     */
    @Override
    public void onDisconnected() {
        connected = false;
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when onDisconnected.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(LOG_TAG, "P2P disconnected");
                    if(callback != null) {
                        callback.onPeerDisconnected("peer connection was broken.");
                    }
                } catch (Exception ex) {
                    reportException("onDisconnected-->" + ExceptionFormatter.format(ex));
                }
            }
        });
    }

    /**
     * Only logged; no callback is raised when the peer client reports it has closed.
     */
    @Override
    public void onPeerConnectionClosed() {
        Log.i(LOG_TAG, "Peer connection Client closed, notify all.");
    }

    /**
     * Copies values from legacy reports into CallStats. Only reports of type "ssrc" whose fourth
     * value reads "video" are used, so audio ssrc reports are skipped; that entry is found by
     * position, not by name. Numeric values are parsed from their string form with Long or Integer
     * parsing as each case shows.
     */
    private void updateStatsFromReport(StatsReport[] stats) {
        if(stats == null) {
            return;
        }

        for(StatsReport report : stats) {
            if ("ssrc".equals(report.type) && "video".equals(report.values[3].value)) {
                for (StatsReport.Value info : report.values) {
                    switch (info.name) {
                        // Current and last delay are both set to the same value on each report.
                        case "googCurrentDelayMs":
                            this.stats.setCurrentDelayMs(Long.parseLong(info.value));
                            this.stats.setLastDelayMs(this.stats.getCurrentDelayMs());
                            break;
                        case "bytesReceived":
                            // Rate from the cumulative counter: the increase since the previous
                            // report divided by 2, matching the two-second stats interval, e.g.
                            // 1,000,000 then 1,400,000 bytes gives 200,000 bytes per second.
                            long temp = Long.parseLong(info.value); //temp store this round of bytes
                            this.stats.setBytesPerSecond((temp - this.stats.getBytesReceived()) / 2);
                            this.stats.setBytesReceived(Long.parseLong(info.value));
                            break;
                        case "framesDecoded":
                            this.stats.setFramesDecoded(Integer.parseInt(info.value));
                            break;
                        case "googDecodeMs":
                            this.stats.setDecodeMs(Integer.parseInt(info.value));
                            break;
                        case "googFrameRateReceived":
                            this.stats.setFrameRateReceived(Integer.parseInt(info.value));
                            break;
                        case "googRenderDelayMs":
                            this.stats.setRenderDelayMs(Integer.parseInt(info.value));
                            break;
                        case "googFirstFrameReceivedToDecodedMs":
                            // One-shot per CallStats: the flag is set only when a stats callback
                            // exists, so a callback registered later still gets the first value
                            // reported after it.
                            if (!this.stats.firstFrameDecoded && statsCallback != null) {
                                this.stats.firstFrameDecoded = true;
                                statsCallback.onFirstFrameDecoded(Long.parseLong(info.value));
                            }
                            break;
                        case "privilinFirstFrameArrived":
                            // Reported once through onException with a fixed text, again only when
                            // a callback is present to receive it.
                            if (!this.stats.firstFrameArrived && callback != null) {
                                this.stats.firstFrameArrived = true;
                                callback.onException("IDR is arrived.");
                            }
                            break;
                        case "packetsReceived":
                            this.stats.setPacketsReceived(Long.parseLong(info.value));
                            break;
                        case "packetsLost":
                            this.stats.setPacketsLost(Long.parseLong(info.value));
                            break;
                        case "googContentType":
                            this.stats.setContentType(info.value);
                            break;
                        // Both dimensions also go to the adapter fields, whose setters raise
                        // onVideoSize once both are known.
                        case "googFrameHeightReceived":
                            this.stats.setFrameHeight(Long.parseLong(info.value));
                            setFrameHeight(this.stats.getFrameHeight());
                            break;
                        case "googFrameWidthReceived":
                            this.stats.setFrameWidth(Long.parseLong(info.value));
                            setFrameWidth(this.stats.getFrameWidth());
                            break;
                        case "googFrameRateDecoded":
                            this.stats.setFrameRateDecoded(Long.parseLong(info.value));
                            break;
                        case "googFrameRateOutput":
                            this.stats.setFrameRateOutput(Long.parseLong(info.value));
                            break;
                        case "googJitterBufferMs":
                            this.stats.setJitterBufferMs(Long.parseLong(info.value));
                            break;
                        case "googNacksSent":
                            this.stats.setNacksSent(Long.parseLong(info.value));
                            break;
                        case "googTargetDelayMs":
                            this.stats.setTargetDelayMs(Long.parseLong(info.value));
                            break;
                        case "googCodecName":
                            Log.d(LOG_TAG, "googCodecName->" + info.value);
                            // Empty names and "unknow" in any letter case are ignored, so an
                            // earlier real codec name is not overwritten.
                            if(!TextUtils.isEmpty(info.value) && !"unknow".equals(info.value.toLowerCase())) {
                                this.stats.setCodecName(info.value);
                            }
                            break;
                        case "codecImplementationName":
                            Log.d(LOG_TAG, "codecImplementationName->" + info.value);
                            if(!TextUtils.isEmpty(info.value) && !"unknow".equals(info.value.toLowerCase())) {
                                this.stats.setCodecImplementation(info.value);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * CallStats is updated under its own lock, then jitter buffer, received frame rate and render
     * delay go to the stats callback on the thread that delivered the reports, not the UI thread.
     */
    @Override
    public void onPeerConnectionStatsReady(StatsReport[] stats) {
        synchronized (this.stats) {
            updateStatsFromReport(stats);
        }

        if(statsCallback != null) {
            statsCallback.onJitterBufferDelay(this.stats.getJitterBufferMs());
            statsCallback.onFrameRate(this.stats.getFrameRateReceived());
            statsCallback.onRenderDelay(this.stats.getRenderDelayMs());
        }
    }

    /**
     * The standard report is used only for round-trip time.
     */
    @Override
    public void onStatsReport(RTCStatsReport statsReport) {
        updateRtt(statsReport);
    }

    /**
     * ICE and peer-connection failures count as connect failures; any other peer error becomes a
     * generic onError.
     */
    @Override
    public void onPeerConnectionError(String message) {
        Log.d(LOG_TAG, "==HmRtcAdapter->onPeerConnectionError");
        if ("ICE_CONNECTION_FAILED".equals(message)) {
            reportConnectFailure(message);
        } else if ("PEER_CONNECTION_FAILED".equals(message)) {
            reportConnectFailure(message);
        } else {
            reportError(message);
        }
    }

    @Override
    public void onConnectFailure(String message) {
        reportConnectFailure(message);
    }

    @Override
    public void onException(String message) {
        reportException(message);
    }

    /**
     * Reflects the peer connection state set by onConnected and onDisconnected, not the signaling
     * socket.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Takes the first candidate-pair whose currentRoundTripTime parses as a number and converts
     * seconds to milliseconds by truncation, so 0.0456 becomes 45 ms. Pairs whose value does not
     * parse are skipped, and if none qualifies the stored RTT is left as it was.
     */
    private void updateRtt(RTCStatsReport statsReport) {
        for (RTCStats stat : statsReport.getStatsMap().values()) {
            if ("candidate-pair".equals(stat.getType()) && stat.getMembers().containsKey("currentRoundTripTime")) {
                Object tempRTT = stat.getMembers().get("currentRoundTripTime");
                double rttDouble;
                long rtt;

                try {
                    rttDouble = Double.parseDouble(tempRTT.toString());
                } catch (NumberFormatException e) {
                    continue;
                }

                rtt = (long) (rttDouble * 1000);
                this.stats.setRttMs(rtt);
                break;
            }
        }
    }

    /**
     * Both setters re-check readiness, so the callback fires on whichever dimension arrives
     * second.
     */
    private void setFrameWidth(long displayWidth) {
        this.frameWidth = displayWidth;
        notifyResolutionReady();
    }

    private void setFrameHeight(long displayHeight) {
        this.frameHeight = displayHeight;
        notifyResolutionReady();
    }

    /**
     * Fires onVideoSize at most once per connect: it waits for both sizes to be non-zero and a
     * stats callback to exist, and sets the flag before the activity check, so a dropped post is
     * not retried. For example, height 720 arriving first does nothing, then width 1280 triggers
     * onVideoSize(1280, 720); the runnable reads the fields when it runs, so it reports the size
     * current at that moment.
     */
    private void notifyResolutionReady() {
        if(frameWidth != 0 && frameHeight != 0 && statsCallback!=null && !resolutionNotified) {
            resolutionNotified = true;
            Activity activity = (activityRef == null ? null : activityRef.get());
            if (activity == null) {
                Log.i(LOG_TAG, "Fatal error: context is null when callbackFrameResolution.");
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCallback.onVideoSize(frameWidth, frameHeight);
                }
            });
        }
    }

    /**
     * Shared by both answer paths, the room-connected offer and a later remote description.
     */
    private void notifyAnswerCreated() {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when callbackCreateAnswer.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onAnswerCreated();
                }
            }
        });
    }

    /**
     * Every caught failure in this class ends up here as onException on the UI thread; with no
     * callback or no activity it is discarded.
     */
    private void reportException(final String message) {
        Activity activity = (activityRef == null ? null : activityRef.get());
        if (activity == null) {
            Log.i(LOG_TAG, "Fatal error: context is null when throwExceptionMsg.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onException(message);
                }
            }
        });
    }

    // Event codes are forwarded to the registered recorder, values URL-encoded.

    public static void setEventRecorder(SignalingClient client) {
        // Replaces any earlier recorder for every adapter; passing null turns recording off.
        eventRecorder = client;
    }

    public static boolean hasEventRecorder() {
        return (eventRecorder != null);
    }

    /**
     * The code is sent as its decimal string and the value URL-encoded as UTF-8, so "a b&c"
     * becomes "a+b%26c"; a null value is passed on as null. Nothing is sent without a recorder,
     * and any exception from encoding or sending is logged and swallowed.
     */
    public static void recordEvent(int eventCode, String value) {
        try {
            if (eventRecorder != null) {
                eventRecorder.sendMessage("" + eventCode, value == null ? null : URLEncoder.encode(value, "utf-8"));
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "recordCountlyEvent got Exception: " + ex.toString());
        }
    }

    /**
     * Receiver for recorded events: an event name and an optional encoded message.
     */
    public interface SignalingClient {
        void sendMessage(String event, String message);
    }
}
