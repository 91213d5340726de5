/*
 * Serializable holder for one input-panel app, with plain accessors and no checks.
 */
package com.syvero.panel.bean;

import java.io.Serializable;

/** One app of the input panel: what tapping it does (actionType 1000 = send as message) and how it is shown. */
public class TNPGetInputPanelAppOutForm implements Serializable {
    private String appId;
    /**
     * The only field PanelAppView shows in a grid cell.
     */
    private String appTitle;
    private String appIcon;
    private String appUrl;
    /**
     * A plain int that defaults to 0 when never set.
     */
    private int actionType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
