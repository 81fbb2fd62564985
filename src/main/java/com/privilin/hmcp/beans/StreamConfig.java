/*
 * Carries everything needed to reach and show one instance's stream. It is filled by JSON binding,
 * and fields a given transport does not use stay null or 0. It groups the RTMP addresses, the RTC
 * signalling info, the input socket and the stream resolution, together with the finish and
 * countdown fields and the fields of a requested game switch. It has no logic, so readers must
 * check which of these parts the reply actually filled.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * How to reach and show the stream of a cloud instance, sent with the 211/201 replies and in the
 * access socket's operation messages.
 */
public class StreamConfig implements Serializable {
    public AddressInfo addressInfo;
    public String streamUrl;
    public String streamIp;
    /**
     * The port is text, so parse it before use.
     */
    public String streamPort;

    /** The RTMP stream: video and audio addresses and the screenshot address. */
    public String videoUrl;
    public String audioUrl;
    public String screenUrl;

    /** The instance's input websocket (touch, keys, ping). */
    public String inputUrl;
    /** The instance's WS server (microphone, records). */
    public String deviceId;
    public RtcInfo rtcInfo;
    public ResolutionInfo resolutionInfo;
    public String encryption;
    /** Whether living (live control) is supported: 1 yes, 0 no, other unknown. */
    public int supportLiving = -1;
    public Auth auth;

    public boolean finishByServer;
    public String finishTip;
    public int remainingTime;
    public int countDown;
    public String formatter;
    public String extraInfo;
    public long playingTime;
    public String newCode;
    public String originCode;

    /** Another game the instance asks for (operation 45): its token, size and quality. */
    public String token;
    public int width;
    public int height;
    public int quality;

    /** Where the WebRTC signalling and TURN servers are and the room to join. */
    public static class RtcInfo implements Serializable {
        public String signalUrl;
        public String coTurnUrl;
        public String roomId;
    }

    /** The resolution the instance streams with; size as "width" + separator + "height". */
    public static class ResolutionInfo implements Serializable {
        public String id;
        /**
         * Split on the separator to get both numbers; the separator is not fixed by this class.
         */
        public String size;
    }

    /** Credentials of a pooled instance's game account. */
    public static class Auth implements Serializable {
        public String user;
        public String account;
        public String password;
    }
}
