/*
 * Request data for editing a cardholder setting: a card type id plus integer period, price and
 * unit. Each has its own setter and no getter here, and any int left unset stays 0.
 */
package com.welreren.doorguard.manager.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconAdminCardholderEditInput extends DgBaseInput {
    private String cardTypeId;
    private int period;
    private int price;
    private int unit;

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
