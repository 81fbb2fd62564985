/*
 * Part of the backend stand-in: accounts: SMS codes, login by password, code, partner or one-key, logout,
 * user info, password reset. Requests are signed as the app signs them (auth = MD5 of the sorted
 * "key=value" pairs); phone numbers and passwords arrive AES-encrypted with the app's transport key.
 * Partner (QQ / WeChat) bindings are kept in Store.Account.extra under "login.partner.<platform>".
 */
package com.lornelia.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AccountRoutes {
    /**
     * The app's transport key text: a copy of com.lornelia.netbar.utils.MD5.EncryptUtil.TRANSPORT_KEY
     * (the app and the server hold the same text; the AES key is its MD5).
     */
    static final String TRANSPORT_KEY = "YOUR_AES_KEY";

    static final int BAD_INPUT = 400;
    static final int UNSIGNED = 401;
    static final int NO_ACCOUNT = 404;
    /** Code type of code login and of binding a phone to a QQ / WeChat login. */
    static final String TYPE_LOGIN = "yzmLogin";
    /** Code type of resetting or changing the password. */
    static final String TYPE_PASSWORD = "modify";
    /** The app sends a partner to the bind-phone screen only for a 200 whose message holds this word ("first"). */
    static final String FIRST_LOGIN = "首次";
    static final String PARTNER = "login.partner.";

    private final Backend b;

    private AccountRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new AccountRoutes(b).routes();
    }

    private void routes() {
        Store store = b.store;
        // accounts to start with (the start command's demo user), passwords hashed as every other
        for (Map<String, Object> row : store.table("accounts")) {
            Store.Account a = store.createAccount(String.valueOf(row.get("phone")), String.valueOf(row.get("password")));
            if (row.get("nickname") != null) {
                a.nickname = String.valueOf(row.get("nickname"));
            }
        }
        b.on("api/sendMsg", signed(req -> {
            String phone = phone(req);
            String type = req.get("type", "");
            if (!validPhone(phone)) {
                return Backend.fail(BAD_INPUT, "Please enter a valid 11-digit phone number");
            }
            if (TYPE_PASSWORD.equals(type) && store.accountsByPhone.get(phone) == null) {
                return Backend.fail(NO_ACCOUNT, "This phone number is not registered");
            }
            store.sendCode(phone, type);
            return message(Backend.ok(null), "The verification code has been sent");
        }));
        b.on("api/login", signed(req -> {
            Store.Account a = store.accountsByPhone.get(phone(req));
            if (a == null) {
                return Backend.fail(NO_ACCOUNT, "This phone number is not registered");
            }
            if (!store.checkPassword(a, decrypt(req.get("pwd")))) {
                return Backend.fail(BAD_INPUT, "Wrong phone number or password");
            }
            return message(Backend.ok(session(a)), "Login successful");
        }));
        b.on("api/yzmLogin", signed(req -> {
            String phone = phone(req);
            if (!validPhone(phone)) {
                return failWithCode(BAD_INPUT, "Please enter a valid 11-digit phone number");
            }
            if (!store.useCode(phone, TYPE_LOGIN, req.get("code"))) {
                return failWithCode(BAD_INPUT, "Wrong verification code");
            }
            Store.Account a = store.accountsByPhone.get(phone);
            boolean created = a == null;
            if (created) {
                a = store.createAccount(phone, null);
            }
            return message(Backend.ok(login(a, created)), "Login successful");
        }));
        b.on("api/checkBind", signed(req -> {
            if (req.get("uniqueId", "").isEmpty() || req.get("platform", "").isEmpty()) {
                return Backend.fail(BAD_INPUT, "Missing partner account");
            }
            if (partnerAccount(req.get("platform"), req.get("uniqueId")) == null) {
                return message(Backend.ok(null), FIRST_LOGIN + " (first login): bind a phone number");
            }
            return message(Backend.ok(null), "The account is bound to a phone number");
        }));
        b.on("api/qqWxLogin", signed(req -> {
            String platform = req.get("platform", "");
            Map<?, ?> info = partnerInfo(req.get("userInfo"));
            String uid = info.get("uid") == null || String.valueOf(info.get("uid")).isEmpty()
                    ? req.get("openid", "") : String.valueOf(info.get("uid"));
            if (platform.isEmpty() || uid.isEmpty()) {
                return failWithCode(BAD_INPUT, "Missing partner account");
            }
            Store.Account a;
            boolean created = false;
            if (req.get("mobile") != null) {
                String phone = phone(req);
                if (!validPhone(phone)) {
                    return failWithCode(BAD_INPUT, "Please enter a valid 11-digit phone number");
                }
                if (!store.useCode(phone, TYPE_LOGIN, req.get("code"))) {
                    return failWithCode(BAD_INPUT, "Wrong verification code");
                }
                a = store.accountsByPhone.get(phone);
                if (a == null) {
                    created = true;
                    a = store.createAccount(phone, null);
                    if (info.get("screen_name") != null && !String.valueOf(info.get("screen_name")).isEmpty()) {
                        a.nickname = String.valueOf(info.get("screen_name"));
                    }
                }
                a.extra.put(PARTNER + platform, uid);
                a.extra.put(PARTNER + platform + ".name", info.get("screen_name") == null ? "" : String.valueOf(info.get("screen_name")));
            } else {
                a = partnerAccount(platform, uid);
                if (a == null) {
                    return failWithCode(NO_ACCOUNT, "Bind a phone number to this account first");
                }
            }
            return message(Backend.ok(login(a, created)), "Login successful");
        }));
        // One-key login: the carrier gateway that turns the SDK's token into a phone number can't be
        // reached from here, so no token is ever accepted.
        b.on("api/oauthLogin", signed(req -> {
            if (req.get("AccessCode", "").isEmpty()) {
                return failWithCode(BAD_INPUT, "Missing one-key login token");
            }
            return failWithCode(BAD_INPUT, "One-key login is not available, log in with a verification code");
        }));
        b.on("api/checkVerifyCode", signed(req -> {
            if (!store.checkCode(phone(req), TYPE_PASSWORD, req.get("code"))) {
                return Backend.fail(BAD_INPUT, "Wrong verification code");
            }
            return message(Backend.ok(null), "Verification code correct");
        }));
        b.on("api/modifyUserPwd", signed(req -> {
            Store.Account a = req.get("mobile") == null ? store.account(req) : store.accountsByPhone.get(phone(req));
            if (a == null) {
                return req.get("mobile") == null ? Store.tokenInvalid() : Backend.fail(NO_ACCOUNT, "This phone number is not registered");
            }
            String pwd = decrypt(req.get("pwd"));
            if (pwd == null || pwd.length() < 7 || pwd.length() > 15) {
                return Backend.fail(BAD_INPUT, "The password must be 7 to 15 characters");
            }
            if (req.get("pwd2") != null && !pwd.equals(decrypt(req.get("pwd2")))) {
                return Backend.fail(BAD_INPUT, "The two passwords differ");
            }
            if (!store.useCode(a.phone, TYPE_PASSWORD, req.get("code"))) {
                return Backend.fail(BAD_INPUT, "Wrong verification code");
            }
            store.setPassword(a, pwd);
            return message(Backend.ok(null), "Password changed, please log in");
        }));
        b.on("api/fetchUserInfo", signed(store.signedIn((req, a) -> Backend.ok(userInfo(a)))));
        b.on("api/login_out", signed(store.signedIn((req, a) -> {
            store.revokeTokens(a);
            return message(Backend.ok(null), "Logged out");
        })));
    }

    /** What a login answers (bean LoginRegister): a fresh session. */
    private Map<String, Object> session(Store.Account a) {
        return Store.map("username", a.username, "mobile", a.phone, "token", b.store.issueToken(a),
                "auth_token", b.store.issueToken(a));
    }

    /** What code, partner and one-key logins answer (bean CommonLogin): the session, code 200, new or not. */
    private Map<String, Object> login(Store.Account a, boolean created) {
        Map<String, Object> m = session(a);
        m.put("code", 200);
        m.put("is_register", created ? 1 : 0);
        return m;
    }

    private Map<String, Object> userInfo(Store.Account a) {
        boolean vip = truthy(a.extra.get("vip"));
        return Store.map("username", a.username, "mobile", a.phone, "nickname", a.nickname, "useravatar", a.avatar,
                "vip_status", vip ? 1 : 0, "user_vip", number(a.extra.get("user_vip"), vip ? 1 : 0),
                "extcredits2", number(a.extra.get("extcredits2"), 0), "extcredits5", number(a.extra.get("extcredits5"), 0),
                "monthlyDuration", Store.map("days", 0, "hours", 0, "minutes", 0),
                "gameDuration", Store.map("end_time", "", "hours", 0, "minutes", 0));
    }

    private Store.Account partnerAccount(String platform, String uid) {
        for (Store.Account a : b.store.accountsByPhone.values()) {
            if (uid.equals(a.extra.get(PARTNER + platform))) {
                return a;
            }
        }
        return null;
    }

    /** A failed login whose data still carries the code (the partner screens read data.code). */
    private static Map<String, Object> failWithCode(int status, String message) {
        Map<String, Object> m = Backend.fail(status, message);
        m.put("data", Store.map("code", status));
        return m;
    }

    private static Map<String, Object> message(Map<String, Object> envelope, String message) {
        envelope.put("message", message);
        return envelope;
    }

    /** Refuses requests that are not signed as the app signs them. */
    static Backend.Route signed(Backend.Route route) {
        return req -> {
            String auth = req.get("auth");
            TreeMap<String, String> sorted = new TreeMap<>(req.params);
            sorted.remove("auth");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue());
            }
            if (auth == null || !auth.equalsIgnoreCase(Store.hex(md5(text.toString())))) {
                return Backend.fail(UNSIGNED, "Bad request signature");
            }
            return route.handle(req);
        };
    }

    /** The request's phone number: sent encrypted. */
    static String phone(Backend.Request req) {
        String mobile = req.get("mobile");
        String plain = decrypt(mobile);
        return plain != null ? plain : mobile == null ? "" : mobile;
    }

    /** Reverses the app's EncryptUtil.encrypt: AES/ECB/PKCS5, key MD5(TRANSPORT_KEY), Base64; null if it isn't such text. */
    static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(TRANSPORT_KEY), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static Map<?, ?> partnerInfo(String json) {
        try {
            Map<?, ?> m = json == null ? null : Backend.GSON.fromJson(json, Map.class);
            return m == null ? Store.map() : m;
        } catch (RuntimeException e) {
            return Store.map();
        }
    }

    private static boolean truthy(Object o) {
        return Boolean.TRUE.equals(o) || "1".equals(String.valueOf(o)) || "true".equals(String.valueOf(o))
                || (o instanceof Number && ((Number) o).intValue() == 1);
    }

    private static int number(Object o, int fallback) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
