package com.syvero.content.topline.detail.hottalk;

import com.syvero.content.topline.comment.hottalk.HotTalkCommentPresenter;
import com.syvero.content.topline.comment.impl.TopLineCommentModel;
import com.syvero.content.topline.detail.impl.TopLineDetailActivity;
import com.welreren.content.business.comment.IContentCommentPresenter;
import com.welreren.content.business.comment.IContentCommentView;

/**
 * Hot-talk (topic) detail: the topic page of the content id (extras content_id, file_url) and the
 * questions asked about it.
 */
public class HotTalkDetailActivity extends TopLineDetailActivity {

    @Override
    protected IContentCommentPresenter createCommentPresenter(IContentCommentView view) {
        return new HotTalkCommentPresenter(view, mContentId, TopLineCommentModel.COMMENT_HOST_TYPE_CONTENT);
    }
}
