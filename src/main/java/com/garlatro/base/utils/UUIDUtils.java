/*
 * MD5 returns the lowercase hex of the text's UTF-8 bytes, or "" on any failure, including null
 * text. getUniqueID makes a random UUID without hyphens (32 hex characters) on first call and
 * stores it in the same "garlatro_pref" file as SharedPreferencesUtil.
 */
package com.garlatro.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Ids: MD5 hex of a text, and an id for this installation kept in preferences.
 */
public class UUIDUtils {

    private static final String KEY_UNIQUE_ID = "unique_id";

    public static String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking and %02x give two digits per byte: -1 becomes "ff" and 5 becomes "05",
                // so 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUniqueID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("garlatro_pref", Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the new value is readable from these
            // preferences at once.
            prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}
