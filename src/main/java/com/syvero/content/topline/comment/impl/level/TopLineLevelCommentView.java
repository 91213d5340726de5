/*
 * A comment view for the replies to one comment. initBundleData reads the parent comment and its
 * ids and registers for jump actions. setAdapter puts a header with the parent comment above the
 * reply adapter. The lazily built presenter and model load, add and delete replies, and send
 * counts and the editor's reply to the header. Adding or deleting a reply updates the header's
 * comment count, setActivityFinishResult returns the header's comment to the caller, and onDestroy
 * unregisters the action handler.
 */
package com.syvero.content.topline.comment.impl.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.CommentUtils;
import com.syvero.content.topline.comment.ITopLineCommentModelCallback;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.binder.TopLineLevelCommentHeader;
import com.syvero.content.topline.comment.impl.TopLineCommentPresenter;
import com.syvero.content.topline.common.widget.input.bean.TopLineContentCommentInput;
import com.syvero.content.topline.list.base.component.ContentAdapterWrapper;
import com.welreren.content.business.bean.JumpActionBean;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.comment.IContentCommentDeleteInput;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.comment.IContentCommentPresenter;
import com.welreren.content.business.comment.impl.DefaultContentCommentBinderFactory;
import com.welreren.content.business.comment.impl.DefaultContentCommentView;
import com.welreren.content.business.event.EventDispatcher;
import com.welreren.content.business.widget.input.bean.ActionBean;
import com.welreren.content.business.widget.input.bean.ContentCommentInput;

/**
 * Replies to one comment (arguments commentBeanKey, commentId, sourceTag): the parent comment as
 * a header, then its replies; "delete" actions from a reply's menu delete that reply, "reply" actions
 * and the header's Reply open the comment input for a reply.
 */
public class TopLineLevelCommentView extends DefaultContentCommentView implements ITopLineCommentView {

