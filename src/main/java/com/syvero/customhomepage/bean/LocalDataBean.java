/*
 * Serializable bundle of other beans: global settings, background, life details and a whole
 * HomePageResponse. Each nested type also implements Serializable. Every getter returns the nested
 * object itself, which is null until set.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class LocalDataBean implements Serializable {
    private GlobalSettingsBean globalSettings;
    private BackgroundBean backgroundBean;
    private LifeBean lifeBean;
    private HomePageResponse homePageResponse;

    public GlobalSettingsBean getGlobalSettings() {
        return globalSettings;
    }

    public void setGlobalSettings(GlobalSettingsBean globalSettings) {
        this.globalSettings = globalSettings;
    }

    public BackgroundBean getBackgroundBean() {
        return backgroundBean;
    }

    public void setBackgroundBean(BackgroundBean backgroundBean) {
        this.backgroundBean = backgroundBean;
    }

    public LifeBean getLifeBean() {
        return lifeBean;
    }

    public void setLifeBean(LifeBean lifeBean) {
        this.lifeBean = lifeBean;
    }

    public HomePageResponse getHomePageResponse() {
        return homePageResponse;
    }

    public void setHomePageResponse(HomePageResponse homePageResponse) {
        this.homePageResponse = homePageResponse;
    }
}
