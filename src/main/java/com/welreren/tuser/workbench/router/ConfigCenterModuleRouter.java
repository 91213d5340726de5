package com.welreren.tuser.workbench.router;

import com.solbeto.router.AndroidRouter;

import java.util.List;

/**
 * Config-centre values the "My" tab reads.
 */
public class ConfigCenterModuleRouter {

    private static final String SCHEME = "toon";
    private static final String HOST = "configCenterProvider";
    private static final String PATH_GET_TAB_BAR_CONFIG_VALUE = "/getTabConfigData";

    /** The tab-bar text/image config (JSON), or null when there is none. */
    public String getTabbarTextImageConfigValue() {
        List<String> configs = AndroidRouter.open(SCHEME, HOST, PATH_GET_TAB_BAR_CONFIG_VALUE).getValue();
        return configs != null && !configs.isEmpty() ? configs.get(0) : null;
    }
}
