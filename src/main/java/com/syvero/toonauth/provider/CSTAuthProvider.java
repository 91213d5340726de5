package com.syvero.toonauth.provider;

import android.app.Activity;

import com.google.gson.Gson;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;

import java.util.HashMap;

import base.utils.CSTAuthModuleAppContextUtils;
import base.utils.CSTAuthModuleSPUtil;

/**
 * The user's certification as the auth module keeps it (CertificationPresenter's audit info):
 * level "L" + certLevel, the audited name, and whether it reaches a required level.
 */
@RouterModule(host = "CSTAuthProvider", scheme = "toon")
public class CSTAuthProvider implements IRouter {

    /** null before a login set the module up or read the audit info. */
    private static TNPUserNewAuditInfo auditInfo() {
        if (CSTAuthModuleAppContextUtils.getAppContext() == null) {
            return null;
        }
        String json = CSTAuthModuleSPUtil.getInstance().getAuditInfo();
        return json == null ? null : new Gson().fromJson(json, TNPUserNewAuditInfo.class);
    }

    /** {certLevel: "L2"}; empty before the audit info was read. */
    @RouterPath("/getUserAuthLevel")
    public HashMap<String, String> getUserAuthLevel() {
        HashMap<String, String> level = new HashMap<>();
        TNPUserNewAuditInfo info = auditInfo();
        if (info != null) {
            level.put("certLevel", "L" + info.getCertLevel());
        }
        return level;
    }

    /** {name: the audited name}; empty before the audit info was read. */
    @RouterPath("/getUserAuthInfo")
    public HashMap<String, String> getUserAuthInfo() {
        HashMap<String, String> authInfo = new HashMap<>();
        TNPUserNewAuditInfo info = auditInfo();
        if (info != null) {
            authInfo.put("name", info.getRealName());
        }
        return authInfo;
    }

    @RouterPath("/checkAuthLevelValid")
    public boolean checkAuthLevelValid(Activity activity, int requiredAuthLevel) {
        TNPUserNewAuditInfo info = auditInfo();
        return info != null && info.getCertLevel() >= requiredAuthLevel;
    }
}
