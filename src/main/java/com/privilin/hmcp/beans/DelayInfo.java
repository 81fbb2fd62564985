/*
 * Abstract holder of one latency sample that subclasses fill by writing the protected fields.
 * Callers only read it, apart from the two frame deltas and the two average overrides. The three
 * latencies start at -1 for unknown: isValid needs at least one of them to be non-negative, and
 * getLatency adds only the known ones. toLogString and toString give the same seven figures in a
 * fixed order.
 */
package com.privilin.hmcp.beans;

/**
 * One reading of the stream's latency figures (network, decode, render), frame counters and loss.
 * The RTC and RTMP players fill it from their own statistics.
 */
public abstract class DelayInfo {

    /**
     * -1 means the figure is unknown; isValid and getLatency treat any negative value that way.
     */
    protected long networkLatency = -1;
    protected long decodeLatency = -1;
    protected long renderLatency = -1;
    /**
     * The totals are only read through getters and are left out of toLogString, which writes the
     * deltas instead.
     */
    protected long totalFrameSize;
    protected long totalFrameCount;
    /**
     * The deltas are the only counters callers may set from outside.
     */
    protected long frameSizeDelta;
    protected long frameCountDelta;
    protected float packetLossRate;
    protected float frameRate;

    /** Whether the reading holds latency figures. */
    public boolean isValid() {
        return networkLatency >= 0 || decodeLatency >= 0 || renderLatency >= 0;
    }

    public long getNetworkLatency() {
        return networkLatency;
    }

    public long getDecodeLatency() {
        return decodeLatency;
    }

    public long getRenderLatency() {
        return renderLatency;
    }

    public long getTotalFrameSize() {
        return totalFrameSize;
    }

    public long getTotalFrameCount() {
        return totalFrameCount;
    }

    public long getFrameSizeDelta() {
        return frameSizeDelta;
    }

    public void setFrameSizeDelta(long frameSizeDelta) {
        this.frameSizeDelta = frameSizeDelta;
    }

    public long getFrameCountDelta() {
        return frameCountDelta;
    }

    public void setFrameCountDelta(long frameCountDelta) {
        this.frameCountDelta = frameCountDelta;
    }

    public float getPacketLossRate() {
        return packetLossRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    /** The latency of the picture: network, decode and render, the parts known. */
    public long getLatency() {
        // Unknown parts count as 0, so network 30, decode -1 and render 5 give 35. All three
        // unknown also gives 0, so check isValid to tell that apart from a real zero.
        return Math.max(networkLatency, 0) + Math.max(decodeLatency, 0) + Math.max(renderLatency, 0);
    }

    /** Overrides the network latency with an average measured over several readings. */
    public void setAverageNetDelay(long averageNetDelay) {
        // A negative average makes the network part unknown again for isValid and getLatency.
        this.networkLatency = averageNetDelay;
    }

    /** Overrides the decode latency with an average measured over several readings. */
    public void setAverageDecodeDelay(long averageDecodeDelay) {
        // A negative value here likewise drops the decode part from getLatency.
        this.decodeLatency = averageDecodeDelay;
    }

    /** The figures as one comma-separated log entry. */
    public String toLogString() {
        // Fixed order: network, decode, render, size delta, count delta, loss, rate. Unknown
        // latencies are written as their negative value, e.g. -1.
        return networkLatency + "," + decodeLatency + "," + renderLatency + "," + frameSizeDelta + ","
                + frameCountDelta + "," + packetLossRate + "," + frameRate;
    }

    @Override
    public String toString() {
        // Uses the runtime subclass's simple name followed by the log string in braces.
        return getClass().getSimpleName() + "{" + toLogString() + "}";
    }
}
