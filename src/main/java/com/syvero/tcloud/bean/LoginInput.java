/*
 * Login body holding mobile number, SMS code and country code, each set separately and never read
 * back by this class.
 */
package com.syvero.tcloud.bean;

/**
 * Body of POST /user/login.
 */
public class LoginInput {
    private String mobile;
    private String smscode;
    private String countryCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
