/*
 * One request body serves both code channels: LoginModel sends it on the SMS path for
 * sendSMSToMobile and on the voice path for sendVoiceMsgToMobile, so only the path chooses the
 * channel.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Bean.
 */
public class SendVerifyCodeInput implements Serializable {
    private String countryCode;
    private String mobile;
    private String appType;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
