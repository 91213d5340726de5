/*
 * Holds the same card-editing arguments as EditVcardParams, field for field, but as a separate
 * type, so neither can be passed where the other is expected. It implements IRouter and
 * Serializable and has no logic beyond one-field getters and setters.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class TmailEditVcardParams implements IRouter, Serializable {
    private String vcardinfo;
    private String targetTmail;
    private String mTmail;
    /**
     * An int card id that reads 0 when never set.
     */
    private int cardid;
    private boolean ismSelf;
    private VcardCdtpContact tcreaderCdtpContact;
    /**
     * Stored as given; values other than 0 and 1 are not rejected.
     */
    private int source;//0 从mail进入，1 从tcr进入

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Declared after its accessors; false until setDefault is called.
     */
    private boolean isDefault =false;

    public String getVcardinfo() {
        return vcardinfo;
    }

    public void setVcardinfo(String vcardinfo) {
        this.vcardinfo = vcardinfo;
    }

    public String getTargetTmail() {
        return targetTmail;
    }

    public void setTargetTmail(String targetTmail) {
        this.targetTmail = targetTmail;
    }

    public String getmTmail() {
        return mTmail;
    }

    public void setmTmail(String mTmail) {
        this.mTmail = mTmail;
    }

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public VcardCdtpContact getTcreaderCdtpContact() {
        return tcreaderCdtpContact;
    }

    public void setTcreaderCdtpContact(VcardCdtpContact tcreaderCdtpContact) {
        this.tcreaderCdtpContact = tcreaderCdtpContact;
    }

    public boolean isIsmSelf() {
        return ismSelf;
    }

    public void setIsmSelf(boolean ismSelf) {
        this.ismSelf = ismSelf;
    }
}
