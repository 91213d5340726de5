/*
 * Models one row of the participants list. showType picks the row layout, text is for tip rows and
 * contact is for contact rows. The constructor's argument replaces the default contact type. The
 * ParticipantsType constants double as RecyclerView view types, and the annotation is kept in
 * source only, so nothing enforces the values at runtime.
 */
package com.garlatro.chat.topic.participants;

import com.calsatec.sdk.entitys.CdtpContact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ParticipantsBean {

    private int showType =ParticipantsType.contact ;
    private String text;
    private CdtpContact contact;

    public ParticipantsBean(int participantsType ) {
        showType = participantsType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CdtpContact getContact() {
        return contact;
    }

    public void setContact(CdtpContact contact) {
        this.contact = contact;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParticipantsType {
        int tip = 1;
        int contact = 2;
    }
}
