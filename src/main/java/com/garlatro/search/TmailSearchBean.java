/*
 * Serializable row model for search results. One bean carries whichever of a contact, a message, a
 * session or a CTNMessage fits its searchType, together with display data (a title, a pinyin
 * title, an avatar) and the two participant addresses. Every field is a plain getter and setter
 * pair with no validation, and unset fields stay null, 0 or false.
 */
package com.garlatro.search;

import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TNMessage;

import java.io.Serializable;

public class TmailSearchBean implements Serializable {
    /**
     * Possible searchType values; nothing in the bean checks that searchType holds one of them.
     */
    public static final int MESSAGE_SEARCH = 1001;
    public static final int SESSION_CHAT_SEARCH = 1002;
    public static final int CONTRACT_SEARCH = 1004;
    private CdtpContact contact;
    /**
     * None of these fields is transient, so default Java serialization of a bean also writes the
     * contact, message, session and CTNMessage objects it holds.
     */
    private TNMessage message ;
    private CTNSession session ;
    private int searchType;
    private String myTemail;
    private String talkerTemail ;
    private String  title;
    private String avatar;
    private String titlePinyin;
    /**
     * The group chat cloud-search adapter reads this field, together with title and avatar, when
     * it binds a row.
     */
    private CTNMessage cMesssage;
    private boolean isFirst;

    public CTNMessage getcMesssage() {
        return cMesssage;
    }

    public void setcMesssage(CTNMessage cMesssage) {
        this.cMesssage = cMesssage;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getTalkerTemail() {
        return talkerTemail;
    }

    public void setTalkerTemail(String talkerTemail) {
        this.talkerTemail = talkerTemail;
    }

    public String getMyTemail() {
        return myTemail;
    }

    public void setMyTemail(String myTemail) {
        this.myTemail = myTemail;
    }

    public CTNSession getSession() {
        return session;
    }

    public void setSession(CTNSession session) {
        this.session = session;
    }

    public TNMessage getMessage() {
        return message;
    }

    public void setMessage(TNMessage message) {
        this.message = message;
    }

    public CdtpContact getContact() {
        return contact;
    }

    public void setContact(CdtpContact contact) {
        this.contact = contact;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getTitlePinyin() {
        return titlePinyin;
    }

    public void setTitlePinyin(String titlePinyin) {
        this.titlePinyin = titlePinyin;
    }
}
