/*
 * Serializable record of one entry: ids, titles, several URLs, an icon and a picture, and a set of
 * flags. Type1001Adapter uses appTitle as the cell text, appIcon for the network image and
 * isRecomment for the mark. Type1111Adapter builds an instance with only appTitle set for its
 * extra cell. Every numeric and flag field is boxed, so each is null until set.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class FirstPageInfo implements Serializable {
    /**
     * Boxed Long, like appId, so callers check for null before unboxing.
     */
    private Long id;
    private Long appId;
    private String appTitle;
    private String appSubTitle;
    private String appUrl;
    private String androidUrl;
    private String iosUrl;
    private String appIcon;
    private String appPic;
    /**
     * Integer rather than int, so "not given" (null) differs from 0.
     */
    private Integer appType;
    private Integer isAuthentication;
    /**
     * Boolean with three states: null, true and false.
     */
    private Boolean isSelect;
    /**
     * The adapter shows its mark only when this is exactly 1 and the adapter status is 0; null
     * counts as not recommended.
     */
    private Integer isRecomment;
    private Integer showType;
    private String title;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppSubTitle() {
        return appSubTitle;
    }

    public void setAppSubTitle(String appSubTitle) {
        this.appSubTitle = appSubTitle;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPic() {
        return appPic;
    }

    public void setAppPic(String appPic) {
        this.appPic = appPic;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public Integer getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(Integer isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getIsRecomment() {
        return isRecomment;
    }

    public void setIsRecomment(Integer isRecomment) {
        this.isRecomment = isRecomment;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
