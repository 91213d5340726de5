/*
 * Singleton wrapper around one private SharedPreferences file holding door-guard data. Objects are
 * stored by Java-serializing them, Base64-encoding the bytes and saving the text under a key
 * (setObject / getObject). Most typed accessors append the stored user id to a key prefix, so each
 * user has separate values; the business list and picture info use keys without it. getInstance
 * must be called before any other member, because it is what opens the preferences and the single
 * shared editor.
 */
package com.welreren.doorguard.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tutils.Base64;
import com.syvero.tutils.TAppManager;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUserLimitTimeOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class DoorGuardSharedPreferencesUtil {

    private static final String SH_DATA_NAME = "doorguard_user_data";

    //AK加密list
    public static final String BEACON_KEY_LIST = "BEACON_KEY_LIST";
    //门禁未上传（即未成功）记录List
    public static final String UNLOCK_HISTORY_CACHE = "unlock_history_no_upload_";
    //门禁对应社区key限制时间范围
    public static final String USER_KEY_LIMIT_TIME = "beacon_limit_for_user_";
    //门禁对应社区key业务List
    public static final String BEACON_BUSINESS_LIST = "BEACON_BUSINESS_LIST";
    //防丢狗开关
    public static final String BEACON_BOUND_ANTI_LOST_STATUS = "BEACON_BOUND_ANTI_LOST_STATUS";
    //卡模拟门禁快捷方式开关
    public static final String DOOR_GUARD_SHORTCUT_STATUS = "DOOR_GUARD_SHORTCUT_STATUS";
    //卡模拟card id
    public static final String DOOR_GUARD_RF_CARD_ID = "DOOR_GUARD_RF_CARD_ID";

    /**
     * Static and assigned only inside getInstance; every instance method reads it, so it is
     * reached only through getInstance.
     */
    private static SharedPreferences saveInfo;
    /**
     * One editor shared by every writer in this class, whether it ends with commit or apply.
     */
    private static SharedPreferences.Editor saveEditor;

    //单例对象
    private static volatile DoorGuardSharedPreferencesUtil uniqueInstance = null;

    private DoorGuardSharedPreferencesUtil() {
    }

    public static DoorGuardSharedPreferencesUtil getInstance() {
        //双重检查机制
        if (uniqueInstance == null) {
            // Double-checked locking on a volatile field, so the preferences and editor are
            // created once even if several threads call at first use.
            synchronized (DoorGuardSharedPreferencesUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new DoorGuardSharedPreferencesUtil();
                    saveInfo = TAppManager.getContext().getSharedPreferences(SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     *保存Object
     * @param key
     * @param obj
     * @return
     */
    public boolean setObject(String key, Object obj) {
        // obj, and everything it references, must be Serializable; otherwise writeObject throws an
        // IOException, which is caught, and false is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String objVal = Base64.encode(baos.toByteArray());
            // Because the editor is shared, this commit also writes any change made through it
            // that has not been written yet.
            SharedPreferences.Editor editor = saveEditor;
            editor.putString(key, objVal);
            // commit writes synchronously and returns whether the write succeeded.
            return editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 获取存储的Object对象
     *
     * @param key 存储对象的key
     * @return 返回存储的对象
     */
    public <T> T getObject(String key, Class<T> clazz) {
        T result = null;
        // A missing key returns null without decoding; a corrupt value or an unknown class is
        // logged and also yields null.
        if (saveInfo.contains((key))) {
            String objVal = saveInfo.getString(key, null);
            byte[] buffer = Base64.decode(objVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Unchecked cast: clazz is not used to check the type, so a mismatch shows up as a
                // ClassCastException where the caller uses the value.
                result = (T) ois.readObject();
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
        return result;
    }

    public boolean contains(String key) {
        return saveInfo.contains(key);
    }

    /**
     * 获取ID
     * @return
     */
    public String getUserId() {
        // Defaults to "", so before any user id is stored the per-user keys are just the bare
        // prefixes, e.g. "BEACON_KEY_LIST".
        return saveInfo.getString("sp.userId", "");
    }

    public void putUserId(String userId) {
        // apply updates the in-memory value at once, so getUserId sees it right away even though
        // the disk write is asynchronous.
        saveEditor.putString("sp.userId", userId).apply();
    }

    /**
     * 保存AK加密
     * @param beaconKeyList
     */
    public void putBeaconKeyList(List<?> beaconKeyList) {
        // Key example: user id "42" gives "BEACON_KEY_LIST42".
        setObject(BEACON_KEY_LIST + getUserId(), beaconKeyList);
    }

    public List<?> getBeaconKeyList() {
        return getObject(BEACON_KEY_LIST + getUserId(), List.class);
    }

    /**
     * 保存一次未能上传的开门记录
     * @param userHistoryList
     */
    public void putUnLockHistoryCache(List<TNPDoorGuardUploadHistoryInput> userHistoryList) {
        setObject(UNLOCK_HISTORY_CACHE + getUserId(), userHistoryList);
    }

    public List<TNPDoorGuardUploadHistoryInput> getUnLockHistoryCache() {
        // A cache that was never saved, or could not be read back, comes back as null rather than
        // an empty list.
        return getObject(UNLOCK_HISTORY_CACHE + getUserId(), List.class);
    }

    public void putDoorguardLimitRange(String id, TNPDoorGuardUserLimitTimeOutput tnpDoorGuardUserLimitTimeOutput) {
        // One entry per user and id, e.g. user "42" with id "7" is stored as
        // "beacon_limit_for_user_42_7".
        setObject(USER_KEY_LIMIT_TIME + getUserId() + "_" + id, tnpDoorGuardUserLimitTimeOutput);
    }

    public TNPDoorGuardUserLimitTimeOutput getDoorguardLimitRange(String id) {
        return getObject(USER_KEY_LIMIT_TIME + getUserId() + "_" + id, TNPDoorGuardUserLimitTimeOutput.class);
    }


    public void putBeaconBusinessList(List<?> beaconKeyList) {
        // The key has no user id appended, so every user on the device shares this list.
        setObject(BEACON_BUSINESS_LIST, beaconKeyList);
    }

    public List<?> getBeaconBusinessList() {
        return getObject(BEACON_BUSINESS_LIST, List.class);
    }

    public void putBeaconBoundAntiLostStatus(int status) {
        saveEditor.putInt(BEACON_BOUND_ANTI_LOST_STATUS + getUserId(), status).commit();
    }

    public int getBeaconBoundAntiLostStatus() {
        // -1 is returned when no status was ever saved for this user.
        return saveInfo.getInt(BEACON_BOUND_ANTI_LOST_STATUS + getUserId(), -1);
    }

    public void putDoorGuardShortcutStatus(boolean status) {
        saveEditor.putBoolean(DOOR_GUARD_SHORTCUT_STATUS + getUserId(), status).commit();
    }

    public boolean getDoorGuardShortcutStatus() {
        // false until a status is saved for the current user.
        return saveInfo.getBoolean(DOOR_GUARD_SHORTCUT_STATUS + getUserId(), false);
    }

    public void putDoorGuardRfCardId(String value) {
        saveEditor.putString(DOOR_GUARD_RF_CARD_ID + getUserId(), value).commit();
    }

    public String getDoorGuardRfCardId() {
        return saveInfo.getString(DOOR_GUARD_RF_CARD_ID + getUserId(), "");
    }

    /**
     * 保存图片信息
     *
     * @param key
     * @param value
     */
    public void savePictureInfo(String key, String value) {
        // The key is used exactly as given, with no user id appended.
        saveEditor.putString(key, value).commit();
    }
}
