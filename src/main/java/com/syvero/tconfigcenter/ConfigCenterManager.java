/*
 * Keeps config key/value pairs and the tab-bar config array in one private SharedPreferences file:
 * each value under config_ plus its key, and the tab array as one JSON string. init must run
 * first; until a context is stored, every read returns an empty result and refresh returns false.
 * refresh resolves the server through HttpDns, fetches listAppConfig with a plain GET and writes
 * the reply through a single editor. Reads only touch the preferences, never the network.
 */
package com.syvero.tconfigcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvero.tdns.HttpDns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's config values and tab-bar configs: loaded from the config server and cached in
 * preferences, so reads answer from the last loaded values (none when nothing was ever loaded).
 */
public final class ConfigCenterManager {
    private static final String TAG = "ConfigCenterManager";
    /** HttpDns key of the config server. */
    public static final String DOMAIN_KEY = "api.configcenter.syvero.com";
    public static final String PATH_LIST_APP_CONFIG = "/configcenter/listAppConfig";
    private static final String PREFS = "tconfigcenter";
    private static final String PREFIX_CONFIG = "config_";
    private static final String KEY_TAB_CONFIG = "tab_config";

    private static final ConfigCenterManager INSTANCE = new ConfigCenterManager();
    /**
     * Volatile because init runs on one thread while refresh reads it on the thread refreshAsync
     * starts.
     */
    private volatile Context context;

    private ConfigCenterManager() {
    }

    public static ConfigCenterManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, since the singleton outlives any
        // screen.
        this.context = context.getApplicationContext();
    }

    /** The cached values of the keys; keys without a value are absent. */
    public Map<String, String> getValues(List<String> keys) {
        Map<String, String> values = new HashMap<>();
        SharedPreferences prefs = prefs();
        if (prefs == null || keys == null) {
            return values;
        }
        for (String key : keys) {
            // The prefix must match the one refresh writes with, e.g. key theme is read from
            // config_theme.
            String value = prefs.getString(PREFIX_CONFIG + key, null);
            if (value != null) {
                values.put(key, value);
            }
        }
        return values;
    }

    /** The cached tab-bar configs, each one TabbarConfigOutput JSON object. */
    public List<String> getTabConfigs() {
        List<String> configs = new ArrayList<>();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return configs;
        }
        try {
            // Defaults to an empty array when nothing was cached; a stored string that is not a
            // JSON array is logged and an empty list returned.
            JSONArray array = new JSONArray(prefs.getString(KEY_TAB_CONFIG, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Each element goes back to its compact JSON text.
                configs.add(array.get(i).toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "bad cached tab config", e);
        }
        return configs;
    }

    /** Loads the configs from the server on a background thread. */
    public void refreshAsync() {
        // Each call starts its own thread, and refresh's boolean result is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, "tconfigcenter").start();
    }

    /**
     * Loads the configs from the server into the cache; returns false (cache unchanged) when the
     * server can't be reached or refuses.
     */
    public boolean refresh() {
        SharedPreferences prefs = prefs();
        // An empty result means HttpDns has no address for the key, and nothing is fetched.
        String host = HttpDns.firstIp(DOMAIN_KEY);
        if (prefs == null || host.isEmpty()) {
            return false;
        }
        try {
            String base = host.startsWith("http") ? host : "http://" + host;
            JSONObject reply = new JSONObject(get(base + PATH_LIST_APP_CONFIG));
            // A non-zero code leaves the cache as it was; a missing meta or data throws
            // JSONException, caught below.
            if (reply.getJSONObject("meta").getInt("code") != 0) {
                return false;
            }
            JSONObject data = reply.getJSONObject("data");
            // All writes share one editor, so if any config lacks configKey or configValue, or
            // tabConfigs is missing, the exception skips apply and nothing from this reply is
            // stored.
            SharedPreferences.Editor editor = prefs.edit();
            JSONArray configs = data.getJSONArray("configs");
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);
                // Keys absent from this reply keep their old cached values; only keys present are
                // overwritten.
                editor.putString(PREFIX_CONFIG + config.getString("configKey"), config.getString("configValue"));
            }
            editor.putString(KEY_TAB_CONFIG, data.getJSONArray("tabConfigs").toString());
            // apply writes to disk in the background, but reads through the same preferences see
            // the new values at once.
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "config load failed", e);
            return false;
        }
    }

    private SharedPreferences prefs() {
        Context c = context;
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Up to 10 s to connect and 10 s for each read wait; a timeout throws out to refresh's
        // catch.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws for an HTTP error status such as 404 or 500, so such replies end
        // up in refresh's catch too.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
