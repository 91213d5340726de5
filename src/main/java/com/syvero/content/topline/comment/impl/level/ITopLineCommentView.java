/*
 * Describes what a level-comment view provides: its context, content id and current comment input,
 * and the calls that load its data, add or delete a comment, open the editor for a comment or
 * reply, and request cached comments.
 */
package com.syvero.content.topline.comment.impl.level;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.widget.input.bean.ActionBean;
import com.welreren.content.business.widget.input.bean.ContentCommentInput;

public interface ITopLineCommentView {

    Context getContext();

    String getContentId();

    ContentCommentInput getContentCommentInput();

    void loadCommentViewData(ContentCommentInput contentCommentInput);


    void requestDelComment(String commentId);


    <I extends IContentComment> void requestAddComment(@NonNull I contentComment);


    void openEdt(ActionBean actionBean, ContentCommentInput contentCommentInput, boolean isLevelComment);


    void requestCacheComment();
}
