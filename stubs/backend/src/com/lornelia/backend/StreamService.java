/*
 * Part of the backend stand-in: the game-streaming service (a server that runs games on cloud
 * instances: a plain stand-in that lets the streaming client run). One per backend.
 *
 * Its request API (path s/rest/api) takes the client's envelopes {meta, header, deviceInfo, params}:
 * the three parts are AES/CBC encrypted with the key the action uses (the device key named by
 * meta.keyId, or the secret key of the instance for 201/202/214) and Base64 encoded. It answers
 *   104 a device id (for a known access key id), 108 the configuration with the picture qualities,
 *   211 a cloud instance for a game of the app (its cToken checked) with its message server,
 *   201 a changed instance (a new quality: a new stream), 202 the instance released.
 * The instance's websockets (StreamSockets) carry the rest: the access socket sends the operation
 * message "stream ready" (55) with the stream's addresses, the input socket answers ping with pong,
 * and the signalling (socket.io) offers a video stream once the client joins the room.
 * Apps, picture qualities and the configuration are data: stubs/backend/data/stream_*.json.
 */
package com.lornelia.backend;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StreamService {

    /** Error codes of the service (the client shows errorMsg). */
    public static final int UNKNOWN_KEY = 10101;
    public static final int UNKNOWN_GAME = 10102;
    public static final int BAD_TOKEN = 10103;
    public static final int BAD_REQUEST = 10001;
    public static final int UNKNOWN_INSTANCE = 10210;
    /** The device id is not known: the client forgets it. */
    public static final int UNKNOWN_DEVICE = 20106;

    private static final String DEVICE_KEY_PREFIX = "and0123456789012";
    private static final Map<Backend, StreamService> SERVICES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A request the client sent, decrypted. */
    public static final class Call {
        public final int action;
        public final Map<String, Object> header;
        public final Map<String, Object> params;

        Call(int action, Map<String, Object> header, Map<String, Object> params) {
            this.action = action;
            this.header = header;
            this.params = params;
        }

        public String param(String key) {
            Object v = params.get(key);
            return v == null ? null : v instanceof Double && (Double) v == Math.rint((Double) v)
                    ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
        }
    }

    /** A cloud instance running a game for a user. */
    public static final class Instance {
        public final long cid;
        public final String userId;
        public final String appName;
        public final String accessKeyId;
        final String secretKey = hex(16);
        final String sign = hex(8);
        /** The picture quality streamed. */
        public volatile String resolutionId;
        /** The stream's room number: a new one for every new stream (quality change). */
        public volatile int stream = 1;
        public volatile boolean released;
        /** Texts the client sent on the input socket (touch, keys, gamepad ...), pings left out. */
        public final List<String> input = Collections.synchronizedList(new ArrayList<>());
        /** What the client sent to the instance's WS server (records, microphone data). */
        public final List<String> device = Collections.synchronizedList(new ArrayList<>());
        /** Texts the client sent on the access socket, heartbeats left out. */
        public final List<String> access = Collections.synchronizedList(new ArrayList<>());
        /** Signalling events the client emitted ("join", "answer", "candidate" ...) with their data. */
        public final List<String> signals = Collections.synchronizedList(new ArrayList<>());
        /** Times the client opened the access socket (refused ones too). */
        public volatile int accessOpens;
        /** The instance's message server refuses access sockets, as when it is down. */
        public volatile boolean accessDown;

        Instance(long cid, String userId, String appName, String accessKeyId) {
            this.cid = cid;
            this.userId = userId;
            this.appName = appName;
            this.accessKeyId = accessKeyId;
        }

        public String roomId() {
            return cid + "-" + stream;
        }
    }

    /** Weak: the service is kept per backend in a weak map, and must not keep its backend alive. */
    private final WeakReference<Backend> backend;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<Long, Instance> instances = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private StreamSockets sockets;

    private StreamService(Backend backend) {
        this.backend = new WeakReference<>(backend);
    }

    private Store store() {
        return backend.get().store;
    }

    public static StreamService of(Backend backend) {
        synchronized (SERVICES) {
            return SERVICES.computeIfAbsent(backend, StreamService::new);
        }
    }

    /** The decrypted requests of an action, oldest first. */
    public List<Call> calls(int action) {
        List<Call> out = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                if (c.action == action) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    public List<Instance> instances() {
        return new ArrayList<>(instances.values());
    }

    public Instance instance(long cid) {
        return instances.get(cid);
    }

    /** Sends an operation message (type 2, the operation JSON as payload) on the instance's access socket. */
    public boolean sendOperation(Instance instance, Map<String, Object> operation) {
        return sockets != null && sockets.send(instance, StreamSockets.ACCESS, operationMessage(operation));
    }

    /** Sends what the game in the instance says on its input socket (e.g. "IME:StartIM:..." for a keyboard). */
    public boolean sendInput(Instance instance, String text) {
        return sockets != null && sockets.send(instance, StreamSockets.INPUT, text);
    }

    /** Closes the instance's access socket from the service's side. */
    public void dropAccess(Instance instance) {
        if (sockets != null) {
            sockets.closeAccess(instance);
        }
    }

    /** Releases the user's running instances (the app's backend asks this when the user logs out of the game). */
    int releaseUser(String userId) {
        int n = 0;
        for (Instance i : instances.values()) {
            if (!i.released && i.userId.equals(userId)) {
                release(i);
                n++;
            }
        }
        return n;
    }

    // ---- request API ----

    Object handle(Backend.Request req) {
        Map<String, String> meta = metaOf(req.get("meta"));
        int action;
        try {
            action = (int) Double.parseDouble(meta.get("action"));
        } catch (RuntimeException e) {
            return error(BAD_REQUEST, "no action");
        }
        String keyId = meta.getOrDefault("keyId", "");
        Instance instance = null;
        String key;
        if (action == 201 || action == 202 || action == 214) {
            instance = instances.get(parseLong(keyId));
            if (instance == null) {
                return error(UNKNOWN_INSTANCE, "no such instance");
            }
            key = instance.secretKey.toLowerCase();
        } else {
            key = (DEVICE_KEY_PREFIX + keyId).toLowerCase();
        }
        Call call;
        try {
            call = new Call(action, json(decrypt(req.get("header"), key)), json(decrypt(req.get("params"), key)));
        } catch (Exception e) {
            return error(BAD_REQUEST, "request can't be read");
        }
        calls.add(call);
        String did = meta.getOrDefault("did", "");
        if (action != 104 && !devices.containsKey(did)) {
            return error(UNKNOWN_DEVICE, "device unknown");
        }
        switch (action) {
            case 104:
                return deviceId(call);
            case 108:
                return configure(call);
            case 211:
                return applyInstance(call, did);
            case 201:
                return changeInstance(call, instance);
            case 202:
                release(instance);
                return ok();
            default:
                return error(BAD_REQUEST, "action " + action + " not offered");
        }
    }

    private Object deviceId(Call call) {
        String accessKeyId = (String) call.header.get("accessKeyId");
        if (app(accessKeyId) == null) {
            return error(UNKNOWN_KEY, "access key id unknown");
        }
        String did = String.valueOf(ids.incrementAndGet());
        devices.put(did, accessKeyId);
        Map<String, Object> m = ok();
        m.put("did", Long.parseLong(did));
        m.put("countlyKey", "k" + hex(8));
        m.put("countlyServer", "");
        m.put("host", "");
        return m;
    }

    private Object configure(Call call) {
        Map<String, Object> app = app((String) call.header.get("accessKeyId"));
        String appName = call.param("appName");
        if (app == null) {
            return error(UNKNOWN_KEY, "access key id unknown");
        }
        if (appName != null && !appName.isEmpty() && !games(app).contains(appName)) {
            return error(UNKNOWN_GAME, "game not offered: " + appName);
        }
        Map<String, Object> m = ok();
        List<Map<String, Object>> configs = new ArrayList<>();
        for (Map<String, Object> row : store().table("stream_configs")) {
            configs.add(Store.map("key", row.get("key"), "value", row.get("value")));
        }
        m.put("shareConfigs", new ArrayList<>());
        m.put("configs", configs);
        m.put("configDics", new ArrayList<>());
        m.put("webrtcResolutions", resolutions("WEBRTC"));
        m.put("resolutions", resolutions("RTMP"));
        m.put("tips", new ArrayList<>());
        m.put("adverts", new ArrayList<>());
        m.put("introImages", new ArrayList<>());
        m.put("minimumBitRate", 0);
        return m;
    }

    private Object applyInstance(Call call, String did) {
        String accessKeyId = (String) call.header.get("accessKeyId");
        Map<String, Object> app = app(accessKeyId);
        if (app == null || !accessKeyId.equals(devices.get(did))) {
            return error(UNKNOWN_KEY, "access key id unknown");
        }
        String appName = call.param("appName");
        if (!games(app).contains(appName)) {
            return error(UNKNOWN_GAME, "game not offered: " + appName);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) call.params.get("userInfo");
        String userId = user == null ? null : (String) user.get("userId");
        String userToken = user == null ? null : (String) user.get("userToken");
        String expected = sha1(nz(appName) + nz(userId) + nz(userToken) + nz(accessKeyId)
                + nz(call.param("appChannel")) + nz((String) app.get("accessKey")));
        if (userId == null || userId.isEmpty() || !expected.equals(call.param("cToken"))) {
            return error(BAD_TOKEN, "cToken check failed");
        }
        List<String> streamTypes = new ArrayList<>();
        Object types = call.params.get("streamTypes");
        if (types instanceof List) {
            for (Object t : (List<?>) types) {
                streamTypes.add(String.valueOf(t));
            }
        }
        String streamType = streamTypes.contains("WEBRTC") ? "WEBRTC" : "RTMP";
        // a user's instance of the same game keeps running: it is handed out again
        Instance instance = null;
        for (Instance i : instances.values()) {
            if (!i.released && i.userId.equals(userId) && i.appName.equals(appName)) {
                instance = i;
            }
        }
        if (instance == null) {
            instance = new Instance(ids.incrementAndGet(), userId, appName, accessKeyId);
            instance.resolutionId = chooseResolution(streamType, call.param("resolutionId"), call.param("bitRate"));
            instances.put(instance.cid, instance);
        }
        StreamSockets s = sockets();
        Map<String, Object> m = ok();
        m.put("cid", instance.cid);
        m.put("secretKey", instance.secretKey);
        m.put("sign", instance.sign);
        m.put("apkType", "NotPooled");
        m.put("messageServer", Store.map("url", s.wsBase()));
        m.put("extraInfo", "");
        return m;
    }

    private Object changeInstance(Call call, Instance instance) {
        if (instance.released) {
            return error(UNKNOWN_INSTANCE, "instance released");
        }
        if (!instance.sign.equals(call.param("sign"))) {
            return error(BAD_TOKEN, "sign check failed");
        }
        String opType = call.param("opType");
        if ("2".equals(opType)) {
            String wanted = call.param("resolutionId");
            if (findResolution(streamTypeOf(instance), wanted) == null) {
                return error(BAD_REQUEST, "no such picture quality: " + wanted);
            }
            instance.resolutionId = wanted;
            instance.stream++;
        }
        Map<String, Object> m = ok();
        Map<String, Object> config = streamConfig(instance);
        m.put("streamConfig", config);
        m.put("addressInfo", config.get("addressInfo"));
        m.put("extraInfo", "");
        return m;
    }

    void release(Instance instance) {
        instance.released = true;
        if (sockets != null) {
            sockets.closeAll(instance);
        }
    }

    // ---- what the sockets need ----

    Instance instanceFor(String cid, String sign) {
        Instance i = instances.get(parseLong(cid));
        return i != null && !i.released && i.sign.equals(sign) ? i : null;
    }

    Instance instanceOfRoom(String roomId) {
        for (Instance i : instances.values()) {
            if (!i.released && i.roomId().equals(roomId)) {
                return i;
            }
        }
        return null;
    }

    /** The operation "stream ready" with where to get the stream, as an access message. */
    String streamReady(Instance instance) {
        Map<String, Object> op = new LinkedHashMap<>();
        op.put("operation", 55);
        op.put("code", 0);
        op.put("msg", "");
        op.put("data", streamConfig(instance));
        return operationMessage(op);
    }

    private Map<String, Object> streamConfig(Instance instance) {
        StreamSockets s = sockets();
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("inputUrl", s.wsBase() + "/input/" + instance.cid + "?sign=" + instance.sign);
        config.put("deviceId", s.wsBase() + "/device/" + instance.cid + "?sign=" + instance.sign);
        config.put("rtcInfo", Store.map("signalUrl", s.httpBase(), "coTurnUrl", "stun:" + s.host() + ":" + s.port(),
                "roomId", instance.roomId()));
        config.put("streamUrl", s.httpBase() + "/stream/" + instance.roomId());
        // the RTMP player (ijkplayer) takes the picture and the sound as two streams
        config.put("videoUrl", s.httpBase() + "/stream/" + instance.roomId() + "/video");
        config.put("audioUrl", s.httpBase() + "/stream/" + instance.roomId() + "/audio");
        config.put("streamIp", s.host());
        config.put("streamPort", String.valueOf(s.port()));
        config.put("addressInfo", Store.map("ip", s.host(), "url", s.httpBase(), "port", String.valueOf(s.port())));
        config.put("resolutionInfo", Store.map("id", instance.resolutionId));
        config.put("supportLiving", 0);
        config.put("auth", Store.map("user", instance.userId, "account", "game" + instance.cid, "password", instance.sign));
        return config;
    }

    private static String operationMessage(Map<String, Object> operation) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("type", 2);
        msg.put("ack", 0);
        msg.put("messageId", hex(8));
        msg.put("from", "service");
        msg.put("payload", Backend.GSON.toJson(operation));
        return Backend.GSON.toJson(msg);
    }

    private synchronized StreamSockets sockets() {
        if (sockets == null) {
            sockets = StreamSockets.start(this);
        }
        return sockets;
    }

    // ---- data ----

    private Map<String, Object> app(String accessKeyId) {
        for (Map<String, Object> row : store().table("stream_apps")) {
            if (row.get("accessKeyId").equals(accessKeyId)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> games(Map<String, Object> app) {
        List<String> out = new ArrayList<>();
        for (Object g : (List<?>) app.get("games")) {
            out.add(String.valueOf(g));
        }
        return out;
    }

    private List<Map<String, Object>> resolutions(String streamType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store().table("stream_resolutions")) {
            if (streamType.equals(row.get("streamType"))) {
                Map<String, Object> r = new LinkedHashMap<>(row);
                r.remove("streamType");
                out.add(r);
            }
        }
        return out;
    }

    private Map<String, Object> findResolution(String streamType, String id) {
        for (Map<String, Object> r : resolutions(streamType)) {
            if (r.get("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The quality asked for, else the one whose rate the client asked (its last choice), else the default. */
    private String chooseResolution(String streamType, String id, String rate) {
        if (findResolution(streamType, id) != null) {
            return id;
        }
        String fallback = null;
        for (Map<String, Object> r : resolutions(streamType)) {
            if (r.get("rate").equals(rate)) {
                return (String) r.get("id");
            }
            if ("1".equals(r.get("isDefault"))) {
                fallback = (String) r.get("id");
            }
        }
        return fallback;
    }

    private String streamTypeOf(Instance instance) {
        return findResolution("WEBRTC", instance.resolutionId) != null ? "WEBRTC" : "RTMP";
    }

    // ---- helpers ----

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "success");
        return m;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", message);
        m.put("errorCode", String.valueOf(code));
        m.put("errorMsg", message);
        return m;
    }

    /**
     * The envelope's meta as the backend parsed the JSON body: a nested object arrives as its map text
     * ("{requestId=1, action=104.0, did=0, keyId=ab12}"); its values hold no commas or braces.
     */
    static Map<String, String> metaOf(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null) {
            return m;
        }
        String body = text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        for (String pair : body.split(", ")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return m;
    }

    /** Reverses the client's encryption: Base64 of a 16-byte IV and the AES/CBC cipher text, key = SHA-256 of the key text. */
    static String decrypt(String text, String key) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> json(String text) {
        Map<String, Object> m = Backend.GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        return m == null ? new LinkedHashMap<>() : m;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String sha1(String text) {
        try {
            return Store.hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Store.hex(b);
    }
}
