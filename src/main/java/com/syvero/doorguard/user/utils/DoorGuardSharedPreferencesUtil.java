/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. It stores primitives
 * directly and stores any Serializable object as Base64 text of its Java serialization. Most keys
 * end with the saved user id, so their values are per user; the business list and savePictureInfo
 * keys are shared. All writes go through one shared editor, with commit, except putUserId, which
 * uses apply.
 */
package com.syvero.doorguard.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUserLimitTimeOutput;
import com.syvero.tutils.Base64;
import com.syvero.tutils.TAppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class DoorGuardSharedPreferencesUtil {

    private static final String SH_DATA_NAME = "doorguard_user_data";
    /**
     * Prefix that putDoorguardLimitRange extends with the user id and a community id.
     */
    public static final String USER_KEY_LIMIT_TIME = "beacon_limit_for_user_";
    public static final String BEACON_KEY_LIST = "BEACON_KEY_LIST";
    public static final String BEACON_BUSINESS_LIST = "BEACON_BUSINESS_LIST";           // 附近业务列表
    public static final String BEACON_BOUND_ANTI_LOST_STATUS = "BEACON_BOUND_ANTI_LOST_STATUS";
    public static final String UNLOCK_HISTORY_CACHE = "unlock_history_no_upload_";
    public static final String DOOR_GUARD_SHORTCUT_STATUS = "DOOR_GUARD_SHORTCUT_STATUS";
    public static final String DOOR_GUARD_RF_CARD_ID = "DOOR_GUARD_RF_CARD_ID";
    /**
     * Set only inside getInstance; the constructor is private, so instance methods can only run
     * after these are assigned.
     */
    private static SharedPreferences saveInfo;                  //保存信息
    private static SharedPreferences.Editor saveEditor;//保存信息的编辑器

    private DoorGuardSharedPreferencesUtil() {
    }

    private static volatile DoorGuardSharedPreferencesUtil uniqueInstance = null;   //采用volatile关键字修饰保证同步

    //采用双重检测机制，可以再次提升程序性能。在声明uniquelnstance时引入关键词volatile。先检测实例是否已经存在，
    //如果没有则进入if，使用同步机制。如果已经存在实例，则直接返回这个实例
    public static DoorGuardSharedPreferencesUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (DoorGuardSharedPreferencesUtil.class) {            //如果uniquelnstance为空，则只让其实例化一次
                // The second check inside the lock stops two threads that both passed the outer
                // check from creating two instances or opening the file twice.
                if (uniqueInstance == null) {
                    uniqueInstance = new DoorGuardSharedPreferencesUtil();
                    saveInfo = TAppManager.getContext().getSharedPreferences(
                            SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }


    /**
     * Serializes the object, Base64-encodes the bytes and commits them under key. A
     * non-serializable object throws NotSerializableException, an IOException, so nothing is
     * written and false is returned. Otherwise the result is whether the synchronous commit
     * succeeded.
     */
    public boolean setObject(final String key, final Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        String objectVal;
        boolean commit = false;
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            // Base64 turns the serialized bytes into text, which SharedPreferences can store as a
            // string.
            objectVal = Base64.encode(baos.toByteArray());
            commit = saveEditor.putString(key, objectVal).commit();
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
        return commit;
    }

    /**
     * Returns null when the key is absent or reading fails. clazz only fixes T: the cast is
     * unchecked, so a stored value of another type surfaces as a ClassCastException at the caller.
     */
    public <T> T getObject(final String key, final Class<T> clazz) {
        T t = null;
        if (saveInfo.contains(key)) {
            String objectVal = saveInfo.getString(key, null);
            byte[] buffer = Base64.decode(objectVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                t = (T) ois.readObject();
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
        return t;
    }


    /**
     * 判断该key是否存在
     */
    public boolean contains(String key) {
        return saveInfo.contains(key);
    }

    /**
     * 获取用户UserId
     */
    public String getUserId() {
        // Defaults to an empty string, so with no saved id every per-user key is just its bare
        // prefix.
        return saveInfo.getString("sp.userId", "");
    }

    /**
     * 保存用户Id
     */
    public void putUserId(String userId) {
        // apply writes asynchronously, unlike the commit calls used by the other setters.
        saveEditor.putString("sp.userId", userId).apply();
    }

    public void putBeaconKeyList(List<?> keyList) {

        // The key is built from the user id at the time of the call, so after putUserId the
        // getters read that user's entries.
        setObject(BEACON_KEY_LIST + getUserId(), keyList);
    }

    public List<?> getBeaconKeyList() {

        return  getObject(BEACON_KEY_LIST + getUserId(), List.class);
    }


    public void putUnLockHistoryCache(List<TNPDoorGuardUploadHistoryInput> keyList) {

        setObject(UNLOCK_HISTORY_CACHE + getUserId(), keyList);
    }

    public List<TNPDoorGuardUploadHistoryInput> getUnLockHistoryCache() {

        // The raw List is cast without checking its elements, so a wrong element type shows up
        // only when an element is used.
        return  getObject(UNLOCK_HISTORY_CACHE + getUserId(), List.class);
    }

    public void putDoorguardLimitRange( String communityId,TNPDoorGuardUserLimitTimeOutput limitRange) {

        // For example, user "42" and community "7" give the key "beacon_limit_for_user_42_7".
        setObject(USER_KEY_LIMIT_TIME + getUserId()+"_"+communityId, limitRange);
    }

    public TNPDoorGuardUserLimitTimeOutput getDoorguardLimitRange(String communityId) {

        return getObject(USER_KEY_LIMIT_TIME + getUserId()+"_"+communityId, TNPDoorGuardUserLimitTimeOutput.class);
    }


    public void putBeaconBusinessList(List<?> list) {
        // Not suffixed with the user id, so every user shares this list.
        setObject(BEACON_BUSINESS_LIST, list);
    }

    public List<?> getBeaconBusinessList() {
        return  getObject(BEACON_BUSINESS_LIST, List.class);
    }

    /**
     * 保存防丢器绑定状态
     */
    public void putBeaconBoundAntiLostStatus(int status) {
        saveEditor.putInt(BEACON_BOUND_ANTI_LOST_STATUS + getUserId(), status).commit();
    }

    /**
     * 获取防丢器绑定状态
     */
    public int getBeaconBoundAntiLostStatus() {
        // Returns -1 when no status has ever been saved for this user.
        return saveInfo.getInt(BEACON_BOUND_ANTI_LOST_STATUS + getUserId(), -1);
    }

    /**
     * 保存门禁快捷方式状态
     */
    public void putDoorGuardShortcutStatus(boolean status) {
        saveEditor.putBoolean(DOOR_GUARD_SHORTCUT_STATUS + getUserId(), status).commit();
    }

    /**
     * 获取门禁快捷方式状态
     */
    public boolean getDoorGuardShortcutStatus() {
        return saveInfo.getBoolean(DOOR_GUARD_SHORTCUT_STATUS + getUserId(), false);
    }

    /**
     * 保存门禁M1 rfCard id
     */
    public void putDoorGuardRfCardId(String rfCardId) {
        saveEditor.putString(DOOR_GUARD_RF_CARD_ID + getUserId(), rfCardId).commit();
    }

    /**
     * 获取门禁M1 rfCard id
     */
    public String getDoorGuardRfCardId() {
        return saveInfo.getString(DOOR_GUARD_RF_CARD_ID + getUserId(), "");
    }

    public void savePictureInfo(String key, String position) {
        // Uses the key exactly as given, with no user suffix, and writes synchronously.
        saveEditor.putString(key, position).commit();
    }
}
