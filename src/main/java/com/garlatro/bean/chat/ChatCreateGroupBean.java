/*
 * Serializable request data for creating a group: a name, the creator's tmail, and a list of
 * member beans.
 */
package com.garlatro.bean.chat;

import java.io.Serializable;
import java.util.List;

public class ChatCreateGroupBean implements Serializable {

    private String groupName;
    private String createTmail;
    /**
     * Stored and returned as the same list reference. It may be null until setMembers is called.
     */
    private List<ChatCreateGroupMemberBean> members;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateTmail() {
        return createTmail;
    }

    public void setCreateTmail(String createTmail) {
        this.createTmail = createTmail;
    }

    public List<ChatCreateGroupMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<ChatCreateGroupMemberBean> members) {
        this.members = members;
    }
}
