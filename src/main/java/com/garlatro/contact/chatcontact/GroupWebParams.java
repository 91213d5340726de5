/*
 * Carries a web member selection, an operate id plus the chosen members, parsed from JSON and
 * posted on the RxBus by GroupWebModule.
 */
package com.garlatro.contact.chatcontact;

import java.util.List;

public class GroupWebParams {

    private String operateid;
    private List<GroupWebMember> members;

    public String getOperateid() {
        return operateid;
    }

    public void setOperateid(String operateid) {
        this.operateid = operateid;
    }

    public List<GroupWebMember> getMembers() {
        return members;
    }

    public void setMembers(List<GroupWebMember> members) {
        this.members = members;
    }
}
