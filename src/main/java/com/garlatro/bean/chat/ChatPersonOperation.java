/*
 * Plain holder for one header operation. Unlike the sibling beans it does not implement
 * Serializable, so it cannot be put in a Bundle as a Serializable. The accessors for mTemail keep
 * the field's m prefix in their names: getmTemail and setmTemail.
 */
package com.garlatro.bean.chat;

/**
 * One operation shown in a chat header (topic, call, message, ...).
 */
public class ChatPersonOperation {
    private String operationName;
    private int type;
    private String src;
    private String action;
    /**
     * Stored as given; nothing here checks the format of the phone, src or action strings.
     */
    private String phone;
    private String mTemail;
    private String talkerTemail;

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getmTemail() {
        return mTemail;
    }

    public void setmTemail(String mTemail) {
        this.mTemail = mTemail;
    }

    public String getTalkerTemail() {
        return talkerTemail;
    }

    public void setTalkerTemail(String talkerTemail) {
        this.talkerTemail = talkerTemail;
    }
}
