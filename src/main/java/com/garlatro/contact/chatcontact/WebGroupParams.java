/*
 * Plain holder pairing an operateid string with a list of WebGroupMember entries; the list
 * reference is stored and returned as given.
 */
package com.garlatro.contact.chatcontact;

import java.util.List;

public class WebGroupParams {
    private String operateid;
    private List<WebGroupMember> members;

    public String getOperateid() {
        return operateid;
    }

    public void setOperateid(String operateid) {
        this.operateid = operateid;
    }

    public List<WebGroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<WebGroupMember> members) {
        this.members = members;
    }
}
