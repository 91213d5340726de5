package com.syvero.content.topline.comment;

import com.syvero.content.topline.comment.bean.TopLineComment;

/**
 * Extra results of the reply list: the parent comment's counts and the editor's reply.
 */
public interface ITopLineCommentModelCallback {
    void onListCommentLikeCountSuccess(int likeCount, int commentCount);

    void onCommentByEditorReply(TopLineComment comment);
}
