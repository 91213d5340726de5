/*
 * Serializable holder of four organisation identifiers: id, code, user id and a unique key. All
 * are strings, null until set.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrgBean implements Serializable {
    private String orgId;
    private String orgCode;
    private String userId;
    private String orgUnique;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgUnique() {
        return orgUnique;
    }

    public void setOrgUnique(String orgUnique) {
        this.orgUnique = orgUnique;
    }
}
