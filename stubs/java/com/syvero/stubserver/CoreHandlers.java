/*
 * Stand-in for the config center server: keeps the app's config values and tab-bar configs in
 * memory and lists them to the app. Values arrive through the static methods below, the way the
 * server's admin console would publish them.
 */
package com.syvero.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CoreHandlers {
    private static final Object LOCK = new Object();
    private static final Map<String, String> CONFIGS = new LinkedHashMap<>();
    private static final List<JSONObject> TAB_CONFIGS = new ArrayList<>();

    private CoreHandlers() {
    }

    public static void register(StubServer s) {
        s.handle("/configcenter/listAppConfig", CoreHandlers::listAppConfig);
    }

    /** Publishes (or replaces) one config value. */
    public static void publishConfig(String key, String value) {
        synchronized (LOCK) {
            CONFIGS.put(key, value);
        }
    }

    /** Publishes one tab-bar config (a TabbarConfigOutput JSON object), replacing one of the same id. */
    public static void publishTabConfig(String json) {
        try {
            JSONObject config = new JSONObject(json);
            synchronized (LOCK) {
                for (int i = 0; i < TAB_CONFIGS.size(); i++) {
                    if (TAB_CONFIGS.get(i).optInt("id") == config.optInt("id")) {
                        TAB_CONFIGS.remove(i);
                        break;
                    }
                }
                TAB_CONFIGS.add(config);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String listAppConfig(String method, String path, Map<String, String> query, String body) throws JSONException {
        JSONArray configs = new JSONArray();
        JSONArray tabConfigs = new JSONArray();
        synchronized (LOCK) {
            for (Map.Entry<String, String> e : CONFIGS.entrySet()) {
                configs.put(new JSONObject().put("configKey", e.getKey()).put("configValue", e.getValue()));
            }
            for (JSONObject config : TAB_CONFIGS) {
                tabConfigs.put(config);
            }
        }
        JSONObject data = new JSONObject().put("configs", configs).put("tabConfigs", tabConfigs);
        return new JSONObject().put("meta", new JSONObject().put("code", 0).put("message", "success"))
                .put("data", data).toString();
    }
}
