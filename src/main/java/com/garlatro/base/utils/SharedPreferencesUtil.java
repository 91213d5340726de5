/*
 * Lazily created singleton that reopens one private preferences file through the app context on
 * each call. setObject Java-serializes the value and stores it as Base64 text; getObject reverses
 * that and checks the class. Every failure there yields null, so a missing key and an unreadable
 * value look the same. Writes use commit, which blocks until the change is stored.
 */
package com.garlatro.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Preferences of the contact module ("garlatro_pref"): serializable objects are stored as Base64
 * text, flags as booleans.
 */
public class SharedPreferencesUtil {

    private static final String PREF_NAME = "garlatro_pref";
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a half-built
     * instance.
     */
    private static volatile SharedPreferencesUtil sInstance;

    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return AppContextUtils.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public boolean setObject(String key, Object object) {
        if (object == null) {
            // A null value removes the key, so a later getObject returns null.
            return prefs().edit().remove(key).commit();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP here must match the decode in getObject; the return value is commit's
            // result.
            return prefs().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // A value that cannot be serialized returns false and leaves any earlier value in
            // place.
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        String value;
        try {
            value = prefs().getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            // The isInstance check turns a stored object of another class into null instead of a
            // ClassCastException in the caller.
            return clazz.isInstance(object) ? (T) object : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void putSpBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getSpBoolean(String key) {
        // An absent key reads as false.
        return prefs().getBoolean(key, false);
    }
}
