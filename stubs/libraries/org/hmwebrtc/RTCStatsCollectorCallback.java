/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 */
package org.hmwebrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
