/*
 * Copies one FrameDelayInfo into the DelayInfo fields and keeps the clock offset timestamp and the
 * ping-pong delay alongside for reporting. A null info leaves the base fields at their defaults.
 */
package com.privilin.hmcp.rtmp.widgets.beans;

import com.privilin.hmcp.beans.DelayInfo;
import com.privilin.hmcp.beans.FrameDelayInfo;

/**
 * A latency reading of the RTMP stream: the player's frame delay figures, taken when the clock
 * offset to the instance was known (clockDiffTs) with the instance socket's ping-pong delay.
 */
public class RtmpLatencyInfo extends DelayInfo {

    private final long clockDiffTimestamp;
    private final int pingPongDelay;

    public RtmpLatencyInfo(FrameDelayInfo info, long clockDiffTimestamp, int pingPongDelay) {
        this.clockDiffTimestamp = clockDiffTimestamp;
        this.pingPongDelay = pingPongDelay;
        if (info != null) {
            // The player's net delay wins when it is zero or more; otherwise half the ping-pong is
            // used (90 gives 45), and -1 when neither is available.
            networkLatency = info.netDelay >= 0 ? info.netDelay : (pingPongDelay > 0 ? pingPongDelay / 2 : -1);
            decodeLatency = info.decodeDelay;
            renderLatency = info.renderDelay;
            totalFrameSize = info.totalFrameSize;
            totalFrameCount = info.totalFrameCount;
            packetLossRate = info.packetLossRate;
            frameRate = info.frameRate;
        }
    }

    public long getClockDiffTimestamp() {
        return clockDiffTimestamp;
    }

    public int getPingPongDelay() {
        return pingPongDelay;
    }

    @Override
    public String toLogString() {
        // The ping-pong delay is appended as the last log field.
        return super.toLogString() + "," + pingPongDelay;
    }
}
