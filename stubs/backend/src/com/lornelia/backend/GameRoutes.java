/*
 * Part of the backend stand-in: the game page: game info (the catalogue game from games.json with its
 * page details from game_details.json), the asset check (the user's coin balance and monthly card),
 * the age check, favourites, play history and free-trial records, and the app server's calls about
 * the user's cloud mobile game (is one playing, may one start).
 * Per-user state lives in Store.Account.extra: "game_balance" (coins), "game_monthly_card" (true
 * while the user holds one), "game_real_name" (false: identity not verified), "game_age",
 * "game_favourites" (game ids, newest first), "history" (play records), "game_free_consume".
 */
package com.lornelia.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GameRoutes {
    /** The app's "token invalid" code (ExceptionHandle.ErrorCode.Token_Invalid). */
    static final int TOKEN_INVALID = 101;
    /** The mobile-game check's answer when the coins don't cover the game. */
    static final int NOT_ENOUGH = 210;

    private GameRoutes() {
    }

    static void register(Backend b) {
        b.on("api/v2/getGameInfo", req -> {
            Map<String, Object> game = game(b.store, req.get("game_id"));
            if (game == null) {
                return Backend.fail(404, "game not found");
            }
            return Backend.ok(info(b, game, byName(b.store, req.get("uname"))));
        });

        b.on("api/checkUserAsset", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            Map<String, Object> game = game(b.store, req.get("game_id"));
            boolean monthly = a != null && monthlyCard(a);
            boolean enough = a != null && (monthly || game == null || balance(a) >= price(b.store, game));
            Map<String, Object> data = Store.map("consume_type", monthly ? 1 : 2, "popup", enough ? 0 : 1,
                    "gameId", "", "is_vip", monthly ? 1 : 0);
            Map<String, Object> out = a == null ? Backend.fail(TOKEN_INVALID, "token invalid") : Backend.ok(null);
            out.put("data", data);
            return out;
        });

        b.on("api/checkUnderAge", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                Map<String, Object> out = Backend.fail(TOKEN_INVALID, "token invalid");
                out.put("data", Store.map("code", TOKEN_INVALID, "msg", "token invalid"));
                return out;
            }
            Object age = a.extra.get("game_age");
            if (Boolean.FALSE.equals(a.extra.get("game_real_name"))) {
                return Backend.ok(Store.map("code", 202, "msg", "Please verify your identity before playing."));
            }
            if (age instanceof Number && ((Number) age).intValue() < 18) {
                return Backend.ok(Store.map("code", 201, "msg", "Players under 18 can't play now."));
            }
            return Backend.ok(Store.map("code", 200, "msg", "ok"));
        });

        b.on("api/setGameCollect", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                return Backend.fail(TOKEN_INVALID, "token invalid");
            }
            String id = req.get("game_id", "");
            if (game(b.store, id) == null) {
                return Backend.fail(404, "game not found");
            }
            List<String> favourites = favourites(a);
            synchronized (favourites) {
                favourites.remove(id);
                if (!"1".equals(req.get("is_del"))) {
                    favourites.add(0, id);
                }
            }
            return Backend.ok(null);
        });

        b.on("api/v2/setPlayHistory", req -> {
            Store.Account a = byName(b.store, req.get("uname"));
            Map<String, Object> game = gameByProduct(b.store, req.get("productCode"));
            if (a == null || game == null) {
                return Backend.fail(404, a == null ? "no such user" : "no game for the product");
            }
            addHistory(a, String.valueOf(id(game)));
            return Backend.ok(null);
        });

        b.on("api/userFreeConsume", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                return Backend.fail(TOKEN_INVALID, "token invalid");
            }
            List<Object> records = list(a, "game_free_consume");
            records.add(Store.map("product_code", req.get("product_code", ""), "time", System.currentTimeMillis() / 1000));
            return Backend.ok(null);
        });

        // the games whose accounts the app can sign in to by itself (saved game accounts)
        b.on("api/v2/getAutoLoginGame", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : b.store.table("games")) {
                Map<String, Object> info = info(b, g, null);
                if (Integer.valueOf(1).equals(info.get("is_auto_login"))) {
                    out.add(Store.map("game_id", info.get("game_id"), "name", info.get("name"), "game_mark", info.get("game_mark"),
                            "auto_login_img", info.get("auto_login_img"), "start_mode", info.get("start_mode")));
                }
            }
            return Backend.ok(out);
        });

        // the cloud mobile game the user is playing now (data null: none)
        b.on("api/v2/haima/getPlayGame", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                return Backend.fail(TOKEN_INVALID, "token invalid");
            }
            for (StreamService.Instance i : StreamService.of(b).instances()) {
                if (!i.released && i.userId.equals(a.username)) {
                    for (Map<String, Object> g : b.store.table("games")) {
                        Map<String, Object> info = info(b, g, a);
                        if (i.appName.equals(info.get("privilin_package_name"))) {
                            return Backend.ok(info);
                        }
                    }
                }
            }
            return Backend.ok(null);
        });

        // may the user start this mobile game: 200 asks to confirm, other codes tell why not
        b.on("api/v2/haima/checkUserIsPlay", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                return Backend.fail(TOKEN_INVALID, "token invalid");
            }
            Map<String, Object> game = game(b.store, req.get("game_id"));
            if (game == null || !Integer.valueOf(1).equals(info(b, game, a).get("game_type"))) {
                return Backend.fail(404, "game not found");
            }
            int price = price(b.store, game);
            if (monthlyCard(a)) {
                return message(200, "Start " + game.get("name") + "? Your monthly card covers the play time.");
            }
            if (balance(a) < price) {
                return message(NOT_ENOUGH, "Your balance is too low for " + game.get("name") + ". Recharge to play.");
            }
            return message(200, "Start " + game.get("name") + "? It costs " + price + " coins an hour; you have "
                    + balance(a) + ".");
        });

        // whether the app's channel sells monthly cards, and what the balance dialogs offer
        b.on("api/v3/checkIsMonthlyCard", req -> {
            List<Map<String, Object>> rows = b.store.table("game_monthly");
            if (rows.isEmpty()) {
                return Backend.ok(null);
            }
            Map<String, Object> data = new LinkedHashMap<>(rows.get(0));
            Map<String, Object> popup = new LinkedHashMap<>();
            if (data.get("popupConfig") instanceof Map) {
                ((Map<?, ?>) data.get("popupConfig")).forEach((k, v) -> popup.put(String.valueOf(k), v));
            }
            // the dialogs' button opens this server's recharge page
            popup.put("button_url", "http://" + req.headers.get("host") + "/recharge");
            data.put("popupConfig", popup);
            return Backend.ok(data);
        });
    }

    // ---- shared with the other areas ----

    /** A catalogue game by id, or null. */
    static Map<String, Object> game(Store store, String id) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> g : store.table("games")) {
            if (id.equals(String.valueOf(id(g)))) {
                return g;
            }
        }
        return null;
    }

    /** The user's favourite game ids, newest first (the list is kept: add or remove in it). */
    @SuppressWarnings("unchecked")
    static List<String> favourites(Store.Account a) {
        return (List<String>) a.extra.computeIfAbsent("game_favourites", k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** The user's play history: {game_id, time} records, newest first, one per game. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> history(Store.Account a) {
        return (List<Map<String, Object>>) a.extra.computeIfAbsent("history", k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    static void addHistory(Store.Account a, String gameId) {
        List<Map<String, Object>> h = history(a);
        synchronized (h) {
            h.removeIf(r -> gameId.equals(r.get("game_id")));
            h.add(0, Store.map("game_id", gameId, "time", System.currentTimeMillis() / 1000));
        }
    }

    // ---- the game page ----

    /** The game as the page reads it (bean Game.DataBean): the catalogue row, its page details, the user's state. */
    static Map<String, Object> info(Backend b, Map<String, Object> game, Store.Account user) {
        Map<String, Object> d = details(b.store, id(game));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("game_id", id(game));
        m.put("name", game.get("name"));
        m.put("image_list", first(game, d, "image_list", "icon"));
        m.put("banner_url", first(game, d, "banner_url", "image_list"));
        m.put("desc", first(game, d, "desc"));
        m.put("intro", first(d, game, "intro", "desc"));
        m.put("game_type", gameType(game, d));
        m.put("start_mode", number(first(d, game, "start_mode"), m.get("game_type").equals(1) ? 0 : 3));
        m.put("game_mark", first(d, game, "game_mark"));
        m.put("image_code", first(d, game, "image_code"));
        for (String k : Arrays.asList("product_code_free", "product_code_pay", "product_code_spare",
                "product_code_idcid", "product_code_idc_title", "auto_login_img", "privilin_package_name",
                "privilin_access_key", "privilin_access_key_id", "notice_title", "video_url",
                "service_adver_name", "service_adver_image", "service_adver_url")) {
            m.put(k, first(d, game, k));
        }
        m.put("product_code_resid", number(first(d, game, "product_code_resid"), 0));
        for (String k : Arrays.asList("is_auto_login", "force_rent", "time_slot_in", "is_subscribe", "service_banner_type")) {
            m.put(k, number(first(d, game, k), 0));
        }
        m.put("tags", tags(b.store, game, d));
        m.put("screenshot", orEmpty(first(d, game, "screenshot")));
        m.put("notice_image", orEmpty(first(d, game, "notice_image")));
        Object notice = first(d, game, "notice_text");
        m.put("notice", notice == null ? 0 : 1);
        m.put("notice_text", notice);
        m.put("isCollect", user != null && favourites(user).contains(String.valueOf(id(game))) ? 1 : 0);
        m.put("is_play", 0);
        m.put("privilin_cid", "");
        if (user != null && m.get("game_type").equals(1)) {
            for (StreamService.Instance i : StreamService.of(b).instances()) {
                if (!i.released && i.userId.equals(user.username) && i.appName.equals(m.get("privilin_package_name"))) {
                    m.put("is_play", 1);
                    m.put("privilin_cid", String.valueOf(i.cid));
                }
            }
        }
        m.put("simGames", guessLike(b.store, game, d));
        return m;
    }

    /** Guess-you-like: other catalogue games sharing a tag with this one (most shared first), then the rest; at most 6. */
    private static List<Object> guessLike(Store store, Map<String, Object> game, Map<String, Object> d) {
        List<String> mine = tagNames(store, game, d);
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> g : store.table("games")) {
            if (!String.valueOf(id(g)).equals(String.valueOf(id(game)))) {
                others.add(g);
            }
        }
        others.sort((x, y) -> shared(store, y, mine) - shared(store, x, mine));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : others.subList(0, Math.min(6, others.size()))) {
            Map<String, Object> gd = details(store, id(g));
            out.add(Store.map("game_id", String.valueOf(id(g)), "name", g.get("name"),
                    "image_list", first(g, gd, "image_list", "icon"), "tags", String.join(" ", tagNames(store, g, gd))));
        }
        return out;
    }

    private static int shared(Store store, Map<String, Object> g, List<String> tags) {
        int n = 0;
        for (String t : tagNames(store, g, details(store, id(g)))) {
            if (tags.contains(t)) {
                n++;
            }
        }
        return n;
    }

    /** Tags as {id, name}: names from the game (a list of names or of {id, name}, or a text with commas), ids from tags.json. */
    private static List<Object> tags(Store store, Map<String, Object> game, Map<String, Object> d) {
        List<Object> out = new ArrayList<>();
        List<String> names = tagNames(store, game, d);
        for (int i = 0; i < names.size(); i++) {
            Object tagId = i + 1;
            for (Map<String, Object> t : store.table("tags")) {
                if (names.get(i).equals(first(t, t, "name", "title"))) {
                    tagId = number(first(t, t, "id", "tag_id"), i + 1);
                }
            }
            out.add(Store.map("id", tagId, "name", names.get(i)));
        }
        return out;
    }

    private static List<String> tagNames(Store store, Map<String, Object> game, Map<String, Object> d) {
        Object raw = first(d, game, "tags");
        List<String> out = new ArrayList<>();
        if (raw instanceof List) {
            for (Object t : (List<?>) raw) {
                out.add(t instanceof Map ? String.valueOf(((Map<?, ?>) t).get("name")) : String.valueOf(t));
            }
        } else if (raw instanceof String && !((String) raw).isEmpty()) {
            for (String t : ((String) raw).split("[,，\\s]+")) {
                if (!t.isEmpty()) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** 1: a cloud mobile game, 0: a cloud-PC game. */
    private static int gameType(Map<String, Object> game, Map<String, Object> d) {
        Object t = first(d, game, "game_type", "type");
        if (t instanceof Number) {
            return ((Number) t).intValue();
        }
        return "mobile".equalsIgnoreCase(String.valueOf(t)) || "1".equals(String.valueOf(t)) ? 1 : 0;
    }

    /** Coins an hour of the game (its page details' price, else 2). */
    static int price(Store store, Map<String, Object> game) {
        return number(first(details(store, id(game)), game, "price"), 2);
    }

    private static Map<String, Object> details(Store store, Object id) {
        for (Map<String, Object> row : store.table("game_details")) {
            if (String.valueOf(id).equals(String.valueOf(id(row)))) {
                return row;
            }
        }
        return Collections.emptyMap();
    }

    private static Map<String, Object> gameByProduct(Store store, String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (Map<String, Object> g : store.table("games")) {
            Map<String, Object> d = details(store, id(g));
            for (String k : Arrays.asList("product_code_free", "product_code_pay", "product_code_spare")) {
                if (code.equals(first(d, g, k))) {
                    return g;
                }
            }
        }
        return null;
    }

    static Store.Account byName(Store store, String username) {
        if (username == null) {
            return null;
        }
        for (Store.Account a : store.accountsByPhone.values()) {
            if (username.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    private static int balance(Store.Account a) {
        return number(a.extra.get("game_balance"), 0);
    }

    private static boolean monthlyCard(Store.Account a) {
        return Boolean.TRUE.equals(a.extra.get("game_monthly_card"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Store.Account a, String key) {
        return (List<Object>) a.extra.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> message(int status, String message) {
        Map<String, Object> m = Backend.ok(null);
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    /** A game's id: its "game_id", else "id" (whole numbers read from JSON as numbers without ".0"). */
    private static Object id(Map<String, Object> g) {
        Object id = g.get("game_id") != null ? g.get("game_id") : g.get("id");
        return id instanceof Number ? (Object) ((Number) id).longValue() : id;
    }

    /** The first non-null value of the keys, looked up in a, then in b. */
    private static Object first(Map<String, Object> a, Map<String, Object> b, String... keys) {
        for (Map<String, Object> m : Arrays.asList(a, b)) {
            for (String k : keys) {
                if (m.get(k) != null) {
                    return m.get(k);
                }
            }
        }
        return null;
    }

    private static int number(Object v, int fallback) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Object orEmpty(Object list) {
        return list == null ? new ArrayList<>() : list;
    }
}
