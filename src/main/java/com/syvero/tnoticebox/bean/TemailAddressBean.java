/*
 * Holds one tmail string, read and written through plain accessors.
 */
package com.syvero.tnoticebox.bean;

public class TemailAddressBean {
    private String tmail;

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }
}
