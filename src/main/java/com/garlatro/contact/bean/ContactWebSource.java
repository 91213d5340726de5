package com.garlatro.contact.bean;

/**
 * A web contact source of a domain (from CdtpDomain.contactWebSource): the members of
 * {@link ContactSource}, and pages are signed with signKey.
 */
public class ContactWebSource extends ContactSource {
    private String signKey;

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
