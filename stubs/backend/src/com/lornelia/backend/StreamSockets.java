/*
 * Part of the backend stand-in: the websockets of the game-streaming service (StreamService), on one
 * loopback port per service (Java-WebSocket; daemon threads):
 *   /websocket?uid=&cid=&did=&appId=&sign=   the access (message) socket of an instance: heartbeat
 *       "ping" is answered "pang", the service sends the operation messages (first "stream ready"),
 *       the client's own messages are acknowledged (same messageId, ack 1);
 *   /input/<cid>?sign=    the instance's input socket: "ping:<ms>" is answered "pong:<ms>", the rest
 *       (touch, keys, gamepad) is recorded; the game's own messages (a keyboard asked for) come on it;
 *   /device/<cid>?sign=   the instance's WS server (microphone data), recorded;
 *   /socket.io/?EIO=3&transport=websocket   the WebRTC signalling: engine.io 3 over a websocket
 *       with socket.io 2 packets. A client that joins an instance's room gets "join", then a video
 *       offer and a candidate, as "onMessage" events; its answer and candidates are recorded.
 */
package com.lornelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class StreamSockets extends WebSocketServer {

    static final String ACCESS = "access";
    static final String INPUT = "input";
    private static final String DEVICE = "device";
    private static final String SIGNAL = "signal";

    /** What a connection is: its kind and the instance it belongs to. */
    private static final class Link {
        final String kind;
        final StreamService.Instance instance;

        Link(String kind, StreamService.Instance instance) {
            this.kind = kind;
            this.instance = instance;
        }
    }

    private final StreamService service;
    private final CountDownLatch started = new CountDownLatch(1);
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();

    private StreamSockets(StreamService service) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1, Collections.<Draft>singletonList(
                new Draft_6455(Collections.<IExtension>emptyList(), Arrays.<IProtocol>asList(
                        new Protocol("privilin-cloud-protocol"), new Protocol("")))));
        this.service = service;
    }

    static StreamSockets start(StreamService service) {
        StreamSockets s = new StreamSockets(service);
        s.setDaemon(true);
        s.setReuseAddr(true);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("stream sockets did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return s;
    }

    String host() {
        return host;
    }

    int port() {
        return getPort();
    }

    String wsBase() {
        return "ws://" + host + ":" + port();
    }

    String httpBase() {
        return "http://" + host + ":" + port();
    }

    /** Sends the text on the instance's sockets of that kind (ACCESS, INPUT). */
    boolean send(StreamService.Instance instance, String kind, String text) {
        boolean sent = false;
        for (WebSocket conn : getConnections()) {
            Link link = conn.getAttachment();
            if (link != null && link.instance == instance && kind.equals(link.kind) && conn.isOpen()) {
                conn.send(text);
                sent = true;
            }
        }
        return sent;
    }

    void closeAccess(StreamService.Instance instance) {
        close(instance, ACCESS);
    }

    void closeAll(StreamService.Instance instance) {
        close(instance, null);
    }

    private void close(StreamService.Instance instance, String kind) {
        for (WebSocket conn : getConnections()) {
            Link link = conn.getAttachment();
            if (link != null && link.instance == instance && (kind == null || kind.equals(link.kind))) {
                conn.close(1000, "instance closed");
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static final long STREAM_START_MILLIS = 300;
    private static final ScheduledExecutorService STARTER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stream-start");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        String path = uri.getPath() == null ? "" : uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        if (path.equals("/websocket")) {
            StreamService.Instance i = service.instanceFor(query.get("cid"), query.get("sign"));
            if (i == null) {
                conn.close(4001, "unknown instance");
                return;
            }
            i.accessOpens++;
            if (i.accessDown) {
                conn.close(4003, "message server down");
                return;
            }
            conn.setAttachment(new Link(ACCESS, i));
            // the instance's stream takes a moment to start, as a cloud instance's does, before it is reported ready
            STARTER.schedule(() -> {
                if (conn.isOpen()) {
                    conn.send(service.streamReady(i));
                }
            }, STREAM_START_MILLIS, TimeUnit.MILLISECONDS);
        } else if (path.startsWith("/input/") || path.startsWith("/device/")) {
            String kind = path.startsWith("/input/") ? INPUT : DEVICE;
            StreamService.Instance i = service.instanceFor(path.substring(path.lastIndexOf('/') + 1), query.get("sign"));
            if (i == null) {
                conn.close(4001, "unknown instance");
                return;
            }
            conn.setAttachment(new Link(kind, i));
        } else if (path.startsWith("/socket.io")) {
            conn.setAttachment(new Link(SIGNAL, null));
            // engine.io open, then socket.io connect of the default namespace
            conn.send("0{\"sid\":\"" + StreamService.hex(8) + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
            conn.send("40");
        } else {
            conn.close(4004, "no such socket");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Link link = conn.getAttachment();
        if (link == null) {
            return;
        }
        switch (link.kind) {
            case ACCESS:
                if ("ping".equals(message)) {
                    conn.send("pang");
                } else {
                    link.instance.access.add(message);
                    acknowledge(conn, message);
                }
                break;
            case INPUT:
                if (message.startsWith("ping:")) {
                    conn.send("pong:" + message.substring("ping:".length()));
                } else {
                    link.instance.input.add(message);
                }
                break;
            case DEVICE:
                link.instance.device.add(message);
                break;
            default:
                signal(conn, message);
                break;
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Link link = conn.getAttachment();
        if (link != null && link.instance != null) {
            link.instance.device.add("binary:" + message.remaining());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    /** A message the client sent on the access socket is acknowledged: the same message with ack 1. */
    private static void acknowledge(WebSocket conn, String message) {
        try {
            JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
            if (msg.has("messageId")) {
                msg.addProperty("ack", 1);
                conn.send(msg.toString());
            }
        } catch (RuntimeException ignored) {
            // not a message of the protocol: recorded only
        }
    }

    // ---- signalling: engine.io 3 / socket.io 2 ----

    private void signal(WebSocket conn, String packet) {
        if (packet.equals("2")) {
            conn.send("3");
        } else if (packet.equals("2probe")) {
            conn.send("3probe");
        } else if (packet.startsWith("41")) {
            // A socket.io server that gets a disconnect packet drops only that namespace's socket
            // and keeps the connection open. Here the whole websocket is closed, and any namespace
            // after "41" is treated the same way.
            conn.close(1000, "left");
        } else if (packet.startsWith("42")) {
            // The namespace and any ack id between "42" and the bracket are skipped. Unlike a
            // socket.io server, this routes nothing by namespace and never answers an ack.
            int start = packet.indexOf('[');
            if (start < 0) {
                return;
            }
            JsonArray args = JsonParser.parseString(packet.substring(start)).getAsJsonArray();
            String event = args.get(0).getAsString();
            JsonObject data = args.size() > 1 && args.get(1).isJsonObject() ? args.get(1).getAsJsonObject() : new JsonObject();
            JsonElement to = data.get("to");
            StreamService.Instance instance = to == null || to.isJsonNull() ? null : service.instanceOfRoom(to.getAsString());
            if (instance == null) {
                return;
            }
            instance.signals.add(event + " " + data);
            if ("join".equals(event)) {
                emit(conn, "{\"type\":\"join\"}");
                JsonObject offer = new JsonObject();
                offer.addProperty("type", "offer");
                JsonObject sdp = new JsonObject();
                sdp.addProperty("type", "offer");
                sdp.addProperty("sdp", offerSdp(instance));
                offer.add("payload", sdp);
                emit(conn, offer.toString());
                JsonObject candidate = new JsonObject();
                candidate.addProperty("type", "candidate");
                JsonObject c = new JsonObject();
                c.addProperty("id", "0");
                c.addProperty("label", 0);
                c.addProperty("candidate", "candidate:1 1 udp 2122260223 " + host + " " + port() + " typ host");
                candidate.add("payload", c);
                emit(conn, candidate.toString());
            }
        }
    }

    private static void emit(WebSocket conn, String json) {
        conn.send("42[\"onMessage\"," + json + "]");
    }

    /** The stream the instance sends: video (H264) and audio (opus), offered send-only. */
    private String offerSdp(StreamService.Instance instance) {
        // The offer has no ICE ufrag or pwd and no DTLS fingerprint, all of which a WebRTC offer
        // using UDP/TLS/RTP/SAVPF carries.
        List<String> lines = Arrays.asList(
                "v=0",
                "o=- " + instance.cid + " " + instance.stream + " IN IP4 " + host,
                "s=-",
                "t=0 0",
                "a=group:BUNDLE 0 1",
                "m=video 9 UDP/TLS/RTP/SAVPF 96",
                "c=IN IP4 0.0.0.0",
                "a=mid:0",
                "a=sendonly",
                "a=setup:actpass",
                "a=rtpmap:96 H264/90000",
                "a=ssrc:" + (instance.cid * 10 + instance.stream) + " cname:stream",
                "m=audio 9 UDP/TLS/RTP/SAVPF 111",
                "c=IN IP4 0.0.0.0",
                "a=mid:1",
                "a=sendonly",
                "a=setup:actpass",
                "a=rtpmap:111 opus/48000/2");
        return String.join("\r\n", lines) + "\r\n";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
