/*
 * Part of the backend stand-in: search, favourites, play history, messages, game requests.
 * Games come from the shared catalogue (store.table("games")); per user the favourites, the play
 * history and the read flags of the messages (stubs/backend/data/messages.json) are kept in
 * Store.Account.extra under "catalogue.*" keys. The user of a request is the one its
 * access_user_token belongs to; a request without a token is a visitor.
 */
package com.lornelia.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class CatalogueRoutes {

    static final String FAVOURITES = "catalogue.favourites";
    static final String HISTORY = "catalogue.history";
    static final String READ = "catalogue.read";
    /** How many played games the search page shows, and how many games the history page recommends. */
    static final int RECENT = 4;
    static final int RECOMMEND = 4;
    static final int MAX_NAME = 30;
    static final int MAX_REMARK = 200;

    private final Backend b;
    /** Times a game was picked from the search results (api/v2/increHotGame), by game id. */
    private final Map<Long, Integer> hot = new ConcurrentHashMap<>();
    /** "Support this game" requests (api/v2/applyGame), oldest first. */
    final List<Map<String, Object>> gameRequests = Collections.synchronizedList(new ArrayList<>());

    private CatalogueRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new CatalogueRoutes(b).routes();
    }

    private void routes() {
        b.on("api/v2/searchGame", req -> {
            String key = req.get("keywords", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> out = new ArrayList<>();
            if (!key.isEmpty()) {
                for (Map<String, Object> g : b.store.table("games")) {
                    if (String.valueOf(g.get("name")).toLowerCase(Locale.ROOT).contains(key)) {
                        out.add(game(g));
                    }
                }
            }
            return Backend.ok(out);
        });
        b.on("api/v2/increHotGame", req -> {
            Map<String, Object> g = game(b.store, req.get("game_id"));
            if (g == null) {
                return Backend.fail(404, "no such game");
            }
            hot.merge(id(g), 1, Integer::sum);
            return Backend.ok(null);
        });
        b.on("api/v2/applyGame", req -> {
            String name = req.get("game_name", "").trim();
            String remark = req.get("remark", "").trim();
            if (name.isEmpty()) {
                return Backend.fail(400, "game name is empty");
            }
            if (name.length() > MAX_NAME || remark.length() > MAX_REMARK) {
                return Backend.fail(400, "game name or note too long");
            }
            for (Map<String, Object> g : b.store.table("games")) {
                if (name.equalsIgnoreCase(String.valueOf(g.get("name")))) {
                    return Backend.fail(409, "This game is already available");
                }
            }
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            gameRequests.add(Store.map("game_name", name, "remark", remark, "uid", a == null ? 0 : a.uid,
                    "time", System.currentTimeMillis() / 1000));
            return Backend.ok(null);
        });

        // favourites
        b.on("api/v2/getCollectGames", req -> withUser(req, true, a -> Backend.ok(games(ids(a, FAVOURITES), -1))));
        b.on("api/setGameCollect", req -> withUser(req, false, a -> {
            Map<String, Object> g = game(b.store, req.get("game_id"));
            if (g == null) {
                return Backend.fail(404, "no such game");
            }
            String del = req.get("is_del", "");
            if (!"0".equals(del) && !"1".equals(del)) {
                return Backend.fail(400, "is_del must be 0 or 1");
            }
            List<Long> favourites = ids(a, FAVOURITES);
            synchronized (favourites) {
                favourites.remove(id(g));
                if ("0".equals(del)) {
                    favourites.add(0, id(g));
                }
            }
            return Backend.ok(null);
        }));

        // play history
        b.on("api/v2/setPlayHistory", req -> withUser(req, false, a -> {
            Map<String, Object> g = game(b.store, req.get("game_id"));
            String code = req.get("productCode", "");
            if (g == null && b.store.orders.containsKey(code)) {
                // the app reports a cloud PC's order number: the game of that machine's product code
                g = GameRoutes.gameByProduct(b.store, b.store.orders.get(code));
            }
            for (Map<String, Object> row : b.store.table("games")) {
                if (g == null && !code.isEmpty() && (code.equals(row.get("game_mark")) || code.equals(row.get("product_code_free"))
                        || code.equals(row.get("product_code_pay")) || code.equals(row.get("product_code_spare")))) {
                    g = row;
                }
            }
            if (g == null) {
                return Backend.fail(404, "no game for " + code);
            }
            List<Long> history = ids(a, HISTORY);
            synchronized (history) {
                history.remove(id(g));
                history.add(0, id(g));
            }
            return Backend.ok(null);
        }));
        b.on("api/v2/getPlayHistory", req -> withUser(req, true, a -> Backend.ok(games(ids(a, HISTORY), RECENT))));
        b.on("api/v3/getPlayHistory", req -> withUser(req, true, a -> {
            List<Long> played = ids(a, HISTORY);
            List<Map<String, Object>> rest = new ArrayList<>();
            for (Map<String, Object> g : b.store.table("games")) {
                if (!played.contains(id(g))) {
                    rest.add(game(g));
                }
            }
            // the most picked games first, then in catalogue order
            rest.sort((x, y) -> hot.getOrDefault(id(y), 0) - hot.getOrDefault(id(x), 0));
            List<Map<String, Object>> modules = new ArrayList<>();
            modules.add(Store.map("module_type", 0, "resource", games(played, -1)));
            modules.add(Store.map("module_type", 1, "resource", new ArrayList<>(rest.subList(0, Math.min(RECOMMEND, rest.size())))));
            return Backend.ok(modules);
        }));

        // message centre
        b.on("api/messageCenter/fetchUserMessage", req -> withUser(req, true, a -> {
            String type = req.get("msg_type", "0");
            List<Map<String, Object>> rows = new ArrayList<>();
            Set<Long> read = a == null ? Collections.emptySet() : readFlags(a);
            for (Map<String, Object> m : messages(b.store)) {
                if (type.equals(String.valueOf(id(m, "msg_type")))) {
                    Map<String, Object> row = clean(m);
                    row.put("is_read", read.contains(id(m, "msgid")) ? 1 : 0);
                    rows.add(row);
                }
            }
            Map<String, Object> answer = Backend.ok(
                    Store.page(rows, req.getInt("page", 1), Math.max(1, req.getInt("page_size", 10))).get("list"));
            // the message list's "message" is the server time the app counts "time ago" from
            answer.put("message", String.valueOf(System.currentTimeMillis() / 1000));
            return answer;
        }));
        b.on("api/messageCenter/setUserMessageRead", req -> withUser(req, false, a -> {
            String msgid = req.get("msgid", "");
            Set<Long> read = readFlags(a);
            for (Map<String, Object> m : messages(b.store)) {
                if ("0".equals(msgid) || msgid.equals(String.valueOf(id(m, "msgid")))) {
                    read.add(id(m, "msgid"));
                    if (!"0".equals(msgid)) {
                        return Backend.ok(null);
                    }
                }
            }
            return "0".equals(msgid) ? Backend.ok(null) : Backend.fail(404, "no message " + msgid);
        }));
    }

    /**
     * The user's unread messages: notice_count (system, msg_type 0) and activity_count (msg_type 1);
     * the answer of api/messageCenter/fetchUserMessageNotReadCount.
     */
    static Map<String, Object> unreadCounts(Store store, Store.Account a) {
        int notice = 0;
        int activity = 0;
        Set<Long> read = a == null ? Collections.emptySet() : readFlags(a);
        for (Map<String, Object> m : messages(store)) {
            if (!read.contains(id(m, "msgid"))) {
                if (id(m, "msg_type") == 1) {
                    activity++;
                } else {
                    notice++;
                }
            }
        }
        return Store.map("notice_count", notice, "activity_count", activity);
    }

    /** Whether the user keeps the game among the favourites (the game page's isCollect). */
    static boolean isFavourite(Store.Account a, String gameId) {
        return a != null && ids(a, FAVOURITES).contains(parse(gameId));
    }

    private interface UserRoute {
        Object handle(Store.Account a) throws Exception;
    }

    /** Runs the route for the token's user; a visitor (no token) is let in only where allowed. */
    private Object withUser(Backend.Request req, boolean visitorAllowed, UserRoute route) throws Exception {
        String token = req.get("access_user_token", "");
        Store.Account a = b.store.byToken(token);
        if (a == null && (!token.isEmpty() || !visitorAllowed)) {
            return Store.tokenInvalid();
        }
        return route.handle(a);
    }

    /** The catalogue rows of the ids, in that order; limit < 0 for all. */
    private List<Map<String, Object>> games(List<Long> ids, int limit) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (ids) {
            for (Long gid : ids) {
                Map<String, Object> g = game(b.store, String.valueOf(gid));
                if (g != null && (limit < 0 || out.size() < limit)) {
                    out.add(game(g));
                }
            }
        }
        return out;
    }

    /** A game as the lists send it: the catalogue row with the fields the game beans read. */
    private Map<String, Object> game(Map<String, Object> row) {
        Map<String, Object> g = clean(row);
        g.putIfAbsent("desc", "");
        g.putIfAbsent("start_mode", 1);
        g.putIfAbsent("is_subscribe", 0);
        g.putIfAbsent("user_sub", 0);
        g.putIfAbsent("time_slot_in", 0);
        g.putIfAbsent("image_double", g.get("image_list"));
        for (String key : new String[]{"image_list", "image_code", "image_double", "image_history"}) {
            Object v = g.get(key);
            if (v instanceof String && !((String) v).isEmpty() && !((String) v).contains("://")) {
                // relative images are files of this server
                g.put(key, b.url() + v);
            }
        }
        return g;
    }

    static Map<String, Object> game(Store store, String gameId) {
        Long gid = parse(gameId);
        for (Map<String, Object> g : store.table("games")) {
            if (gid != null && gid.equals(id(g))) {
                return g;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> messages(Store store) {
        List<Map<String, Object>> rows = new ArrayList<>(store.table("messages"));
        // newest first
        rows.sort((x, y) -> Long.compare(id(y, "ctime"), id(x, "ctime")));
        return rows;
    }

    /** The user's game ids kept under the key, newest first; none for a visitor. */
    @SuppressWarnings("unchecked")
    private static List<Long> ids(Store.Account a, String key) {
        if (a == null) {
            return Collections.synchronizedList(new ArrayList<>());
        }
        return (List<Long>) a.extra.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<Long>()));
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> readFlags(Store.Account a) {
        return (Set<Long>) a.extra.computeIfAbsent(READ, k -> ConcurrentHashMap.newKeySet());
    }

    private static Long id(Map<String, Object> row) {
        return id(row, "game_id");
    }

    private static Long id(Map<String, Object> row, String key) {
        Long v = parse(String.valueOf(row.get(key)));
        return v == null ? -1L : v;
    }

    private static Long parse(String text) {
        try {
            return (long) Double.parseDouble(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A copy of a data row whose whole numbers (read as doubles) are sent as whole numbers again. */
    @SuppressWarnings("unchecked")
    static <T> T clean(T value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> out.put(k, clean(v)));
            return (T) out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<Object>) value) {
                out.add(clean(v));
            }
            return (T) out;
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return (T) Long.valueOf(((Double) value).longValue());
        }
        return value;
    }
}
