/*
 * Persists home page settings in a private SharedPreferences file, opened once by the getInstance
 * singleton and written through one shared editor that commits synchronously. Most keys are
 * prefixed with the current user id by getUserIdKey. Scoped values such as the timestamp, data
 * version and custom-service flag also append the district and role of the stored selection, so
 * changing the selected region or role switches which values are read. Beans are stored either by
 * Java serialization plus Base64 (setObject and getObject) or as Gson JSON (organization lists and
 * categories), and one target path bean is held only in memory.
 */
package com.syvero.customhomepage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.customhomepage.AppConfig;
import com.syvero.customhomepage.bean.MyAllRoleBean;
import com.syvero.customhomepage.bean.OrginazationTaipTargetPath;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RoleBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页记录存储类
 */
public class HomePreferencesUtil {
    private final static String SH_DATA_NAME = "toon_user_data";
    private final static String SELECTOR_REGION = "selector_region";
    private final static String SELECTOR_ROLE = "selector_role";
    private final static String DPF_ROLE = "dpf_role";
    private final static String HOMEPAGE_DATA_VERSION = "homepage_data_version";
    private final static String SELECTOR_TYPE = "selector_type";
    private final static String IS_ROLE_STATUS = "is_role_status";
    private final static String FIRST_DPF_ROLE = "first_dpf_role";
    private final static String IS_APPS_FIRST_START = "isAPPSFirstStart";
    private final static String IS_ROLE_GUIDE_FIRST_START = "is_role_guide_first_start";
    private final static String TIMESTAMP = "timestamp";//更新时间戳
    private final static String MY_CUSTOM_SERVICE_CHANGE_STATE = "my_custom_services_change_state";//我的自定义服务改变状态

    /**
     * Kept only in memory on the singleton and never written to preferences, so it is lost when
     * the process ends.
     */
    private OrginazationTaipTargetPath targetPathBean;
    /**
     * Assigned once inside getInstance; every reader and writer below depends on getInstance
     * having run first.
     */
    private static SharedPreferences saveInfo;
    /**
     * One editor shared by all setters; each setter calls commit, which writes synchronously and
     * returns true on success.
     */
    private static SharedPreferences.Editor saveEditor;
    private static volatile HomePreferencesUtil uniqueInstance = null;

    private HomePreferencesUtil() {}

