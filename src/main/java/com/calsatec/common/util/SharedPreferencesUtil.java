/*
 * Wraps one SharedPreferences file: the shared instance opens tmail_pref from the app context,
 * while subclasses pass their own file to the protected constructor. Objects go through Java
 * serialization and Base64 into a string value, and come back through getObject, which checks
 * their class. Every write uses commit, so it reaches disk before the call returns.
 */
package com.calsatec.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Preferences of the messaging module ("tmail_pref"). Objects (strings, booleans, sets, maps,
 * serializable beans) are stored serialized.
 */
public class SharedPreferencesUtil {

    private static final String PREF_NAME = "tmail_pref";
    private static final String DEVICE_ID = "device_id";
    private static final String KEYBOARD_HEIGHT = "keyboard_height_";

    private static volatile SharedPreferencesUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil() {
        // Needs IMContextUtils.initApp to have run, since getAppContext is null before that.
        this(IMContextUtils.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
    }

    /** A module's own preferences file with these helpers. */
    protected SharedPreferencesUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Double-checked locking: sInstance is volatile, so a thread that skips the lock still sees a
     * fully built instance.
     */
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
        // A null object clears the key instead of storing anything, so a later getObject gives
        // null.
        if (object == null) {
            return mPreferences.edit().remove(key).commit();
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the Base64 text on one line, and getObject decodes with the same flag.
            // Returns false when serialization fails, for instance when the object is not
            // Serializable.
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
            // Returns null rather than throwing when the key is absent, when the text cannot be
            // decoded or read back, or when the stored object is not an instance of clazz.
            return clazz.isInstance(object) ? (T) object : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void removeObjectKey(String key) {
        mPreferences.edit().remove(key).commit();
    }

    public String getDeviceId() {
        return mPreferences.getString(DEVICE_ID, "");
    }

    public boolean putDeviceId(String deviceId) {
        return mPreferences.edit().putString(DEVICE_ID, deviceId).commit();
    }

    /**
     * Heights are kept per input method under keyboard_height_ plus its name, e.g.
     * keyboard_height_abc, and read as 0 when none was saved.
     */
    public int getKeyboardHeight(String inputMethod) {
        return mPreferences.getInt(KEYBOARD_HEIGHT + inputMethod, 0);
    }

    public void putKeyboardHeight(String inputMethod, int height) {
        mPreferences.edit().putInt(KEYBOARD_HEIGHT + inputMethod, height).commit();
    }
}
