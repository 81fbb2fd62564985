/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * The played-out audio; only its mute switch is kept (nothing plays).
 */
package org.hmwebrtc.audio;

public class WebRtcAudioTrack {
    private static volatile boolean speakerMute;

    private WebRtcAudioTrack() {
    }

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }
}
