/*
 * Plain holder for chat parameters: a sessionType string, a talkerTmail string and an int
 * backType. Each is read and written through its getter and setter, with no checks.
 */
package com.garlatro.contact.chatcontact;

public class WebChatParams {
    private String sessionType;
    private String talkerTmail;
    private int backType;

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getTalkerTmail() {
        return talkerTmail;
    }

    public void setTalkerTmail(String talkerTmail) {
        this.talkerTmail = talkerTmail;
    }

    public int getBackType() {
        return backType;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }
}
