/*
 * Input object built on DgBaseInput. Callers fill seventeen fields through setters, and only payed
 * can be read back. Unset strings stay null and unset ints stay 0, and nothing here checks the
 * values, so each field the request needs must be set by the caller.
 */
package com.welreren.doorguard.manager.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconAdminCardSendInput extends DgBaseInput {
    /**
     * An int rather than a boolean, so any value given to the setter is stored as is.
     */
    private int payed;
    /**
     * Three address parts are kept as separate strings, each set on its own with no joining or
     * checking.
     */
    private String address1;
    private String address2;
    private String address3;
    private String attendNo;
    private int cardCount;
    private int cardType;
    private String communityId;
    private String customerId;
    private String feedId;
    private String name;
    /**
     * period and unit are stored as given, with no check on their range or on how they combine.
     */
    private int period;
    private String phone;
    private String tacticId;
    private String targetFeedId;
    private String targetUserId;
    private int unit;

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAttendNo(String attendNo) {
        this.attendNo = attendNo;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTacticId(String tacticId) {
        this.tacticId = tacticId;
    }

    public void setTargetFeedId(String targetFeedId) {
        this.targetFeedId = targetFeedId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
