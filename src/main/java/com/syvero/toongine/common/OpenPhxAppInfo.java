package com.syvero.toongine.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Manifest of an H5 app (its baseInfo): app id, rotation (0 portrait), navHidden (non-zero hides
 * the navigation bar) and the auth level each API needs (authApiInfo: action → level).
 */
public class OpenPhxAppInfo implements Serializable {
    private String appId;
    private int rotation;
    private int navHidden;
    private AuthApiInfo authApiInfo = new AuthApiInfo();

    public static class AuthApiInfo implements Serializable {
        private Map<String, Object> authApiInfoMap = new HashMap<>();

        public Map<String, Object> getAuthApiInfoMap() {
            return authApiInfoMap;
        }

        public void setAuthApiInfoMap(Map<String, Object> authApiInfoMap) {
            this.authApiInfoMap = authApiInfoMap;
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getNavHidden() {
        return navHidden;
    }

    public void setNavHidden(int navHidden) {
        this.navHidden = navHidden;
    }

    public AuthApiInfo getAuthApiInfo() {
        return authApiInfo;
    }
}
