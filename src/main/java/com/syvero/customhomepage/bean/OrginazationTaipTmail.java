/*
 * Serializable holder of an orgId string and a tmail string, each stored and returned unchanged by
 * its getter and setter.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrginazationTaipTmail implements Serializable {
    private String orgId;
    private String tmail;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }
}
