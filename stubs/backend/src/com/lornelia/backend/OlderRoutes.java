/*
 * Part of the backend stand-in: the older generation's own paths (app/**). They work on the same
 * accounts, codes and tokens as AccountRoutes (whose paths the older screens reuse for login, codes
 * and passwords), signed and encrypted the same way.
 * Data: older_services.json (the rentable services of the home grid; "games" lists catalogue ids of
 * games.json, which make the tag rows and the search), older_videos.json (video tutorials),
 * older_recharge.json (the recharge offers; be_vip "1" makes the buyer a member).
 * Per user (Store.Account.extra): "older.records" (expense and income records: maps with type, ctime in
 * epoch seconds, ext2 the amount, negative when spent), "older.game_requests" (the new games asked for,
 * with their images), "vip" and "extcredits2" (the member state and net coins the user areas read).
 * The member check (yunvipcheck) reads "vip": members connect to standard and top configs.
 * Orders: prepayment makes an unpaid order; billing is a stand-in, so an order is paid only by a test's
 * markPaid, which also applies it (member, or coins) and records it.
 */
package com.lornelia.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class OlderRoutes {
    /** Code type of registering a new account. */
    static final String TYPE_REGISTER = "reg";
    public static final String RECORDS = "older.records";
    public static final String GAME_REQUESTS = "older.game_requests";
    /** Pay types as the app names them: 5 Alipay, 6 WeChat. */
    static final String PAY_ALIPAY = "5";
    static final String PAY_WECHAT = "6";
    /** Answers of the member check: 201 a member, 203 not one. */
    static final int VIP_OK = 201;
    static final int NOT_VIP = 203;

    private static final Map<Backend, OlderRoutes> INSTANCES = new ConcurrentHashMap<>();

    /** An order made by prepayment. */
    public static final class Order {
        public final String paycode;
        public final Store.Account account;
        public final int money;
        /** act_mode: 0 membership, 5 or 7 net coins. */
        public final int act;
        public final String payType;
        public volatile boolean paid;

        Order(String paycode, Store.Account account, int money, int act, String payType) {
            this.paycode = paycode;
            this.account = account;
            this.money = money;
            this.act = act;
            this.payType = payType;
        }
    }

    private final Backend b;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private OlderRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        OlderRoutes routes = new OlderRoutes(b);
        INSTANCES.put(b, routes);
        routes.routes();
    }

    /** The orders made so far, by pay code. */
    public static Map<String, Order> orders(Backend b) {
        return INSTANCES.get(b).orders;
    }

    /** The billing stand-in's "paid": the order is settled (member or coins) and getRechargeRes answers paid. */
    public static void markPaid(Backend b, String paycode) {
        Order order = orders(b).get(paycode);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        Store.Account a = order.account;
        if (order.act == 0) {
            a.extra.put("vip", true);
        } else {
            a.extra.put("extcredits2", number(a.extra.get("extcredits2")) + order.money);
        }
        addRecord(a, order.act == 0 ? "Membership" : "Recharge", Instant.now().getEpochSecond(), order.money);
        HandlerRoutes.markPaid(b, paycode);
    }

    /** Keeps an expense (negative amount) or income record of the user. */
    public static void addRecord(Store.Account a, String type, long epochSeconds, int amount) {
        synchronized (a) {
            List<Map<String, Object>> records = records(a);
            records.add(Store.map("type", type, "ctime", epochSeconds, "ext2", amount));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Store.Account a) {
        return (List<Map<String, Object>>) a.extra.computeIfAbsent(RECORDS, k -> new ArrayList<Map<String, Object>>());
    }

    private void routes() {
        Store store = b.store;
        // Registration: phone, password and the code sent for "reg"; the answer is a session as a login's.
        b.on("api/register", AccountRoutes.signed(req -> {
            String phone = AccountRoutes.phone(req);
            if (!phone.matches("1\\d{10}")) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Please enter a valid 11-digit phone number");
            }
            if (store.accountsByPhone.get(phone) != null) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "This phone number is already registered");
            }
            String pwd = AccountRoutes.decrypt(req.get("pwd"));
            if (pwd == null || pwd.length() < 7 || pwd.length() > 15) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "The password must be 7 to 15 characters");
            }
            if (!store.useCode(phone, TYPE_REGISTER, req.get("code"))) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Wrong verification code");
            }
            Store.Account a = store.createAccount(phone, pwd);
            return message(Backend.ok(session(a)), "Registration successful");
        }));

        // The home grid: the services in their order; client_type is the app's kind (1 Android).
        b.on("api/fetchServicesList", AccountRoutes.signed(req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : services()) {
                Map<String, Object> s = Store.map();
                for (String key : new String[]{"id", "service_name", "service_info", "service_detail", "user_astrict",
                        "sort", "cid", "dalong_code_test", "dalong_code_normal", "dalong_code_advanced"}) {
                    s.put(key, row.get(key));
                }
                s.put("service_images", b.abs(row.get("service_images")));
                s.put("service_games", gameNames(row));
                out.add(s);
            }
            Map<String, Object> answer = Backend.ok(out);
            answer.put("novice_guide", 0);
            return answer;
        }));
        b.on("api/fetchCourse", AccountRoutes.signed(req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : store.table("older_videos")) {
                out.add(Store.map("title", row.get("title"), "image", b.abs(row.get("image")),
                        "click_type", row.get("click_type"), "click_url", b.abs(row.get("click_url"))));
            }
            return Backend.ok(out);
        }));
        b.on("api/fetchServiceInfo", AccountRoutes.signed(req -> {
            Map<String, Object> row = service(req.getInt("sid", -1));
            if (row == null) {
                return Backend.fail(AccountRoutes.NO_ACCOUNT, "No such service");
            }
            Map<String, Object> s = Store.map();
            s.putAll(row);
            s.remove("games");
            s.put("service_images", b.abs(row.get("service_images")));
            s.put("service_banner", b.abs(row.get("service_banner")));
            s.put("service_games", gameNames(row));
            return Backend.ok(s);
        }));

        // The records of the month that starts at "date" (epoch seconds, the phone's time zone), newest first.
        b.on("api/getExpensesRecord", AccountRoutes.signed(req -> {
            Store.Account a = b.store.byUsername(req.get("username"));
            if (a == null) {
                return Store.tokenInvalid();
            }
            long start;
            try {
                start = Long.parseLong(req.get("date", ""));
            } catch (NumberFormatException e) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Bad month");
            }
            LocalDateTime from = LocalDateTime.ofInstant(Instant.ofEpochSecond(start), ZoneId.systemDefault());
            List<Map<String, Object>> list = new ArrayList<>();
            int add = 0;
            int sub = 0;
            synchronized (a) {
                for (Map<String, Object> r : records(a)) {
                    long t = ((Number) r.get("ctime")).longValue();
                    LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochSecond(t), ZoneId.systemDefault());
                    if (at.getYear() != from.getYear() || at.getMonth() != from.getMonth()) {
                        continue;
                    }
                    int amount = ((Number) r.get("ext2")).intValue();
                    if (amount > 0) {
                        add += amount;
                    } else {
                        sub -= amount;
                    }
                    list.add(0, Store.map("type", r.get("type"), "ctime",
                            at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "ext2", amount));
                }
            }
            return Backend.ok(Store.map("add", add, "sub", sub,
                    "date", from.format(DateTimeFormatter.ofPattern("yyyy-MM")), "list", list));
        }));

        // A new game asked for: name, details, contact, and up to five screenshots (image[] parts). The app
        // signs fields it never sends here (channel, versions), so only the signed-in user is checked.
        b.on("api/uploadGameInfo", store.signedIn((req, a) -> {
            String title = req.get("title", "").trim();
            if (title.isEmpty()) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Please enter the game's name");
            }
            List<byte[]> images = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
                if (file.getKey().startsWith("image[]")) {
                    images.add(file.getValue());
                }
            }
            if (images.size() > 5) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "At most five pictures");
            }
            synchronized (a) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> asked = (List<Map<String, Object>>) a.extra.computeIfAbsent(GAME_REQUESTS,
                        k -> new ArrayList<Map<String, Object>>());
                asked.add(Store.map("title", title, "introduce", req.get("introduce", ""), "remark", req.get("remark", ""),
                        "images", images));
            }
            return message(Backend.ok(null), "Thank you, your request has been sent");
        }));

        b.on("api/yunvipcheck", AccountRoutes.signed(this::vipCheck));

        // Tags: one row per service with the games it runs; the search looks through the same games.
        b.on("api/tag", AccountRoutes.signed(req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : services()) {
                out.add(Store.map("sid", row.get("id"), "c_name", row.get("service_name"), "gameList", games(row)));
            }
            return Backend.ok(out);
        }));
        b.on("api/searchGame", AccountRoutes.signed(req -> {
            String name = req.get("game_name", "").trim().toLowerCase();
            if (name.isEmpty()) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Please enter a game's name");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : services()) {
                for (Map<String, Object> g : games(row)) {
                    if (String.valueOf(g.get("g_name")).toLowerCase().contains(name)) {
                        // the id is the service that runs the game: the result opens its page
                        out.add(Store.map("id", row.get("id"), "g_name", g.get("g_name")));
                    }
                }
            }
            return Backend.ok(out);
        }));

        // Recharge: the offers and the user's member state; prepayment makes an unpaid order.
        b.on("api/getRechargePageInfo", AccountRoutes.signed(req -> {
            Store.Account a = b.store.byUsername(req.get("username"));
            if (a == null) {
                return Store.tokenInvalid();
            }
            boolean vip = Boolean.TRUE.equals(a.extra.get("vip"));
            return Backend.ok(Store.map("banner", "", "keyboard", Store.map("is_show", 0, "min_money", 1, "max_money", 5000),
                    "userinfo", Store.map("vip_status", vip ? 1 : 0, "ext2", number(a.extra.get("extcredits2")),
                            "vipGrade", vip ? 1 : 0),
                    "list", store.table("older_recharge")));
        }));
        b.on("api/prepayment", AccountRoutes.signed(req -> {
            Store.Account a = b.store.byUsername(req.get("uname"));
            if (a == null) {
                return Store.tokenInvalid();
            }
            String payType = req.get("paytype", "");
            int money = req.getInt("money", 0);
            int act = req.getInt("act_mode", -1);
            if (!PAY_ALIPAY.equals(payType) && !PAY_WECHAT.equals(payType)) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Unknown pay channel");
            }
            if (money <= 0 || (act != 0 && act != 5 && act != 7)) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "Bad amount");
            }
            if (act == 0 && !isMemberOffer(money)) {
                return Backend.fail(AccountRoutes.BAD_INPUT, "No such membership offer");
            }
            String paycode = "P" + System.currentTimeMillis() + "-" + nextOrder.getAndIncrement();
            orders.put(paycode, new Order(paycode, a, money, act, payType));
            Map<String, Object> data = Store.map("code", 0, "paytype", Integer.parseInt(payType), "paycode", paycode);
            if (PAY_ALIPAY.equals(payType)) {
                data.put("alipaydata", encrypt("out_trade_no=" + paycode + "&total_amount=" + money));
            } else {
                data.put("wxdata", Store.map("appid", encrypt("wx-app"), "partnerid", encrypt("partner"),
                        "prepayid", encrypt(paycode), "packages", encrypt("Sign=WXPay"), "noncestr", encrypt(paycode),
                        "timestamp", encrypt(String.valueOf(Instant.now().getEpochSecond())), "sign", encrypt(paycode)));
            }
            return Backend.ok(data);
        }));
    }

    private List<Map<String, Object>> services() {
        return b.store.table("older_services");
    }

    /** Member check before a standard or top config: a member (201) connects, others are offered membership. */
    private Object vipCheck(Backend.Request req) {
        Store.Account a = b.store.byUsername(req.get("username"));
        if (a == null) {
            return Store.tokenInvalid();
        }
        if (Boolean.TRUE.equals(a.extra.get("vip"))) {
            return message(Backend.fail(VIP_OK, null), "Member");
        }
        return Backend.fail(NOT_VIP, "Standard and top configs are for members: please become a member");
    }

    private Map<String, Object> service(int id) {
        for (Map<String, Object> row : services()) {
            if (number(row.get("id")) == id) {
                return row;
            }
        }
        return null;
    }

    /** The catalogue games a service runs, as the tag rows read them (id, g_name). */
    private List<Map<String, Object>> games(Map<String, Object> service) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object ids = service.get("games");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                for (Map<String, Object> g : b.store.table("games")) {
                    if (number(g.get("game_id")) == number(id)) {
                        out.add(Store.map("id", number(id), "g_name", g.get("name")));
                    }
                }
            }
        }
        return out;
    }

    private String gameNames(Map<String, Object> service) {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> g : games(service)) {
            names.append(names.length() == 0 ? "" : ",").append(g.get("g_name"));
        }
        return names.toString();
    }

    private boolean isMemberOffer(int money) {
        for (Map<String, Object> offer : b.store.table("older_recharge")) {
            if (number(offer.get("pay_money")) == money && "1".equals(String.valueOf(offer.get("be_vip")))) {
                return true;
            }
        }
        return false;
    }

    private static int number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** As the app's EncryptUtil.encrypt: AES/ECB/PKCS5, key MD5(TRANSPORT_KEY), Base64 (the app decrypts pay data). */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("MD5").digest(AccountRoutes.TRANSPORT_KEY.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh session of the account (entities.LoginRegister). */
    private Map<String, Object> session(Store.Account a) {
        return Store.map("username", a.username, "mobile", a.phone, "token", b.store.issueToken(a),
                "auth_token", b.store.issueToken(a));
    }

    private static Map<String, Object> message(Map<String, Object> envelope, String message) {
        envelope.put("message", message);
        return envelope;
    }
}
