package com.garlatro.inputapp.entity;

import com.garlatro.bean.chat.ChatPersonOperation;

/**
 * Header operation of an input-app chat, with the bot's extra info passed to the target.
 */
public class InputHeadEntity extends ChatPersonOperation {
    private Object extInfo;

    public Object getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Object extInfo) {
        this.extInfo = extInfo;
    }
}
