/*
 * Part of the backend stand-in: the game page: game info (the catalogue game from games.json with its
 * page details from game_details.json: intro, notice, cloud-PC product codes, mobile-game package,
 * price), the asset check (the user's coin balance and monthly card), the age check, free-trial
 * records, the games whose accounts can be saved, the channel's monthly-card offer, and the app
 * server's calls about the user's cloud mobile game (is one playing, may one start).
 * Favourites and play history are the catalogue's (CatalogueRoutes).
 * Per-user state lives in Store.Account.extra: "game_balance" (coins), "game_monthly_card" (true
 * while the user holds one), "game_real_name" (false: identity not verified), "game_age" (of the
 * verified identity), "game_free_consume" (trial records).
 */
package com.lornelia.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GameRoutes {
    /** The mobile-game check's answer when the coins don't cover the game. */
    static final int NOT_ENOUGH = 210;

    private GameRoutes() {
    }

    static void register(Backend b) {
        b.on("api/v2/getGameInfo", req -> {
            Map<String, Object> game = CatalogueRoutes.game(b.store, req.get("game_id"));
            if (game == null) {
                return Backend.fail(404, "game not found");
            }
            return Backend.ok(info(b, game, b.store.byUsername(req.get("uname"))));
        });

        b.on("api/checkUserAsset", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            Map<String, Object> game = CatalogueRoutes.game(b.store, req.get("game_id"));
            boolean monthly = a != null && monthlyCard(a);
            boolean enough = a != null && (monthly || game == null || balance(a) >= price(b.store, game));
            Map<String, Object> data = Store.map("consume_type", monthly ? 1 : 2, "popup", enough ? 0 : 1,
                    "gameId", "", "is_vip", monthly ? 1 : 0);
            Map<String, Object> out = a == null ? Store.tokenInvalid() : Backend.ok(null);
            out.put("data", data);
            return out;
        });

        b.on("api/checkUnderAge", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                Map<String, Object> out = Store.tokenInvalid();
                out.put("data", Store.map("code", Store.TOKEN_INVALID, "msg", out.get("message")));
                return out;
            }
            // 201: verify your identity first (UserAuthDialog); 202: a minor, outside the hours minors may play (UserNotAuthDialog)
            Object age = a.extra.get("game_age");
            if (Boolean.FALSE.equals(a.extra.get("game_real_name"))) {
                return Backend.ok(Store.map("code", 201, "msg", "Please verify your identity before playing."));
            }
            if (age instanceof Number && ((Number) age).intValue() < 18) {
                return Backend.ok(Store.map("code", 202, "msg", "Players under 18 can't play now."));
            }
            return Backend.ok(Store.map("code", 200, "msg", "ok"));
        });

        b.on("api/userFreeConsume", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                return Store.tokenInvalid();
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
                return Store.tokenInvalid();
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
                return Store.tokenInvalid();
            }
            Map<String, Object> game = CatalogueRoutes.game(b.store, req.get("game_id"));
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

    // ---- the game page (info and gameByProduct are open to the other areas) ----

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
        m.put("start_mode", number(first(d, game, "start_mode"), 1));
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
        m.put("isCollect", CatalogueRoutes.isFavourite(user, String.valueOf(id(game))) ? 1 : 0);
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
        List<String> mine = tagNames(game, d);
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
                    "image_list", first(g, gd, "image_list", "icon"), "tags", String.join(" ", tagNames(g, gd))));
        }
        return out;
    }

    private static int shared(Store store, Map<String, Object> g, List<String> tags) {
        int n = 0;
        for (String t : tagNames(g, details(store, id(g)))) {
            if (tags.contains(t)) {
                n++;
            }
        }
        return n;
    }

    /** Tags as {id, name}: the names the game lists, the ids of tags.json. */
    private static List<Object> tags(Store store, Map<String, Object> game, Map<String, Object> d) {
        List<Object> out = new ArrayList<>();
        for (String name : tagNames(game, d)) {
            int tagId = 0;
            for (Map<String, Object> t : store.table("tags")) {
                if (name.equals(t.get("name"))) {
                    tagId = number(t.get("id"), 0);
                }
            }
            out.add(Store.map("id", tagId, "name", name));
        }
        return out;
    }

    /** The game's tag names: its "tags" are names or {id, name} rows. */
    private static List<String> tagNames(Map<String, Object> game, Map<String, Object> d) {
        List<String> out = new ArrayList<>();
        Object raw = first(d, game, "tags");
        if (raw instanceof List) {
            for (Object t : (List<?>) raw) {
                out.add(t instanceof Map ? String.valueOf(((Map<?, ?>) t).get("name")) : String.valueOf(t));
            }
        }
        return out;
    }

    /** 1: a cloud mobile game (game_type 1 in the catalogue), 0: a cloud-PC game (the page connects a PC for 0 only). */
    private static int gameType(Map<String, Object> game, Map<String, Object> d) {
        return number(first(d, game, "game_type"), 0) == 1 ? 1 : 0;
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

    /** The catalogue game whose page details name the cloud-PC product code (free, pay or spare), or null. */
    static Map<String, Object> gameByProduct(Store store, String code) {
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
