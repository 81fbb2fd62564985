/*
 * Part of the backend stand-in: the customer-service chat vendor's service (paths kf5/..., reached
 * through the chat module's host setting). Its answers are {error, message, data} with error 0 for
 * success, error 2 when the conversation has to be opened again. It keeps the chat users (signed in
 * by e-mail, with tokens), one conversation per user (messages in order, history paged, changes
 * polled by sync), the queue for agents (by group, with positions) and the ratings. The agents are
 * people at the vendor: stubs/backend/data/chat_agents.json lists them, and what they do (take a
 * visitor and write, take a message back, end the conversation) comes from the static methods
 * below, which the tests call; nothing is answered on their behalf.
 */
package com.lornelia.backend;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class ChatRoutes {

    /** Error of an answer that tells the app to open the conversation again. */
    static final int ERROR_RECONNECT = 2;

    private static final class User {
        int id;
        String email;
    }

    private static final class Conversation {
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Integer> ratings = new ArrayList<>();
        boolean open;
        Map<String, Object> agent;
        boolean served;
        String session = "open";
        boolean rateRequest;
    }

    private static final class Service {
        final SecureRandom random = new SecureRandom();
        final Map<String, User> usersByEmail = new LinkedHashMap<>();
        final Map<String, User> usersByToken = new LinkedHashMap<>();
        final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
        /** Waiting visitors in order, with the group each asked for ("" for any). */
        final LinkedHashMap<Integer, String> queue = new LinkedHashMap<>();
        final Map<Integer, byte[]> files = new LinkedHashMap<>();
        int nextUserId = 2001;
        int nextMessageId = 1;

        Conversation conversation(int userId) {
            return conversations.computeIfAbsent(userId, id -> new Conversation());
        }

        int queueIndex(int userId) {
            int i = 0;
            for (Integer waiting : queue.keySet()) {
                if (waiting == userId) {
                    return i;
                }
                i++;
            }
            return -1;
        }
    }

    private static final Map<Backend, Service> SERVICES = Collections.synchronizedMap(new WeakHashMap<>());

    private ChatRoutes() {
    }

    private static Service service(Backend b) {
        return SERVICES.computeIfAbsent(b, x -> new Service());
    }

    static void register(Backend b) {
        Service s = service(b);

        b.on("kf5/sdk/config", req -> {
            Map<String, Object> settings = settings(b);
            return ok(Store.map("setting", Store.map("message_first", settings.get("message_first"),
                    "robot_name", settings.get("robot_name"), "enable_robot", settings.get("enable_robot"))));
        });

        b.on("kf5/user/login", req -> {
            synchronized (s) {
                User user = s.usersByEmail.get(req.get("email", "").trim().toLowerCase());
                if (user == null) {
                    return fail(1, "no chat user with this e-mail");
                }
                return ok(Store.map("user", signIn(s, user)));
            }
        });

        b.on("kf5/user/create", req -> {
            String email = req.get("email", "").trim().toLowerCase();
            int at = email.indexOf('@');
            if (at < 1 || at == email.length() - 1) {
                return fail(1, "a valid e-mail is needed");
            }
            synchronized (s) {
                User user = s.usersByEmail.get(email);
                if (user == null) {
                    user = new User();
                    user.id = s.nextUserId++;
                    user.email = email;
                    s.usersByEmail.put(email, user);
                }
                return ok(Store.map("user", signIn(s, user)));
            }
        });

        b.on("kf5/chat/connect", req -> {
            synchronized (s) {
                User user = s.usersByToken.get(req.get("userToken", ""));
                if (user == null) {
                    return fail(1, "sign in first");
                }
                Conversation c = s.conversation(user.id);
                c.open = true;
                if (!"open".equals(c.session) && c.agent == null) {
                    c.session = "open";
                }
                Map<String, Object> settings = settings(b);
                return ok(Store.map("agent", c.agent != null ? c.agent : Store.map(),
                        "setting", Store.map("rate_level_count", settings.get("rate_level_count"),
                                "enable_robot", settings.get("enable_robot"),
                                "visitor_queue_notify", settings.get("visitor_queue_notify")),
                        // the 0-based place in the queue, -1 when not queued
                        "queue_index", s.queueIndex(user.id)));
            }
        });

        b.on("kf5/chat/history", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                Conversation c = s.conversation(((User) check).id);
                int before = req.getInt("before_id", 0);
                int limit = Math.max(1, Math.min(100, req.getInt("limit", 20)));
                List<Map<String, Object>> older = new ArrayList<>();
                for (Map<String, Object> m : c.messages) {
                    if (before <= 0 || (Integer) m.get("id") < before) {
                        older.add(m);
                    }
                }
                int from = Math.max(0, older.size() - limit);
                return ok(Store.map("messages", new ArrayList<>(older.subList(from, older.size())), "has_more", from > 0));
            }
        });

        b.on("kf5/chat/sync", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                User user = (User) check;
                Conversation c = s.conversation(user.id);
                int after = req.getInt("after_id", 0);
                List<Map<String, Object>> newer = new ArrayList<>();
                List<Integer> recalled = new ArrayList<>();
                for (Map<String, Object> m : c.messages) {
                    int id = (Integer) m.get("id");
                    if (id > after) {
                        newer.add(m);
                    } else if (Boolean.TRUE.equals(m.get("recalled"))) {
                        recalled.add(id);
                    }
                }
                Map<String, Object> data = Store.map("messages", newer, "recalled", recalled,
                        "agent", c.agent != null ? c.agent : Store.map(), "session", c.session, "rate_request", c.rateRequest);
                c.rateRequest = false;
                int index = s.queueIndex(user.id);
                if (index >= 0) {
                    data.put("queue", Store.map("index", index));
                }
                return ok(data);
            }
        });

        b.on("kf5/chat/send", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                User user = (User) check;
                String type = req.get("type", "");
                String content = req.get("content", "").trim();
                if (!"chat.msg".equals(type) && !"chat.ai_send".equals(type)) {
                    return fail(1, "unknown message type " + type);
                }
                if (content.isEmpty()) {
                    return fail(1, "empty message");
                }
                Conversation c = s.conversation(user.id);
                Map<String, Object> sent = findByTimestamp(c, req.get("timestamp", ""));
                if (sent == null) {
                    sent = add(s, c, user.id, "visitor", type, content, req.get("timestamp", ""), null);
                }
                return ok(Store.map("message", sent));
            }
        });

        b.on("kf5/chat/upload", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                User user = (User) check;
                if (req.files.isEmpty()) {
                    return fail(1, "no file");
                }
                Conversation c = s.conversation(user.id);
                Map<String, Object> sent = findByTimestamp(c, req.get("timestamp", ""));
                if (sent == null) {
                    byte[] bytes = req.files.values().iterator().next();
                    int fileId = s.files.size() + 1;
                    String name = "upload-" + fileId + (req.get("type", "").isEmpty() ? "" : "." + req.get("type"));
                    s.files.put(fileId, bytes);
                    Map<String, Object> upload = Store.map("name", name, "type", req.get("type", ""),
                            "url", b.url() + "kf5/chat/file?id=" + fileId, "size", bytes.length, "width", 0, "height", 0);
                    try {
                        java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                        if (image != null) {
                            upload.put("width", image.getWidth());
                            upload.put("height", image.getHeight());
                        }
                    } catch (Exception e) {
                        // not an image: no size
                    }
                    sent = add(s, c, user.id, "visitor", "chat.upload", req.get("content", ""), req.get("timestamp", ""), upload);
                }
                return ok(Store.map("message", sent));
            }
        });

        b.on("kf5/chat/file", req -> {
            synchronized (s) {
                byte[] bytes = s.files.get(req.getInt("id", 0));
                return bytes == null ? fail(1, "no such file") : new Backend.Raw("application/octet-stream", bytes);
            }
        });

        b.on("kf5/chat/rate", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                Conversation c = s.conversation(((User) check).id);
                int level = req.getInt("level", 0);
                int count = ((Number) settings(b).get("rate_level_count")).intValue();
                if (level < 1 || level > count) {
                    return fail(1, "rating must be 1 to " + count);
                }
                if (!c.served) {
                    return fail(1, "no agent has served this conversation yet");
                }
                c.ratings.add(level);
                return ok(Store.map("level", level));
            }
        });

        b.on("kf5/chat/queue", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                User user = (User) check;
                Conversation c = s.conversation(user.id);
                if (c.agent != null) {
                    return ok(Store.map("status", "online", "index", 0, "silent", true));
                }
                int index = s.queueIndex(user.id);
                if (index >= 0) {
                    return ok(Store.map("status", "online", "index", index, "silent", true));
                }
                List<Map<String, Object>> groups = b.store.table("chat_groups");
                String key = req.get("group_key", "");
                if (key.isEmpty() && !groups.isEmpty()) {
                    return ok(Store.map("groups", groups));
                }
                if (!key.isEmpty() && groups.stream().noneMatch(g -> key.equals(g.get("key")))) {
                    return fail(1, "unknown group " + key);
                }
                if (onlineAgent(b, key) == null) {
                    return ok(Store.map("failure_type", "no_agent_online"));
                }
                Object limit = settings(b).get("queue_limit");
                if (limit instanceof Number && s.queue.size() >= ((Number) limit).intValue()) {
                    return ok(Store.map("failure_type", "queue_too_long"));
                }
                s.queue.put(user.id, key);
                return ok(Store.map("status", "online", "index", s.queueIndex(user.id), "silent", false));
            }
        });

        b.on("kf5/chat/queue/cancel", req -> {
            synchronized (s) {
                Object check = openConversation(s, req);
                if (!(check instanceof User)) {
                    return check;
                }
                if (s.queue.remove(((User) check).id) == null) {
                    return fail(1, "not in the queue");
                }
                return ok(Store.map());
            }
        });
    }

    // ---- what the agents do (called by tests and by whoever plays the agent) ----

    /**
     * An agent writes to the visitor: the conversation's agent, or else the first agent online for
     * the group the visitor waits for, who takes the visitor out of the queue. Returns the message id.
     */
    public static int agentSay(Backend b, int visitorId, String text) {
        Service s = service(b);
        synchronized (s) {
            Conversation c = s.conversation(visitorId);
            if (c.agent == null) {
                String group = s.queue.getOrDefault(visitorId, "");
                Map<String, Object> agent = onlineAgent(b, group);
                if (agent == null) {
                    throw new IllegalStateException("no agent online for group '" + group + "'");
                }
                s.queue.remove(visitorId);
                c.agent = Store.map("id", ((Number) agent.get("id")).intValue(), "role", agent.get("role"),
                        "display_name", agent.get("display_name"), "photo", agent.get("photo"));
                c.served = true;
                c.session = "open";
            }
            return (Integer) add(s, c, (Integer) c.agent.get("id"), "agent", "chat.msg", text, "", null).get("id");
        }
    }

    /** The agent takes one of their messages back. */
    public static void agentRecall(Backend b, int visitorId, int messageId) {
        Service s = service(b);
        synchronized (s) {
            for (Map<String, Object> m : s.conversation(visitorId).messages) {
                if ((Integer) m.get("id") == messageId && "agent".equals(m.get("from"))) {
                    m.put("recalled", true);
                }
            }
        }
    }

    /** The agent ends the conversation, asking for a rating or not. */
    public static void agentEnd(Backend b, int visitorId, boolean askRating) {
        Service s = service(b);
        synchronized (s) {
            Conversation c = s.conversation(visitorId);
            c.agent = null;
            c.session = "ended";
            c.rateRequest = askRating;
        }
    }

    /** The ratings the visitor gave, oldest first. */
    public static List<Integer> ratings(Backend b, int visitorId) {
        Service s = service(b);
        synchronized (s) {
            return new ArrayList<>(s.conversation(visitorId).ratings);
        }
    }

    // ---- helpers ----

    private static Map<String, Object> signIn(Service s, User user) {
        byte[] t = new byte[16];
        s.random.nextBytes(t);
        String token = Store.hex(t);
        s.usersByToken.put(token, user);
        return Store.map("userToken", token, "id", user.id, "email", user.email);
    }

    /** The signed-in user whose conversation is open, or the failure to answer. */
    private static Object openConversation(Service s, Backend.Request req) {
        User user = s.usersByToken.get(req.get("userToken", ""));
        if (user == null) {
            return fail(1, "sign in first");
        }
        Conversation c = s.conversations.get(user.id);
        if (c == null || !c.open) {
            return fail(ERROR_RECONNECT, "open the conversation first");
        }
        return user;
    }

    private static Map<String, Object> findByTimestamp(Conversation c, String timestamp) {
        if (timestamp.isEmpty()) {
            return null;
        }
        for (Map<String, Object> m : c.messages) {
            if (timestamp.equals(m.get("timestamp")) && "visitor".equals(m.get("from"))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> add(Service s, Conversation c, int senderId, String from, String type, String text,
                                           String timestamp, Map<String, Object> upload) {
        Map<String, Object> m = Store.map("id", s.nextMessageId++, "user_id", senderId, "from", from,
                "created", System.currentTimeMillis() / 1000L, "type", type, "message", text,
                "timestamp", timestamp, "recalled", false);
        if (upload != null) {
            m.put("upload", upload);
        }
        c.messages.add(m);
        return m;
    }

    private static Map<String, Object> settings(Backend b) {
        List<Map<String, Object>> rows = b.store.table("chat_settings");
        Map<String, Object> settings = Store.map("rate_level_count", 5);
        if (!rows.isEmpty()) {
            // numbers of the data file come as doubles: the app reads whole numbers
            rows.get(0).forEach((k, v) -> settings.put(k, v instanceof Double ? (Object) ((Double) v).intValue() : v));
        }
        return settings;
    }

    /** The first agent online in the group (any group when the key is empty). */
    private static Map<String, Object> onlineAgent(Backend b, String groupKey) {
        for (Map<String, Object> agent : b.store.table("chat_agents")) {
            if (Boolean.TRUE.equals(agent.get("online")) && !"robot".equals(agent.get("role"))
                    && (groupKey.isEmpty() || groupKey.equals(agent.get("group")))) {
                return agent;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        return Store.map("error", 0, "message", "", "data", data);
    }

    private static Map<String, Object> fail(int error, String message) {
        return Store.map("error", error, "message", message, "data", Store.map());
    }
}
