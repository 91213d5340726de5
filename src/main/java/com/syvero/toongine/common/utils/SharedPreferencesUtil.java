/*
 * Stores and reads one token string in a private preferences file, opened from TAppManager's
 * context on every call.
 */
package com.syvero.toongine.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tutils.TAppManager;

/** Preferences of the H5 container: the user token handed to pages (open.getToken). */
public class SharedPreferencesUtil {
    private static final String NAME = "toongine_prefs";
    private static final String KEY_TOKEN = "token";
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TAppManager.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Returns "" when no token has been saved.
        return prefs().getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        // apply writes to disk in the background, but the next getToken already sees the new
        // value.
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }
}
