/*
 * Plain holder of the account that has just logged in: token, country code, user id and mobile
 * number. Each field is read and written through its own getter and setter with no checks, so any
 * of them may be null until it is set.
 */
package com.syvero.launcher.business.bean;

/**
 * The logged-in account handed to the main window.
 */
public class LoginDataBean {
    private String userToken;
    private String countryCode;
    private String userId;
    private String mobile;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