    public static HomePreferencesUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (HomePreferencesUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new HomePreferencesUtil();
                    saveInfo = AppContextUtils.getAppContext().getSharedPreferences(SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Builds the same key as getRegionAndRoleKey(MY_CUSTOM_SERVICE_CHANGE_STATE), so the flag is
     * tracked per user, district and role, and is false when never set.
     */
    public boolean getMyCustomServicesChangeState() {
        StringBuilder keyB = new StringBuilder();
        keyB.append(getUserIdKey(MY_CUSTOM_SERVICE_CHANGE_STATE));
        RegionBean selectorRegion = getSelectorRegion();
        if (selectorRegion != null && !TextUtils.isEmpty(selectorRegion.getDistrict())) {
            keyB.append(selectorRegion.getDistrict());
        }
        RoleBean selectorRole = getSelectorRole();
        if (selectorRole != null && !TextUtils.isEmpty(selectorRole.getRole())) {
            keyB.append(selectorRole.getRole());
        }

        return saveInfo.getBoolean(keyB.toString(),false);
    }

    public boolean setMyCustomServicesChangeState(boolean isChange)    {
        StringBuilder keyB = new StringBuilder();
        keyB.append(getUserIdKey(MY_CUSTOM_SERVICE_CHANGE_STATE));
        RegionBean selectorRegion = getSelectorRegion();
        if (selectorRegion != null && !TextUtils.isEmpty(selectorRegion.getDistrict())) {
            keyB.append(selectorRegion.getDistrict());
        }
        RoleBean selectorRole = getSelectorRole();
        if (selectorRole != null && !TextUtils.isEmpty(selectorRole.getRole())) {
            keyB.append(selectorRole.getRole());
        }
        // Because the key follows the current selection, switching region or role later reads a
        // different flag that starts out false.
        saveEditor.putBoolean(keyB.toString(), isChange);
        return saveEditor.commit();

    }

    public void setSelectorType(int type) {
        saveEditor.putInt(getUserIdKey(SELECTOR_TYPE), type);
        saveEditor.commit();
    }

    public int getSelectorType() {
        // 0 when no type has been stored for this user.
        return saveInfo.getInt(getUserIdKey(SELECTOR_TYPE), 0);
    }

    public RegionBean getSelectorRegion() {
        // Null when nothing is stored for this user or the stored bytes cannot be read back.
        return getObject(getUserIdKey(SELECTOR_REGION), RegionBean.class);
    }

    public void setSelectorRegion(RegionBean regionBean) {
        setObject(getUserIdKey(SELECTOR_REGION), regionBean);
    }

    public RoleBean getSelectorRole() {
        return getObject(getUserIdKey(SELECTOR_ROLE), RoleBean.class);
    }

    public void setSelectorRole(RoleBean roleBean) {
        setObject(getUserIdKey(SELECTOR_ROLE), roleBean);
    }

    public List<RoleBean> getMyAllRole() {
        MyAllRoleBean roleBean = getObject(getUserIdKey(DPF_ROLE), MyAllRoleBean.class);
        // Unwraps the stored wrapper and gives an empty list instead of null when no roles were
        // saved, so callers can iterate directly.
        return roleBean != null ? roleBean.getRoleList() : new ArrayList<>();
    }

    public void setMyAllRole(MyAllRoleBean roleBean) {
        setObject(getUserIdKey(DPF_ROLE), roleBean);
    }


    public boolean isRoleStatus() {
        return saveInfo.getBoolean(getUserIdKey(IS_ROLE_STATUS), false);
    }

    public void setRoleStatus(boolean result) {
        saveEditor.putBoolean(getUserIdKey(IS_ROLE_STATUS), result);
        saveEditor.commit();
    }

    public boolean getFirstRoleStatus() {
        return saveInfo.getBoolean(getUserIdKey(FIRST_DPF_ROLE), false);
    }

    public void setFirstRoleStatus(boolean result) {
        saveEditor.putBoolean(getUserIdKey(FIRST_DPF_ROLE), result);
        saveEditor.commit();
    }

    //保存App开启状态
    public boolean putIsAppsFirstStart(boolean isAppsFirstStart) {
        // Not prefixed with the user id, so this flag is shared by all users on the device.
        saveEditor.putBoolean(IS_APPS_FIRST_START, isAppsFirstStart);
        return saveEditor.commit();
    }

    //获取App是否是第一次开启
    public boolean isAppsFirstStart() {
        // Defaults to true, so a fresh install reports a first start until false is written.
        return saveInfo.getBoolean(IS_APPS_FIRST_START,true);
    }

    //设置角色引导界面第一次开启状态
    public boolean setRoleGuideFirstStart(boolean isFirstStart) {
        // Like the app first-start flag, stored under a global key rather than a per-user one.
        saveEditor.putBoolean(IS_ROLE_GUIDE_FIRST_START, isFirstStart);
        return saveEditor.commit();
    }

    //判断角色引导界面是否是第一次开启
    public boolean isRoleGuideFirstStart() {
        return saveInfo.getBoolean(IS_ROLE_GUIDE_FIRST_START,true);
    }

    /**
     * 保存首页活动的更新时间戳
     *
     * @param timestamp 更新时间戳
     */
    public void setHomePageTimeStamp(long timestamp) {
        // Stored per user, district and role; see getRegionAndRoleKey.
        saveEditor.putLong(getRegionAndRoleKey(TIMESTAMP).toString(), timestamp);
        saveEditor.commit();
    }

    /**
     * 获取首页活动的更新时间戳
     */
    public long getHomePageTimeStamp() {
        // 0 when no timestamp exists for the current scope.
        return saveInfo.getLong(getRegionAndRoleKey(TIMESTAMP).toString(), 0L);
    }

    public void setHomepageDataVersion(long dataVersion){
        saveEditor.putLong(getRegionAndRoleKey(HOMEPAGE_DATA_VERSION).toString(),dataVersion);
        saveEditor.commit();
    }

    public long getHomepageDataVersion(){
        // -1 means no version has been stored for this scope, distinct from a saved version of 0.
        return saveInfo.getLong(getRegionAndRoleKey(HOMEPAGE_DATA_VERSION).toString(),-1L);
    }

    /**
     * Example: user id 42, district A, role B and key timestamp give 42timestampAB; with no region
     * selected the result is 42timestampB. Region and role are read from preferences on every
     * call, so the key tracks the current selection. Callers must call toString on the result.
     */
    public StringBuilder getRegionAndRoleKey(String key) {
        StringBuilder keyB = new StringBuilder();
        keyB.append(getUserIdKey(key));
        RegionBean selectorRegion = getSelectorRegion();
        if (selectorRegion != null && !TextUtils.isEmpty(selectorRegion.getDistrict())) {
            keyB.append(selectorRegion.getDistrict());
        }
        RoleBean selectorRole = getSelectorRole();
        if (selectorRole != null && !TextUtils.isEmpty(selectorRole.getRole())) {
            keyB.append(selectorRole.getRole());
        }
        return keyB;
    }

    /**
     * Same format with region and role passed in, so a key for another scope can be built without
     * changing the stored selection; null or empty parts are skipped.
     */
    public StringBuilder getRegionAndRoleKey(String key, String region, String role) {
        StringBuilder keyB = new StringBuilder();
        keyB.append(getUserIdKey(key));
        if (!TextUtils.isEmpty(region)) {
            keyB.append(region);
        }
        if (!TextUtils.isEmpty(role)) {
            keyB.append(role);
        }
        return keyB;
    }

    public String getUserIdKey(String key) {
        // A null user id becomes an empty string, so the key is just the bare name, e.g.
        // selector_type instead of 42selector_type.
        return new StringBuilder().append(AppConfig.newInstance().getUserId() == null ? "" : AppConfig.newInstance().getUserId()).append(key).toString();
    }

    public boolean setObject(String key, Object object) {
        // Stays false if serialization fails, for example when the object or something it
        // references is not Serializable, or if commit fails.
        boolean saved = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Preferences hold only primitives and strings, so the serialized bytes are encoded
            // into a string with Base64.encode.
            String objectVal = Base64.encode(baos.toByteArray());
            saveEditor.putString(key, objectVal);
            saved = saveEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are only logged; the result has already been decided.
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return saved;
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        Object object = null;
        // A missing key skips the stream work and returns null.
        if (saveInfo.contains(key)) {
            String objectVal = getString(key);
            byte[] buffer = Base64.decode(objectVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Any failure while decoding or reading is logged and leaves object null.
                object = ois.readObject();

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
        // Unchecked cast: classOfT only fixes the return type, so a stored object of another class
        // fails with ClassCastException at the caller, not here.
        return (T) object;
    }

    public String getString(String name) {
        // Raw key with no user prefix; returns an empty string when absent.
        return saveInfo.getString(name, "");
    }

    public void putString(String key, String token) {
        saveEditor.putString(key, token);
        saveEditor.commit();
    }

    public void setOrgIdList(List<OrginazationUserBindBean> torgIds) {
        String userId = AppConfig.newInstance().getUserId();
        // The key is torgIds followed by the user id, and the list is stored as Gson JSON.
        saveEditor.putString("torgIds" + userId, new Gson().toJson(torgIds));
        saveEditor.commit();
    }

    public List<OrginazationUserBindBean> getOrgIdList() {
        String userId = AppConfig.newInstance().getUserId();
        String torgIds = saveInfo.getString("torgIds" + userId, "");
        // The TypeToken gives Gson the generic element type, so entries come back as
        // OrginazationUserBindBean objects rather than generic maps.
        List<OrginazationUserBindBean> torgList = new Gson().fromJson(torgIds, new TypeToken<List<OrginazationUserBindBean>>() {
        }.getType());
        return torgList;
    }

    public void setOrgCategoryByRole(String roleName, String categoryName) {
        String userId = AppConfig.newInstance().getUserId();
        // Read-modify-write: loads the current list, starts a new one if the lookup returns null,
        // appends categoryName only if absent, then saves the whole list. Calling it twice with
        // category C leaves a single C.
        List<String> list = getOrgCategoryByRole(roleName);
        if (list == null) {
            list = new ArrayList<String>();
        }

        if (!list.contains(categoryName)) {
            list.add(categoryName);
        }

        // The key concatenates orgCategory, the user id and the role name, matching
        // getOrgCategoryByRole.
        saveEditor.putString("orgCategory" + userId + roleName, new Gson().toJson(list));
        saveEditor.commit();
    }

    public List<String> getOrgCategoryByRole(String roleName) {
        String userId = AppConfig.newInstance().getUserId();
        String strOrgCategory = saveInfo.getString("orgCategory" + userId + roleName, "");
        List<String> listOrgCategory = new Gson().fromJson(strOrgCategory, new TypeToken<List<String>>() {
        }.getType());
        return listOrgCategory;
    }


    public OrginazationTaipTargetPath getOrginazationTaipTargetPath(){
        return targetPathBean;
    }

    public void setOrginazationTaipTargetPath(OrginazationTaipTargetPath targetPathBean){
        // Replaces the in-memory value seen by every caller of getInstance.
        this.targetPathBean = targetPathBean;
    }
}
