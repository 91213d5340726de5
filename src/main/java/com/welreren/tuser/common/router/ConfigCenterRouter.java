package com.welreren.tuser.common.router;

import com.solbeto.router.AndroidRouter;

/**
 * The config centre's app config, loaded when the login screen opens.
 */
public class ConfigCenterRouter {

    public void getListAppConfig() {
        AndroidRouter.open("toon", "configCenterProvider", "/getListAppConfig").call();
    }
}
