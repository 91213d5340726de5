/*
 * Plain holder of the page to open, with public fields; only customMapping goes through a getter
 * and setter, and it stays null until set.
 */
package com.syvero.toongine.common;

import java.io.Serializable;
import java.util.Map;

/** Opening info of a web app page (sent as JSON to toon://tnwebappui/openapp). */
public class OpenAppInfo implements Serializable {
    public String appId;
    public String feedId;
    public String url;
    public String title;
    public String backTitle;
    public int registerType;
    public int requestCode;
    private Map<String, Object> customMapping;

    public Map<String, Object> getCustomMapping() {
        return customMapping;
    }

    public void setCustomMapping(Map<String, Object> customMapping) {
        this.customMapping = customMapping;
    }
}
