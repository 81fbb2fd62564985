package org.webrtc.haima;

/**
 * Figures of the running WebRTC stream, reported by {@link RtcAdapter} from the peer connection's
 * statistics.
 */
public interface StatsCallback {

    /** The first frame was decoded; the time from its arrival to being decoded in ms. */
    void onFirstFrameDecoded(long receivedToDecodedMs);

    /** The jitter buffer delay in ms, every stats period. */
    void onJitterBufferDelay(long jitterBufferMs);

    /** The decoded frame rate, every stats period. */
    void onFrameRate(int framesPerSecond);

    /** The render delay in ms, every stats period. */
    void onRenderDelay(int renderDelayMs);

    /** The received video size, once per connect when both are known. */
    void onVideoSize(long width, long height);
}
