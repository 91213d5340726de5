/*
 * Plain serializable holder for a parsed vCard as shown by the reader. The accessors store and
 * return values as given, so unset fields read back as null or 0.
 */
package com.garlatro.card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A parsed vCard as the reader shows it: status, header fields and the detail rows.
 */
public class VcardBean implements Serializable {
    /**
     * No values are defined for this field here; unset, it reads as 0.
     */
    private int cardStatus;
    private String name;
    private String photo;
    private String org;
    private String title;
    private String phone;
    /**
     * Stored by reference, with accessors getvInfo and setvInfo that follow the field's spelling.
     * For the bean to serialize, the list must itself be serializable.
     */
    private List<VCardListItem> vInfo;

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<VCardListItem> getvInfo() {
        return vInfo;
    }

    public void setvInfo(List<VCardListItem> vInfo) {
        this.vInfo = vInfo;
    }
}
