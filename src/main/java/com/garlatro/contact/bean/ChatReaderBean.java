/*
 * Mutable, serializable holder for chat reader data: the target and own mail addresses, a card id,
 * vCard text, a result code, edit, self and default flags, a source value and a contact. Every
 * accessor reads or writes its field directly, with no checks and no defaults beyond Java's.
 */
package com.garlatro.contact.bean;

import com.solbeto.router.interfaces.IRouter;
import com.calsatec.sdk.entitys.CdtpContact;

import java.io.Serializable;

public class ChatReaderBean implements IRouter, Serializable {

    /**
     * Starts false until setDefault changes it.
     */
    private boolean isDefault = false;


    private String targetTmail;
    private String myTemail;
    private int cardid;
    private String vcardInfo;
    private int resultCode;
    private boolean isEdit;
    private boolean ismSelf;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;

    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Declared after its accessors but is an ordinary field; an unset source reads as 0.
     */
    private int source;
    /**
     * Java serialization of the bean also writes this contact, and throws NotSerializableException
     * if the contact's runtime class is not serializable.
     */
    private CdtpContact cdtpContact;

    public CdtpContact getCdtpContact() {
        return cdtpContact;
    }

    public void setCdtpContact(CdtpContact cdtpContact) {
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
