/*
 * Part of the backend stand-in: the start screens: ads, home categories and their modules (paged), the
 * games of a category, module or tag, all products, the hot search word, all tags, the update offer, the
 * youth-mode / real-name check and the unread message counts.
 * Data: categories.json (home tabs; game_type 1 mobile / 2 PC filters a tab's games), modules.json (rows of
 * a tab: module_type picks the row's look, games lists catalogue ids, banners lists banners.json ids,
 * history names the row's entry to the play history, history_icon its picture),
 * tags.json, ads.json (position / ad_type as AdManger asks), home_hot.json, home_releases.json (the
 * released versions, newest last), games.json (the shared catalogue). Relative links and images are
 * answered as absolute URLs on this server.
 * The catalogue's pictures (static/... in the data files) are served as plain one-colour placeholder PNGs.
 * Per user (Store.Account.extra): "home.youth_mode" (true: youth mode is on), the identity check shared
 * with the game page ("game_real_name" false: not verified).
 */
package com.lornelia.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class HomeRoutes {
    static final String YOUTH_MODE = "home.youth_mode";

    private final Backend b;

    private HomeRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new HomeRoutes(b).routes();
    }

    private void routes() {
        for (String path : pictures()) {
            b.on(path, req -> new Backend.Raw("image/png", placeholder(path)));
        }

        b.on("api/fetchAdvertise", req -> {
            String position = req.get("position", "");
            String adType = req.get("ad_type", "");
            String group = req.get("visual_group", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ad : b.store.table("ads")) {
                if (position.equals(text(ad.get("position"))) && (adType.isEmpty() || adType.equals(text(ad.get("ad_type"))))
                        && (ad.get("visual_group") == null || group.equals(text(ad.get("visual_group"))))) {
                    Map<String, Object> row = new LinkedHashMap<>(ad);
                    row.remove("position");
                    row.remove("ad_type");
                    row.remove("visual_group");
                    row.put("ad_image", b.abs(ad.get("ad_image")));
                    row.put("click_url", b.abs(ad.get("click_url")));
                    out.add(row);
                }
            }
            return Backend.ok(out);
        });

        b.on("api/v2/getCategory", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : b.store.table("categories")) {
                out.add(Store.map("id", text(c.get("id")), "name", c.get("name")));
            }
            return Backend.ok(out);
        });

        b.on("api/v3/getIndex", req -> {
            Map<String, Object> category = row("categories", req.get("cateId"));
            if (category == null) {
                return Backend.fail(404, "no such category");
            }
            List<Map<String, Object>> modules = new ArrayList<>();
            for (Map<String, Object> m : b.store.table("modules")) {
                if (text(category.get("id")).equals(text(m.get("cate_id")))) {
                    modules.add(module(m));
                }
            }
            Map<String, Object> page = Store.page(modules, req.getInt("page", 1), Math.max(1, req.getInt("page_size", 5)));
            return Backend.ok(Store.map("count", String.valueOf(modules.size()), "module", page.get("list")));
        });

        b.on("api/v2/getCategoryGames", req -> {
            Map<String, Object> category = row("categories", req.get("cateId"));
            if (category == null) {
                return Backend.fail(404, "no such category");
            }
            List<Map<String, Object>> games = new ArrayList<>();
            for (Map<String, Object> g : b.store.table("games")) {
                if (category.get("game_type") == null || text(category.get("game_type")).equals(text(g.get("game_type")))) {
                    games.add(game(g));
                }
            }
            Map<String, Object> page = Store.page(games, req.getInt("page", 1), Math.max(1, req.getInt("page_size", 15)));
            return Backend.ok(Store.map("count", String.valueOf(games.size()), "game", page.get("list")));
        });

        // every product of the catalogue (the home screen asks on each return, to look for a machine in use)
        b.on("api/v2/getAllGame", req -> {
            List<Map<String, Object>> games = new ArrayList<>();
            for (Map<String, Object> g : b.store.table("games")) {
                games.add(game(g));
            }
            return Backend.ok(games);
        });

        b.on("api/v2/getModuleGames", req -> {
            Map<String, Object> module = row("modules", req.get("moduleId"));
            if (module == null) {
                return Backend.fail(404, "no such module");
            }
            List<Map<String, Object>> games = new ArrayList<>();
            for (Object id : list(module.get("games"))) {
                Map<String, Object> g = row("games", text(id));
                if (g != null) {
                    games.add(game(g));
                }
            }
            return Backend.ok(Store.map("count", String.valueOf(games.size()), "game", games));
        });

        b.on("api/v2/getHotGame", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : b.store.table("home_hot")) {
                Map<String, Object> g = row("games", text(h.get("game_id")));
                if (g != null && out.size() < Math.max(1, req.getInt("num", 1))) {
                    out.add(Store.map("id", id(g), "name", g.get("name")));
                }
            }
            return Backend.ok(out);
        });

        b.on("api/v2/getAllTags", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : b.store.table("tags")) {
                out.add(Store.map("id", id(t), "name", t.get("name")));
            }
            return Backend.ok(out);
        });

        b.on("api/v2/getTagGames", req -> {
            Map<String, Object> tag = row("tags", req.get("tag_id"));
            if (tag == null) {
                return Backend.fail(404, "no such tag");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : b.store.table("games")) {
                for (Object t : list(g.get("tags"))) {
                    Object name = t instanceof Map ? ((Map<?, ?>) t).get("name") : t;
                    if (String.valueOf(tag.get("name")).equals(String.valueOf(name))) {
                        out.add(game(g));
                        break;
                    }
                }
            }
            return Backend.ok(out);
        });

        b.on("api/youthModel/check", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                a = b.store.byUsername(req.get("username"));
            }
            if (a == null) {
                // a visitor: nothing to check
                return Backend.ok(Store.map("user_truename", 0, "truename_status", 0, "youth_status", 0));
            }
            boolean verified = !Boolean.FALSE.equals(a.extra.get("game_real_name"));
            return Backend.ok(Store.map("user_truename", verified ? 1 : 0, "truename_status", verified ? 0 : 1,
                    "youth_status", Boolean.TRUE.equals(a.extra.get(YOUTH_MODE)) ? 1 : 0));
        });

        b.on("api/update", req -> {
            String version = req.get("version", "");
            Map<String, Object> newest = null;
            boolean force = false;
            for (Map<String, Object> r : b.store.table("home_releases")) {
                if (compare(text(r.get("version")), version) > 0) {
                    newest = r;
                    force |= "2".equals(text(r.get("is_update")));
                }
            }
            if (newest == null) {
                // nothing newer: the answer still names the current package (the about screen waits for a link)
                List<Map<String, Object>> all = b.store.table("home_releases");
                Object current = all.isEmpty() ? "" : b.abs(all.get(all.size() - 1).get("apk_url"));
                return Backend.ok(Store.map("is_update", 0, "apk_url", current, "msg", ""));
            }
            return Backend.ok(Store.map("is_update", force ? 2 : 1, "apk_url", b.abs(newest.get("apk_url")), "msg", newest.get("msg")));
        });

        b.on("api/messageCenter/fetchUserMessageNotReadCount", req -> {
            Store.Account a = b.store.byToken(req.get("access_user_token"));
            if (a == null) {
                a = b.store.byUsername(req.get("username"));
            }
            return Backend.ok(CatalogueRoutes.unreadCounts(b.store, a));
        });
    }

    /** The pictures the catalogue names (relative paths under static/). */
    private List<String> pictures() {
        List<String> out = new ArrayList<>();
        for (String table : new String[]{"games", "banners", "ads"}) {
            for (Map<String, Object> row : b.store.table(table)) {
                collect(row, out);
            }
        }
        return out;
    }

    private static void collect(Object value, List<String> out) {
        if (value instanceof Map) {
            for (Object v : ((Map<?, ?>) value).values()) {
                collect(v, out);
            }
        } else if (value instanceof List) {
            for (Object v : (List<?>) value) {
                collect(v, out);
            }
        } else if (value instanceof String && ((String) value).startsWith("static/") && !out.contains(value)) {
            out.add((String) value);
        }
    }

    /** A placeholder picture: one colour picked from the path, in the shape of what it stands for. */
    static byte[] placeholder(String path) throws IOException {
        int w = path.contains("banners") || path.contains("shot") ? 640 : path.contains("ads/") ? 720 : 256;
        int h = path.contains("banners") || path.contains("shot") ? 320 : path.contains("ads/") ? 1280 : 256;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A module as getIndex sends it: its rows (games or banners) as resources. */
    private Map<String, Object> module(Map<String, Object> m) {
        List<Map<String, Object>> resource = new ArrayList<>();
        for (Object id : list(m.get("banners"))) {
            Map<String, Object> banner = row("banners", text(id));
            if (banner != null) {
                resource.add(banner(banner));
            }
        }
        for (Object id : list(m.get("games"))) {
            Map<String, Object> g = row("games", text(id));
            if (g != null) {
                resource.add(resource(g));
            }
        }
        if (m.get("history") != null) {
            // the row's entry to the user's play history (type 2)
            resource.add(Store.map("name", m.get("history"), "title", m.get("history"), "type", 2, "click_url", "",
                    "game_id", "", "icon", b.abs(m.get("history_icon"))));
        }
        return Store.map("id", id(m), "title", m.get("title"), "module_type", id(m.get("module_type")),
                "tag_id", m.get("tag_id") == null ? "" : text(m.get("tag_id")), "resource", resource);
    }

    /** A banner row: type 0 opens the game page of click_url (a game id), other types open click_url as a web page. */
    private Map<String, Object> banner(Map<String, Object> banner) {
        boolean game = "0".equals(text(banner.get("type")));
        Map<String, Object> r = Store.map("name", banner.get("title"), "title", banner.get("title"), "subhead", banner.get("subhead"),
                "type", id(banner.get("type")), "click_url", game ? text(banner.get("game_id")) : b.abs(banner.get("click_url")),
                "game_id", game ? text(banner.get("game_id")) : "");
        for (String key : new String[]{"master_img", "small_img", "ad_image", "image_list"}) {
            r.put(key, b.abs(banner.get("image")));
        }
        r.put("gif_img", "");
        r.put("is_subscribe", 0);
        return r;
    }

    /** A game as a home row resource: type 0 opens its game page (click_url is the game id). */
    private Map<String, Object> resource(Map<String, Object> g) {
        String image = b.abs(g.get("image_list"));
        Map<String, Object> r = Store.map("game_id", text(id(g)), "name", g.get("name"), "title", g.get("name"),
                "subhead", g.get("desc"), "desc", g.get("desc"), "type", 0, "click_url", text(id(g)),
                "start_mode", text(g.getOrDefault("start_mode", 1)), "is_subscribe", id(g.getOrDefault("is_subscribe", 0)),
                "useStatu", "0", "module_type", 0, "is_share", 0, "gif_img", "");
        for (String key : new String[]{"icon", "image_list", "master_img", "small_img", "image_history", "image_double", "ad_image"}) {
            r.put(key, image);
        }
        for (String key : new String[]{"product_code_free", "product_code_pay", "product_code_spare", "privilin_package_name"}) {
            r.put(key, g.get(key) == null ? "" : text(g.get(key)));
        }
        return r;
    }

    /** A game as the game lists (GameType, TagsGame) send it. */
    private Map<String, Object> game(Map<String, Object> g) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("game_id", id(g));
        r.put("name", g.get("name"));
        r.put("desc", g.get("desc") == null ? "" : g.get("desc"));
        r.put("game_type", id(g.getOrDefault("game_type", 1)));
        r.put("start_mode", id(g.getOrDefault("start_mode", 1)));
        r.put("game_mark", g.get("game_mark") == null ? "" : g.get("game_mark"));
        r.put("image_list", b.abs(g.get("image_list")));
        r.put("image_code", b.abs(g.get("image_list")));
        r.put("is_subscribe", id(g.getOrDefault("is_subscribe", 0)));
        r.put("is_time_slot", 0);
        r.put("time_slot_in", 0);
        r.put("force_rent", 0);
        for (String key : new String[]{"product_code_free", "product_code_pay", "product_code_spare", "privilin_package_name"}) {
            r.put(key, g.get(key) == null ? "" : text(g.get(key)));
        }
        return r;
    }

    /** The row of a table whose id (or game_id) is the given text. */
    private Map<String, Object> row(String table, String id) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> r : b.store.table(table)) {
            if (id.equals(text(r.get("game_id") != null ? r.get("game_id") : r.get("id")))) {
                return r;
            }
        }
        return null;
    }

    private static Object id(Object value) {
        if (value instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) value;
            value = m.get("game_id") != null ? m.get("game_id") : m.get("id");
        }
        return value instanceof Number ? (Object) ((Number) value).intValue() : value;
    }

    /** Whole numbers read from JSON come as doubles: as text without ".0". */
    private static String text(Object value) {
        Object v = id(value);
        return v == null ? "" : String.valueOf(v);
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    /** Compares dotted version numbers (2.10.0 > 2.9.1). */
    static int compare(String x, String y) {
        String[] a = x.split("\\.");
        String[] c = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, c.length); i++) {
            int p = i < a.length ? parse(a[i]) : 0;
            int q = i < c.length ? parse(c[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
