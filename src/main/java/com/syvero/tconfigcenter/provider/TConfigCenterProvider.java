package com.syvero.tconfigcenter.provider;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.tconfigcenter.ConfigCenterManager;

import java.util.List;
import java.util.Map;

/**
 * Router provider of the config center (toon://configCenterProvider/...).
 */
@RouterModule(scheme = "toon", host = "configCenterProvider")
public class TConfigCenterProvider implements IRouter {

    /** The cached values of the keys, by key; keys without a value are absent. */
    @RouterPath("/getControlConfigValue")
    public Map<String, String> getControlConfigValue(List<String> configKeys) {
        return ConfigCenterManager.getInstance().getValues(configKeys);
    }

    /** Reloads the app config from the config server (in the background). */
    @RouterPath("/getListAppConfig")
    public void getListAppConfig() {
        ConfigCenterManager.getInstance().refreshAsync();
    }

    /** The tab-bar configs, each a TabbarConfigOutput JSON object. */
    @RouterPath("/getTabConfigData")
    public List<String> getTabConfigData() {
        return ConfigCenterManager.getInstance().getTabConfigs();
    }
}
