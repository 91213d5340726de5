package com.welreren.content.business.tnetwork.utils;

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
        return com.syvero.tnetwork.utils.SharedPreferencesUtil.getInstance();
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
