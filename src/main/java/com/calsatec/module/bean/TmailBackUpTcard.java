package com.calsatec.module.bean;

import java.io.Serializable;

/**
 * Card id and private key of the card module's account, for the backup.
 */
public class TmailBackUpTcard implements Serializable {

    private String uuid;
    private String prikey;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPrikey() {
        return prikey;
    }

    public void setPrikey(String prikey) {
        this.prikey = prikey;
    }
}
