/*
 * Plain serializable holder for one card's data. Getters and setters only store and return values,
 * with no checks, copies or defaults, so unset strings and the email list read back as null,
 * cardId as 0 and isDefault as false.
 */
package com.garlatro.card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A card being created or edited: the vCard text plus the fields shown in lists (card-module form of the SDK's CdtpCard).
 */
public class CdtpVCard implements Serializable {
    /**
     * An int here, while TCardInfo keeps the card id as a long, so ids beyond int range do not fit
     * when copied between them.
     */
    private int cardId;
    private String name;
    private String namePinyin;
    private String avatar;
    private String temail;
    private String title;
    private String content;
    private String org;
    private String signature;
    private String tel;
    /**
     * Stored by reference, so later changes to the caller's list show here. For the card to
     * serialize, the list passed in must itself be serializable, such as an ArrayList.
     */
    private List<String> emailList;
    private String adr;
    /**
     * The accessors keep this spelling, getBrithday and setBrithday.
     */
    private String brithday;
    private String note;
    /**
     * With accessors isDefault() and setDefault(), JavaBean tools see this as a property named
     * "default".
     */
    private boolean isDefault;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTemail() {
        return temail;
    }

    public void setTemail(String temail) {
        this.temail = temail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public List<String> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The parameter cannot be named default because that is a Java keyword.
     */
    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }
}
