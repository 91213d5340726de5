/*
 * Serializable pair of a chat name and an image URL, each with a getter and setter; both stay null
 * until set, and nothing checks their content.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class GroupChatListBean implements Serializable {
    private String chatName;
    private String imageUrl;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
