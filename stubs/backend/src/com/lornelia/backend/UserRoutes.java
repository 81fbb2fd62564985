/*
 * Part of the backend stand-in: the user centre: nickname, phone, avatar, QQ / WeChat links, privacy
 * profile, uploaded files and account deletion requests. They act on the accounts of AccountRoutes
 * (requests signed the same way; codes from its api/sendMsg), so /api/fetchUserInfo answers what was
 * changed here. Per-user state in Store.Account.extra: "user.phone_checked" (when the current phone's
 * code was checked), "user.write_off" (the pending deletion request), "user.profile.<key>"; partner
 * links under AccountRoutes.PARTNER as the partner login keeps them. Uploaded files are served back
 * under files/.
 */
package com.lornelia.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class UserRoutes {
    static final int BAD_INPUT = AccountRoutes.BAD_INPUT;
    /** Code sent to the current phone before it may be changed (UpdatePhoneModel). */
    static final String TYPE_OLD_PHONE = "modifyMobile";
    /** Code sent to the new phone (ChangePhoneModel). */
    static final String TYPE_NEW_PHONE = "bindMobile";
    /** Code of an account deletion request (CancelAccountActivity). */
    static final String TYPE_WRITE_OFF = "yzmWriteOff";
    static final String PHONE_CHECKED = "user.phone_checked";
    static final String WRITE_OFF = "user.write_off";
    /** How long a checked current phone allows the change to a new one. */
    static final long PHONE_CHECK_MILLIS = 10 * 60 * 1000L;
    static final int NICKNAME_MAX = 10;
    static final String QQ = "3";
    static final String WECHAT = "4";

    private final Backend b;
    private final AtomicInteger fileCounter = new AtomicInteger();
    /** Addresses (path part) of the files uploaded through api/uploadFile. */
    private final List<String> uploads = new ArrayList<>();

    private UserRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new UserRoutes(b).routes();
    }

    private void routes() {
        Store store = b.store;
        b.on("api/modifyUserProfile", AccountRoutes.signed(store.signedIn((req, a) -> {
            String nickname = req.get("nickname", "").trim();
            if (nickname.isEmpty()) {
                return Backend.fail(BAD_INPUT, "Please enter a nickname");
            }
            if (nickname.codePointCount(0, nickname.length()) > NICKNAME_MAX) {
                return Backend.fail(BAD_INPUT, "A nickname can have at most " + NICKNAME_MAX + " characters");
            }
            a.nickname = nickname;
            return message(Backend.ok(null), "Nickname changed");
        })));
        b.on("api/checkUserYzm", AccountRoutes.signed(store.signedIn((req, a) -> {
            if (!a.phone.equals(AccountRoutes.phone(req))) {
                return Backend.fail(BAD_INPUT, "This is not the phone number of your account");
            }
            if (!store.useCode(a.phone, TYPE_OLD_PHONE, req.get("code"))) {
                return Backend.fail(BAD_INPUT, "Wrong verification code");
            }
            a.extra.put(PHONE_CHECKED, System.currentTimeMillis());
            return message(Backend.ok(null), "Phone number verified");
        })));
        b.on("api/modifyUserMobile", AccountRoutes.signed(store.signedIn((req, a) -> {
            Object checked = a.extra.get(PHONE_CHECKED);
            if (!(checked instanceof Long) || System.currentTimeMillis() - (Long) checked > PHONE_CHECK_MILLIS) {
                return Backend.fail(BAD_INPUT, "Verify your current phone number first");
            }
            String phone = req.get("new_mobile", "");
            if (!phone.matches("1\\d{10}")) {
                return Backend.fail(BAD_INPUT, "Please enter a valid 11-digit phone number");
            }
            if (phone.equals(a.phone)) {
                return Backend.fail(BAD_INPUT, "This is already your phone number");
            }
            if (store.accountsByPhone.containsKey(phone)) {
                return Backend.fail(BAD_INPUT, "This phone number belongs to another account");
            }
            if (!store.useCode(phone, TYPE_NEW_PHONE, req.get("code"))) {
                return Backend.fail(BAD_INPUT, "Wrong verification code");
            }
            synchronized (store) {
                store.accountsByPhone.remove(a.phone);
                a.phone = phone;
                store.accountsByPhone.put(phone, a);
            }
            a.extra.remove(PHONE_CHECKED);
            return message(Backend.ok(null), "Phone number changed");
        })));
        b.on("api/modifyAvatar", AccountRoutes.signed(store.signedIn((req, a) -> {
            byte[] image = req.files.get("avatar");
            if (image == null || image.length == 0) {
                return Backend.fail(BAD_INPUT, "Please choose a picture");
            }
            a.avatar = serve(req, "avatar_" + a.uid, image);
            return message(Backend.ok(Store.map("useravatar", a.avatar)), "Avatar changed");
        })));
        // Files for a later request (the screenshots of a deletion request): no sign-in needed.
        b.on("api/uploadFile", AccountRoutes.signed(req -> {
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return Backend.fail(BAD_INPUT, "No file");
            }
            String url = serve(req, "upload", file);
            synchronized (uploads) {
                uploads.add(path(url));
            }
            return message(Backend.ok(Store.map("imgUrl", url)), "Uploaded");
        }));
        b.on("api/checkWriteOff", AccountRoutes.signed(store.signedIn((req, a) ->
                Backend.ok(Store.map("isWriteOff", a.extra.containsKey(WRITE_OFF) ? 1 : 0, "isRecharge", recharged(a) ? 1 : 0)))));
        b.on("api/writeOff", AccountRoutes.signed(store.signedIn((req, a) -> {
            String type = req.get("type", "");
            if ("revocation".equals(type)) {
                if (a.extra.remove(WRITE_OFF) == null) {
                    return Backend.fail(BAD_INPUT, "There is no deletion request to revoke");
                }
                return message(Backend.ok(null), "Your deletion request has been revoked");
            }
            if (!"apply".equals(type)) {
                return Backend.fail(BAD_INPUT, "Unknown request type");
            }
            if (a.extra.containsKey(WRITE_OFF)) {
                return Backend.fail(BAD_INPUT, "A deletion request is already under review");
            }
            String phone = req.get("phone", "");
            if (!a.phone.equals(phone)) {
                return Backend.fail(BAD_INPUT, "This is not the phone number of your account");
            }
            if (!store.useCode(phone, TYPE_WRITE_OFF, req.get("code"))) {
                return Backend.fail(BAD_INPUT, "Wrong verification code");
            }
            List<String> images = new ArrayList<>();
            for (String url : req.get("image", "").split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
            if (recharged(a) && images.isEmpty()) {
                return Backend.fail(BAD_INPUT, "Please attach screenshots of your recharge records");
            }
            synchronized (uploads) {
                for (String url : images) {
                    if (!uploads.contains(path(url))) {
                        return Backend.fail(BAD_INPUT, "Unknown screenshot " + url);
                    }
                }
            }
            a.extra.put(WRITE_OFF, Store.map("time", System.currentTimeMillis(), "images", images));
            return message(Backend.ok(null), "Your deletion request has been submitted");
        })));
        b.on("api/qqWxBindCheck", AccountRoutes.signed(store.signedIn((req, a) ->
                Backend.ok(Store.map("qqBindInfo", bindInfo(a, QQ), "wxBindInfo", bindInfo(a, WECHAT))))));
        b.on("api/qqWxBind", AccountRoutes.signed(store.signedIn((req, a) -> {
            String platform = req.get("platform", "");
            Map<?, ?> info = partnerInfo(req.get("userInfo"));
            String uid = info.get("uid") == null || String.valueOf(info.get("uid")).isEmpty()
                    ? req.get("openid", "") : String.valueOf(info.get("uid"));
            if (!Arrays.asList(QQ, WECHAT).contains(platform) || uid.isEmpty()) {
                return Backend.fail(BAD_INPUT, "Missing partner account");
            }
            for (Store.Account other : store.accountsByPhone.values()) {
                if (other != a && uid.equals(other.extra.get(AccountRoutes.PARTNER + platform))) {
                    return Backend.fail(BAD_INPUT, "This account is linked to another user");
                }
            }
            a.extra.put(AccountRoutes.PARTNER + platform, uid);
            a.extra.put(AccountRoutes.PARTNER + platform + ".name", info.get("screen_name") == null ? "" : String.valueOf(info.get("screen_name")));
            return message(Backend.ok(null), "Linked");
        })));
        b.on("api/qqWxUnBind", AccountRoutes.signed(store.signedIn((req, a) -> {
            String platform = req.get("platform", "");
            if (a.extra.remove(AccountRoutes.PARTNER + platform) == null) {
                return Backend.fail(BAD_INPUT, "This account is not linked");
            }
            a.extra.remove(AccountRoutes.PARTNER + platform + ".name");
            return message(Backend.ok(null), "Unlinked");
        })));
        // The analytics profile of the user (PrivateSettingActivity: {"allow_push": ...}).
        b.on("api/arkProfileSet", AccountRoutes.signed(store.signedIn((req, a) -> {
            Map<?, ?> properties = partnerInfo(req.get("properties"));
            if (properties.isEmpty()) {
                return Backend.fail(BAD_INPUT, "No properties");
            }
            properties.forEach((k, v) -> a.extra.put("user.profile." + k, String.valueOf(v)));
            return Backend.ok(null);
        })));
    }

    /** Keeps the bytes and serves them at files/<name>_<n>.jpg; the address as the app reaches this server. */
    private String serve(Backend.Request req, String name, byte[] bytes) {
        String path = "files/" + name + "_" + fileCounter.incrementAndGet() + ".jpg";
        b.on(path, r -> new Backend.Raw("image/jpeg", bytes));
        return "http://" + req.headers.get("host") + "/" + path;
    }

    private static String path(String url) {
        int files = url.indexOf("/files/");
        return files < 0 ? url : url.substring(files + 1);
    }

    private static Map<String, Object> bindInfo(Store.Account a, String platform) {
        Object uid = a.extra.get(AccountRoutes.PARTNER + platform);
        Object name = a.extra.get(AccountRoutes.PARTNER + platform + ".name");
        return Store.map("isBind", uid != null, "nickname", uid == null ? "" : name == null ? "" : String.valueOf(name));
    }

    /** Paid at least once: coins left, a monthly card or a membership (the game and web areas' state). */
    private static boolean recharged(Store.Account a) {
        Object balance = a.extra.get("game_balance");
        return (balance instanceof Number && ((Number) balance).doubleValue() > 0)
                || Boolean.TRUE.equals(a.extra.get("game_monthly_card")) || Boolean.TRUE.equals(a.extra.get("vip"));
    }

    private static Map<?, ?> partnerInfo(String json) {
        try {
            Map<?, ?> m = json == null ? null : Backend.GSON.fromJson(json, Map.class);
            return m == null ? Store.map() : m;
        } catch (RuntimeException e) {
            return Store.map();
        }
    }

    private static Map<String, Object> message(Map<String, Object> envelope, String message) {
        envelope.put("message", message);
        return envelope;
    }
}
