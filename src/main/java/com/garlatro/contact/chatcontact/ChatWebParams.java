/*
 * Mutable bean that JsonConversionUtil fills from the JSON param of the chat createSession call.
 * It has no checks, so any string field can be null and an unset backType is 0.
 */
package com.garlatro.contact.chatcontact;

public class ChatWebParams {

    private String sessionType;
    private String myTmail;
    private String talkerTmail;
    private String msgId;
    private int backType;

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getMyTmail() {
        return myTmail;
    }

    public void setMyTmail(String myTmail) {
        this.myTmail = myTmail;
    }

    public String getTalkerTmail() {
        return talkerTmail;
    }

    public void setTalkerTmail(String talkerTmail) {
        this.talkerTmail = talkerTmail;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getBackType() {
        return backType;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }

}
