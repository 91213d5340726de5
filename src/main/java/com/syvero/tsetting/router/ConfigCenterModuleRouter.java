/*
 * Looks up one control-configuration value by key through the router. The key is wrapped in a
 * one-element list under "configKeys", and the reply is read as a map from key to string. A null
 * or empty reply becomes an empty string.
 */
package com.syvero.tsetting.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigCenterModuleRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "configCenterProvider";
    private static final String PATH_GET_CONFIG_VALUE = "/getControlConfigValue";

    public String getControlConfigValue(String confKey) {
        List<String> configKeyList = new ArrayList<String>();
        configKeyList.add(confKey);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("configKeys", configKeyList);
        Map<String, String> result = (Map) AndroidRouter
                .open(SCHEME, HOST, PATH_GET_CONFIG_VALUE, paramMap)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                    }
                });
        if (result == null || result.isEmpty()) {
            return "";
        } else {
            // If the reply is non-empty but lacks this key, get returns null, so callers can
            // receive null as well as "".
            return result.get(confKey);
        }
    }

}
