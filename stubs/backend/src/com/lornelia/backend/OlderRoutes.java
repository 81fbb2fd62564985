/*
 * Part of the backend stand-in: the older generation's own paths (app/**). They work on the same
 * accounts, codes and tokens as AccountRoutes (whose paths the older screens reuse for login, codes
 * and passwords), signed and encrypted the same way.
 */
package com.lornelia.backend;

import java.util.Map;

final class OlderRoutes {
    /** Code type of registering a new account. */
    static final String TYPE_REGISTER = "reg";

    private final Backend b;

    private OlderRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new OlderRoutes(b).routes();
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
