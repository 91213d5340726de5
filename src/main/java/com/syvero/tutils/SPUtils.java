/*
 * Stores key-value settings in one private SharedPreferences file, reached through a single shared
 * instance. Each call looks the preferences up again through TAppManager's application context, so
 * TAppManager.initApp must run first. Writes are applied asynchronously with apply().
 */
package com.syvero.tutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared settings (one preferences file).
 */
public final class SPUtils {
    private static final String NAME = "tutils_sp";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * getContext() returns null before initApp has run, and this call then throws a
     * NullPointerException.
     */
    private SharedPreferences sp() {
        return TAppManager.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Picks the typed putter by the runtime class; null removes the key, and any other type, such
     * as Double, is stored as its String.valueOf text, so it must be read back with getString.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
