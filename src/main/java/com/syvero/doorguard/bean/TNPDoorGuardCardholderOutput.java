package com.syvero.doorguard.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardCardholderOutput implements Serializable {
    private String cardTypeId;
    private int code;
    private String period;
    private int price;
    private String title;
    private int unit;

    public String getCardTypeId() {
        return cardTypeId;
    }

    public int getCode() {
        return code;
    }

    public String getPeriod() {
        return period;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public int getUnit() {
        return unit;
    }
}
