/*
 * Request body with setters but no getters, so nothing can read its fields through methods; a
 * serializer that works by reflection reads them.
 */
package com.syvero.tcloud.bean;

/**
 * Body of POST /user/sendsms and /user/sendsmsWithNoProtocol.
 */
public class VerifyCodeInput {
    private String mobile;
    private String toonType;
    private String countryCode;
    private String language;
    private String uuid;
    /**
     * As a primitive int it holds 0, not null, when never set.
     */
    private int smsLength;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSmsLength(int smsLength) {
        this.smsLength = smsLength;
    }
}
