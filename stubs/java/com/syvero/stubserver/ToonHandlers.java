/*
 * Stand-in for the servers of the toon modules: the home page (items, self menu, weather feed, step
 * counter), e-card, org/roles/regions, app search and user-bind servers, and the open auth-code call,
 * on the loopback server; the data they serve is kept here, put in by the put/add methods (what the
 * real back ends would hold) and changed by the requests.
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

    /** Service groups of the catalogue: style, title, "More" to the manager, apps (id, title, url). */
    private static final List<JSONObject> GROUPS = new ArrayList<>();
    /** Districts with a catalogue of their own (version, appGroups); the others get GROUPS, version GROUPS.size(). */
    private static final Map<String, JSONObject> DISTRICT_CATALOGUES = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> BINDINGS = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> ECARDS = new ConcurrentHashMap<>();
    private static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> STEPS = new ConcurrentHashMap<>();
    /** Weather by city, in the order they were put; the first is the server's home city. */
    private static final Map<String, JSONObject> WEATHER = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, JSONObject>());
    /** Organisations each phone number belongs to: {orgId, userId}. */
    private static final Map<String, JSONArray> ORGS = new ConcurrentHashMap<>();
    /** Disabled-persons cards by person token. */
    private static final Map<String, JSONObject> DPF_CARDS = new ConcurrentHashMap<>();
    private static final List<JSONObject> REGIONS = new ArrayList<>();
    /** Roles everybody has, and the roles only members of an organisation have. */
    private static final List<JSONObject> ROLES = new ArrayList<>();
    private static final List<JSONObject> ORG_ROLES = new ArrayList<>();
    private static final JSONObject SETTINGS = new JSONObject();
    /** The order of "my services" last saved. */
    private static volatile String sSelfMenu = "";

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
                    {2003L, "Library", "https://services.example/library"},
                    {2004L, "Door guard", "toon://toonDoorguardProvider/openDoorGuard"}}));
            DISTRICT_CATALOGUES.put("110105", new JSONObject().put("version", 7).put("appGroups", new JSONArray()
                    .put(group(3, "1001", "Chaoyang services", new Object[][]{
                            {3001L, "Chaoyang park pass", "https://services.example/chaoyang/park"},
                            {3002L, "Elderly care", "https://services.example/chaoyang/elderly"}}))));
            REGIONS.add(new JSONObject().put("district", "110116").put("title", "Huairou"));
            REGIONS.add(new JSONObject().put("district", "110105").put("title", "Chaoyang"));
            SETTINGS.put("dimension", 1).put("searchContent", "Search services");
            ROLES.add(new JSONObject().put("role", "1001").put("title", "Resident"));
            ORG_ROLES.add(new JSONObject().put("role", "2001").put("title", "Staff"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ToonHandlers() {
    }

    /** Keeps the weather of a city (what the weather feed would have sent). */
    public static void putWeather(String city, String weather, String temperature, String airQuality) {
        try {
            WEATHER.put(city, new JSONObject().put("city", city).put("weather", weather)
                    .put("temperature", temperature).put("airQuality", airQuality));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the user with this phone a member (orgUserId) of the organisation. */
    public static void addOrgMember(String phone, String orgId, String orgUserId) {
        try {
            JSONArray orgs = ORGS.get(phone);
            if (orgs == null) {
                orgs = new JSONArray();
                ORGS.put(phone, orgs);
            }
            orgs.put(new JSONObject().put("orgId", orgId).put("userId", orgUserId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues a linked e-card to the person. */
    public static void addEcard(String personToken, String cardNo, String cardName) {
        try {
            JSONArray cards = ECARDS.get(personToken);
            if (cards == null) {
                cards = new JSONArray();
                ECARDS.put(personToken, cards);
            }
            cards.put(new JSONObject().put("cardNo", cardNo).put("cardName", cardName).put("balance", "0.00"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the person's disabled-persons card. */
    public static void putDisabledCard(String personToken, String fileNum, String name) {
        try {
            DPF_CARDS.put(personToken, new JSONObject().put("fileNum", fileNum).put("name", name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The "my services" order last sent (comma-joined ids). */
    public static String selfMenu() {
        return sSelfMenu;
    }

    /** The user bound to these organisation users by the last userBind (null when none). */
    public static JSONArray boundOrgs(String userId) {
        return BINDINGS.get(userId);
    }

    private static JSONObject group(long id, String style, String title, Object[][] apps) throws Exception {
        JSONObject g = new JSONObject();
        g.put("appGroupId", id);
        g.put("style", style);
        g.put("title", title);
        g.put("isOrg", 0);
        g.put("remark", "More");
        g.put("linkUrl", String.valueOf(id));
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

    /** The catalogue of the district the request asks for: its version and appGroups. */
    private static JSONObject catalogue(Map<String, String> query, String body) throws Exception {
        JSONObject own = DISTRICT_CATALOGUES.get(params(query, body).optString("region"));
        return own != null ? own : new JSONObject().put("version", GROUPS.size()).put("appGroups", new JSONArray(GROUPS));
    }

    /** The apps of the groups given. */
    private static List<JSONObject> apps(JSONArray groups) throws Exception {
        List<JSONObject> apps = new ArrayList<>();
        for (int g = 0; g < groups.length(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("appInfoList");
            for (int i = 0; i < list.length(); i++) {
                apps.add(list.getJSONObject(i));
            }
        }
        return apps;
    }

    /** The apps of every catalogue: the default one and the districts' own. */
    private static List<JSONObject> allApps() throws Exception {
        List<JSONObject> apps = apps(new JSONArray(GROUPS));
        for (JSONObject own : DISTRICT_CATALOGUES.values()) {
            apps.addAll(apps(own.getJSONArray("appGroups")));
        }
        return apps;
    }

    public static void register(StubServer s) {
        s.handle("/global/settings", (m, path, q, body) -> ok(new JSONObject(SETTINGS.toString())));
        s.handle("/settings/info", (m, path, q, body) -> {
            JSONObject data = new JSONObject();
            data.put("searchContent", SETTINGS.optString("searchContent"));
            data.put("district", params(q, body).optString("region"));
            data.put("dataVersion", catalogue(q, body).getInt("version"));
            return ok(data);
        });
        s.handle("/homepage/info", (m, path, q, body) -> {
            JSONObject catalogue = catalogue(q, body);
            JSONObject data = new JSONObject();
            data.put("appGroups", catalogue.getJSONArray("appGroups"));
            data.put("specialGroups", new JSONArray());
            data.put("version", catalogue.getInt("version"));
            data.put("district", params(q, body).optString("region"));
            return ok(data);
        });
        s.handle("/secondpage/info", (m, path, q, body) -> {
            JSONObject data = new JSONObject();
            data.put("appGroups", catalogue(q, body).getJSONArray("appGroups"));
            return ok(data);
        });
        s.handle("/app/filter", (m, path, q, body) -> {
            // the apps of any catalogue whose ids were asked for, in the order asked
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
            for (JSONObject app : apps(catalogue(q, body).getJSONArray("appGroups"))) {
                if (!title.isEmpty() && app.getString("appTitle").toLowerCase().contains(title.toLowerCase())) {
                    apps.put(app);
                }
            }
            JSONObject data = new JSONObject();
            data.put("apps", apps);
            return ok(data);
        });
        s.handle("/region/list", (m, path, q, body) -> {
            return ok(new JSONObject().put("regions", new JSONArray(REGIONS)).put("exist", !REGIONS.isEmpty()));
        });
        s.handle("/role/list", (m, path, q, body) -> {
            JSONArray roles = new JSONArray(ROLES);
            JSONArray orgIds = params(q, body).optJSONArray("orgIds");
            for (int i = 0; orgIds != null && orgIds.length() > 0 && i < ORG_ROLES.size(); i++) {
                roles.put(ORG_ROLES.get(i));
            }
            return ok(new JSONObject().put("roles", roles));
        });
        // weather feed: the asked city, else the server's home city (the first kept); unknown → error, no data
        s.handle("/juhe/info", (m, path, q, body) -> {
            String city = q.get("city");
            JSONObject weather;
            synchronized (WEATHER) {
                weather = city != null ? WEATHER.get(city)
                        : WEATHER.isEmpty() ? null : WEATHER.values().iterator().next();
            }
            return weather == null ? fail("unknown city") : ok(weather);
        });
        // "my services" order: kept as sent, answered back
        s.handle("/server/selfMenu", (m, path, q, body) -> {
            String ids = q.get("ids");
            if (ids == null) {
                return fail("ids missing");
            }
            sSelfMenu = ids;
            return ok(new JSONObject().put("data", sSelfMenu));
        });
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
            return ok(cards == null ? new JSONArray() : cards);
        });
        s.handle("/api/getHideAndNotDecFullDetailJson", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            JSONObject card = DPF_CARDS.get(p.optString("personToken"));
            return ok(!"2005".equals(p.optString("role")) || card == null ? new JSONObject() : card);
        });
        // organisation server: the user's organisations by phone
        s.handle("/taip/avoidLogin/getAAP", (m, path, q, body) -> {
            JSONObject p = params(q, body);
            if (p.optString("phone").isEmpty() || p.optString("token").isEmpty()) {
                return fail("not logged in");
            }
            JSONArray torg = ORGS.get(p.optString("phone"));
            return ok(new JSONObject().put("targetPath", new JSONObject().put("torg", torg == null ? new JSONArray() : torg)));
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
