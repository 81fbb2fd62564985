/*
 * Maps a stream type to a new player view built with the given context. The match is exact and
 * case-sensitive, so "webrtc" or null both yield the RTMP view, and every call creates a new
 * instance.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;

import com.privilin.hmcp.HmcpPlayer;
import com.privilin.hmcp.rtc.widgets.HmcpRtcVideoView;
import com.privilin.hmcp.rtmp.widgets.HmcpRtmpVideoView;

/**
 * Creates the player view for a stream type: "WEBRTC" gives the RTC player, any other type the
 * RTMP player. The result is a View.
 */
public final class PlayerFactory {

    public static final String STREAM_TYPE_WEBRTC = "WEBRTC";

    private PlayerFactory() {
    }

    public static HmcpPlayer create(Context context, String streamType) {
        if (STREAM_TYPE_WEBRTC.equals(streamType)) {
            return new HmcpRtcVideoView(context);
        }
        return new HmcpRtmpVideoView(context);
    }
}
