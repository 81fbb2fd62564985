/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * A media track (none exists without media).
 */
package org.hmwebrtc;

/**
 * Only id() here; WebRTC's track also has kind, enabled and dispose.
 */
public abstract class MediaStreamTrack {
    public abstract String id();
}
