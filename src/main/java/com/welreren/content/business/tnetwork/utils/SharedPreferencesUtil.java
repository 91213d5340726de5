package com.welreren.content.business.tnetwork.utils;

import android.content.Context;

import com.welreren.content.business.app.AppContextUtils;

/**
 * The network module's preferences (toon type, app version, device id, private key) as the
 * content module writes them.
 */
public class SharedPreferencesUtil {

    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private com.syvero.tnetwork.utils.SharedPreferencesUtil prefs() {
        com.syvero.tnetwork.utils.SharedPreferencesUtil prefs = com.syvero.tnetwork.utils.SharedPreferencesUtil.getInstance();
        // before the network module's InitService has a context, its file is opened with the app's
        if (prefs.getSaveInfo() == null && AppContextUtils.getAppContext() != null) {
            prefs.setSaveInfo(AppContextUtils.getAppContext().getSharedPreferences("tnetwork_data", Context.MODE_PRIVATE));
            prefs.setSaveEditor(prefs.getSaveInfo().edit());
        }
        return prefs;
    }

    public boolean putToonType(String toonType) {
        return prefs().putToonType(toonType);
    }

    public boolean putAppVersion(String appVersion) {
        return prefs().putAppVersion(appVersion);
    }

    public boolean putDeviceId(String deviceId) {
        return prefs().putDeviceId(deviceId);
    }

    public boolean putPrivateKey(String privateKey) {
        return prefs().putPrikey(privateKey);
    }
}
