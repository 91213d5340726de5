/*
 * Request body for logging in with a received code: LoginModel.loginBySms sends it on the
 * login-by-SMS path and reads the answer as a RegisterOutput, the same type that password login
 * returns.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Bean.
 */
public class RegisterCheckSMSInput implements Serializable {
    private String countryCode;
    private String mobile;
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
