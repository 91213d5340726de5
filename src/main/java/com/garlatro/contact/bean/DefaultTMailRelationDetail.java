/*
 * Mutable ITmailRelationDetail that stores the active and passive TmailDetail, a tag, a card id
 * and a contact. Setters fill the fields and the interface getters read them back, with no checks.
 */
package com.garlatro.contact.bean;

import com.calsatec.sdk.entitys.CdtpContact;

public class DefaultTMailRelationDetail implements ITmailRelationDetail{
    private TmailDetail activiteTmail;
    private TmailDetail passiveTmail;
    private String tag;
    private long cardId;
    /**
     * Returned as set, so getContact gives null until setContact is called.
     */
    private CdtpContact contact;

    public void setActiviteTmail(TmailDetail activiteTmail) {
        this.activiteTmail = activiteTmail;
    }

    public void setPassiveTmail(TmailDetail passiveTmail) {
        this.passiveTmail = passiveTmail;
    }

    @Override
    public TmailDetail getActiveTmail() {
        return activiteTmail;
    }

    @Override
    public TmailDetail getPassiveTmail() {
        return passiveTmail;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public long getCardId() {
        return cardId;
    }

    /**
     * Returns the same field as getActiveTmail.
     */
    public TmailDetail getActiviteTmail() {
        return activiteTmail;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    @Override
    public CdtpContact getContact() {
        return contact;
    }
    public void setContact(CdtpContact contact) {
        this.contact = contact;
    }
}
