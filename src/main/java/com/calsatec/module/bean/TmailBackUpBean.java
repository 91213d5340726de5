/*
 * Serializable holder pairing a TmailBackUpTuid with a TmailBackUpTcard, each read and replaced by
 * its own getter and setter with no checks or defaults.
 */
package com.calsatec.module.bean;

import java.io.Serializable;

public class TmailBackUpBean implements Serializable {

    private TmailBackUpTuid tmail;
    private TmailBackUpTcard tcard;

    public TmailBackUpTuid getTmail() {
        return tmail;
    }

    public void setTmail(TmailBackUpTuid tmail) {
        this.tmail = tmail;
    }

    public TmailBackUpTcard getTcard() {
        return tcard;
    }

    public void setTcard(TmailBackUpTcard tcard) {
        this.tcard = tcard;
    }
}
