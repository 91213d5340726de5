/*
 * Serializable emoji entry that holds a description and an icon id; EmotionView stores the emoji's
 * drawable resource id in the id as decimal text.
 */
package com.welreren.content.business.widget.emoji.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class Emojicon implements Serializable {
    private String emojiDesc;
    private String emojiIconId;

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public String getEmojiIconId() {
        return emojiIconId;
    }

    public void setEmojiIconId(String emojiIconId) {
        this.emojiIconId = emojiIconId;
    }
}
