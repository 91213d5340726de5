package com.calsatec.module.bean;

import java.io.Serializable;

/**
 * User id and the addresses of the messaging account, for the backup.
 */
public class TmailBackUpTuid implements Serializable {

    private String tuid;
    private String temails;

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getTemails() {
        return temails;
    }

    public void setTemails(String temails) {
        this.temails = temails;
    }
}
