package com.welreren.content.business.comment.impl;

import java.io.Serializable;

/**
 * Request of the comment list from a position (0 = first page).
 */
public class DefaultContentCommentListInput implements Serializable {

    private final int position;

    public DefaultContentCommentListInput(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