    /**
     * Null when no arguments were given; getContentCommentInput and the count updates read it
     * without a check.
     */
    private TopLineComment mParent;
    private String mSourceTag;
    private TopLineLevelCommentHeader mHeader;
    private ContentAdapterWrapper mWrapper;
    /**
     * Handles only actions whose tag matches and whose cached object is a TopLineComment; every
     * other action is ignored.
     */
    private final EventDispatcher.EventHandler<JumpActionBean> mActions = new EventDispatcher.EventHandler<JumpActionBean>() {
        @Override
        public void onEvent(JumpActionBean action) {
            if ("commentDelTag".equals(action.getTag()) && action.getCacheObj() instanceof TopLineComment) {
                // Deletes the reply by its commentId, not its id field.
                requestDelComment(((TopLineComment) action.getCacheObj()).getCommentId());
            } else if ("commentReplyTag".equals(action.getTag()) && action.getCacheObj() instanceof TopLineComment) {
                // Passes the action on so openEdt can take the reply being answered from its
                // cached object.
                openEdt(action, getContentCommentInput(), true);
            }
        }
    };

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mParent = (TopLineComment) arguments.getSerializable("commentBeanKey");
            // The "commentId" argument, the parent comment's id, becomes this view's contentId.
            // getContentId, the comment input and the result intent all use it.
            contentId = arguments.getString("commentId");
            mSourceTag = arguments.getString("sourceTag");
        }
        // Registered here and unregistered in onDestroy, so actions are handled for the whole life
        // of the view.
        EventDispatcher.register(JumpActionBean.class, mActions);
    }

    @Override
    protected void setAdapter() {
        mHeader = new TopLineLevelCommentHeader(getContext());
        // The wrapper adds the header row above the reply rows, and the list gets the wrapper
        // instead of the raw adapter.
        mWrapper = new ContentAdapterWrapper(getCommentAdapter());
        mWrapper.addHead(mHeader);
        // The header gets the parent comment before any click can reach it.
        mHeader.setData(mParent);
        mHeader.setmClickCallBack(new TopLineLevelCommentHeader.ClickCallBack() {
            @Override
            public void clickCommentReply() {
                // A null action with isLevelComment false makes openEdt answer the parent comment.
                openEdt(null, getContentCommentInput(), false);
            }
        });
        id_content_view.setAdapter(mWrapper);
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    /** A reply to the parent comment (this screen's host id) on its headline, written by me. */
    @Override
    public ContentCommentInput getContentCommentInput() {
        // Two ids go in: the parent's getContentId is the headline it belongs to, and contentId is
        // the parent comment itself.
        return CommentUtils.getDefaultContentCommentInput(null, mSourceTag, mParent.getContentId(), contentId);
    }

    @Override
    public void loadCommentViewData(ContentCommentInput contentCommentInput) {
        getCommentPresenter().requestComments(this, contentCommentInput);
    }

    @Override
    public void requestDelComment(final String commentId) {
        ((TopLineCommentPresenter) getCommentPresenter()).getCommentModel().requestDeleteComment(new IContentCommentDeleteInput() {
            @Override
            public String getCommentId() {
                return commentId;
            }
        });
    }

    @Override
    public <I extends IContentComment> void requestAddComment(@NonNull I contentComment) {
        ((TopLineCommentPresenter) getCommentPresenter()).getCommentModel().requestAddComment(contentComment);
    }

    /** Opens the comment input for a reply to the parent comment, or (a level comment) to the reply the action carries. */
    @Override
    public void openEdt(ActionBean actionBean, ContentCommentInput contentCommentInput, boolean isLevelComment) {
        TopLineContentCommentInput input = (TopLineContentCommentInput) contentCommentInput;
        // For a level comment, the target is the reply carried by the action; otherwise it is the
        // parent comment.
        TopLineComment to = isLevelComment ? (TopLineComment) ((JumpActionBean) actionBean).getCacheObj() : mParent;
        if (isLevelComment) {
            // toAuthor is set only when answering a reply; answering the parent leaves the input
            // as it was built.
            input.setToAuthor(to.getAuthor());
        }
        if (to != null && to.getAuthor() != null) {
            // The hint names the target author's title; without an author the hint is left
            // unchanged.
            input.setmHint(getString(R.string.forum_content_detail_reply, to.getAuthor().getTitle()));
        }
        ((TopLineCommentPresenter) getCommentPresenter()).openCommentInput(input);
    }

    /** A reply sent here counts on the parent comment shown in the header. */
    @Override
    public void onAddCommentResponseSuccess(@NonNull BaseBinder<IContentCommentItem> binder) {
        // Passes -1 as the like count and the parent's stored count plus one, so a stored count of
        // 4 shows 5. mParent's count is never changed in this class.
        mHeader.notifyCommentLikeData(-1, mParent.getCommentCount() + 1);
    }

    /** A reply deleted here comes off the parent comment shown in the header. */
    @Override
    public <I extends IContentComment> void onDeleteCommentResponseSuccess(@NonNull I comment, int position) {
        // Uses the parent's stored count minus one, so a stored count of 4 shows 3.
        mHeader.notifyCommentLikeData(-1, mParent.getCommentCount() - 1);
    }

    /** The comment input keeps no draft, so there is nothing to cache. */
    @Override
    public void requestCacheComment() {
    }

    @Override
    public IContentCommentPresenter getCommentPresenter() {
        if (commentPresenter == null) {
            // Built once on first use and reused afterwards; the model and binder factory inside
            // it are built lazily the same way.
            commentPresenter = new TopLineCommentPresenter(this, getHostId(), 1) {
                @Override
                public IContentCommentModel getCommentModel() {
                    if (commentModel == null) {
                        commentModel = new TopLineLevelCommentModel(hostId, type, this, new ITopLineCommentModelCallback() {
                            @Override
                            public void onListCommentLikeCountSuccess(int likeCount, int commentCount) {
                                // mHeader is null until setAdapter runs, so counts that arrive
                                // earlier are dropped.
                                if (mHeader != null) {
                                    mHeader.notifyCommentLikeData(likeCount, commentCount);
                                }
                            }

                            @Override
                            public void onCommentByEditorReply(TopLineComment comment) {
                                if (mHeader != null) {
                                    mHeader.notifyCommentByEditorReply(comment);
                                }
                            }
                        }, mSourceTag);
                    }
                    return commentModel;
                }

                @Override
                protected DefaultContentCommentBinderFactory getBinderFactory() {
                    if (binderFactory == null) {
                        binderFactory = new TopLineLevelCommentFactory();
                    }
                    return binderFactory;
                }
            };
        }
        return commentPresenter;
    }

    /** The caller gets the parent comment back with its current counts. */
    public void setActivityFinishResult() {
        Activity activity = getActivity();
        // No result is set without an activity, a header or a header comment, so the caller then
        // gets the activity's default result.
        if (activity != null && mHeader != null && mHeader.getTopLineComment() != null) {
            Intent data = new Intent();
            // Returns the header's comment, not mParent, together with the parent comment's id.
            data.putExtra("commentBeanKey", mHeader.getTopLineComment());
            data.putExtra("commentId", contentId);
            activity.setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown, so no action reaches the view while it is
        // being destroyed.
        EventDispatcher.unregister(mActions);
        super.onDestroy();
    }
}
