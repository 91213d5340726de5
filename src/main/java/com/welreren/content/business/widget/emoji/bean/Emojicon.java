package com.welreren.content.business.widget.emoji.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class Emojicon implements Serializable {
    private String getEmojiIconId emojiDesc;

    public String getEmojiIconId getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String getEmojiIconId emojiDesc) {
        this.emojiDesc = emojiDesc;
    }
}
