/*
 * Part of the backend stand-in: news articles (news.json, views counted), the feedback sheet's issue
 * list (issues.json) and the feedback kept per user, the debug activation check (it refuses every
 * code: no code is made for it), the web pages the app opens in its browser (web_pages.json) and the
 * update package that the update offer's apk_url points at (UPDATE_APK).
 * Per-user state: Store.Account.extra "web_feedback" (the feedback sent); the balance shown on the
 * sheet is the game area's "game_balance".
 */
package com.lornelia.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebRoutes {

    /** Path of the update package this server makes and serves (the update offer's apk_url). */
    static final String UPDATE_APK = "download/netbar-update.apk";

    private final Backend b;

    private WebRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new WebRoutes(b).routes();
    }

    private void routes() {
        b.on("api/v2/news/detail", req -> {
            Map<String, Object> news = row("news", req.get("id"));
            if (news == null) {
                return Backend.fail(404, "This article is gone");
            }
            synchronized (news) {
                news.put("pv", number(news.get("pv")) + 1);
                return Backend.ok(Store.map("id", number(news.get("id")), "title", news.get("title"),
                        "brief", news.get("brief"), "desc", news.get("desc"), "ctime", news.get("ctime"),
                        "pv", number(news.get("pv"))));
            }
        });

        b.on("api/getIssue", b.store.signedIn((req, a) -> {
            List<Map<String, Object>> issues = new ArrayList<>();
            for (Map<String, Object> row : b.store.table("issues")) {
                issues.add(Store.map("id", number(row.get("id")), "issue", row.get("issue")));
            }
            boolean monthly = Boolean.TRUE.equals(a.extra.get("game_monthly_card"));
            return Backend.ok(Store.map("asset", number(a.extra.get("game_balance")), "consume_type", monthly ? 1 : 2,
                    "issue", issues));
        }));

        b.on("api/setComment", b.store.signedIn((req, a) -> {
            String text = req.get("content_text", "");
            int star = number(req.get("star"));
            List<?> issues = Backend.GSON.fromJson(req.get("issue", "[]"), List.class);
            if (text.isEmpty() && star == 0 && (issues == null || issues.isEmpty())) {
                return Backend.fail(400, "Say what went wrong");
            }
            if (text.length() > 250 || star < 0 || star > 5) {
                return Backend.fail(400, "Feedback not accepted");
            }
            for (Object id : issues == null ? Collections.emptyList() : issues) {
                if (row("issues", String.valueOf(id)) == null) {
                    return Backend.fail(400, "Unknown problem: " + id);
                }
            }
            feedback(a).add(Store.map("game_id", req.get("game_id", ""), "star", star, "text", text,
                    "issue", issues, "network", req.get("nstatus", ""), "version", req.get("version", "")));
            return Backend.ok(null);
        }));

        // Debug logging is unlocked by a code the servers issue; the stand-in issues none. The check is
        // answered, not refused: a status other than 200 (here 201) says the code activates nothing.
        b.on("api/debug", req -> {
            Map<String, Object> answer = Backend.fail(201, "");
            answer.put("data", Store.map("activated", false));
            return answer;
        });

        for (Map<String, Object> page : b.store.table("web_pages")) {
            b.on(String.valueOf(page.get("path")), req -> page(page));
        }

        byte[] apk = updatePackage();
        b.on(UPDATE_APK, req -> new Backend.Raw("application/vnd.android.package-archive", apk));
    }

    /** Feedback a user has sent, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> feedback(Store.Account a) {
        return (List<Map<String, Object>>) a.extra.computeIfAbsent("web_feedback",
                k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private Backend.Raw page(Map<String, Object> page) {
        String title = escape(String.valueOf(page.get("title")));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><p>")
                .append(escape(String.valueOf(page.get("text")))).append("</p>");
        if (page.get("bridge") != null) {
            // the page hands back to the app through its JS bridge, as the real page does when done
            html.append("<button onclick=\"window.zstech.").append(page.get("bridge")).append("()\">Done</button>");
        }
        html.append("</body></html>");
        return new Backend.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A small zip in an APK's place: a device can't install it, the app downloads and hands it on. */
    private static byte[] updatePackage() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Update package made by the backend stand-in.\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> row(String table, String id) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> r : b.store.table(table)) {
            if (String.valueOf(number(r.get("id"))).equals(id.trim())) {
                return r;
            }
        }
        return null;
    }

    private static int number(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
