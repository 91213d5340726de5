package com.syvero.tconfigcenter.provider;

import android.app.Application;

import com.syvero.tconfigcenter.ConfigCenterManager;

import java.util.Map;

/**
 * Bus subscriber of the config center: loads the configs when the app starts and again after a
 * login.
 */
public class TConfigCenterInit {

    public TConfigCenterInit() {
    }

    /** ApplicationTopic.onCreate */
    public void TConfigCenterApplicationInit(Application application) {
        ConfigCenterManager.getInstance().init(application);
        ConfigCenterManager.getInstance().refreshAsync();
    }

    /** System.loginEvent */
    public void TConfigCenterLoginInEvent(Application application, Map<String, Object> params) {
        ConfigCenterManager.getInstance().init(application);
        ConfigCenterManager.getInstance().refreshAsync();
    }
}
