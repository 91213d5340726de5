/*
 * Mutable holder that implements ITmailRelationDetail. Its setters fill an active and a passive
 * TmailDetail, a tag, a card id and a CdtpContact. The interface getters return these fields
 * unchanged with no checks or copies, so values are null or 0 until set.
 */
package com.garlatro.bean;

import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.TmailDetail;

public class DefaultTMailRelationDetail implements ITmailRelationDetail {
    private TmailDetail activiteTmail;
    private TmailDetail passiveTmail;
    private String tag;
    private long cardId;
    private CdtpContact contact;

    public void setActiviteTmail(TmailDetail activiteTmail) {
        this.activiteTmail = activiteTmail;
    }

    public void setPassiveTmail(TmailDetail passiveTmail) {
        this.passiveTmail = passiveTmail;
    }

    /**
     * The interface method getActiveTmail and the extra getActiviteTmail both return the same
     * activiteTmail field.
     */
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
