/*
 * Request body for password login: LoginModel.loginByPwd passes it unchanged to
 * TNPUserService.request on the login-by-password path, and the answer is read as a
 * RegisterOutput.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class LoginInput implements Serializable {
    /**
     * Fields start null, and nothing here checks or trims them.
     */
    private String countryCode;
    private String mobile;
    private String pwd;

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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
