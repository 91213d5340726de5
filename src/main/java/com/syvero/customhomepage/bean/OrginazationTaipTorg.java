/*
 * Serializable holder linking an orgId string to a userId string; both accessors store and return
 * values unchanged, null included.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrginazationTaipTorg implements Serializable {
    private String orgId;
    private String userId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
