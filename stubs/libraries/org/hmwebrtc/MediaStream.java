/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * The streams a remote track belongs to (none are named here).
 */
package org.hmwebrtc;

/**
 * Empty: no track lists or id, unlike WebRTC's stream.
 */
public class MediaStream {
}
