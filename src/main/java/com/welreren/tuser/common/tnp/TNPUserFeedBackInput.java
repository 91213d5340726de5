/*
 * Outgoing feedback request, the input of PersonalFeedBackContract.Model.submitSuggestion. It has
 * setters but no getters, so its fields are read only by whatever serializes it, and any field
 * left unset stays null.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;
import java.util.List;

/**
 * A user's feedback: who, phone type, issue type and text, title, phone number and pictures.
 */
public class TNPUserFeedBackInput implements Serializable {
    private String userId;
    private String phoneType;
    private String issueType;
    private String issueDescripition;
    private String title;
    private String phoneNum;
    /**
     * Each picture is wrapped in its own AttachmentBean holding one URL string, so a list of plain
     * URLs, such as the one the view's getPicUrls returns, must be mapped entry by entry.
     */
    private List<AttachmentBean> attachments;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setIssueDescripition(String issueDescripition) {
        this.issueDescripition = issueDescripition;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setAttachments(List<AttachmentBean> attachments) {
        this.attachments = attachments;
    }

    /** A picture of the feedback (its uploaded URL). */
    public static class AttachmentBean implements Serializable {
        private String attachment;

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }
    }
}
