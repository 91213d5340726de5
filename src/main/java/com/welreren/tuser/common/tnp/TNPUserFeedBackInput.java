package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Bean.
 */
public class TNPUserFeedBackInput implements Serializable {
    private String phoneNum;
    private String attachments;
    private String attachment;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
