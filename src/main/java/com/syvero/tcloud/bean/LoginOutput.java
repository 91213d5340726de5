package com.syvero.tcloud.bean;

/**
 * Data of POST /user/login: the backup-cloud credentials.
 */
public class LoginOutput {
    private String userId;
    private String userToken;

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }
}
