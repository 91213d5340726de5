/*
 * Stand-in for the door-access server of the door-guard module (DGNetInterface.DOMAIN, reached after
 * /setHost points DOMAIN at this server): keeps communities, locks, access schemes (tactics), card
 * types, cards, applications, unlock logs, card hand-out logs and repair requests in memory.
 * Requests are JSON POSTs; answers are {"meta":{"code":0,"message":..},"data":..}.
 */
package com.syvero.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DoorguardHandlers {

    public static final String USER_ID = "10001";
    public static final String ADMIN_ID = "10009";
    public static final String COMMUNITY_ID = "2001";
    /** Lock in use: device id 0x00A1B2C3 (decimal below), admin password 11223344. */
    public static final String LOCK_ID = "3001";
    public static final String LOCK_DEVICE_ID = String.valueOf(0x00A1B2C3);
    public static final String LOCK_PWD = "11223344";
    /** The user's own card (the first card the seed makes). */
    public static final String USER_CARD_ID = "5001";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();

    private static final Map<String, JsonObject> communities = new LinkedHashMap<>();
    private static final Map<String, JsonObject> locks = new LinkedHashMap<>();
    private static final Map<String, JsonObject> tactics = new LinkedHashMap<>();
    private static final Map<String, JsonObject> cardTypes = new LinkedHashMap<>();
    private static final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private static final Map<String, JsonObject> applications = new LinkedHashMap<>();
    private static final List<JsonObject> unlockLogs = new ArrayList<>();
    private static final Map<String, JsonObject> handOutLogs = new LinkedHashMap<>();
    private static final Map<String, JsonObject> repairs = new LinkedHashMap<>();
    private static final Map<String, List<String>> admins = new LinkedHashMap<>();
    /** Title and subtitle an administrator was added with, by user id. */
    private static final Map<String, JsonObject> adminNames = new LinkedHashMap<>();
    private static final Map<String, Integer> switches = new LinkedHashMap<>();
    private static long sequence;

    private DoorguardHandlers() {
    }

    public static void register(StubServer server) {
        reset();
        server.handle("/app/user/", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) {
                return answer(path, body);
            }
        });
        server.handle("/app/admin/", new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) {
                return answer(path, body);
            }
        });
    }

    /** Back to the seed data: one community with one lock, a scheme, a card type and the user's card. */
    public static void reset() {
        synchronized (LOCK) {
            communities.clear();
            locks.clear();
            tactics.clear();
            cardTypes.clear();
            cards.clear();
            applications.clear();
            unlockLogs.clear();
            handOutLogs.clear();
            repairs.clear();
            admins.clear();
            adminNames.clear();
            switches.clear();
            sequence = 5000;
            JsonObject c = obj("communityId", COMMUNITY_ID, "feedId", "c_" + COMMUNITY_ID, "title", "Garden Court",
                    "subtitle", "1 Park Road", "avatarId", "", "name", "Garden Court", "address", "1 Park Road");
            c.addProperty("latitude", 40.32);
            c.addProperty("longitude", 116.63);
            communities.put(COMMUNITY_ID, c);
            JsonObject far = obj("communityId", "2002", "feedId", "c_2002", "title", "Hill Side", "subtitle", "9 Hill Road",
                    "avatarId", "", "name", "Hill Side", "address", "9 Hill Road");
            far.addProperty("latitude", 41.0);
            far.addProperty("longitude", 117.5);
            communities.put("2002", far);
            admins.put(COMMUNITY_ID, new ArrayList<>(Collections.singletonList(ADMIN_ID)));
            JsonObject lock = obj("lockId", LOCK_ID, "deviceId", LOCK_DEVICE_ID, "deviceAdminPWD", LOCK_PWD,
                    "communityId", COMMUNITY_ID, "bizTitle", "North Gate", "attendType", "0", "attendNo", "0");
            lock.addProperty("lockClassType", 0);
            locks.put(LOCK_ID, lock);
            JsonObject tactic = obj("tacticId", "4001", "communityId", COMMUNITY_ID, "name", "Residents", "title", "Residents", "code", "0");
            tactic.add("lockList", array(LOCK_ID));
            tactic.addProperty("canAttend", 0);
            tactics.put("4001", tactic);
            JsonObject type = obj("cardTypeId", "6001", "communityId", COMMUNITY_ID, "title", "Owner", "name", "Owner",
                    "period", "1", "tacticId", "4001");
            type.addProperty("code", 0);
            type.addProperty("price", 0);
            type.addProperty("unit", 0);
            type.addProperty("canAttend", 0);
            cardTypes.put("6001", type);
            newCard(USER_ID, "f_" + USER_ID, COMMUNITY_ID, "4001", "Owner", 3, 3);
        }
    }

    /** Hand-outs left on a card: canSend (9) or canGrant (10). */
    public static int handOutsLeft(String customerId, int kind) {
        synchronized (LOCK) {
            return cards.get(customerId).get(kind == 9 ? "canSend" : "canGrant").getAsInt();
        }
    }

    /** Unlock logs kept so far (for tests). */
    public static int unlockLogCount(String lockId) {
        synchronized (LOCK) {
            int n = 0;
            for (JsonObject log : unlockLogs) {
                if (lockId.equals(str(log, "lockId"))) n++;
            }
            return n;
        }
    }

    static String answer(String path, String body) {
        JsonObject in = body == null || body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        synchronized (LOCK) {
            try {
                return ok(route(path, in));
            } catch (Refusal r) {
                return fail(r.code, r.getMessage());
            }
        }
    }

    private static JsonElement route(String path, JsonObject in) {
        switch (path) {
            // ---- user ----
            case "/app/user/key/list":
                return keysOf(str(in, "userId"), null);
            case "/app/user/key/card": {
                JsonObject card = card(str(in, "customerId"));
                return keysOf(null, card);
            }
            case "/app/user/log/upload":
                addUnlockLog(in);
                return null;
            case "/app/user/log/batchUpload":
                for (JsonElement e : in.getAsJsonArray("unlockList")) {
                    JsonObject log = e.getAsJsonObject();
                    if (!log.has("userId")) log.addProperty("userId", str(in, "userId"));
                    addUnlockLog(log);
                }
                return null;
            case "/app/user/log/list":
                return unlockHistory(in);
            case "/app/user/applicationuser/list ":
            case "/app/user/applicationuser/list":
                return cardList(str(in, "userId"));
            case "/app/user/community/restrictedlist":
                return nearCommunities(in);
            case "/app/user/card/apply":
                apply(str(in, "userId"), str(in, "communityId"), null, null, "4001", 1);
                return keysOf(str(in, "userId"), null);
            case "/app/user/card/applyOnce":
                return applyOnce(in);
            case "/app/user/card/dispatch":
                return handOut(in, 9);
            case "/app/user/card/temp":
                return handOut(in, 10);
            case "/app/user/log/card/valid":
                return handOutHistory(in, 9, true);
            case "/app/user/log/card/invalid":
                return handOutHistory(in, 9, false);
            case "/app/user/log/tempcard/valid":
                return handOutHistory(in, 10, true);
            case "/app/user/log/tempcard/invalid":
                return handOutHistory(in, 10, false);
            case "/app/user/card/retake":
                return retake(str(in, "logId"));
            case "/app/admin/card/retake":
                for (String id : str(in, "customerIdList").split(",")) {
                    JsonObject card = card(id.trim());
                    card.addProperty("state", 2);
                    card.addProperty("expired", 0L);
                }
                return null;
            case "/app/user/device/deviceFault":
                return faults();
            case "/app/user/device/applyRepair":
                return applyRepair(in);
            case "/app/user/time/open":
                return obj("startTime", "06:00", "endTime", "22:30");
            // ---- admin ----
            case "/app/admin/community/list":
                return adminCommunities(str(in, "userId"));
            case "/app/admin/application/search":
                return searchApplications(in);
            case "/app/admin/application/detail":
                return applicationDetail(str(in, "customerId"));
            case "/app/admin/application/reject": {
                JsonObject app = application(str(in, "customerId"));
                app.addProperty("state", 1);
                return null;
            }
            case "/app/admin/card/send":
                return sendCard(in);
            case "/app/admin/card/log":
                return sendLog(in);
            case "/app/admin/cardholder/list":
                return listOf(cardTypes, "communityId", str(in, "communityId"));
            case "/app/admin/cardholder/edit":
                return editCardType(in);
            case "/app/admin/tactic/list":
                return listOf(tactics, "communityId", str(in, "communityId"));
            case "/app/admin/tactic/detail":
                return tacticDetail(str(in, "tacticId"));
            case "/app/admin/tactic/create":
            case "/app/admin/tactic/edit":
                return saveTactic(in);
            case "/app/admin/lock/list":
                return lockGroups(str(in, "communityId"));
            case "/app/admin/device/init":
                return initDevice(in);
            case "/app/admin/switch/grantcardget":
                return new Gson().toJsonTree(switchOf("grant", str(in, "communityId")));
            case "/app/admin/switch/autoSendcardget":
                return new Gson().toJsonTree(switchOf("autoSend", str(in, "communityId")));
            case "/app/admin/switch/grantcardset":
                switches.put("grant" + str(in, "communityId"), Integer.parseInt(str(in, "allowGrantGuest")));
                return null;
            case "/app/admin/switch/autoSendcardset":
                switches.put("autoSend" + str(in, "communityId"), Integer.parseInt(str(in, "allowAutoSend")));
                return null;
            case "/app/admin/administrator/list":
                return adminList(str(in, "communityId"));
            case "/app/admin/administrator/create":
                adminsOf(str(in, "communityId")).add(str(in, "userId"));
                adminNames.put(str(in, "userId"), obj("title", str(in, "title"), "subtitle", str(in, "subtitle")));
                return null;
            case "/app/admin/administrator/remove":
                adminsOf(str(in, "communityId")).remove(str(in, "userId"));
                return null;
            case "/app/admin/repair/list":
                return repairList(in);
            case "/app/admin/repair/applyDetailList":
                return repairDetail(in);
            case "/app/admin/repair/disposeTypeList":
                return disposeTypes();
            case "/app/admin/repair/applyDispose":
                return dispose(in);
            default:
                throw new Refusal(404, "no such api " + path);
        }
    }

    // ---- user side ----

    private static JsonArray keysOf(String userId, JsonObject onlyCard) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject card : cards.values()) {
            if (onlyCard != null ? card != onlyCard : !card.get("userId").getAsString().equals(userId)) continue;
            if (card.get("expired").getAsLong() < System.currentTimeMillis()) continue;
            JsonObject tactic = tactics.get(str(card, "tacticId"));
            if (tactic == null) continue;
            for (JsonElement lockId : tactic.getAsJsonArray("lockList")) {
                JsonObject lock = locks.get(lockId.getAsString());
                if (lock != null && !seen.contains(lockId.getAsString())) {
                    seen.add(lockId.getAsString());
                    out.add(lock.deepCopy());
                }
            }
        }
        return out;
    }

    private static void addUnlockLog(JsonObject in) {
        JsonObject lock = locks.get(str(in, "lockId"));
        if (lock == null) throw new Refusal(40001, "unknown lock");
        JsonObject log = obj("userId", str(in, "userId"), "lockId", str(lock, "lockId"), "bizTitle", str(lock, "bizTitle"),
                "communityName", str(communities.get(str(lock, "communityId")), "title"), "tacticName", "Residents");
        log.addProperty("lockClassType", lock.get("lockClassType").getAsInt());
        log.addProperty("unlockTime", Long.parseLong(str(in, "unlockTime")));
        log.addProperty("created", ++sequence);
        unlockLogs.add(log);
    }

    /** The named user's logs (none when no user is named), newest first, older than datum (when given), step records per page. */
    private static JsonArray unlockHistory(JsonObject in) {
        long datum = in.has("datum") && !in.get("datum").isJsonNull() ? Long.parseLong(str(in, "datum")) : Long.MAX_VALUE;
        int step = in.has("step") ? Integer.parseInt(str(in, "step")) : 20;
        String userId = str(in, "userId");
        List<JsonObject> sorted = new ArrayList<>(unlockLogs);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject log : sorted) {
            if (userId == null || !userId.equals(str(log, "userId"))) continue;
            if (log.get("created").getAsLong() < datum && out.size() < step) out.add(log);
        }
        return out;
    }

    private static JsonArray cardList(String userId) {
        JsonArray out = new JsonArray();
        for (JsonObject card : cards.values()) {
            if (userId != null && userId.equals(str(card, "userId"))) out.add(card);
        }
        return out;
    }

    /** Communities by distance from the given point. */
    private static JsonArray nearCommunities(JsonObject in) {
        final double lat = in.has("latitude") ? Double.parseDouble(str(in, "latitude")) : 0;
        final double lng = in.has("longitude") ? Double.parseDouble(str(in, "longitude")) : 0;
        List<JsonObject> list = new ArrayList<>(communities.values());
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject c : list) out.add(c);
        return out;
    }

    private static double distance(JsonObject c, double lat, double lng) {
        double dLat = c.get("latitude").getAsDouble() - lat, dLng = c.get("longitude").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static JsonObject applyOnce(JsonObject in) {
        String communityId = str(in, "communityId");
        if (!communities.containsKey(communityId)) throw new Refusal(40002, "unknown community");
        JsonArray list = in.getAsJsonArray("tactics");
        if (list == null || list.size() == 0) throw new Refusal(40003, "no card chosen");
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            apply(str(in, "targetUserId"), communityId, str(in, "name"), str(in, "phone"), str(t, "tacticId"),
                    Integer.parseInt(str(t, "cardCount")));
        }
        JsonObject out = new JsonObject();
        out.addProperty("retCode", 0);
        out.addProperty("retMsg", "已提交申请");
        return out;
    }

    private static JsonObject apply(String userId, String communityId, String name, String phone, String tacticId, int count) {
        String id = String.valueOf(++sequence);
        JsonObject app = obj("customerId", id, "userId", userId, "feedId", "f_" + userId, "communityId", communityId,
                "name", name, "phone", phone, "tacticId", tacticId, "title", name, "subtitle", phone, "address", "",
                "tacticName", tactics.containsKey(tacticId) ? str(tactics.get(tacticId), "name") : "");
        app.addProperty("cardCount", count);
        app.addProperty("state", 0);
        app.addProperty("created", System.currentTimeMillis());
        applications.put(id, app);
        return app;
    }

    /** Gives out (9) or time-limits (10) one of the card's remaining hand-outs to a contact. */
    private static JsonObject handOut(JsonObject in, int kind) {
        JsonObject card = card(str(in, "customerId"));
        String left = kind == 9 ? "canSend" : "canGrant";
        if (card.get(left).getAsInt() <= 0) throw new Refusal(5, "no cards left");
        for (JsonObject log : handOutLogs.values()) {
            if (log.get("kind").getAsInt() == kind && log.get("valid").getAsBoolean()
                    && str(log, "customerId").equals(str(card, "customerId"))
                    && str(log, "targetUserId").equals(str(in, "targetUserId"))) {
                throw new Refusal(44, "this user already has a card of this batch");
            }
        }
        card.addProperty(left, card.get(left).getAsInt() - 1);
        long expire = kind == 10
                ? System.currentTimeMillis() + Long.parseLong(str(in, "period")) * 3600000L
                : card.get("expired").getAsLong();
        JsonObject given = newCard(str(in, "targetUserId"), str(in, "targetFeedId"), str(card, "communityId"),
                str(card, "tacticId"), str(card, "cardTypeName"), 0, 0);
        given.addProperty("expired", expire);
        String logId = String.valueOf(++sequence);
        JsonObject log = obj("logId", logId, "cardId", str(given, "customerId"), "customerId", str(card, "customerId"),
                "communityId", str(card, "communityId"), "communityName", str(card, "communityName"),
                "targetUserId", str(in, "targetUserId"), "targetFeedId", str(in, "targetFeedId"),
                "cardTypeName", str(card, "cardTypeName"), "tacticName", str(card, "tacticName"),
                "title", str(in, "title"), "subtitle", str(in, "subtitle"), "telephone", str(in, "telephone"));
        log.addProperty("created", System.currentTimeMillis());
        log.addProperty("expireTime", expire);
        log.addProperty("kind", kind);
        log.addProperty("valid", true);
        handOutLogs.put(logId, log);
        return log;
    }

    /** The card's hand-outs of the kind, newest first, older than datum (when above 0), step records per page (when above 0). */
    private static JsonArray handOutHistory(JsonObject in, int kind, boolean valid) {
        long datum = in.has("datum") && in.get("datum").getAsLong() > 0 ? in.get("datum").getAsLong() : Long.MAX_VALUE;
        int step = in.has("step") && in.get("step").getAsInt() > 0 ? in.get("step").getAsInt() : Integer.MAX_VALUE;
        List<JsonObject> logs = new ArrayList<>(handOutLogs.values());
        Collections.reverse(logs);
        JsonArray out = new JsonArray();
        for (JsonObject log : logs) {
            if (log.get("kind").getAsInt() == kind && log.get("valid").getAsBoolean() == valid
                    && str(in, "customerId").equals(str(log, "customerId"))
                    && log.get("created").getAsLong() < datum && out.size() < step) {
                out.add(log);
            }
        }
        return out;
    }

    private static JsonElement retake(String logId) {
        JsonObject log = handOutLogs.get(logId);
        if (log == null) throw new Refusal(40004, "unknown record");
        log.addProperty("valid", false);
        JsonObject given = cards.get(str(log, "cardId"));
        if (given != null) given.addProperty("expired", 0L);
        return null;
    }

    private static JsonArray faults() {
        JsonArray out = new JsonArray();
        String[] reasons = {"Door does not open", "Lock not found", "Door does not close", "Other"};
        for (int i = 0; i < reasons.length; i++) {
            JsonObject r = obj("msg", reasons[i]);
            r.addProperty("code", i + 1);
            out.add(r);
        }
        return out;
    }

    private static JsonObject applyRepair(JsonObject in) {
        JsonObject lock = locks.get(str(in, "lockId"));
        if (lock == null) throw new Refusal(40001, "unknown lock");
        JsonObject repair = repairs.get(str(lock, "lockId"));
        if (repair == null) {
            repair = obj("repairId", String.valueOf(++sequence), "lockId", str(lock, "lockId"), "title", str(lock, "bizTitle"),
                    "communityId", str(lock, "communityId"), "describe", str(in, "description"));
            repair.addProperty("disposeCode", 0);
            repair.addProperty("applyTimes", 0);
            repair.addProperty("firstApplyTime", System.currentTimeMillis());
            repair.add("applies", new JsonArray());
            repairs.put(str(lock, "lockId"), repair);
        }
        repair.addProperty("applyTimes", repair.get("applyTimes").getAsInt() + 1);
        repair.addProperty("createTime", System.currentTimeMillis());
        JsonObject apply = obj("name", str(in, "name"), "mobile", str(in, "mobile"), "description", str(in, "description"));
        apply.addProperty("createTime", System.currentTimeMillis());
        repair.getAsJsonArray("applies").add(apply);
        JsonObject out = new JsonObject();
        out.addProperty("retCode", 0);
        out.addProperty("retMsg", "报修已提交");
        return out;
    }

    // ---- admin side ----

    private static JsonArray adminCommunities(String userId) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<String>> e : admins.entrySet()) {
            if (e.getValue().contains(userId)) {
                JsonObject c = communities.get(e.getKey()).deepCopy();
                c.addProperty("communityFeedId", str(c, "feedId"));
                c.addProperty("administratorId", userId);
                c.addProperty("administratorFeedId", "f_" + userId);
                c.addProperty("allowAttend", "0");
                out.add(c);
            }
        }
        return out;
    }

    private static JsonArray searchApplications(JsonObject in) {
        String communityId = str(in, "communityId");
        List<String> states = new ArrayList<>();
        for (String s : str(in, "stateList").split(",")) states.add(s.trim());
        int offset = in.has("offset") ? Integer.parseInt(str(in, "offset")) : 0;
        int limit = in.has("limit") ? Integer.parseInt(str(in, "limit")) : 20;
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonObject app : applications.values()) {
            if (!communityId.equals(str(app, "communityId")) || !states.contains(str(app, "state"))) continue;
            if (index++ >= offset && out.size() < limit) out.add(app);
        }
        return out;
    }

    private static JsonObject applicationDetail(String customerId) {
        JsonObject app = application(customerId).deepCopy();
        app.addProperty("cardType", 0);
        app.addProperty("cardTypeName", "Owner");
        app.addProperty("totalPrice", 0);
        app.addProperty("avatarId", "");
        return app;
    }

    /** Approves an application (customerId given) or sends a new card to a contact. */
    private static JsonElement sendCard(JsonObject in) {
        String communityId = str(in, "communityId");
        if (!communities.containsKey(communityId)) throw new Refusal(40002, "unknown community");
        String tacticId = str(in, "tacticId");
        if (!tactics.containsKey(tacticId)) throw new Refusal(40005, "unknown scheme");
        String userId = str(in, "targetUserId");
        JsonObject app = in.has("customerId") ? applications.get(str(in, "customerId")) : null;
        if (app != null) {
            app.addProperty("state", 4);
            if (userId == null) userId = str(app, "userId");
        }
        int count = in.has("cardCount") ? in.get("cardCount").getAsInt() : 1;
        JsonObject card = newCard(userId, str(in, "targetFeedId"), communityId, tacticId, typeName(in), count, count);
        card.addProperty("name", str(in, "name"));
        card.addProperty("phone", str(in, "phone"));
        card.addProperty("created", System.currentTimeMillis());
        card.addProperty("updated", System.currentTimeMillis());
        card.addProperty("state", 4);
        return null;
    }

    private static String typeName(JsonObject in) {
        for (JsonObject t : cardTypes.values()) {
            if (in.has("cardType") && t.get("code").getAsInt() == in.get("cardType").getAsInt()) return str(t, "title");
        }
        return "Owner";
    }

    private static JsonArray sendLog(JsonObject in) {
        JsonArray out = new JsonArray();
        String communityId = str(in, "communityId");
        for (JsonObject card : cards.values()) {
            if (card.has("created") && (communityId == null || communityId.equals(str(card, "communityId")))) out.add(card);
        }
        return out;
    }

    private static JsonElement editCardType(JsonObject in) {
        JsonObject type = cardTypes.get(str(in, "cardTypeId"));
        if (type == null) throw new Refusal(40006, "unknown card type");
        if (in.has("period")) type.addProperty("period", str(in, "period"));
        if (in.has("price")) type.addProperty("price", in.get("price").getAsInt());
        if (in.has("unit")) type.addProperty("unit", in.get("unit").getAsInt());
        return null;
    }

    private static JsonObject tacticDetail(String tacticId) {
        JsonObject tactic = tactics.get(tacticId);
        if (tactic == null) throw new Refusal(40005, "unknown scheme");
        JsonObject out = obj("name", str(tactic, "name"));
        out.add("lockList", lockGroups(str(tactic, "communityId"), tactic.getAsJsonArray("lockList")));
        return out;
    }

    private static JsonElement saveTactic(JsonObject in) {
        String id = in.has("tacticId") ? str(in, "tacticId") : String.valueOf(++sequence);
        JsonObject tactic = tactics.get(id);
        if (tactic == null) {
            tactic = obj("tacticId", id, "communityId", str(in, "communityId"), "code", "0");
            tactic.addProperty("canAttend", 0);
            tactics.put(id, tactic);
        }
        tactic.addProperty("name", str(in, "name"));
        tactic.addProperty("title", str(in, "name"));
        JsonArray lockList = new JsonArray();
        String ids = str(in, "lockList");
        if (ids != null) {
            for (String lockId : ids.split(",")) {
                if (!lockId.trim().isEmpty()) lockList.add(lockId.trim());
            }
        }
        tactic.add("lockList", lockList);
        return null;
    }

    private static JsonObject lockGroups(String communityId) {
        return lockGroups(communityId, null);
    }

    /** Locks of a community grouped by door type, keyed "0" (outer) ... "4" (other); checked = in the scheme. */
    private static JsonObject lockGroups(String communityId, JsonArray checked) {
        String[] groups = {"0", "1", "2", "3", "4"};
        JsonObject out = new JsonObject();
        for (String g : groups) out.add(g, new JsonArray());
        for (JsonObject lock : locks.values()) {
            if (!str(lock, "communityId").equals(communityId)) continue;
            JsonObject item = obj("lockId", str(lock, "lockId"), "lockName", str(lock, "bizTitle"));
            item.addProperty("checked", checked != null && checked.contains(lock.get("lockId")));
            int type = Math.min(Math.max(lock.get("lockClassType").getAsInt(), 0), 4);
            out.getAsJsonArray(groups[type]).add(item);
        }
        return out;
    }

    /** Registers a newly set-up lock and hands out its admin password. */
    private static JsonObject initDevice(JsonObject in) {
        String communityId = str(in, "communityId");
        if (communityId == null) {
            for (JsonObject c : communities.values()) {
                if (str(c, "feedId").equals(str(in, "feedId"))) communityId = str(c, "communityId");
            }
        }
        if (communityId == null || !communities.containsKey(communityId)) throw new Refusal(40002, "unknown community");
        String deviceId = str(in, "deviceId");
        for (JsonObject lock : locks.values()) {
            if (str(lock, "deviceId").equals(deviceId)) throw new Refusal(57, "device already registered");
        }
        String lockId = String.valueOf(++sequence);
        String pwd = String.valueOf(10000000 + (Math.abs((deviceId + lockId).hashCode()) % 89999999));
        JsonObject lock = obj("lockId", lockId, "deviceId", deviceId, "deviceAdminPWD", pwd, "communityId", communityId,
                "bizTitle", str(in, "bizTitle"), "attendType", str(in, "attendType") == null ? "0" : str(in, "attendType"),
                "attendNo", "0");
        lock.addProperty("lockClassType", in.has("lockClassType") ? Integer.parseInt(str(in, "lockClassType")) : 0);
        if (in.has("latitude")) lock.add("latitude", in.get("latitude"));
        if (in.has("longitude")) lock.add("longitude", in.get("longitude"));
        locks.put(lockId, lock);
        return obj("deviceAdminPWD", pwd, "lockId", lockId);
    }

    private static int switchOf(String name, String communityId) {
        Integer v = switches.get(name + communityId);
        return v == null ? 0 : v;
    }

    private static List<String> adminsOf(String communityId) {
        List<String> list = admins.get(communityId);
        if (list == null) {
            list = new ArrayList<>();
            admins.put(communityId, list);
        }
        return list;
    }

    private static JsonArray adminList(String communityId) {
        JsonArray out = new JsonArray();
        for (String userId : adminsOf(communityId)) {
            JsonObject name = adminNames.get(userId);
            out.add(obj("userId", userId, "feedId", "f_" + userId, "title", name == null ? "User " + userId : str(name, "title"),
                    "subtitle", name == null ? "" : str(name, "subtitle"), "titlePinYin", "user" + userId));
        }
        return out;
    }

    private static JsonArray repairList(JsonObject in) {
        int status = in.has("repairStatus") ? Integer.parseInt(str(in, "repairStatus")) : 0;
        JsonArray out = new JsonArray();
        for (JsonObject repair : repairs.values()) {
            if (str(repair, "communityId").equals(str(in, "communityId"))
                    && (repair.get("disposeCode").getAsInt() == 0) == (status == 0)) {
                JsonObject row = repair.deepCopy();
                row.remove("applies");
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject repairDetail(JsonObject in) {
        JsonObject repair = repairs.get(str(in, "lockId"));
        if (repair == null) throw new Refusal(40008, "no repair request");
        JsonObject out = obj("title", str(repair, "title"), "communityId", str(repair, "communityId"));
        out.add("reqairInfoList", repair.getAsJsonArray("applies"));
        return out;
    }

    private static JsonArray disposeTypes() {
        JsonArray out = new JsonArray();
        String[] types = {"Repaired", "Replaced", "No fault found"};
        for (int i = 0; i < types.length; i++) {
            JsonObject t = obj("msg", types[i]);
            t.addProperty("code", i + 1);
            out.add(t);
        }
        return out;
    }

    private static JsonObject dispose(JsonObject in) {
        JsonObject repair = null;
        for (JsonObject r : repairs.values()) {
            if (str(r, "repairId").equals(str(in, "repairId")) || str(r, "lockId").equals(str(in, "lockId"))) repair = r;
        }
        if (repair == null) throw new Refusal(40008, "no repair request");
        repair.addProperty("disposeCode", in.has("disposeCode") ? Integer.parseInt(str(in, "disposeCode")) : 1);
        repair.addProperty("createTime", System.currentTimeMillis());
        JsonObject out = new JsonObject();
        out.addProperty("retCode", 0);
        out.addProperty("retMsg", "处理完成");
        return out;
    }

    // ---- helpers ----

    private static JsonObject newCard(String userId, String feedId, String communityId, String tacticId, String typeName,
                                      int canSend, int canGrant) {
        String id = String.valueOf(++sequence);
        JsonObject community = communities.get(communityId);
        JsonObject card = obj("customerId", id, "userId", userId, "userFeedId", feedId, "communityId", communityId,
                "communityName", str(community, "title"), "communityAvatar", str(community, "avatarId"),
                "tacticId", tacticId, "tacticName", str(tactics.get(tacticId), "name"), "cardTypeName", typeName,
                "updateTime", "");
        card.addProperty("expired", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        card.addProperty("cardCount", 0);
        card.addProperty("canSend", canSend);
        card.addProperty("canGrant", canGrant);
        card.addProperty("isRealCard", false);
        cards.put(id, card);
        return card;
    }

    private static JsonObject card(String customerId) {
        JsonObject card = customerId == null ? null : cards.get(customerId);
        if (card == null) throw new Refusal(40009, "unknown card");
        return card;
    }

    private static JsonObject application(String customerId) {
        JsonObject app = customerId == null ? null : applications.get(customerId);
        if (app == null) throw new Refusal(40010, "unknown application");
        return app;
    }

    private static JsonArray listOf(Map<String, JsonObject> map, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : map.values()) {
            if (value == null || value.equals(str(o, key))) out.add(o);
        }
        return out;
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String ok(JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 0);
        meta.addProperty("message", "ok");
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("data", data);
        return GSON.toJson(out);
    }

    private static String fail(int code, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        return GSON.toJson(out);
    }

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
