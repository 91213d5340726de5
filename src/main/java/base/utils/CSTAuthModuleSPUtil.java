/*
 * Keeps the real-name audit module's user id, mobile, person token, last audit status and audit
 * info in one private SharedPreferences file, reached through a single shared instance. Each
 * setter writes with apply, so the value is saved in the background while later reads already see
 * it.
 */
package base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the real-name audit module: the user's id, phone and token, and the last audit
 * status and info read from the auth server.
 */
public class CSTAuthModuleSPUtil {
    private static final String NAME = "cst_auth_module";
    private static final CSTAuthModuleSPUtil INSTANCE = new CSTAuthModuleSPUtil();

    public static CSTAuthModuleSPUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The file is looked up on every call through the module context, so
        // CSTAuthModuleAppContextUtils.init must run first; before that getAppContext returns null
        // and this line throws a NullPointerException.
        return CSTAuthModuleAppContextUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setUserId(String userId) {
        prefs().edit().putString("userId", userId).apply();
    }

    public String getUserId() {
        return prefs().getString("userId", "");
    }

    public void setMobile(String mobile) {
        prefs().edit().putString("mobile", mobile).apply();
    }

    public void setPersonToken(String personToken) {
        prefs().edit().putString("personToken", personToken).apply();
    }

    public String getPersonToken() {
        return prefs().getString("personToken", "");
    }

    public void setAuditStatus(int status) {
        prefs().edit().putInt("auditStatus", status).apply();
    }

    public int getAuditStatus() {
        // -1 means no status has been stored yet.
        return prefs().getInt("auditStatus", -1);
    }

    public void setAuditInfo(String infoJson) {
        prefs().edit().putString("auditInfo", infoJson).apply();
    }

    public String getAuditInfo() {
        // Unlike the other string getters, a missing value comes back as null, not as an empty
        // string.
        return prefs().getString("auditInfo", null);
    }
}
