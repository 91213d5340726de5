/*
 * Serializable holder of three strings, orgId, orgUserId and orgDomain, with a plain getter and
 * setter each; nothing checks that the three are set or agree, so a partly filled instance is
 * accepted.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrginazationUserBindBean implements Serializable {
    private String orgId;
    private String orgUserId;
    private String orgDomain;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgUserId() {
        return orgUserId;
    }

    public void setOrgUserId(String orgUserId) {
        this.orgUserId = orgUserId;
    }

    public String getOrgDomain() {
        return orgDomain;
    }

    public void setOrgDomain(String orgDomain) {
        this.orgDomain = orgDomain;
    }
}
