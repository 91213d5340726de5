package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * What is needed to open a web app / link from a forum post: who visits (visitFeedId), whose
 * content it is (feedId, beVisitFeedId), the app and its url, how it is visited (visitType) and
 * registered (registerType).
 */
public class OpenAppInfo implements Serializable {
    public String visitFeedId;
    public String feedId;
    public String appId;
    public String title;
    public String url;
    public String icon;
    public String params;
    public boolean showTitle;
    public int requestCode;
    public int visitType;
    public int registerType;
    public String beVisitFeedId;

    public OpenAppInfo(String visitFeedId, String feedId, String appId, String title, String url, String icon,
                       String params, boolean showTitle, int requestCode) {
        this.visitFeedId = visitFeedId;
        this.feedId = feedId;
        this.appId = appId;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.params = params;
        this.showTitle = showTitle;
        this.requestCode = requestCode;
    }
}
