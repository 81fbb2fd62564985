/*
 * Part of the backend stand-in: the cloud-PC platform (a server that commands other machines: a plain
 * stand-in with a queue, instances and lines). Partner users sign in and get a platform token; a
 * connect call gives a machine (an instance id) or a place in the product's queue, which moves up on
 * each poll; exit, restart, repair, move and status act on the user's machine records. Products,
 * lines with their delays, games and the users' VIP state are data (stubs/backend/data/cloudpc_*.json),
 * or come from the app account the partner user belongs to.
 */
package com.lornelia.backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudPcRoutes {

    /** Token expired / unknown: ConnectServiceCallBack.STATUS_CONNECT_TOKEN_EXPIRE. */
    static final int TOKEN_EXPIRED = 230;
    static final int WAIT = 240;
    static final int WAITING = 241;
    static final int NO_RESOURCE = 260;
    static final int OTHER = 270;
    static final int OPEN_VIP = 280;

    /** A platform user, made when a partner user signs in. */
    static final class User {
        String uname;
        String account;
        String mobile = "";
        boolean vip;
        boolean partnerVip;
        boolean queueAssist;
        int speedMode = 2;
        int hungUpTime = 15;
        String delayServer;
        final Map<String, String> selectedIdc = new LinkedHashMap<>();
        final Map<String, String> netBarIdc = new LinkedHashMap<>();
        /** Products whose queue the user has come to the head of: a machine is kept for them. */
        final List<String> ready = new ArrayList<>();
    }

    /** A running cloud PC. status "1" running, "2" restarting. */
    static final class Machine {
        String cid;
        String productcode;
        int cType;
        String mode;
        String status = "1";
        String orderNo;
        String isDuration;
        User user;
    }

    /** A place in a product's queue: ahead = people in front of the user. */
    static final class Waiter {
        User user;
        String productcode;
        int ahead;
    }

    private final Backend b;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final List<Machine> machines = new ArrayList<>();
    private final List<Waiter> queue = new ArrayList<>();
    private int nextId = 1;

    private CloudPcRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        new CloudPcRoutes(b).routes();
    }

    private void routes() {
        // account
        b.on("sdk/open/login", this::login);
        b.on("sdk/open/logout", req -> sync(() -> {
            tokens.remove(req.get("token", ""));
            return Backend.ok(null);
        }));
        b.on("sdk/open/openVip", req -> withToken(req, u -> {
            if (!u.partnerVip) {
                return Backend.fail(403, "no partner VIP to open the platform VIP with");
            }
            u.vip = true;
            return Backend.ok(Store.map("vip", true));
        }));
        b.on("sdk/yun/getVerifyCode", req -> {
            String mobile = req.get("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return Backend.fail(400, "bad phone number");
            }
            b.store.sendCode(mobile, req.get("type", ""));
            return Backend.ok(null);
        });
        b.on("sdk/yun/bindPhone", req -> withToken(req, u -> {
            String mobile = req.get("mobile", "");
            if (!b.store.useCode(mobile, "yzm_mobile_myop", req.get("yzm"))) {
                return Backend.fail(400, "wrong verification code");
            }
            u.mobile = mobile;
            return Backend.ok(null);
        }));

        // connect and queue
        b.on("sdk/connectService", req -> withToken(req, u -> connect(u, req)));
        b.on("sdk/getQueueInfo", req -> withUser(req, this::queueInfo));
        b.on("sdk/cancelQueue", req -> withUser(req, u -> {
            queue.removeIf(w -> w.user == u);
            u.ready.clear();
            return Backend.ok(null);
        }));
        b.on("sdk/setQueueAssist", req -> withToken(req, u -> {
            u.queueAssist = "1".equals(req.get("queue_assist"));
            return Backend.ok(Store.map("queue_assist", u.queueAssist ? 1 : 0));
        }));
        // the app server's game of a product (the queue float ball shows it and reopens its queue)
        b.on("api/v2/getGameByCode", req -> withUser(req, u -> {
            String code = req.get("productCode", "");
            for (Map<String, Object> d : b.store.table("game_details")) {
                Map<String, Object> g = CatalogueRoutes.game(b.store, String.valueOf(d.get("game_id")));
                if (g != null && !code.isEmpty() && (code.equals(d.get("product_code_pay"))
                        || code.equals(d.get("product_code_free")) || code.equals(d.get("product_code_spare")))) {
                    Map<String, Object> out = CatalogueRoutes.clean(g); // a copy
                    for (String key : new String[]{"product_code_pay", "product_code_free", "product_code_spare"}) {
                        out.put(key, d.getOrDefault(key, ""));
                    }
                    out.put("image_list", b.url() + out.get("image_list"));
                    out.put("queue_assist", u.queueAssist ? 1 : 0);
                    return Backend.ok(out);
                }
            }
            return Backend.fail(404, "no game for " + code);
        }));
        b.on("sdk/getQueueProducts", req -> withUser(req, u -> {
            String code = req.get("productcode", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : b.store.table("cloudpc_products")) {
                if (code.isEmpty() || code.equals(p.get("productcode"))) {
                    int waiting = 0;
                    for (Waiter w : queue) {
                        waiting += w.productcode.equals(p.get("productcode")) ? 1 : 0;
                    }
                    out.add(Store.map("productcode", p.get("productcode"), "name", p.get("product_name"), "queue_num", waiting));
                }
            }
            return Backend.ok(out);
        }));

        // running machines
        b.on("sdk/getServiceStatus", req -> withToken(req, u -> {
            List<String> codes = Arrays.asList(req.get("productcodes", "").split(","));
            List<Object> out = new ArrayList<>();
            for (Machine m : machines) {
                if (m.user == u && codes.contains(m.productcode)) {
                    out.add(Store.map("productcode", m.productcode, "status", m.status, "cid", m.cid,
                            "c_type", m.cType, "mode", m.mode, "is_duration", m.isDuration));
                    // a restart takes one look at the state to finish
                    m.status = "1";
                }
            }
            return Backend.ok(out);
        }));
        b.on("sdk/exitService", req -> withMachine(req, m -> {
            machines.remove(m);
            return Backend.ok(null);
        }));
        b.on("sdk/restartService", req -> withMachine(req, m -> {
            m.status = "2";
            return Backend.ok(null);
        }));
        b.on("sdk/resetService", req -> withMachine(req, m -> {
            m.status = "1";
            return Backend.ok(null);
        }));
        b.on("sdk/changeService", req -> withMachine(req, m -> {
            m.cid = "cid-" + nextId++;
            return Backend.ok(null);
        }));
        b.on("sdk/getServicePrice", req -> withToken(req, u -> {
            List<String> codes = Arrays.asList(req.get("productcodes", "").split(","));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : b.store.table("cloudpc_products")) {
                if (codes.contains(String.valueOf(p.get("productcode")))) {
                    out.add(Store.map("productcode", p.get("productcode"),
                            "price", u.vip ? p.get("vip_price") : p.get("price"), "unit", p.get("unit")));
                }
            }
            return Backend.ok(out);
        }));
        b.on("sdk/getGameInfoList", req -> {
            List<String> marks = Arrays.asList(req.get("game_marks", "").split(","));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : b.store.table("cloudpc_games")) {
                if (marks.contains(String.valueOf(g.get("game_mark")))) {
                    out.add(g);
                }
            }
            return Backend.ok(out);
        });

        // lines
        b.on("sdk/getTestServerList", req -> withUser(req, u -> {
            String resid = req.get("product_code_resid", "0");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : lineGroups()) {
                if ("0".equals(resid) || resid.equals(g.get("resid"))) {
                    out.add(groupFor(u, g));
                }
            }
            return Backend.ok(out);
        }));
        b.on("sdk/setSelectedIdc", req -> withUser(req, u -> {
            Map<String, Object> sel = Backend.GSON.fromJson(req.get("select_idc", "{}"),
                    new TypeToken<Map<String, Object>>() { }.getType());
            String resid = sel == null ? null : String.valueOf(sel.get("resid"));
            String idc = sel == null ? null : String.valueOf(sel.get("select_idc"));
            if (line(resid, idc) == null) {
                return Backend.fail(404, "no such line");
            }
            u.selectedIdc.put(resid, idc);
            return Backend.ok(null);
        }));
        b.on("sdk/setSelectIdcMode", req -> withUser(req, u -> {
            String mode = req.get("speed_mode", "");
            if (!"1".equals(mode) && !"2".equals(mode)) {
                return Backend.fail(400, "bad speed_mode");
            }
            u.speedMode = Integer.parseInt(mode);
            return Backend.ok(null);
        }));
        b.on("sdk/setNetBarServerIdc", req -> withUser(req, u -> {
            u.netBarIdc.put(req.get("resid", ""), req.get("title", ""));
            return Backend.ok(null);
        }));
        b.on("sdk/uploadUseableIdc", req -> withUser(req, u -> {
            List<Map<String, Object>> usable = Backend.GSON.fromJson(req.get("idc_data", "[]"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            // per resource group the fastest line that the device could reach
            Map<String, Map<String, Object>> best = new LinkedHashMap<>();
            for (Map<String, Object> i : usable == null ? new ArrayList<Map<String, Object>>() : usable) {
                String resid = String.valueOf(i.get("resid"));
                Map<String, Object> line = line(resid, String.valueOf(i.get("idc")));
                double delay = i.get("delay") instanceof Number ? ((Number) i.get("delay")).doubleValue() : Double.MAX_VALUE;
                if (line != null && delay >= 0 && (!best.containsKey(resid) || delay < (double) best.get(resid).get("_delay"))) {
                    Map<String, Object> pick = Store.map("resid", resid, "select_idc", line.get("id"), "title", line.get("title"), "_delay", delay);
                    best.put(resid, pick);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> pick : best.values()) {
                pick.remove("_delay");
                if ("1".equals(req.get("is_auto"))) {
                    u.selectedIdc.put(String.valueOf(pick.get("resid")), String.valueOf(pick.get("select_idc")));
                }
                out.add(pick);
            }
            return Backend.ok(out);
        }));
        b.on("sdk/getIp", req -> withUser(req, u -> {
            Map<String, Object> p = product(req.get("productcode", ""));
            if (p == null) {
                return Backend.fail(NO_RESOURCE, "no such product");
            }
            return Backend.ok(address(req, u, p));
        }));
        b.on("sdk/getDelayServerList", req -> withUser(req, u -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String inUse = u.delayServer;
            for (Map<String, Object> g : lineGroups()) {
                for (Map<String, Object> l : lines(g)) {
                    if (inUse == null && Boolean.TRUE.equals(l.get("is_default"))) {
                        inUse = String.valueOf(l.get("id"));
                    }
                    out.add(new LinkedHashMap<>(l));
                }
            }
            // one line of the test is the one in use: the user's, else the first default one
            for (Map<String, Object> s : out) {
                s.put("is_default", String.valueOf(s.get("id")).equals(inUse));
            }
            Map<String, Object> answer = Backend.ok(out);
            List<Map<String, Object>> grades = b.store.table("cloudpc_delay_grades");
            answer.put("extra", grades.isEmpty() ? null : grades.get(0));
            return answer;
        }));
        b.on("sdk/changeServer", req -> withUser(req, u -> {
            String id = req.get("server_id", "");
            for (Map<String, Object> g : lineGroups()) {
                for (Map<String, Object> l : lines(g)) {
                    if (id.equals(l.get("id"))) {
                        u.delayServer = id;
                        return Backend.ok(null);
                    }
                }
            }
            return Backend.fail(404, "no such line");
        }));

        // other
        b.on("sdk/getHungUpTime", req -> withUser(req, u -> Backend.ok(Store.map("hungup_time", u.hungUpTime))));
        b.on("sdk/setHungUpTime", req -> withUser(req, u -> {
            int minutes = req.getInt("hungup_time", -1);
            if (minutes <= 0) {
                return Backend.fail(400, "bad hungup_time");
            }
            u.hungUpTime = minutes;
            return Backend.ok(Store.map("hungup_time", minutes));
        }));
        b.on("sdk/log/event", req -> Backend.ok(null));
        b.on("sdk/log/delay", req -> Backend.ok(null));
    }

    // ---- account ----

    private Object login(Backend.Request req) throws Exception {
        if (req.get("partner_id", "").isEmpty() || req.get("app_key", "").isEmpty() || req.get("auth", "").isEmpty()) {
            return Backend.fail(401, "unknown partner");
        }
        String account = req.get("account", "");
        if (account.isEmpty()) {
            return Backend.fail(400, "no account");
        }
        return sync(() -> {
            User u = null;
            for (User x : users.values()) {
                if (account.equals(x.account)) {
                    u = x;
                }
            }
            if (u == null) {
                u = new User();
                u.account = account;
                u.mobile = req.get("mobile", "");
                u.uname = u.mobile.isEmpty() ? account : u.mobile;
                users.put(u.uname, u);
                userData(u, req.get("user_token"));
            }
            byte[] t = new byte[12];
            new java.security.SecureRandom().nextBytes(t);
            String token = Store.hex(t);
            tokens.put(token, u);
            return Backend.ok(Store.map("uname", u.uname, "token", token, "mobile", u.mobile, "vip", u.vip));
        });
    }

    /** VIP state from the app account the partner's token belongs to, or from cloudpc_users.json. */
    private void userData(User u, String appToken) {
        Store.Account a = b.store.byToken(appToken);
        if (a != null) {
            u.vip = truthy(a.extra.get("vip"));
            u.partnerVip = u.vip;
        }
        for (Map<String, Object> row : b.store.table("cloudpc_users")) {
            if (u.account.equals(row.get("account"))) {
                u.vip = truthy(row.get("vip"));
                u.partnerVip = truthy(row.get("partner_vip"));
            }
        }
    }

    private static boolean truthy(Object o) {
        return Boolean.TRUE.equals(o) || "1".equals(String.valueOf(o)) || "true".equals(String.valueOf(o))
                || (o instanceof Number && ((Number) o).intValue() == 1);
    }

    // ---- connect and queue ----

    private Object connect(User u, Backend.Request req) {
        String code = req.get("productcode", "");
        Map<String, Object> p = product(code);
        if (p == null) {
            return Backend.fail(NO_RESOURCE, "no such product");
        }
        if (truthy(p.get("vip_only")) && !u.vip) {
            return Backend.fail(OPEN_VIP, "this machine is for VIP members");
        }
        for (Machine m : machines) {
            if (m.user == u && m.productcode.equals(code)) {
                return machineAnswer(req, u, p, m);
            }
        }
        if (u.ready.remove(code)) {
            return machineAnswer(req, u, p, allocate(u, p, req.get("mode", "0")));
        }
        for (Waiter w : queue) {
            if (w.user == u) {
                return waitAnswer(WAITING, "you are in the queue", w, p);
            }
        }
        int free = intOf(p.get("machines")) - running(code);
        boolean queued = false;
        for (Waiter w : queue) {
            queued |= w.productcode.equals(code);
        }
        if (free > 0 && !queued) {
            return machineAnswer(req, u, p, allocate(u, p, req.get("mode", "0")));
        }
        Waiter w = new Waiter();
        w.user = u;
        w.productcode = code;
        w.ahead = intOf(p.get(u.vip ? "queue_vip" : "queue"));
        queue.add(w);
        return waitAnswer(WAIT, "all machines are busy: you are in the queue", w, p);
    }

    private Object queueInfo(User u) {
        Iterator<Waiter> it = queue.iterator();
        while (it.hasNext()) {
            Waiter w = it.next();
            if (w.user != u) {
                continue;
            }
            // the queue moves up by one on each look at it
            w.ahead--;
            if (w.ahead > 0) {
                return Backend.ok(Store.map("in_queue", true, "queue_num", w.ahead + 1,
                        "queue_assist", u.queueAssist ? 1 : 0, "productcode", w.productcode));
            }
            it.remove();
            if (u.queueAssist) {
                // queue assist takes the machine for the user at once
                allocate(u, product(w.productcode), "0");
            } else {
                u.ready.add(w.productcode);
            }
            return Backend.ok(Store.map("in_queue", false, "queue_num", 0,
                    "queue_assist", u.queueAssist ? 1 : 0, "productcode", w.productcode));
        }
        return Backend.ok(Store.map("in_queue", false, "queue_num", 0, "queue_assist", u.queueAssist ? 1 : 0));
    }

    private Machine allocate(User u, Map<String, Object> p, String mode) {
        Machine m = new Machine();
        m.cid = "cid-" + nextId++;
        m.orderNo = "order-" + nextId++;
        m.productcode = String.valueOf(p.get("productcode"));
        m.cType = intOf(p.get("c_type"));
        m.mode = mode;
        m.isDuration = truthy(p.get("by_time")) ? "1" : "0";
        m.user = u;
        machines.add(m);
        return m;
    }

    private Object machineAnswer(Backend.Request req, User u, Map<String, Object> p, Machine m) {
        // the play history the app reports with the order number finds the game through it
        b.store.orders.put(m.orderNo, m.productcode);
        Map<String, Object> data = address(req, u, p);
        data.put("cid", m.cid);
        data.put("c_type", m.cType);
        data.put("order_no", m.orderNo);
        return Backend.ok(data);
    }

    private static Map<String, Object> waitAnswer(int status, String msg, Waiter w, Map<String, Object> p) {
        Map<String, Object> answer = Backend.fail(status, msg);
        answer.put("data", Store.map("queue_num", w.ahead + 1, "queue_assist", w.user.queueAssist ? 1 : 0,
                "product_name", p.get("product_name")));
        return answer;
    }

    /** A machine's address: the stand-in itself (it commands no machines), and the line in use. */
    private Map<String, Object> address(Backend.Request req, User u, Map<String, Object> p) {
        String host = req.headers.getOrDefault("host", "");
        String resid = String.valueOf(p.get("resid"));
        String sid = u.selectedIdc.get(resid);
        if (sid == null) {
            for (Map<String, Object> g : lineGroups()) {
                for (Map<String, Object> l : resid.equals(g.get("resid")) ? lines(g) : new ArrayList<Map<String, Object>>()) {
                    if (sid == null || Boolean.TRUE.equals(l.get("is_default"))) {
                        sid = String.valueOf(l.get("id"));
                    }
                }
            }
        }
        int colon = host.lastIndexOf(':');
        return Store.map("ip", colon < 0 ? host : host.substring(0, colon),
                "port", colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1)), "sid", sid == null ? "" : sid);
    }

    private int running(String code) {
        int n = 0;
        for (Machine m : machines) {
            n += m.productcode.equals(code) ? 1 : 0;
        }
        return n;
    }

    // ---- lines ----

    private List<Map<String, Object>> lineGroups() {
        return b.store.table("cloudpc_lines");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> group) {
        Object l = group.get("idc_list");
        return l instanceof List ? (List<Map<String, Object>>) l : new ArrayList<Map<String, Object>>();
    }

    private Map<String, Object> line(String resid, String idc) {
        for (Map<String, Object> g : lineGroups()) {
            if (String.valueOf(g.get("resid")).equals(resid)) {
                for (Map<String, Object> l : lines(g)) {
                    if (String.valueOf(l.get("id")).equals(idc)) {
                        return l;
                    }
                }
            }
        }
        return null;
    }

    /** A resource group as the user sees it: the line the user chose marked as the one in use. */
    private static Map<String, Object> groupFor(User u, Map<String, Object> g) {
        String chosen = u.selectedIdc.get(String.valueOf(g.get("resid")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> l : lines(g)) {
            Map<String, Object> copy = new LinkedHashMap<>(l);
            copy.put("is_default", chosen != null ? chosen.equals(l.get("id")) : Boolean.TRUE.equals(l.get("is_default")));
            list.add(copy);
        }
        return Store.map("resid", g.get("resid"), "title", g.get("title"), "idc_list", list);
    }

    // ---- lookups ----

    private Map<String, Object> product(String code) {
        for (Map<String, Object> p : b.store.table("cloudpc_products")) {
            if (code.equals(p.get("productcode"))) {
                return p;
            }
        }
        return null;
    }

    private static int intOf(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    private interface Action {
        Object run() throws Exception;
    }

    private interface UserAction {
        Object run(User u) throws Exception;
    }

    private interface MachineAction {
        Object run(Machine m) throws Exception;
    }

    private synchronized Object sync(Action a) throws Exception {
        return a.run();
    }

    /** Calls that carry the platform token: an unknown one is an expired login. */
    private Object withToken(Backend.Request req, UserAction a) throws Exception {
        if (req.get("auth", "").isEmpty()) {
            return Backend.fail(401, "unsigned request");
        }
        return sync(() -> {
            User u = tokens.get(req.get("token", ""));
            if (u == null) {
                return Backend.fail(TOKEN_EXPIRED, "login expired, please sign in again");
            }
            return a.run(u);
        });
    }

    /** Calls that name the user only (platform name, partner account or phone). */
    private Object withUser(Backend.Request req, UserAction a) throws Exception {
        if (req.get("auth", "").isEmpty()) {
            return Backend.fail(401, "unsigned request");
        }
        return sync(() -> {
            String name = req.get("uname", "");
            for (User u : users.values()) {
                if (!name.isEmpty() && (name.equals(u.uname) || name.equals(u.account) || name.equals(u.mobile))) {
                    return a.run(u);
                }
            }
            return Backend.fail(OTHER, "unknown user");
        });
    }

    private Object withMachine(Backend.Request req, MachineAction a) throws Exception {
        return withToken(req, u -> {
            for (Machine m : machines) {
                if (m.user == u && m.cid.equals(req.get("cid"))) {
                    return a.run(m);
                }
            }
            return Backend.fail(404, "no such machine");
        });
    }
}
