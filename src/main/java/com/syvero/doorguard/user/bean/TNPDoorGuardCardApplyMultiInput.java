package com.syvero.doorguard.user.bean;

import com.syvero.doorguard.base.DgBaseInput;
import java.util.List;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardCardApplyMultiInput extends DgBaseInput {
    private String name;
    private String phone;
    private String communityId;
    private String targetFeedId;
    private String targetUserId;
    private List<TacticsBean> tactics;

    public void setTactics(List<TacticsBean> tactics) {
        this.tactics = tactics;
    }

    public List<TacticsBean> getTactics() {
        return tactics;
    }

    public static class TacticsBean implements java.io.Serializable {
        private String tacticId;
        private String cardCount;

        public String getTacticId() {
            return tacticId;
        }

        public void setTacticId(String tacticId) {
            this.tacticId = tacticId;
        }

        public String getCardCount() {
            return cardCount;
        }

        public void setCardCount(String cardCount) {
            this.cardCount = cardCount;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setTargetFeedId(String targetFeedId) {
        this.targetFeedId = targetFeedId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
