package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgAdminManagerListInfoResult implements Serializable {
    private String feedId;
    private String subtitle;
    private String title;
    private String titlePinYin;
    private String userId;

    public String getFeedId() {
        return feedId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePinYin() {
        return titlePinYin;
    }

    public String getUserId() {
        return userId;
    }
}
