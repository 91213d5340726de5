package com.welreren.content.business.comment;

import java.util.List;

/**
 * A page of comments: whether more follow (1), the count and the comments.
 */
public interface IContentCommentListOutput {
    Long hasMore();

    int getCounter();

    List<? extends IContentComment> getCommentList();
}
