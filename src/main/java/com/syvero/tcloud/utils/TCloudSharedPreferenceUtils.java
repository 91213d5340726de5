/*
 * Stores app data in one private SharedPreferences file, made by a lazily created singleton whose
 * static preferences and editor back every method. Arbitrary objects are saved as Base64 text of
 * their Java serialization and rebuilt on read. The user id, token and phone number are plain
 * strings, and each getter prefers a non-empty value from TCloudConfigs over the stored one. The
 * statics are set only inside getInstance, so the other methods rely on it having run first.
 */
package com.syvero.tcloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvero.tcloud.config.TCloudConfigs;
import com.syvero.tutils.Base64;
import com.syvero.tutils.TAppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class TCloudSharedPreferenceUtils {

    /**
     * Volatile and checked twice in getInstance, inside a class lock, so at most one instance is
     * created even under concurrent first calls.
     */
    private volatile static TCloudSharedPreferenceUtils uniqueInstance;
    private static String shUid;
    private static SharedPreferences saveInfo;
    /**
     * One editor shared by every put and remove; each write ends with commit, which writes at once
     * and reports success.
     */
    private static SharedPreferences.Editor saveEditor;
    private static final String SH_DATA_NAME = "_user_data";

    public static TCloudSharedPreferenceUtils getInstance() {
        if (uniqueInstance == null) {
            synchronized (TCloudSharedPreferenceUtils.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new TCloudSharedPreferenceUtils();
                    shUid = "tcloud";
                    // The file name is "tcloud" joined with SH_DATA_NAME, opened private to the
                    // app.
                    saveInfo = TAppManager.getContext().getSharedPreferences(shUid + SH_DATA_NAME,
                            Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                    saveEditor.apply();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Serializes the object with ObjectOutputStream, Base64-encodes the bytes and stores the text
     * under the key. Returns the commit result, or false when writing throws IOException, which
     * includes objects that cannot be serialized.
     */
    public boolean setObject(String key, Object object) {
        boolean success = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            String objectVal = Base64.encode(baos.toByteArray());
            saveEditor.putString(key, objectVal);
            success = saveEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Reverses setObject: decodes the Base64 text and deserializes it. Returns null when the key
     * is absent, the stored value or decoded bytes are null, or reading throws. The cast is
     * unchecked, so a stored object of another type only fails with ClassCastException where the
     * caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        Object bean = null;
        if (saveInfo.contains(key)) {
            String objectVal = saveInfo.getString(key, null);
            if (objectVal != null) {
                byte[] buffer = Base64.decode(objectVal);
                if (buffer != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(bais);
                        bean = ois.readObject();
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            bais.close();
                            if (ois != null) {
                                ois.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return (T) bean;
    }

    public boolean putUserId(String userId) {
        saveEditor.putString("user_id", userId);
        return saveEditor.commit();
    }

    /**
     * A non-empty TCloudConfigs value wins; otherwise the stored value, or "" when none is stored.
     * The token and phone getters follow the same rule.
     */
    public String getUserId() {
        return !TextUtils.isEmpty(TCloudConfigs.TCLOUD_USER_ID) ? TCloudConfigs.TCLOUD_USER_ID : saveInfo.getString(
                "user_id", "");
    }

    public boolean putUserToken(String userToken) {
        saveEditor.putString("user_token", userToken);
        return saveEditor.commit();
    }

    public String getUserToken() {
        return !TextUtils.isEmpty(TCloudConfigs.TCLOUD_USER_TOKEN) ? TCloudConfigs.TCLOUD_USER_TOKEN : saveInfo.getString(
                "user_token", "");
    }

    public boolean putTelephoneNum(String telephoneNum) {
        saveEditor.putString("telephone_num", telephoneNum);
        return saveEditor.commit();
    }

    public String getTelephoneNum() {
        return !TextUtils.isEmpty(TCloudConfigs.TELEPHONE_NUM) ? TCloudConfigs.TELEPHONE_NUM : saveInfo.getString(
                "telephone_num", "");
    }

    /**
     * Drops the three user keys in one commit; objects saved by setObject under other keys stay.
     */
    public void removeData() {
        saveEditor.remove("telephone_num");
        saveEditor.remove("user_id");
        saveEditor.remove("user_token");
        saveEditor.commit();
    }
}
