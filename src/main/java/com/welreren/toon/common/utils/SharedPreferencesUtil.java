package com.welreren.toon.common.utils;

import android.content.Context;

/**
 * Preferences of the toon screens ("toon_common_pref"): serialised objects by key, as
 * {@link com.calsatec.common.util.SharedPreferencesUtil} keeps them, and the logged-in user's id.
 */
public class SharedPreferencesUtil extends com.calsatec.common.util.SharedPreferencesUtil {

    private static final String PREF_NAME = "toon_common_pref";
    private static volatile SharedPreferencesUtil sInstance;

    private SharedPreferencesUtil() {
        super(AppContextUtils.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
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

    /**
     * The logged-in user's id as the user module keeps it.
     */
    public String getUserId() {
        return com.welreren.tuser.common.utils.UserSharedPreferenceUtils.getInstance().getUserId();
    }
}
