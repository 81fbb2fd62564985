/* Part of the backend stand-in: hot-fix patches, push registration, pay results, analytics. */
package com.lornelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class HandlerRoutes {

    /** What this part of one backend keeps: orders known paid, analytics records received. */
    private static final class State {
        final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
        final List<Map<String, Object>> analytics = Collections.synchronizedList(new ArrayList<>());
    }

    private static final Map<Backend, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private HandlerRoutes() {
    }

    static void register(Backend b) {
        State state = new State();
        STATES.put(b, state);

        // Hot fix: the newest patch for the app's version code (stubs/backend/data/patches.json), its
        // file under patches/<id>. No patch for the version: data null.
        b.on("api/getPatches", req -> {
            Map<String, Object> patch = null;
            for (Map<String, Object> row : b.store.table("patches")) {
                if (String.valueOf(row.get("app_version_code")).equals(req.get("app_version_code"))) {
                    patch = row;
                }
            }
            if (patch == null) {
                return Backend.ok(null);
            }
            return Backend.ok(Store.map("patch_url", b.url() + "patches/" + patch.get("unine_id"),
                    "unine_id", patch.get("unine_id"), "desc", patch.get("desc")));
        });
        for (Map<String, Object> row : b.store.table("patches")) {
            byte[] file = String.valueOf(row.get("content")).getBytes(StandardCharsets.UTF_8);
            b.on("patches/" + row.get("unine_id"), req -> new Backend.Raw("application/octet-stream", file));
        }

        // Push: the device's registration id is kept on the signed-in account.
        b.on("api/registration", req -> {
            Store.Account account = b.store.byToken(req.get("access_user_token"));
            if (account == null) {
                return Backend.fail(Store.TOKEN_INVALID, "token invalid");
            }
            String registrationId = req.get("registrationId", "");
            if (registrationId.isEmpty() || req.get("device", "").isEmpty()) {
                return Backend.fail(400, "registrationId and device required");
            }
            account.extra.put("handlers.push_registration_id", registrationId);
            account.extra.put("handlers.push_device", req.get("device"));
            return Backend.ok(null);
        });

        // Billing is a stand-in: an order is paid only when a test says so (markPaid).
        b.on("api/getRechargeRes", req -> {
            String paycode = req.get("paycode", "");
            if (paycode.isEmpty()) {
                return Backend.fail(400, "paycode required");
            }
            if (!state.paidOrders.contains(paycode)) {
                return Backend.fail(201, "order not paid");
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("paycode", paycode);
            return answer;
        });

        // Analytics: JSON {"records":[...]}, each record with type, distinct_id and time; all are kept.
        b.on("obtaren/track", req -> {
            JsonArray records;
            try {
                JsonElement root = JsonParser.parseString(req.body);
                records = root.getAsJsonObject().getAsJsonArray("records");
            } catch (RuntimeException e) {
                records = null;
            }
            if (records == null) {
                return Backend.fail(400, "records required");
            }
            List<Map<String, Object>> accepted = new ArrayList<>();
            for (JsonElement e : records) {
                if (!e.isJsonObject()) {
                    return Backend.fail(400, "a record is no object");
                }
                JsonObject record = e.getAsJsonObject();
                if (!record.has("type") || !record.has("distinct_id") || !record.has("time")) {
                    return Backend.fail(400, "a record lacks type, distinct_id or time");
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> row = Backend.GSON.fromJson(record, Map.class);
                accepted.add(row);
            }
            state.analytics.addAll(accepted);
            return Backend.ok(Store.map("accepted", accepted.size()));
        });
        // Operations pop-ups of the analytics service: none configured.
        b.on("obtaren/ea/config", req -> Store.map("error", 0,
                "data", Store.map("dialogs", new ArrayList<>(), "triggers", new ArrayList<>())));
    }

    /** Test use: the billing side reports the order paid from now on. */
    public static void markPaid(Backend b, String paycode) {
        STATES.get(b).paidOrders.add(paycode);
    }

    /** The analytics records received, oldest first. */
    public static List<Map<String, Object>> analyticsRecords(Backend b) {
        synchronized (STATES.get(b).analytics) {
            return new ArrayList<>(STATES.get(b).analytics);
        }
    }
}
