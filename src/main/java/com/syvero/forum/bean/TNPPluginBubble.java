package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Unread bubble bean.
 */
public class TNPPluginBubble implements Serializable {
    private String fromFeedId;
    private String toFeedId;
    private String amount;
    private String readedNum;
    private short unReadNum;

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReadedNum() {
        return readedNum;
    }

    public void setReadedNum(String readedNum) {
        this.readedNum = readedNum;
    }

    public short getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(short unReadNum) {
        this.unReadNum = unReadNum;
    }
}
