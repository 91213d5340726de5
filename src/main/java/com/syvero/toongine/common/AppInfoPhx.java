/*
 * Parses an object's string form into a key-value map once, at construction, and exposes that map
 * through a getter.
 */
package com.syvero.toongine.common;

import com.syvero.toongine.utils.FileHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppInfoPhx implements Serializable{

    private Map<String, Object> appInfoMap = new HashMap<>();

    public AppInfoPhx(Object appInfo) {
        // A null argument skips parsing and keeps the initial empty map.
        if(appInfo != null){
            appInfoMap = FileHelper.toHashMap(appInfo.toString());
        }
    }

    public Map<String, Object> getAppInfoMap() {
        // Returns the field itself, so changes made by callers show up in this instance.
        return appInfoMap;
    }
}
