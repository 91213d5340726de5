/*
 * Describes one group chat as four mutable strings with plain getters and setters, all null until
 * set or parsed; the id field sits after the others in the source but behaves the same.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPFeedGroupChat implements Serializable {
    /**
     * checked is text rather than a boolean, so its values are set and compared as strings.
     */
    private String checked;
    private String groupHeadImage;
    private String groupName;

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getGroupHeadImage() {
        return groupHeadImage;
    }

    public void setGroupHeadImage(String groupHeadImage) {
        this.groupHeadImage = groupHeadImage;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String groupChatId;

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }
}
