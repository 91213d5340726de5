/*
 * Serializable holder of two strings, an orgId and a cardId, each set and read through a plain
 * accessor pair with no validation.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class OrginazationTaipTcard implements Serializable {
    private String orgId;
    private String cardId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
