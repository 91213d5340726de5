/*
 * Reads JSON config files from the app's assets and caches them by path in a concurrent map.
 * getJsonLoader returns the cached loader, or reads the asset through read, which needs the
 * context stored by init. Text that could not be read gives an empty loader that is not cached, so
 * a later call tries again.
 */
package com.prinoren.core;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JSON config files that ship as assets ("/uitemplate.json" is the asset uitemplate.json).
 * {@link #init(Context)} is called by the Application before anything reads a config.
 */
public final class LegoConfigService {
    private static final String TAG = "LegoConfigService";
    private static final Map<String, JsonConfigloader> LOADERS = new ConcurrentHashMap<>();
    private static Context sContext;

    private LegoConfigService() {
    }

    public static void init(Context context) {
        // Prefers the application context, so the static field does not hold an Activity; when
        // that is null, the given context is kept.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static JsonConfigloader getJsonLoader(String path) {
        JsonConfigloader loader = LOADERS.get(path);
        if (loader == null) {
            String json = read(path);
            loader = new JsonConfigloader(json);
            if (!json.isEmpty()) {
                LOADERS.put(path, loader);
            }
        }
        return loader;
    }

    private static String read(String path) {
        if (sContext == null || path == null) {
            Log.w(TAG, "no context to read " + path);
            return "";
        }
        // Asset names are relative, so "/uitemplate.json" opens "uitemplate.json".
        String asset = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = sContext.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "config " + path + " not found");
            return "";
        }
    }
}
