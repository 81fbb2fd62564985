/*
 * Holds one mutable snapshot of receive-side WebRTC figures: delays, byte and packet counts,
 * decode and frame rates, frame size, jitter buffer, NACKs, round-trip time and codec. Plain
 * setters fill it in, and only the two first-frame flags are public fields. Nothing is
 * synchronized, so a writer and a reader on different threads must order their access themselves.
 * Two values are derived rather than stored: the loss rate from the packet counters and the
 * one-line summary from toString().
 */
package org.webrtc.haima;

/**
 * Statistics of the current WebRTC connection as the stats reports update them.
 */
public class CallStats {

    /** The first frame arrived ("IDR is arrived" reported). */
    public boolean firstFrameArrived;
    /** The first frame was decoded (reported to the stats callback). */
    public boolean firstFrameDecoded;

    private long connectDelayMs;
    private long currentDelayMs;
    /**
     * Stored beside currentDelayMs; neither delay is computed from the other here, so the code
     * that updates current must also set last.
     */
    private long lastDelayMs;
    private long bytesReceived;
    /**
     * Stored as given; no rate is computed from bytesReceived in this class.
     */
    private long bytesPerSecond;
    private int framesDecoded;
    private int decodeMs;
    private int frameRateReceived;
    private int renderDelayMs;
    /**
     * Received and lost feed getPacketLossRate() together, so setting one without the other skews
     * the ratio.
     */
    private long packetsReceived;
    private long packetsLost;
    private String contentType;
    /**
     * Width and height are long while the frame rates printed are int; toString shows them as
     * width x height, e.g. 1920x1080.
     */
    private long frameHeight;
    private long frameWidth;
    /**
     * Kept apart from frameRateReceived; toString prints only the received rate as fps.
     */
    private long frameRateDecoded;
    private long frameRateOutput;
    private long jitterBufferMs;
    private long nacksSent;
    private long targetDelayMs;
    private long rttMs;
    private String codecName;
    private String codecImplementation;

    public long getConnectDelayMs() {
        return connectDelayMs;
    }

    public void setConnectDelayMs(long connectDelayMs) {
        this.connectDelayMs = connectDelayMs;
    }

    public long getCurrentDelayMs() {
        return currentDelayMs;
    }

    public void setCurrentDelayMs(long currentDelayMs) {
        this.currentDelayMs = currentDelayMs;
    }

    public long getLastDelayMs() {
        return lastDelayMs;
    }

    public void setLastDelayMs(long lastDelayMs) {
        this.lastDelayMs = lastDelayMs;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public long getBytesPerSecond() {
        return bytesPerSecond;
    }

    public void setBytesPerSecond(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public int getFramesDecoded() {
        return framesDecoded;
    }

    public void setFramesDecoded(int framesDecoded) {
        this.framesDecoded = framesDecoded;
    }

    public int getDecodeMs() {
        return decodeMs;
    }

    public void setDecodeMs(int decodeMs) {
        this.decodeMs = decodeMs;
    }

    public int getFrameRateReceived() {
        return frameRateReceived;
    }

    public void setFrameRateReceived(int frameRateReceived) {
        this.frameRateReceived = frameRateReceived;
    }

    public int getRenderDelayMs() {
        return renderDelayMs;
    }

    public void setRenderDelayMs(int renderDelayMs) {
        this.renderDelayMs = renderDelayMs;
    }

    public long getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(long packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public void setPacketsLost(long packetsLost) {
        this.packetsLost = packetsLost;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(long frameHeight) {
        this.frameHeight = frameHeight;
    }

    public long getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(long frameWidth) {
        this.frameWidth = frameWidth;
    }

    public long getFrameRateDecoded() {
        return frameRateDecoded;
    }

    public void setFrameRateDecoded(long frameRateDecoded) {
        this.frameRateDecoded = frameRateDecoded;
    }

    public long getFrameRateOutput() {
        return frameRateOutput;
    }

    public void setFrameRateOutput(long frameRateOutput) {
        this.frameRateOutput = frameRateOutput;
    }

    public long getJitterBufferMs() {
        return jitterBufferMs;
    }

    public void setJitterBufferMs(long jitterBufferMs) {
        this.jitterBufferMs = jitterBufferMs;
    }

    public long getNacksSent() {
        return nacksSent;
    }

    public void setNacksSent(long nacksSent) {
        this.nacksSent = nacksSent;
    }

    public long getTargetDelayMs() {
        return targetDelayMs;
    }

    public void setTargetDelayMs(long targetDelayMs) {
        this.targetDelayMs = targetDelayMs;
    }

    public long getRttMs() {
        return rttMs;
    }

    public void setRttMs(long rttMs) {
        this.rttMs = rttMs;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public String getCodecImplementation() {
        return codecImplementation;
    }

    public void setCodecImplementation(String codecImplementation) {
        this.codecImplementation = codecImplementation;
    }

    /** Lost packets as a share of all packets, 0 to 1. */
    public float getPacketLossRate() {
        // Loss rate is lost over received plus lost: 30 lost and 970 received gives 30 / 1000 =
        // 0.03. A total of zero or below returns 0 instead of dividing.
        long total = packetsReceived + packetsLost;
        // packetsLost is cast to float before dividing, because long division would give 0 for any
        // loss smaller than the total.
        return total <= 0 ? 0F : (float) packetsLost / total;
    }

    @Override
    public String toString() {
        // Prints only some fields; connect and last delay, bytes, frames decoded, target delay,
        // NACKs, decoded and output rates and content type are left out, and unset codec strings
        // print as "null".
        return "CallStats{delay=" + currentDelayMs + "ms, decode=" + decodeMs + "ms, render=" + renderDelayMs
                + "ms, jitter=" + jitterBufferMs + "ms, fps=" + frameRateReceived + ", size=" + frameWidth + "x"
                + frameHeight + ", rtt=" + rttMs + "ms, lost=" + packetsLost + "/" + packetsReceived
                + ", codec=" + codecName + "/" + codecImplementation + "}";
    }
}
