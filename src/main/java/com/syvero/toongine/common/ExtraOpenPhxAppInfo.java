/*
 * Serializable holder with getters and setters for a launch URL, a token, several untyped info
 * objects, and two wrapper objects. Each accessor stores or returns the reference as given, with
 * no checks or conversion.
 */
package com.syvero.toongine.common;

import java.io.Serializable;

public class ExtraOpenPhxAppInfo implements Serializable {

    private String url;
    /**
     * Serializing this bean needs every value held in these Object fields to be serializable
     * itself.
     */
    private Object baseInfo;
    /**
     * Kept apart from appInfoPhx; setting one never updates the other.
     */
    private Object appInfo;
    private Object appParams;
    private Object userInfo;
    private String token;
    private OpenPhxAppInfo openPhxAppInfo;
    /**
     * Built from an object's string form by AppInfoPhx's constructor; callers must build and set
     * it, since setAppInfo does not.
     */
    private AppInfoPhx appInfoPhx;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(Object baseInfo) {
        this.baseInfo = baseInfo;
    }

    public Object getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(Object appInfo) {
        this.appInfo = appInfo;
    }

    public Object getAppParams() {
        return appParams;
    }

    public void setAppParams(Object appParams) {
        this.appParams = appParams;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public OpenPhxAppInfo getOpenPhxAppInfo() {
        return openPhxAppInfo;
    }

    public void setOpenPhxAppInfo(OpenPhxAppInfo openPhxAppInfo) {
        this.openPhxAppInfo = openPhxAppInfo;
    }

    public AppInfoPhx getAppInfoPhx() {
        return appInfoPhx;
    }

    public void setAppInfoPhx(AppInfoPhx appInfoPhx) {
        this.appInfoPhx = appInfoPhx;
    }
}
