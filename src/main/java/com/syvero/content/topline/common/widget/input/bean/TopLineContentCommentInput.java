/*
 * Holds the state of one comment being written. It is Serializable, so it can be put in an Intent
 * or Bundle as an extra. Whether it is a reply is not stored on its own but follows from the
 * target author: once setToAuthor sets one, isReply becomes true and getToIdentityId returns that
 * author's identity id.
 */
package com.syvero.content.topline.common.widget.input.bean;

import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.widget.input.bean.ContentCommentInput;

import java.io.Serializable;

/**
 * A comment being written: its writer, the headline (content id), the comment replied to, the
 * author answered (a reply when one is set), the hint, the text and where it was started from.
 */
public class TopLineContentCommentInput extends ContentCommentInput implements Serializable {
    private String id;
    private String contentId;
    private String commentId;
    private String mHint;
    private String mTxt;
    private String mSourceTag;
    private AuthorBean mAuthorBean;
    /**
     * The author being answered; null means the input is not a reply.
     */
    private AuthorBean mToAuthor;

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

    public AuthorBean getmAuthorBean() {
        return mAuthorBean;
    }

    public void setToAuthor(AuthorBean toAuthor) {
        this.mToAuthor = toAuthor;
    }

    /**
     * True exactly when a target author is set; passing null to setToAuthor turns a reply back
     * into a plain comment.
     */
    public boolean isReply() {
        return mToAuthor != null;
    }

    public AuthorBean getToAuthor() {
        return mToAuthor;
    }

    /**
     * Returns null when no target author is set, and the target's identity id otherwise.
     */
    public String getToIdentityId() {
        return mToAuthor != null ? mToAuthor.getIdentityId() : null;
    }
}
