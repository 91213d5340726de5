/*
 * Body that is only written: user id and token are each set separately.
 */
package com.syvero.tcloud.bean;

/**
 * Body of POST /personal/authentication.
 */
public class AuthTokenInput {
    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
