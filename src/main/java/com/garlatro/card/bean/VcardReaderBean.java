/*
 * Carries the state for reading a card: the card info text, the targetTmail and myTemail values,
 * the card id, edit and own-card flags, a result code, a contact object, the entry source and a
 * default flag. It implements IRouter and Serializable, and every accessor reads or writes a
 * single field.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class VcardReaderBean implements IRouter, Serializable {

    private String vcardInfo;
    private String targetTmail;
    private String myTemail;
    private int cardid;
    private boolean isEdit;
    private boolean ismSelf;
    /**
     * Starts at 0, which is none of the three listed codes, so an unset result stays apart from a
     * real one.
     */
    private int resultCode;//1已存在名片不需要更新、2已存在名片需要更新、3不存在名片
    private VcardCdtpContact cdtpContact;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Starts at 0, the mail entry, when never set.
     */
    private int source;//0 从mail进入，1 从tcr进入
    /**
     * Declared after its accessors; false until setDefault is called.
     */
    private boolean isDefault =false;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public VcardCdtpContact getCdtpContact() {
        return cdtpContact;
    }

    public void setCdtpContact(VcardCdtpContact cdtpContact) {
        this.cdtpContact = cdtpContact;
    }

    public String getTargetTmail() {
        return targetTmail;
    }

    public void setTargetTmail(String targetTmail) {
        this.targetTmail = targetTmail;
    }

    public String getMyTemail() {
        return myTemail;
    }

    public void setMyTemail(String myTemail) {
        this.myTemail = myTemail;
    }

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public String getVcardInfo() {
        return vcardInfo;
    }

    public void setVcardInfo(String vcardInfo) {
        this.vcardInfo = vcardInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isIsmSelf() {
        return ismSelf;
    }

    public void setIsmSelf(boolean ismSelf) {
        this.ismSelf = ismSelf;
    }
}
