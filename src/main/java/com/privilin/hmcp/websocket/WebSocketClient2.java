/*
 * Wraps one okhttp websocket at a time and forwards its events to a WebSocketEventListener on the
 * main thread. connectWithProtocols stores the address, headers and options, and open() builds the
 * request and an okhttp listener. That listener's callbacks go through post(), which drops any
 * whose generation no longer matches. closeSocket bumps the generation, so events of a closed or
 * replaced socket never arrive. The heartbeat is a self-rescheduling Runnable on the main handler:
 * it starts on open and closeSocket removes it.
 */
package com.privilin.hmcp.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.interfaces.WebSocketCallbacks.HeartbeatEvent;
import com.privilin.hmcp.websocket.types.WebSocketOptions;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A websocket client on okhttp with the event style the streaming client uses: events on the main
 * thread, an optional heartbeat and a reconnect to the last address.
 * <p>
 * Heartbeat (when enabled): the text "ping" is sent on open and then every interval; the server
 * answers "pang". An answer reports RECEIVE_PANG_SUCCESS (it is not passed on as a message), a
 * heartbeat that cannot be sent SEND_PING_FAIL; when too many go unanswered the socket closes with
 * {@link #CLOSE_HEARTBEAT_TIMEOUT}.
 */
public class WebSocketClient2 {

    private static final String TAG = "WebSocketClient2";
    public static final String HEARTBEAT_PING = "ping";
    public static final String HEARTBEAT_PANG = "pang";
    /** Close code: the heartbeat went unanswered. */
    public static final int CLOSE_HEARTBEAT_TIMEOUT = 3;
    /** Close code: the connection failed or broke. */
    public static final int CLOSE_CONNECTION_LOST = 2;
    /** Close code: closed by this side. */
    public static final int CLOSE_NORMAL = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean heartbeatEnabled;
    private boolean debug;
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    /**
     * Counts socket openings and closings; each okhttp callback carries the value current when its
     * socket was opened and is dropped once the two differ.
     */
    private int generation;

    private String url;
    private String[] protocols;
    private Map<String, String> headers;
    private WebSocketEventListener listener;
    private WebSocketOptions options;
    /**
     * Pings sent since the last answer; reset to 0 on open and on each "pang".
     */
    private int missedHeartbeats;
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };

    public void setHeartbeatEnabled(boolean enabled) {
        this.heartbeatEnabled = enabled;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void connect(String url, WebSocketEventListener listener, WebSocketOptions options) throws WebSocketException {
        connectWithProtocols(url, null, listener, options, null);
    }

    public void connectWithProtocols(String url, String[] protocols, WebSocketEventListener listener,
                                     WebSocketOptions options, Map<String, String> headers) throws WebSocketException {
        if (url == null || HttpUrl.parse(url.replaceFirst("^ws", "http")) == null) {
            throw new WebSocketException("bad websocket url: " + url);
        }
        this.url = url;
        this.protocols = protocols;
        this.listener = listener;
        // Null options fall back to the defaults, so open and the heartbeat can read options
        // without a null check.
        this.options = options == null ? new WebSocketOptions() : options;
        this.headers = headers;
        open();
    }

    /** Opens the last address again (after a close or a heartbeat timeout). */
    public void reconnect() {
        if (url == null) {
            return;
        }
        // Closing first bumps the generation, so late events of the old socket are dropped and the
        // listener gets no onClose for it.
        closeSocket(CLOSE_NORMAL, "reconnect");
        open();
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendTextMessage(String text) {
        WebSocket socket = webSocket;
        if (socket != null && connected) {
            if (debug) {
                Log.d(TAG, "send: " + text);
            }
            socket.send(text);
        }
    }

    public void sendBinaryMessage(byte[] payload, boolean isBinary) {
        WebSocket socket = webSocket;
        if (socket != null && connected) {
            if (isBinary) {
                socket.send(ByteString.of(payload));
            } else {
                // With isBinary false the bytes go out as a text frame, decoded with the
                // platform's default charset.
                socket.send(new String(payload));
            }
        }
    }

    /** Closes with the given code; the listener gets onClose with it. */
    public void close(int code) {
        // Taken before closeSocket clears the field, so onClose is delivered only when a socket
        // was actually open, and a second close reports nothing.
        WebSocket socket = webSocket;
        // The generation bump here drops the okhttp onClosed that follows, so the listener hears
        // of this close once, with the caller's code.
        closeSocket(code, "closed by client");
        if (socket != null) {
            deliverClose(code, "closed by client");
        }
    }

    /** Closes without telling the listener. */
    public void disconnect() {
        // Cleared first, so neither this close nor any event still queued reaches the old
        // listener.
        listener = null;
        closeSocket(CLOSE_NORMAL, "disconnect");
    }

    private void open() {
        // A fresh generation makes every callback of the previous socket stale.
        final int gen = ++generation;
        // A new client per connection, using the options' connect timeout; a read timeout of 0
        // means none, so an idle connection stays open and liveness is left to the heartbeat.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(options.getSocketConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(url);
        // The protocol header is sent only when the first entry is non-empty, with all entries
        // joined by commas.
        if (protocols != null && protocols.length > 0 && protocols[0] != null && !protocols[0].isEmpty()) {
            builder.header("Sec-WebSocket-Protocol", android.text.TextUtils.join(",", protocols));
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        webSocket = client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        connected = true;
                        missedHeartbeats = 0;
                        if (listener != null) {
                            listener.onOpen();
                        }
                        if (heartbeatEnabled) {
                            // Removing the task first keeps a second open from running two
                            // heartbeat loops.
                            mainHandler.removeCallbacks(heartbeatTask);
                            mainHandler.post(heartbeatTask);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket socket, final String text) {
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        // With the heartbeat off, a "pang" text is passed on as an ordinary
                        // message.
                        if (heartbeatEnabled && HEARTBEAT_PANG.equals(text)) {
                            missedHeartbeats = 0;
                            if (listener != null) {
                                listener.onHeartbeat(HeartbeatEvent.RECEIVE_PANG_SUCCESS, text);
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onTextMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onMessage(WebSocket socket, final ByteString bytes) {
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Binary frames reach the listener as UTF-8 text, through the same
                            // onTextMessage.
                            listener.onTextMessage(bytes.utf8());
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the server's close handshake with the normal code 1000, so okhttp can
                // finish with onClosed.
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, final int code, final String reason) {
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        // closeSocket runs first so the heartbeat stops before the listener hears
                        // of the close. The remote close is then reported as
                        // CLOSE_CONNECTION_LOST, with okhttp's code and reason in the text.
                        closeSocket(CLOSE_NORMAL, reason);
                        deliverClose(CLOSE_CONNECTION_LOST, "remote closed " + code + " " + reason);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, final Throwable t, Response response) {
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        // A failure gets the same clean-up: the heartbeat stops, the socket is
                        // released, and the listener gets CLOSE_CONNECTION_LOST with the error
                        // text.
                        closeSocket(CLOSE_CONNECTION_LOST, String.valueOf(t));
                        deliverClose(CLOSE_CONNECTION_LOST, String.valueOf(t));
                    }
                });
            }
        });
    }

    private void post(final int gen, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Events of a socket that was closed or replaced meanwhile are dropped.
                if (gen == generation) {
                    runnable.run();
                }
            }
        });
    }

    private void sendHeartbeat() {
        if (!connected || webSocket == null) {
            return;
        }
        // Example with the defaults (3 missed, 10000 ms): without any "pang", pings go out at 0,
        // 10 and 20 s, and the check at 30 s finds 3 missed and closes with
        // CLOSE_HEARTBEAT_TIMEOUT.
        if (missedHeartbeats >= options.getHeartbeatMaxMissed()) {
            close(CLOSE_HEARTBEAT_TIMEOUT);
            return;
        }
        boolean sent = webSocket.send(HEARTBEAT_PING);
        if (listener != null) {
            listener.onHeartbeat(sent ? HeartbeatEvent.SEND_PING_SUCCESS : HeartbeatEvent.SEND_PING_FAIL, HEARTBEAT_PING);
        }
        // A ping counts as missed until a "pang" resets the count, even when the send failed.
        missedHeartbeats++;
        mainHandler.postDelayed(heartbeatTask, options.getHeartbeatIntervalMs());
    }

    private void closeSocket(int code, String reason) {
        mainHandler.removeCallbacks(heartbeatTask);
        connected = false;
        WebSocket socket = webSocket;
        webSocket = null;
        // The bump makes events already queued for this socket stale.
        generation++;
        if (socket != null) {
            // Every close sends code 1000 with the reason cut to 100 characters; the
            // listener-facing codes never go on the wire.
            socket.close(1000, reason == null ? null : reason.length() > 100 ? reason.substring(0, 100) : reason);
        }
    }

    private void deliverClose(int code, String reason) {
        if (listener != null) {
            listener.onClose(code, reason);
        }
    }
}
