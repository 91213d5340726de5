/*
 * Lazily created singleton over one private preferences file. Every accessor fetches the file
 * again through TAppManager's context, so it reads current values. String getters fall back to ""
 * and the time getter falls back to 0 when nothing was stored. Writes use apply(), which updates
 * memory at once and saves to disk in the background. LoginUtils writes the session here after a
 * login, and DefaultHeader reads the id and token for request headers.
 */
package com.welreren.tuser.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tutils.TAppManager;

/**
 * The logged-in user's data (id, token, name, mobile, avatar, passwords) kept in preferences.
 */
public class UserSharedPreferenceUtils {

    private static final String PREF_NAME = "tuser_pref";
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String MOBILE = "mobile";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String AVATAR = "avatar";
    private static final String NEW_PWD = "newPwd";
    private static final String LAST_SHOW_UPDATE_TIME = "lastShowUpdateTime";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads only a fully
     * built instance.
     */
    private static volatile UserSharedPreferenceUtils sInstance;

    public static UserSharedPreferenceUtils getInstance() {
        if (sInstance == null) {
            synchronized (UserSharedPreferenceUtils.class) {
                if (sInstance == null) {
                    sInstance = new UserSharedPreferenceUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * TAppManager.getContext() must already return a context before any getter or setter is
     * called.
     */
    private SharedPreferences prefs() {
        return TAppManager.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString(USER_ID, "");
    }

    public void putUserId(String userId) {
        prefs().edit().putString(USER_ID, userId).apply();
    }

    public String getToken() {
        return prefs().getString(TOKEN, "");
    }

    public void putToken(String token) {
        prefs().edit().putString(TOKEN, token).apply();
    }

    public String getUserName() {
        return prefs().getString(USER_NAME, "");
    }

    public void putUserName(String name) {
        prefs().edit().putString(USER_NAME, name).apply();
    }

    public String getMobile() {
        return prefs().getString(MOBILE, "");
    }

    public void putMobile(String mobile) {
        prefs().edit().putString(MOBILE, mobile).apply();
    }

    public String getCountryCode() {
        return prefs().getString(COUNTRY_CODE, "");
    }

    public void putCountryCode(String countryCode) {
        prefs().edit().putString(COUNTRY_CODE, countryCode).apply();
    }

    public String getAvatar() {
        return prefs().getString(AVATAR, "");
    }

    public void putAvatar(String avatar) {
        prefs().edit().putString(AVATAR, avatar).apply();
    }

    public void putUserNewPwd(String pwd) {
        prefs().edit().putString(NEW_PWD, pwd).apply();
    }

    public String getUserNewPwd() {
        return prefs().getString(NEW_PWD, "");
    }

    public long getLastShowUpdateTime() {
        // A result of 0 means the time was never stored or was removed by removeUserData.
        return prefs().getLong(LAST_SHOW_UPDATE_TIME, 0);
    }

    public void putLastShowUpdateTime(long time) {
        prefs().edit().putLong(LAST_SHOW_UPDATE_TIME, time).apply();
    }

    /** Forgets the user (logout). */
    public void removeUserData() {
        // clear() drops every key in the file, not only the session values; this includes the new
        // password and lastShowUpdateTime.
        prefs().edit().clear().apply();
    }
}
