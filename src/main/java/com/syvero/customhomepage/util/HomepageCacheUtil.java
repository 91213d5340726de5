/*
 * Stores and reads server data as objects in the home page preferences under fixed keys. Each key
 * is first scoped either to the user, through `userKey`, or to the current region and role,
 * through `scopedKey`. A setter and its getter must use the same scoping to find each other's
 * data. Lists are stored as ArrayList copies and read back as raw ArrayLists.
 */
package com.syvero.customhomepage.util;

import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.MoreServiceResponse;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.UserEcardBean;
import com.syvero.customhomepage.bean.UserEcardDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the home page's server data in the user's preferences: global settings, background,
 * life info and regions per user; home apps, my services, manager apps and recently used apps per
 * user, region and role; e-cards per user.
 */
public class HomepageCacheUtil {

    /**
     * Base key names. Each one is always combined with a user or region-and-role scope before it
     * is used.
     */
    private static final String GLOBAL_SETTINGS = "hp_cache_global_settings";
    private static final String BACKGROUND = "hp_cache_background";
    private static final String LIFE = "hp_cache_life";
    private static final String HOME_APPS = "hp_cache_home_apps";
    private static final String MY_SERVICES = "hp_cache_my_services";
    private static final String MANAGER_APPS = "hp_cache_manager_apps";
    private static final String REGIONS = "hp_cache_regions";
    private static final String ECARDS = "hp_cache_ecards";
    private static final String ECARD_DF_DETAIL = "hp_cache_ecard_df_detail";
    private static final String RECENTLY_USED = "hp_cache_recently_used";

    private static HomePreferencesUtil prefs() {
        return HomePreferencesUtil.getInstance();
    }

    /**
     * Gives a key for the current user only, used by settings, background, life info, regions and
     * e-cards.
     */
    private static String userKey(String key) {
        return prefs().getUserIdKey(key);
    }

    /**
     * Gives a key for the current region and role, so that each combination keeps its own home
     * apps, services, manager apps and recent apps.
     */
    private static String scopedKey(String key) {
        return prefs().getRegionAndRoleKey(key).toString();
    }

    public static void setGlobalSettings(GlobalSettingsBean bean) {
        prefs().setObject(userKey(GLOBAL_SETTINGS), bean);
    }

    public static GlobalSettingsBean getGlobalSettings() {
        return prefs().getObject(userKey(GLOBAL_SETTINGS), GlobalSettingsBean.class);
    }

    public static void putBackgroundInfo(BackgroundBean bean) {
        prefs().setObject(userKey(BACKGROUND), bean);
    }

    public static BackgroundBean getBackgroundInfo() {
        return prefs().getObject(userKey(BACKGROUND), BackgroundBean.class);
    }

    public static void putLifeInfo(LifeBean bean) {
        prefs().setObject(userKey(LIFE), bean);
    }

    public static LifeBean getLifeInfo() {
        return prefs().getObject(userKey(LIFE), LifeBean.class);
    }

    public static void setHomeApps(HomePageResponse response) {
        prefs().setObject(scopedKey(HOME_APPS), response);
    }

    public static HomePageResponse getHomeApps() {
        return prefs().getObject(scopedKey(HOME_APPS), HomePageResponse.class);
    }

    /**
     * Reads the home apps of a region and role given by the caller, instead of the current ones.
     */
    public static HomePageResponse getHomeApps(String region, String role) {
        return prefs().getObject(prefs().getRegionAndRoleKey(HOME_APPS, region, role).toString(), HomePageResponse.class);
    }

    public static void setMyCustomServices(List<FirstPageInfo> list) {
        // Stores a copy as an ArrayList, so that the getter's `ArrayList.class` type matches. A
        // null list is stored as null.
        prefs().setObject(scopedKey(MY_SERVICES), list == null ? null : new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    public static List<FirstPageInfo> getMyCustomServices() {
        return prefs().getObject(scopedKey(MY_SERVICES), ArrayList.class);
    }

    public static void setManagerApps(MoreServiceResponse response) {
        prefs().setObject(scopedKey(MANAGER_APPS), response);
    }

    public static MoreServiceResponse getManagerApps() {
        return prefs().getObject(scopedKey(MANAGER_APPS), MoreServiceResponse.class);
    }

    public static void setRegionList(RegionResponse response) {
        prefs().setObject(userKey(REGIONS), response);
    }

    public static RegionResponse getRegionList() {
        return prefs().getObject(userKey(REGIONS), RegionResponse.class);
    }

    public static void setUserEcardList(List<UserEcardBean> list) {
        // E-cards are scoped per user, not per region and role.
        prefs().setObject(userKey(ECARDS), list == null ? null : new ArrayList<>(list));
    }

    public static void setUserEcardDFDetail(UserEcardDetailBean detail) {
        prefs().setObject(userKey(ECARD_DF_DETAIL), detail);
    }

    public static UserEcardDetailBean getUserEcardDFDetail() {
        return prefs().getObject(userKey(ECARD_DF_DETAIL), UserEcardDetailBean.class);
    }

    public static void setRecentlyUseadList(List<FirstPageInfo> list) {
        // Stored in the same way as "my services": as an ArrayList copy under a region-and-role
        // key.
        prefs().setObject(scopedKey(RECENTLY_USED), list == null ? null : new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    public static List<FirstPageInfo> getRecentlyUseadList() {
        return prefs().getObject(scopedKey(RECENTLY_USED), ArrayList.class);
    }
}
