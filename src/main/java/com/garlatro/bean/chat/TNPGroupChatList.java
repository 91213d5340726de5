/*
 * Wrapper pairing a version string with a list of TNPGroupChat. Unlike the member list wrapper, it
 * is not Serializable.
 */
package com.garlatro.bean.chat;

import java.util.List;

public class TNPGroupChatList {
    private String version;
    private List<TNPGroupChat> groupChatList;

    public List<TNPGroupChat> getGroupChatList() {
        return groupChatList;
    }

    public void setGroupChatList(List<TNPGroupChat> groupChatList) {
        this.groupChatList = groupChatList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
