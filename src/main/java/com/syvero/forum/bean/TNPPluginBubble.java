/*
 * Carries a from/to feed pair with three counts; the setters store values as given, and nothing
 * keeps the counts consistent with one another.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Unread bubble bean.
 */
public class TNPPluginBubble implements Serializable {
    private String fromFeedId;
    private String toFeedId;
    private long amount;
    private long readedNum;
    /**
     * unReadNum is a short, so it holds only -32768 to 32767, while amount and readedNum are
     * longs; a wider count must be narrowed before it is set here.
     */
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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getReadedNum() {
        return readedNum;
    }

    public void setReadedNum(long readedNum) {
        this.readedNum = readedNum;
    }

    public short getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(short unReadNum) {
        this.unReadNum = unReadNum;
    }
}
