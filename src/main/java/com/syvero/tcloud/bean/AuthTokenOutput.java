package com.syvero.tcloud.bean;

/**
 * Data of POST /personal/authentication.
 */
public class AuthTokenOutput {
    private int authStatus;

    public int getAuthStatus() {
        return authStatus;
    }
}
