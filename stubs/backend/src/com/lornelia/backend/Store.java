/*
 * Part of the backend stand-in: what the servers keep. Accounts (passwords hashed with a salt), issued
 * tokens, SMS codes (printed on the console: the phone stand-in), and the catalogue read from
 * stubs/backend/data/*.json at start.
 */
package com.lornelia.backend;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    public static class Account {
        public int uid;
        public String phone;
        public String username;
        public String nickname;
        public String avatar = "";
        public String salt;
        public String passwordHash;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    public final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Cloud-PC orders: the order number of a machine to its product code. */
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private int nextUid = 10001;

    Store(Backend backend) {
        this.backend = backend;
    }

    public synchronized Account createAccount(String phone, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.phone = phone;
        a.username = "u" + a.uid;
        a.nickname = "user" + phone.substring(Math.max(0, phone.length() - 4));
        setPassword(a, password);
        accountsByPhone.put(phone, a);
        return a;
    }

    public void setPassword(Account a, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        a.salt = hex(salt);
        a.passwordHash = password == null ? null : hash(a.salt, password);
    }

    public boolean checkPassword(Account a, String password) {
        return a.passwordHash != null && password != null && a.passwordHash.equals(hash(a.salt, password));
    }

    public String issueToken(Account a) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        String token = hex(t);
        accountsByToken.put(token, a);
        return token;
    }

    public Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    /** The account with that user name (the name the app sends as username / uname), or null. */
    public Account byUsername(String username) {
        if (username == null || username.isEmpty()) {
            return null;
        }
        for (Account a : accountsByPhone.values()) {
            if (username.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    public void revokeTokens(Account a) {
        accountsByToken.values().removeIf(x -> x == a);
    }

    /**
     * Status the app treats as "token invalid" (network.exception.ExceptionHandle.ErrorCode.Token_Invalid:
     * the session is cleared and the login screen opens).
     */
    public static final int TOKEN_INVALID = 101;

    /** The answer to a request whose access_user_token names no signed-in account. */
    public static Map<String, Object> tokenInvalid() {
        return Backend.fail(TOKEN_INVALID, "Your login has expired, please log in again");
    }

    /** The signed-in account of a request (the app sends its token as access_user_token), or null. */
    public Account account(Backend.Request req) {
        return byToken(req.get("access_user_token"));
    }

    /** An endpoint for signed-in users only. */
    public interface AccountRoute {
        Object handle(Backend.Request req, Account a) throws Exception;
    }

    /** Wraps an endpoint: without a known access_user_token it answers {@link #tokenInvalid()}. */
    public Backend.Route signedIn(AccountRoute route) {
        return req -> {
            Account a = account(req);
            return a == null ? tokenInvalid() : route.handle(req, a);
        };
    }

    /** Makes a 6-digit code for a phone and a use, keeps it and prints it (the phone stand-in). */
    public String sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "|" + type, code);
        System.out.println("[backend] SMS to " + phone + " (" + type + "): " + code);
        return code;
    }

    public String lastCode(String phone, String type) {
        return codes.get(phone + "|" + type);
    }

    /** Checks a code and keeps it (a first step, the code is used by the next one). */
    public boolean checkCode(String phone, String type, String code) {
        return code != null && code.equals(codes.get(phone + "|" + type));
    }

    /** Checks a code; a used code is gone. */
    public boolean useCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    /** A catalogue table from stubs/backend/data/<name>.json (a JSON array of objects), read once. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            try (InputStream in = Store.class.getResourceAsStream("/backend/" + n + ".json")) {
                if (in == null) {
                    return new ArrayList<>();
                }
                List<Map<String, Object>> rows = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
                return rows == null ? new ArrayList<>() : rows;
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + n, e);
            }
        });
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> page(List<?> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        List<?> slice = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
        return map("list", new ArrayList<>(slice), "total", rows.size(), "page", page);
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
