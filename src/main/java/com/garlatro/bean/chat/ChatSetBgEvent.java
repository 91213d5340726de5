/*
 * Event object carrying the chat background value as a string, null until set.
 */
package com.garlatro.bean.chat;

public class ChatSetBgEvent {
    private String mChatBackground;

    public String getChatBackground() {
        return mChatBackground;
    }

    public void setChatBackground(String chatBackground) {
        mChatBackground = chatBackground;
    }
}
