/*
 * Describes a contact as seen from one of the user's own identities (myTemail, myCardId), along
 * with its card content, public key and display fields. Several boolean states are packed as
 * CdtpContactStatus bit flags into the single int status. Each get...Status method tests one bit,
 * and each set...Status method sets or clears one bit while leaving the others unchanged.
 * setStatus replaces the whole word at once, so it overwrites every flag.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class CdtpContact implements IRouter, Serializable, Cloneable {
    private String temail;
    private String myTemail;
    private String cardContent;
    private String pubKey;
    private String latestCardContent;
    private String name;
    private String namePinyin;
    private String org;
    private String avartar;
    private String title;
    private String ext;
    private int type;
    private int isEmail;
    private int status;
    private int src;
    private int myCardId;
    private String srcUrl;
    private String phoneNumber;
    private boolean readed;//是否已读

    /**
     * Sets the same values the fields would get by default anyway.
     */
    public CdtpContact(){
        isEmail = 0;
        readed = false;
    }
    public String getTemail() {
        return temail;
    }

    public void setTemail(String temail) {
        this.temail = temail;
    }

    public String getMyTemail() {
        return myTemail;
    }

    public void setMyTemail(String myTemail) {
        this.myTemail = myTemail;
    }

    public String getCardContent() {
        return cardContent;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public String getLatestCardContent() {
        return latestCardContent;
    }

    public void setLatestCardContent(String latestCardContent) {
        this.latestCardContent = latestCardContent;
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

    public String getAvartar() {
        return avartar;
    }

    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsEmail() {
        return isEmail;
    }

    public void setIsEmail(int email) {
        isEmail = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSrc(){return src;}
    /**
     * src is meant to hold a CdtpContactSrc value: 0 for self, 1 for organisation, 2 for phone
     * address book.
     */
    public void setSrc(@CdtpContactSrc int src){this.src = src;}

    public int getMyCardId() {
        return myCardId;
    }

    public void setMyCardId(int myCardId) {
        this.myCardId = myCardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Example: status 0x15 (NORMAL, NODISTURB, TOP) gives 0x15 & 0x04 = 0x04, so the result is
     * true. With status 0x01 the AND gives 0, so it is false.
     */
    public boolean getDisturbStatus(){
        int tempStatus = status;
        return (tempStatus & CdtpContactStatus.CONTACT_NODISTURB) == CdtpContactStatus.CONTACT_NODISTURB;
    }

    public boolean getBlackStatus(){
        int tempStatus = status;
        return (tempStatus & CdtpContactStatus.CONTACT_BLACKLIST) == CdtpContactStatus.CONTACT_BLACKLIST;
    }

    public boolean getTopStatus(){
        int tempStatus = status;
        return (tempStatus & CdtpContactStatus.CONTACT_TOP) == CdtpContactStatus.CONTACT_TOP;
    }

    public boolean getVipStatus() {
        int tempStatus = status;
        return (tempStatus & CdtpContactStatus.CONTACT_VIP) == CdtpContactStatus.CONTACT_VIP;
    }

    /**
     * Example: status 0x01 with true becomes 0x05, and a later false clears only bit 0x04, giving
     * 0x01 again. Setting a flag that is already set, or clearing one that is clear, leaves status
     * unchanged.
     */
    public void setDisturbStatus(boolean isDisturb){
        if(isDisturb){
            status |= CdtpContactStatus.CONTACT_NODISTURB;
        }else {
            status  &= ~CdtpContactStatus.CONTACT_NODISTURB;
        }
    }

    public void setBlackStatus(boolean isBlackStatus){
        if(isBlackStatus){
            status |= CdtpContactStatus.CONTACT_BLACKLIST;
        }else {
            status  &= ~CdtpContactStatus.CONTACT_BLACKLIST;
        }
    }

    public void setTopStatus(boolean isTopStatus){
        if(isTopStatus){
            status |= CdtpContactStatus.CONTACT_TOP;
        }else {
            status  &= ~CdtpContactStatus.CONTACT_TOP;
        }
    }

    public void setVipStatus(boolean isVipStatus) {
        if (isVipStatus) {
            status |= CdtpContactStatus.CONTACT_VIP;
        } else {
            status &= ~CdtpContactStatus.CONTACT_VIP;
        }
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    /**
     * Object.clone copies each field. Every field here is a String or a primitive, so changing the
     * copy through its setters does not affect the source. The class implements Cloneable, so
     * Object.clone does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
