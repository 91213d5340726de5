/*
 * Mutable holder of the red-packet screen's settings, Serializable so it can travel as a single
 * Intent or Bundle extra. All four values are strings, the numeric type and the member count
 * included, so callers must parse them.
 */
package com.calsatec.module.bean;

import java.io.Serializable;

/**
 * Parameters of the red-packet screen: packet type (1 single, 2 group), how many may take it,
 * sender and receiver.
 */
public class TNPRedPacketParam implements Serializable {

    /**
     * Stored as text, for example "1" or "2", not as an int.
     */
    private String packetType;
    /**
     * Also text, and nothing here checks that it holds a number.
     */
    private String memberNum;
    private String fromId;
    private String toId;

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
