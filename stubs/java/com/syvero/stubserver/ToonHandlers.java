/*
 * Stand-in for the servers of the toon part: the home page (items, self menu, step counter), e-card,
 * org/roles/regions, app search and user-bind servers, and the open auth-code call, on the loopback
 * server; the data they serve is kept here and changed by the requests.
 */
package com.syvero.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home page's servers (home page, e-card, organisation, user binding) and the H5 apps' auth
 * codes, on the shared loopback server. They keep a small service catalogue, the users' bindings,
 * cards and issued codes in memory and answer from them.
 */
public final class ToonHandlers {

    /** Service groups of the catalogue: style, title, apps (id, title, url). */
    private static final List<JSONObject> GROUPS = new ArrayList<>();
    private static final Map<String, JSONArray> BINDINGS = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> ECARDS = new ConcurrentHashMap<>();
    private static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> STEPS = new ConcurrentHashMap<>();

    static {
        try {
            GROUPS.add(group(1, "1001", "Recommended", new Object[][]{
                    {1001L, "Social security", "https://services.example/social"},
                    {1002L, "Housing fund", "https://services.example/fund"},
                    {1003L, "Bus card", "toon://municipalWallet/authorizedbybus?params=bus"},
                    {1004L, "Hospital booking", "https://services.example/hospital"}}));
            GROUPS.add(group(2, "1002", "Life", new Object[][]{
                    {2001L, "Water bill", "https://services.example/water"},
                    {2002L, "Power bill", "https://services.example/power"},
                    {2003L, "Library", "https://services.example/library"}}));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ToonHandlers() {
    }

    private static JSONObject group(long id, String style, String title, Object[][] apps) throws Exception {
        JSONObject g = new JSONObject();
        g.put("appGroupId", id);
        g.put("style", style);
        g.put("title", title);
        g.put("isOrg", 0);
        JSONArray list = new JSONArray();
        for (Object[] a : apps) {
            JSONObject app = new JSONObject();
            app.put("id", a[0]);
            app.put("appId", a[0]);
            app.put("appTitle", a[1]);
            app.put("appUrl", a[2]);
            app.put("appType", String.valueOf(a[2]).startsWith("toon://") ? 2 : 1);
            app.put("isAuthentication", 0);
            list.put(app);
        }
        g.put("appInfoList", list);
        return g;
    }

    private static String ok(Object data) throws Exception {
        JSONObject out = new JSONObject();
        out.put("code", 0);
        out.put("message", "success");
        out.put("data", data == null ? JSONObject.NULL : data);
        return out.toString();
    }

    private static String fail(String message) throws Exception {
        JSONObject out = new JSONObject();
        out.put("code", -1);
        out.put("message", message);
        return out.toString();
    }

    /** Form, JSON or query parameters of the request. */
    static JSONObject params(Map<String, String> query, String body) throws Exception {
        JSONObject p = new JSONObject();
        for (Map.Entry<String, String> e : query.entrySet()) {
            p.put(e.getKey(), e.getValue());
        }
        if (body != null && !body.trim().isEmpty()) {
            String b = body.trim();
            if (b.startsWith("{")) {
                JSONObject json = new JSONObject(b);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, json.get(k));
                }
            } else {
                for (String pair : b.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }
        return p;
    }

    private static List<JSONObject> allApps() throws Exception {
        List<JSONObject> apps = new ArrayList<>();
        for (JSONObject g : GROUPS) {
            JSONArray list = g.getJSONArray("appInfoList");
            for (int i = 0; i < list.length(); i++) {
                apps.add(list.getJSONObject(i));
            }
        }
        return apps;
    }

    public static void register(StubServer s) {
        s.handle("/global/settings", (m, path, q, body) -> {
            JSONObject data = new JSONObject();
            data.put("dimension", 0);
            data.put("searchContent", "Search services");
            return ok(data);
        });
        s.handle("/settings/info", (m, path, q, body) -> {
            JSONObject data = new JSONObject();
            data.put("searchContent", "Search services");
            data.put("dataVersion", GROUPS.size());
            return ok(data);
        });
        s.handle("/homepage/info", (m, path, q, body) -> {
            JSONObject data = new JSONObject();
            data.put("appGroups", new JSONArray(GROUPS));
            data.put("specialGroups", new JSONArray());
            data.put("version", GROUPS.size());
            return ok(data);
        });
        s.handle("/secondpage/info", (m, path, q, body) -> {
            JSONObject data = new JSONObject();
            data.put("appGroups", new JSONArray(GROUPS));
            return ok(data);
        });
        s.handle("/app/filter", (m, path, q, body) -> {
            // the apps of the catalogue whose ids were asked for, in the order asked
            JSONObject p = params(q, body);
            JSONArray ids = p.optJSONArray("ids");
            JSONArray apps = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                for (JSONObject app : allApps()) {
                    if (app.getLong("id") == ids.optLong(i, -1)) {
                        apps.put(app);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("apps", apps);
            return ok(data);
        });
        s.handle("/app/search", (m, path, q, body) -> {
            String title = params(q, body).optString("title", "");
            JSONArray apps = new JSONArray();
            for (JSONObject app : allApps()) {
                if (!title.isEmpty() && app.getString("appTitle").toLowerCase().contains(title.toLowerCase())) {
                    apps.put(app);
                }
            }
            JSONObject data = new JSONObject();
            data.put("apps", apps);
            return ok(data);
        });
        s.handle("/region/list", (m, path, q, body) -> {
            JSONArray regions = new JSONArray();
            regions.put(new JSONObject().put("district", "110116").put("title", "Huairou"));
            regions.put(new JSONObject().put("district", "110105").put("title", "Chaoyang"));
            return ok(new JSONObject().put("regions", regions).put("exist", true));
        });
        s.handle("/role/list", (m, path, q, body) -> {
            JSONArray roles = new JSONArray();
            roles.put(new JSONObject().put("role", "1001").put("title", "Resident"));
            JSONArray orgIds = params(q, body).optJSONArray("orgIds");
            if (orgIds != null && orgIds.length() > 0) {
                roles.put(new JSONObject().put("role", "2001").put("title", "Staff"));
            }
            return ok(new JSONObject().put("roles", roles));
        });
        s.handle("/juhe/info", (m, path, q, body) -> ok(new JSONObject().put("city", "Huairou").put("weather", "Sunny").put("temperature", "21°C")));
        s.handle("/server/selfMenu", (m, path, q, body) -> ok(new JSONObject().put("data", "saved")));
        s.handle("/step/receive", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            STEPS.put(p.optString("userId"), p.optInt("step"));
            return ok(null);
        });
        // e-card server: the person's linked cards, created on first query
        s.handle("/ecard/queryUserEcardLinkList", (m, path, q, body) -> {
            String token = params(q, body).optString("personToken");
            if (token.isEmpty()) {
                return fail("personToken missing");
            }
            JSONArray cards = ECARDS.get(token);
            if (cards == null) {
                cards = new JSONArray().put(new JSONObject().put("cardNo", String.valueOf(Math.abs(token.hashCode())))
                        .put("cardName", "Citizen card").put("balance", "0.00"));
                ECARDS.put(token, cards);
            }
            return ok(cards);
        });
        s.handle("/api/getHideAndNotDecFullDetailJson", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            if (!"2005".equals(p.optString("role"))) {
                return ok(new JSONObject());
            }
            return ok(new JSONObject().put("fileNum", "DPF" + Math.abs(p.optString("personToken").hashCode()))
                    .put("name", "Disabled persons card"));
        });
        // organisation server: the user's organisations by phone
        s.handle("/taip/avoidLogin/getAAP", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            if (p.optString("phone").isEmpty() || p.optString("token").isEmpty()) {
                return fail("not logged in");
            }
            JSONObject torg = new JSONObject().put("orgId", "org-" + p.optString("phone")).put("userId", p.optString("userId"));
            return ok(new JSONObject().put("torg", new JSONArray().put(torg)));
        });
        // user-bind server: keeps what each user bound
        s.handle("/userBind", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            String userId = p.optString("userId");
            if (userId.isEmpty()) {
                return fail("userId missing");
            }
            JSONArray orgs = p.optJSONArray("orgUserInfos");
            BINDINGS.put(userId, orgs == null ? new JSONArray() : orgs);
            return ok(new JSONObject().put("userId", userId).put("bound", BINDINGS.get(userId).length()));
        });
        // open platform: an auth code per app and token
        s.handle("/open/getAuthCode", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            String appId = p.optString("appId");
            if (appId.isEmpty()) {
                return fail("appId missing");
            }
            String key = appId + "|" + p.optString("token");
            String code = AUTH_CODES.get(key);
            if (code == null) {
                code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                AUTH_CODES.put(key, code);
            }
            return ok(new JSONObject().put("code", code));
        });
    }
}
