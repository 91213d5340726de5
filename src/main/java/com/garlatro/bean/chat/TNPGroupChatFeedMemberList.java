/*
 * Serializable wrapper pairing a version string with a group chat member list, stored and returned
 * as the same list reference.
 */
package com.garlatro.bean.chat;

import java.io.Serializable;
import java.util.List;

public class TNPGroupChatFeedMemberList implements Serializable {
    private String version;
    private List<TNPGroupChatMember> memberList;

    public List<TNPGroupChatMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<TNPGroupChatMember> groupChatMemberList) {
        this.memberList = groupChatMemberList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
