/*
 * Public-field snapshot that uses the same -1 for unknown on its three delays as DelayInfo. The
 * timestamp is stored but never printed.
 */
package com.privilin.hmcp.beans;

/**
 * The RTMP player's frame delay figures at one moment, as its frame delay detector reports them.
 */
public class FrameDelayInfo {
    public long netDelay = -1;
    public long decodeDelay = -1;
    public long renderDelay = -1;
    public long totalFrameSize;
    public long totalFrameCount;
    public float packetLossRate;
    public float frameRate;
    public long timestamp;

    @Override
    public String toString() {
        // Leaves out packet loss and timestamp; fps is frameRate and bytes is totalFrameSize.
        return "FrameDelayInfo{net=" + netDelay + ", decode=" + decodeDelay + ", render=" + renderDelay
                + ", frames=" + totalFrameCount + ", bytes=" + totalFrameSize + ", fps=" + frameRate + "}";
    }
}
