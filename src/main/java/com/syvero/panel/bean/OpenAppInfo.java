/*
 * Holds what is needed to open an app display. Most fields are public and set directly; only
 * customMapping goes through accessors. The no-argument constructor leaves everything to be filled
 * field by field.
 */
package com.syvero.panel.bean;

import java.io.Serializable;
import java.util.Map;

/** Opening info of an app display (toon://appProvider/openAppDisplay). */
public class OpenAppInfo implements Serializable {
    public String feedId;
    public String appId;
    public String nameSpace;
    public String url;
    public String args;
    public String title;
    public String backTitle;
    public boolean isStore;
    public int registerType;
    public int requestCode;
    public int visitType;
    public String storeId;
    public String version;
    public String openType;
    /**
     * Holds Object values, so serializing an OpenAppInfo works only if every value in this map is
     * serializable.
     */
    private Map<String, Object> customMapping;

    public OpenAppInfo() {
    }

    /**
     * title, requestCode and visitType are not set here and keep their defaults (null or 0).
     */
    public OpenAppInfo(String feedId, String appId, String nameSpace, String url, String args, String backTitle,
                       boolean isStore, int registerType, String storeId, String version, String openType) {
        this.feedId = feedId;
        this.appId = appId;
        this.nameSpace = nameSpace;
        this.url = url;
        this.args = args;
        this.backTitle = backTitle;
        this.isStore = isStore;
        this.registerType = registerType;
        this.storeId = storeId;
        this.version = version;
        this.openType = openType;
    }

    public Map<String, Object> getCustomMapping() {
        return customMapping;
    }

    public void setCustomMapping(Map<String, Object> customMapping) {
        this.customMapping = customMapping;
    }
}
