/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * A decoded video frame (none is ever decoded here).
 */
package org.hmwebrtc;

public class VideoFrame {
    private final int rotatedWidth;
    private final int rotatedHeight;
    private final long timestampNs;

    /**
     * Takes the rotated size directly; WebRTC's VideoFrame holds a buffer and a rotation.
     */
    public VideoFrame(int rotatedWidth, int rotatedHeight, long timestampNs) {
        this.rotatedWidth = rotatedWidth;
        this.rotatedHeight = rotatedHeight;
        this.timestampNs = timestampNs;
    }

    public int getRotatedWidth() {
        return rotatedWidth;
    }

    public int getRotatedHeight() {
        return rotatedHeight;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
