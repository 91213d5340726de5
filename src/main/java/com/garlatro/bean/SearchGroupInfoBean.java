/*
 * Serializable holder with no logic; type is kept as a plain int for sorting hits. groupChat is a
 * non-transient field, so serializing this bean needs TNPGroupChat to be Serializable. The keyword
 * is stored next to the group it matched.
 */
package com.garlatro.bean;

import java.io.Serializable;

/**
 * A group-chat search hit: its kind (sort key) and the group.
 */
public class SearchGroupInfoBean implements Serializable {
    private int type;
    private com.garlatro.bean.chat.TNPGroupChat groupChat;
    private String keyword;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public com.garlatro.bean.chat.TNPGroupChat getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(com.garlatro.bean.chat.TNPGroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
