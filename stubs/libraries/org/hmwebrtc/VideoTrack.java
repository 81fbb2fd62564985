/*
 * Stand-in for the streaming SDK's fork of the WebRTC Android library (org.hmwebrtc, the org.webrtc
 * API under another package; native code): not served by any registry, a plain stand-in that moves
 * no media.
 * A remote video track: keeps the sinks it is to render to (no frames arrive without media).
 */
package org.hmwebrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final String id;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        this.id = id;
    }

    /**
     * Stores null and repeated sinks; WebRTC throws on null, skips repeats.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    @Override
    public String id() {
        return id;
    }
}
