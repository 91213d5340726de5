/*
 * Turns an H5 app's baseInfo JSON into an OpenPhxAppInfo, returning an object even for null or
 * non-JSON input.
 */
package com.syvero.toongine.adapter;

import com.syvero.toongine.common.OpenPhxAppInfo;

import org.json.JSONObject;

import java.util.Iterator;

/** Reads the manifest (baseInfo JSON) of an H5 app. */
public class ToongineUtils {

    public static OpenPhxAppInfo getManifestInfo(String baseInfoJson) {
        OpenPhxAppInfo info = new OpenPhxAppInfo();
        try {
            JSONObject json = new JSONObject(baseInfoJson);
            // A missing appId stays null, while a missing rotation or navHidden becomes 0.
            info.setAppId(json.optString("appId", null));
            info.setRotation(json.optInt("rotation", 0));
            info.setNavHidden(json.optInt("navHidden", 0));
            JSONObject auth = json.optJSONObject("authApiInfo");
            if (auth != null) {
                Iterator<String> keys = auth.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values are copied as org.json returns them (String, Number, JSONObject and
                    // so on), not converted to strings.
                    info.getAuthApiInfo().getAuthApiInfoMap().put(key, auth.get(key));
                }
            }
        } catch (Exception e) {
            // a baseInfo that is not JSON gives an empty manifest
        }
        return info;
    }
}
