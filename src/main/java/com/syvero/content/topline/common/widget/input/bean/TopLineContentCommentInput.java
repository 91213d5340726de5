package com.syvero.content.topline.common.widget.input.bean;

import java.io.Serializable;

/**
 * Comment input bean.
 */
public class TopLineContentCommentInput implements Serializable {
    private boolean reply;
    private AuthorBean toAuthor;

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public AuthorBean getToAuthor() {
        return toAuthor;
    }

    public void setToAuthor(AuthorBean toAuthor) {
        this.toAuthor = toAuthor;
    }
}
