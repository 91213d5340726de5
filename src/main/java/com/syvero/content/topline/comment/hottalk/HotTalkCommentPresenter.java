/*
 * Wires the hot talk comment screen: the model and binder factory are each created on first
 * request and then reused, so lists load from question endpoints and type 3 items get
 * HotTalkCommentBinder. onDestroy runs the base teardown first, then clears the comment cache and
 * drops its reference.
 */
package com.syvero.content.topline.comment.hottalk;

import com.syvero.content.topline.comment.impl.TopLineCommentPresenter;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.comment.IContentCommentView;
import com.welreren.content.business.comment.impl.DefaultContentCommentBinderFactory;

public class HotTalkCommentPresenter extends TopLineCommentPresenter {

    public HotTalkCommentPresenter(IContentCommentView commentView, String contentId, int type) {
        super(commentView, contentId, type);
    }

    @Override
    public IContentCommentModel getCommentModel() {
        if (commentModel == null) {
            // The presenter passes itself as the model callback, so list, add and delete results
            // come back here.
            commentModel = new HotTalkCommentModel(hostId, type, this);
        }
        return commentModel;
    }

    @Override
    protected DefaultContentCommentBinderFactory getBinderFactory() {
        if (binderFactory == null) {
            binderFactory = new HotTalkCommentFactory();
        }
        return binderFactory;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentCacheUtils != null) {
            // The reference is nulled after clearing, so a second onDestroy skips this block.
            commentCacheUtils.clearCache(true);
            commentCacheUtils = null;
        }
    }
}
