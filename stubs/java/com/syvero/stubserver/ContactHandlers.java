/*
 * Stand-in for the "new friend" HTTP service of the contact module (ContactEnlargeService, base
 * address from HttpDns key "api.newfriend.example"): keeps which mobile number each temail is
 * bound to and whether it may be found by that number, and matches uploaded phone books against
 * those bindings. Requests are JSON POSTs signed with an MD5 "dataSign" over the fields plus the
 * shared key; answers are {"code":0,"message":..,"data":..}.
 */
package com.syvero.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class ContactHandlers {

    /** Shared sign key and app id (same placeholders as ContactEnlargeConfigUtils). */
    public static final String KEY = "YOUR_SIGN_KEY";
    public static final String APPID = "YOUR_APP_ID";
    /** Code the client treats as "upload data wrong, start over". */
    public static final int UPLOAD_ERROR_CODE = 30005;

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();

    /** temail → {mobile, countryCode, domain, searchStatus}. */
    private static final Map<String, JsonObject> bindings = new LinkedHashMap<>();
    /** user token → {mobile, version}. */
    private static final Map<String, JsonObject> uploads = new LinkedHashMap<>();

    private ContactHandlers() {
    }

    public static void register(StubServer server) {
        reset();
        StubServer.Handler handler = new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) {
                return answer(path, body);
            }
        };
        server.handle("/temailStatus", handler);
        server.handle("/updateTmailStatus", handler);
        server.handle("/bindTemailMobile", handler);
        server.handle("/uploadContact", handler);
    }

    public static void reset() {
        synchronized (LOCK) {
            bindings.clear();
            uploads.clear();
        }
    }

    static String answer(String path, String body) {
        JsonObject req;
        try {
            JsonElement parsed = new JsonParser().parse(body == null || body.isEmpty() ? "{}" : body);
            req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return fail(-1, "bad json");
        }
        if (!APPID.equals(str(req, "appId"))) {
            return fail(10001, "unknown appId");
        }
        synchronized (LOCK) {
            switch (path) {
                case "/temailStatus":
                    return temailStatus(req);
                case "/updateTmailStatus":
                    return updateStatus(req);
                case "/bindTemailMobile":
                    return bind(req);
                case "/uploadContact":
                    return upload(req);
                default:
                    return fail(404, "no such path");
            }
        }
    }

    /** data: the temail's search status (1 findable, 0 not), -1 when it is bound to no number. */
    private static String temailStatus(JsonObject req) {
        String temail = str(req, "temail");
        if (!signed(req, temail)) {
            return fail(10002, "bad sign");
        }
        JsonObject binding = bindings.get(temail);
        return ok(binding == null ? GSON.toJsonTree(-1) : binding.get("searchStatus"));
    }

    private static String updateStatus(JsonObject req) {
        String temail = str(req, "temail");
        String state = str(req, "searchStatus");
        if (!signed(req, temail + intText(state))) {
            return fail(10002, "bad sign");
        }
        JsonObject binding = bindings.get(temail);
        if (binding == null) {
            return fail(20001, "temail is not bound to a mobile");
        }
        binding.addProperty("searchStatus", Integer.parseInt(intText(state)));
        return ok(null);
    }

    private static String bind(JsonObject req) {
        String countryCode = str(req, "countryCode");
        String mobile = str(req, "mobile");
        String temail = str(req, "temail");
        String domain = str(req, "domain");
        String state = intText(str(req, "searchStatus"));
        if (!signed(req, countryCode + mobile + temail + domain + state)) {
            return fail(10002, "bad sign");
        }
        if (mobile.isEmpty() || temail.isEmpty()) {
            return fail(-1, "param is null");
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("countryCode", countryCode);
        binding.addProperty("mobile", mobile);
        binding.addProperty("domain", domain);
        binding.addProperty("searchStatus", Integer.parseInt(state));
        bindings.put(temail, binding);
        return ok(null);
    }

    /**
     * Matches the uploaded numbers against findable bindings (other than the uploader's own
     * number); data: {version, userToken, temailContact:[{temail, mobile, keywords}]}.
     */
    private static String upload(JsonObject req) {
        String countryCode = str(req, "countryCode");
        String mobile = str(req, "mobile");
        String deviceId = str(req, "deviceId");
        String version = intText(str(req, "version"));
        if (!signed(req, countryCode + mobile + deviceId + version + "")) {
            return fail(10002, "bad sign");
        }
        String token = str(req, "userToken");
        if (!token.isEmpty()) {
            JsonObject known = uploads.get(token);
            if (known == null || !mobile.equals(str(known, "mobile"))) {
                return fail(UPLOAD_ERROR_CODE, "unknown user token");
            }
        } else {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        JsonElement contacts = req.get("contacts");
        if (contacts == null || !contacts.isJsonArray()) {
            return fail(UPLOAD_ERROR_CODE, "contacts missing");
        }
        JsonArray matches = new JsonArray();
        for (JsonElement element : contacts.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject contact = element.getAsJsonObject();
            String number = str(contact, "mobile");
            if (number.isEmpty() || number.equals(mobile)) {
                continue;
            }
            for (Map.Entry<String, JsonObject> binding : bindings.entrySet()) {
                JsonObject b = binding.getValue();
                if (number.equals(str(b, "mobile")) && b.get("searchStatus").getAsInt() == 1) {
                    JsonObject match = new JsonObject();
                    match.addProperty("temail", binding.getKey());
                    match.addProperty("mobile", number);
                    match.addProperty("keywords", str(contact, "keywords"));
                    matches.add(match);
                }
            }
        }
        long newVersion = Long.parseLong(version) + 1;
        JsonObject state = new JsonObject();
        state.addProperty("mobile", mobile);
        state.addProperty("version", newVersion);
        uploads.put(token, state);
        JsonObject data = new JsonObject();
        data.addProperty("version", newVersion);
        data.addProperty("userToken", token);
        data.add("temailContact", matches);
        return ok(data);
    }

    private static boolean signed(JsonObject req, String fields) {
        return md5(fields + KEY).equals(str(req, "dataSign"));
    }

    /** Numbers arrive from Gson maps as 1.0; the client signs them as 1. */
    private static String intText(String value) {
        if (value == null || value.isEmpty()) {
            return "0";
        }
        try {
            return String.valueOf((long) Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static String str(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("message", "");
        if (data != null) {
            out.add("data", data);
        }
        return GSON.toJson(out);
    }

    private static String fail(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return GSON.toJson(out);
    }
}
