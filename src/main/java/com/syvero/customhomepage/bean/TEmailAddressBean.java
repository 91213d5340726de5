/*
 * Holds one string field, tmail, through a getter and setter.
 */
package com.syvero.customhomepage.bean;

public class TEmailAddressBean {
    private String tmail;

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }
}
