package com.syvero.content.topline.common.widget.input.bean;

import com.welreren.content.business.bean.AuthorBean;

import java.io.Serializable;

/**
 * A comment being written: the headline (content id), the comment replied to and its author
 * (a reply when an author is set), the hint, the text and where it was started from.
 */
public class TopLineContentCommentInput implements Serializable {
    private String id;
    private String contentId;
    private String commentId;
    private String mHint;
    private String mTxt;
    private String mSourceTag;
    private AuthorBean mAuthorBean;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getmHint() {
        return mHint;
    }

    public void setmHint(String mHint) {
        this.mHint = mHint;
    }

    public String getmTxt() {
        return mTxt;
    }

    public void setmTxt(String mTxt) {
        this.mTxt = mTxt;
    }

    public String getmSourceTag() {
        return mSourceTag;
    }

    public void setmSourceTag(String mSourceTag) {
        this.mSourceTag = mSourceTag;
    }

    public void setmAuthorBean(AuthorBean mAuthorBean) {
        this.mAuthorBean = mAuthorBean;
    }

    public boolean isReply() {
        return mAuthorBean != null;
    }

    public AuthorBean getToAuthor() {
        return mAuthorBean;
    }

    public String getToIdentityId() {
        return mAuthorBean != null ? mAuthorBean.getIdentityId() : null;
    }
}
