/*
 * One tactic from the door-guard server: its id, name and community id, a canAttend code and a
 * card count. cardCount and select have setters, so the app can mark a tactic as chosen and change
 * its count in place; select is false until it is set.
 */
package com.welreren.doorguard.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardTacticsOutput implements Serializable {
    private int canAttend;
    private int cardCount;
    private String communityId;
    private String name;
    private String tacticId;
    private boolean select;

    public int getCanAttend() {
        return canAttend;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getName() {
        return name;
    }

    public String getTacticId() {
        return tacticId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
