/*
 * Request body that is only written: each field is set by its setter, and each attachment wraps
 * one uploaded picture url in its own object.
 */
package com.syvero.preSetting.bean;

import java.util.List;

/**
 * A feedback: phone model, issue type, text and the uploaded pictures.
 */
public class TNPUserFeedBackInput {
    private String phoneType;
    private String issueType;
    private String issueDescripition;
    private List<AttachmentBean> attachments;

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setIssueDescripition(String issueDescripition) {
        this.issueDescripition = issueDescripition;
    }

    /**
     * The list is stored as passed, so later changes the caller makes to it show in the body.
     */
    public void setAttachments(List<AttachmentBean> attachments) {
        this.attachments = attachments;
    }

    /** One uploaded picture by its url. */
    public static class AttachmentBean {
        private String attachment;

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }
    }
}
