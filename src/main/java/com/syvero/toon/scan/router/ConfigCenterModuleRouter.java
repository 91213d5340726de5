package com.syvero.toon.scan.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads values of the config center (toon://configCenterProvider/getControlConfigValue). */
public class ConfigCenterModuleRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "configCenterProvider";
    private static final String PATH_GET_CONFIG_VALUE = "/getControlConfigValue";

    /** Values of the keys (missing keys are absent); null when the route does not answer. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getControlConfigValue(List<String> keys) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("configKeys", keys);
        Object result = AndroidRouter.open(SCHEME, HOST, PATH_GET_CONFIG_VALUE, paramMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
        return result instanceof Map ? (Map<String, String>) result : null;
    }
}
