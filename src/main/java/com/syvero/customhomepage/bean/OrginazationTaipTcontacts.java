/*
 * Serializable holder of an orgId string and a contactsUrl string; the accessors store and return
 * the values unchanged, so null or empty values pass through.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrginazationTaipTcontacts implements Serializable {
    private String orgId;
    private String contactsUrl;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getContactsUrl() {
        return contactsUrl;
    }

    public void setContactsUrl(String contactsUrl) {
        this.contactsUrl = contactsUrl;
    }
}
