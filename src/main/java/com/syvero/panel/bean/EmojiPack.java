/*
 * Serializable holder for one pack's id, name and icon, with plain accessors and no checks.
 */
package com.syvero.panel.bean;

import java.io.Serializable;

/** An emoji pack of the user's store collection. */
public class EmojiPack implements Serializable {
    /**
     * Used by EmojiTagChooser as a tab's tag and key.
     */
    private String emojiPackId;
    /**
     * May be empty, in which case EmojiTagChooser labels the tab with the id instead.
     */
    private String emojiPackName;
    private String emojiPackIcon;
    private String emojiPackIconUrl;

    public String getEmojiPackId() {
        return emojiPackId;
    }

    public void setEmojiPackId(String emojiPackId) {
        this.emojiPackId = emojiPackId;
    }

    public String getEmojiPackName() {
        return emojiPackName;
    }

    public void setEmojiPackName(String emojiPackName) {
        this.emojiPackName = emojiPackName;
    }

    public String getEmojiPackIcon() {
        return emojiPackIcon;
    }

    public void setEmojiPackIcon(String emojiPackIcon) {
        this.emojiPackIcon = emojiPackIcon;
    }

    public String getEmojiPackIconUrl() {
        return emojiPackIconUrl;
    }

    public void setEmojiPackIconUrl(String emojiPackIconUrl) {
        this.emojiPackIconUrl = emojiPackIconUrl;
    }
}
