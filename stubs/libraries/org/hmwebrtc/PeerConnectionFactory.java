/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * Makes peer connections; initialize() once per process first. Its signaling thread runs the
 * connections' callbacks.
 */
package org.hmwebrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Only sets the flag; WebRTC's initialize also loads the native library, and these options are
 * ignored here.
 */
public class PeerConnectionFactory {
    private static volatile boolean initialized;

    private final Options options;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "signaling_thread");
            thread.setDaemon(true);
            return thread;
        }
    });

    private PeerConnectionFactory(Options options) {
        this.options = options == null ? new Options() : options;
    }

    public static void initialize(InitializationOptions initializationOptions) {
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The configuration is ignored, and after dispose() this still returns a connection, where
     * WebRTC throws IllegalStateException.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration,
                                               PeerConnection.Observer observer) {
        if (!initialized) {
            throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
        }
        return new PeerConnection(signalingThread, observer);
    }

    public void dispose() {
        signalingThread.shutdown();
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Builder {
        private Options options;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(options);
        }
    }
}
