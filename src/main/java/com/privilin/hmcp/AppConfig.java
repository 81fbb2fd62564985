/*
 * Process-wide settings of the streaming client, kept as public static fields that any class reads
 * and writes directly. The values written here are the defaults in force until code assigns new
 * ones, and nothing limits the ranges the comments give.
 */
package com.privilin.hmcp;

import android.graphics.Color;

/**
 * Settings of the streaming client. Most are set from the service configuration (action 108) by
 * the request manager; the rest are defaults and switches of the client itself.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** Extra log output, toasts and socket debugging (off in the app's builds). */
    public static boolean DEBUG_MODE = false;
    /** Delay details in the latency log. */
    public static boolean DEBUG = false;
    /** The instance socket measures the clock offset with "ping2:" messages. */
    public static boolean PING_PONG_ENABLED = true;
    /** Report delays every 15 s whatever the configuration says. */
    public static boolean FORCE_REPORT_INTERVAL = false;

    /**
     * Both retry settings start null, so readers must cope with no value having been set.
     */
    public static String RETRY_CONFIG;
    public static String CUSTOM_RETRY_CONFIG;
    /**
     * Color.BLACK is an opaque colour int, so a plain 0 here would mean transparent rather than
     * black.
     */
    public static int LOADING_BG_COLOR = Color.BLACK;
    public static int IME_TYPE = 0;
    public static int WEBRTC_FRAME_WAIT_TIME = 8500;
    /**
     * Its 10000 matches SOCKET_TIMEOUT and CONNECT_TIMEOUT below, but the three are separate
     * fields, so changing one leaves the others as they are.
     */
    public static int WEBRTC_SOCKET_TIMEOUT = 10000;
    public static int WEBRTC_RECONNECTION_DELAY_MAX = 5000;
    public static int WEBRTC_RECONNECTION_ATTEMPTS = 5;
    public static boolean IS_COMPATIBLE_IPV6 = false;
    /** Check the QR-code data of a shared game (off: hand the full data over). */
    public static boolean CHECK_QR_CODE_DATA = true;
    /**
     * Stick radii are kept per axis, each 0.1 by default.
     */
    public static float KEYMAP_STICK_RADIUS_X = 0.1F;
    public static float KEYMAP_STICK_RADIUS_Y = 0.1F;
    /** Seconds to wait for a stream address before giving up (30 to 300). */
    public static int STREAMER_URL_TIMEOUT = 45;
    /** Milliseconds between trackball moves (20 to 500). */
    public static int TRACKBALL_TIME = 80;
    /** Screen brightness while playing, 0 to 1; outside that range the system value stays. */
    public static float AUTO_SCREEN_BRIGHTNESS = -1F;
    /** Lowest bit rate (kbit/s) a game may be played with. */
    public static int MINIMUM_BIT_RATE = 0;

    /** Minutes a cloud id stays cached for a user and game. */
    public static long DEFAULT_EXPIRATION_MINUTE = 5;
    /** A cache interval of this value turns the cloud id cache off. */
    public static final long CLOSE_CID_CACHE_MINUTE = 0;

    /** A bandwidth test too slow for the lowest bit rate stops the play (after the first test). */
    public static boolean speedTestEnabled = true;
    /** Set when a play starts; the network state is checked again then. */
    public static boolean networkChecked = false;
    /** The input websocket address may be handed to the app. */
    public static boolean inputUrlEnabled = false;
    /** The service's description of a refusal for a too low bit rate. */
    public static final String lowerBitrateDescription = "lower_bitrate";

    /** socket.io signalling of the WebRTC stream. */
    public static String SOCKET_PATH = "/socket.io";
    /**
     * Null means no query is set; code that builds the socket address has to allow for that.
     */
    public static String SOCKET_QUERY = null;
    public static long SOCKET_TIMEOUT = 10000;
    /** Milliseconds the WebRTC connect may take. */
    public static long CONNECT_TIMEOUT = 10000;
}
