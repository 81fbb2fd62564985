/*
 * Copies one CallStats reading into the DelayInfo fields at construction, holding the stats' lock
 * so all values come from the same moment. Latency, the display strings and the log line are then
 * computed from these copies, not from live stats.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import com.privilin.hmcp.beans.DelayInfo;

import org.webrtc.haima.CallStats;

/**
 * A latency reading of the RTC stream: the network share from the instance socket's ping-pong
 * delay (half of it; the round trip of the peer connection when there is none), decode and render
 * delay and the frame counters from the WebRTC statistics.
 */
public class RtcLatencyInfo extends DelayInfo {

    private final long currentDelayMs;
    private final long jitterBufferMs;
    /**
     * Set by the caller after construction; it is not taken from the stats.
     */
    private long lastLatency;

    public RtcLatencyInfo(CallStats stats, int pingPongDelay) {
        // Locking the stats object keeps the copied fields consistent with any code that also
        // synchronizes on it.
        synchronized (stats) {
            // A ping-pong of 80 ms gives 40 ms; with a ping-pong of 0 and an RTT of 60 ms it gives
            // 30 ms.
            networkLatency = pingPongDelay > 0 ? pingPongDelay / 2 : stats.getRttMs() / 2;
            decodeLatency = stats.getDecodeMs();
            renderLatency = stats.getRenderDelayMs();
            totalFrameSize = stats.getBytesReceived();
            totalFrameCount = stats.getFramesDecoded();
            packetLossRate = stats.getPacketLossRate();
            frameRate = stats.getFrameRateReceived();
            currentDelayMs = stats.getCurrentDelayMs();
            jitterBufferMs = stats.getJitterBufferMs();
        }
    }

    /** The end-to-end video latency: network, jitter buffer, decode and render. */
    @Override
    public long getLatency() {
        // Negative network, decode and render parts count as zero; for example 40 + 20 jitter
        // buffer + 5 + 10 gives 75 ms.
        return Math.max(networkLatency, 0) + jitterBufferMs + Math.max(decodeLatency, 0) + Math.max(renderLatency, 0);
    }

    /** The latency of the reading before this one. */
    public void setLastLatency(long lastLatency) {
        this.lastLatency = lastLatency;
    }

    public long getLastLatency() {
        return lastLatency;
    }

    /** The receiver's audio/video delay in ms; empty until the statistics have one. */
    public String getAvDelay() {
        return currentDelayMs > 0 ? String.valueOf(currentDelayMs) : "";
    }

    /** The video latency in ms; empty until the reading is valid. */
    public String getVideoDelay() {
        return isValid() && getLatency() > 0 ? String.valueOf(getLatency()) : "";
    }

    @Override
    public String toLogString() {
        // Appends the current delay, the jitter buffer and the previous latency after the base log
        // fields.
        return super.toLogString() + "," + currentDelayMs + "," + jitterBufferMs + "," + lastLatency;
    }
}
