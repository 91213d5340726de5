package com.welreren.content.business.comment.impl;

import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.comment.IContentCommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment model of one content item (the host): the comments loaded so far, their count, and
 * the server paths the subclass gives.
 */
public abstract class DefaultContentCommentModel implements IContentCommentModel {

    protected final String hostId;
    protected final List<IContentComment> contentCommentList = new ArrayList<>();
    protected int counter;
    protected final IContentCommentModelCallback callback;

    public DefaultContentCommentModel(String hostId, IContentCommentModelCallback callback) {
        this.hostId = hostId;
        this.callback = callback;
    }

    public abstract String getDomain();

    public abstract String getCommentListPath();

    public abstract String getCommentAddPath();

    public abstract String getCommentDeletePath();
}
