/*
 * Plain holder of three url and parameter pairs for one channel's share: the operator route, the
 * follow-up route and the logger route. Each pair is set and read separately, and nothing ties a
 * url to its params, so a caller can set one without the other.
 */
package com.syvero.tshare.third.share.bean;

/**
 * The routes a channel's share runs: the operator route (and its params), the route run after a
 * third-party share succeeded, and the logger route.
 */
public class ShareOperatorBean {
    private String shareOperatorUrl;
    /**
     * Typed Object so any parameter shape can be attached; readers must cast to the type the
     * setter used.
     */
    private Object shareOperatorParams;
    private String shareOtherOperatorUrl;
    private Object shareOtherOperatorParams;
    /**
     * Null until set; nothing here requires a logger route.
     */
    private String shareOperatorLoggerUrl;
    private Object shareOperatorLoggerParams;

    public String getShareOperatorUrl() {
        return shareOperatorUrl;
    }

    public void setShareOperatorUrl(String shareOperatorUrl) {
        this.shareOperatorUrl = shareOperatorUrl;
    }

    public Object getShareOperatorParams() {
        return shareOperatorParams;
    }

    public void setShareOperatorParams(Object shareOperatorParams) {
        this.shareOperatorParams = shareOperatorParams;
    }

    public String getShareOtherOperatorUrl() {
        return shareOtherOperatorUrl;
    }

    public void setShareOtherOperatorUrl(String shareOtherOperatorUrl) {
        this.shareOtherOperatorUrl = shareOtherOperatorUrl;
    }

    public Object getShareOtherOperatorParams() {
        return shareOtherOperatorParams;
    }

    public void setShareOtherOperatorParams(Object shareOtherOperatorParams) {
        this.shareOtherOperatorParams = shareOtherOperatorParams;
    }

    public String getShareOperatorLoggerUrl() {
        return shareOperatorLoggerUrl;
    }

    public void setShareOperatorLoggerUrl(String shareOperatorLoggerUrl) {
        this.shareOperatorLoggerUrl = shareOperatorLoggerUrl;
    }

    public Object getShareOperatorLoggerParams() {
        return shareOperatorLoggerParams;
    }

    public void setShareOperatorLoggerParams(Object shareOperatorLoggerParams) {
        this.shareOperatorLoggerParams = shareOperatorLoggerParams;
    }
}
