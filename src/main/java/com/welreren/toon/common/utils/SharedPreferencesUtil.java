package com.welreren.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Preferences of the toon screens: serialised objects by key and the logged-in user's id.
 */
public class SharedPreferencesUtil {

    private static final String PREF_NAME = "toon_common_pref";
    private static volatile SharedPreferencesUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil() {
        mPreferences = AppContextUtils.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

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

    public boolean setObject(String key, Object object) {
        if (object == null) {
            return mPreferences.edit().remove(key).commit();
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(object);
            out.close();
            return mPreferences.edit().putString(key, Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        String value = mPreferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return clazz.isInstance(object) ? (T) object : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The logged-in user's id as the user module keeps it.
     */
    public String getUserId() {
        return com.welreren.tuser.common.utils.UserSharedPreferenceUtils.getInstance().getUserId();
    }
}
