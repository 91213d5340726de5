/*
 * Serializable holder of one card's number, name, icon, URL and balance, all strings, read and
 * written through plain getters and setters.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class UserEcardBean implements Serializable {
    private String cardNo;
    private String cardName;
    private String cardIcon;
    private String cardUrl;
    /**
     * The balance is kept as a String, so no number parsing or rounding happens here; any
     * arithmetic on it needs a parse by the caller.
     */
    private String balance;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public void setCardIcon(String cardIcon) {
        this.cardIcon = cardIcon;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
