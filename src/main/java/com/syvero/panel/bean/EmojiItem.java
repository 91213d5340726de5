/*
 * Serializable data holder for one emoji, with getters and setters only and no checks. The same
 * type covers built-in and store emoji, and which fields are set tells them apart. All ids and the
 * last-use time are kept as strings.
 */
package com.syvero.panel.bean;

import java.io.Serializable;

/** One emoji: a built-in resource (emojiResId, emojiDesc) or a store item (icon / gif, local name and URL) of a pack; tagPackId is the tab it is shown under (0/-2 built-in, -1 common). */
public class EmojiItem implements Serializable {
    /**
     * 0 means no built-in resource; ChatEmojiGridViewAdapter then falls back to the icon name or
     * URL.
     */
    private int emojiResId;
    private String emojiDesc;
    /**
     * The local icon name, passed with emojiIconUrl and emojiPackId to PanelModel.showPicImage for
     * store emoji.
     */
    private String emojiIcon;
    private String emojiIconUrl;
    private String emojiGif;
    private String emojiGifUrl;
    /**
     * The pack the image belongs to, which can differ from tagPackId, the tab it is listed under.
     */
    private String emojiPackId;
    /**
     * A string id compared as text, e.g. "0" for the built-in tab.
     */
    private String tagPackId;
    /**
     * Stored as a string; nothing here parses or orders it.
     */
    private String lastUseTime;

    public int getEmojiResId() {
        return emojiResId;
    }

    public void setEmojiResId(int emojiResId) {
        this.emojiResId = emojiResId;
    }

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public String getEmojiIcon() {
        return emojiIcon;
    }

    public void setEmojiIcon(String emojiIcon) {
        this.emojiIcon = emojiIcon;
    }

    public String getEmojiIconUrl() {
        return emojiIconUrl;
    }

    public void setEmojiIconUrl(String emojiIconUrl) {
        this.emojiIconUrl = emojiIconUrl;
    }

    public String getEmojiGif() {
        return emojiGif;
    }

    public void setEmojiGif(String emojiGif) {
        this.emojiGif = emojiGif;
    }

    public String getEmojiGifUrl() {
        return emojiGifUrl;
    }

    public void setEmojiGifUrl(String emojiGifUrl) {
        this.emojiGifUrl = emojiGifUrl;
    }

    public String getEmojiPackId() {
        return emojiPackId;
    }

    public void setEmojiPackId(String emojiPackId) {
        this.emojiPackId = emojiPackId;
    }

    public String getTagPackId() {
        return tagPackId;
    }

    public void setTagPackId(String tagPackId) {
        this.tagPackId = tagPackId;
    }

    public String getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(String lastUseTime) {
        this.lastUseTime = lastUseTime;
    }
}
