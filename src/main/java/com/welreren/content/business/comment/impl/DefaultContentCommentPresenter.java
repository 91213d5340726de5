/*
 * Keeps the ordered rows of one content item's comment list and rebuilds the view from them.
 * requestComments clears the rows, adds the optional title and asks the model for the first page,
 * and requestMore asks for the next one. The model reports back through the callback methods: each
 * page is appended, an added comment goes just below the title, a deleted one is removed by id,
 * and errors are passed on. After onDestroy the rows still change but the view is not told.
 */
package com.welreren.content.business.comment.impl;

import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.comment.IContentCommentPresenter;
import com.welreren.content.business.comment.IContentCommentResult;
import com.welreren.content.business.comment.IContentCommentView;
import com.welreren.content.business.log.Log;
import com.welreren.content.business.util.ErrorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows of a comment list (title, comments) and turns the model's results into
 * binders for the view: a page is appended, an added comment goes first, a deleted one is
 * removed.
 */
public class DefaultContentCommentPresenter implements IContentCommentPresenter, IContentCommentModel.IContentCommentModelCallback {

    protected IContentCommentView commentView;
    protected final List<IContentCommentItem> commentItems = new ArrayList<>();
    protected DefaultContentCommentBinderFactory binderFactory;
    protected IContentCommentModel commentModel;
    protected final String hostId;
    protected CommentCacheUtils commentCacheUtils;
    /**
     * Last hasMore reported by the model, reused when adding a comment rebuilds the list, because
     * that callback carries no paging flag.
     */
    private boolean lastHasMore = true;

    public DefaultContentCommentPresenter(IContentCommentView commentView, String hostId) {
        this.commentView = commentView;
        this.hostId = hostId;
        this.commentCacheUtils = new CommentCacheUtils(hostId);
    }

    /**
     * Lazily creates the default factory, which builds binders only for item type 6; subclasses
     * override it to render titles and comments.
     */
    protected DefaultContentCommentBinderFactory getBinderFactory() {
        if (binderFactory == null) {
            binderFactory = new DefaultContentCommentBinderFactory();
        }
        return binderFactory;
    }

    /** The model of this presenter's comments (none in the base). */
    public IContentCommentModel getCommentModel() {
        return commentModel;
    }

    /** Row shown above the comments (none in the base). */
    protected IContentCommentItem getCommentTitleItem() {
        return null;
    }

    @Override
    public void requestComments(IContentCommentView view, Object input) {
        commentView = view;
        commentItems.clear();
        // a first page: the model pages from the start again
        if (getCommentModel() instanceof DefaultContentCommentModel) {
            ((DefaultContentCommentModel) getCommentModel()).contentCommentList.clear();
        }
        IContentCommentItem title = getCommentTitleItem();
        if (title != null) {
            commentItems.add(title);
        }
        // The model is checked after the title is added, so without a model the title row stays in
        // commentItems but nothing reaches the view.
        if (getCommentModel() == null) {
            Log.logE("essential instance is null");
            return;
        }
        getCommentModel().requestCommentList();
    }

    @Override
    public void requestMore() {
        if (getCommentModel() != null) {
            getCommentModel().requestCommentList();
        }
    }

    @Override
    public void onCommentPreload() {
    }

    @Override
    public void notifyItemChange(IContentCommentResult result) {
    }

    /**
     * Items the factory returns no binder for are dropped, so binder positions can differ from row
     * positions.
     */
    private List<BaseBinder> binders(List<IContentCommentItem> items) {
        List<BaseBinder> binders = new ArrayList<>();
        for (IContentCommentItem item : items) {
            BaseBinder binder = getBinderFactory().createBinder(item);
            if (binder != null) {
                binders.add(binder);
            }
        }
        return binders;
    }

    @Override
    public void onCommentListSuccess(List<IContentCommentItem> commentList, boolean hasMore) {
        lastHasMore = hasMore;
        if (commentList != null) {
            commentItems.addAll(commentList);
        }
        if (commentView != null) {
            // The view is reset with all rows, not only the new page, built from a snapshot of the
            // row list.
            commentView.resetCommentToView(binders(new ArrayList<>(commentItems)), hasMore);
        }
    }

    @Override
    public void onCommentListError(Throwable err) {
        if (commentView != null) {
            commentView.onCommentListResponseError(ErrorUtil.getErrorResult(err));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAddCommentSuccess(IContentComment comment) {
        // Index of the first comment: 1 when a title is shown and the rows are not empty,
        // otherwise 0. For example, with rows [title, c1] the new comment goes to index 1, before
        // c1.
        int first = getCommentTitleItem() != null && !commentItems.isEmpty() ? 1 : 0;
        commentItems.add(Math.min(first, commentItems.size()), comment);
        if (commentView != null) {
            BaseBinder binder = getBinderFactory().createBinder(comment);
            if (binder != null) {
                commentView.onAddCommentResponseSuccess((BaseBinder<IContentCommentItem>) binder);
            }
            commentView.resetCommentToView(binders(new ArrayList<>(commentItems)), lastHasMore);
        }
    }

    @Override
    public void onAddCommentError(ErrorUtil.NetWorkErrorResult errorResult) {
        if (commentView != null) {
            commentView.onAddCommentResponseError(errorResult);
        }
    }

    @Override
    public void onDeleteCommentSuccess(String commentId) {
        // Linear search by comment id that removes only the first match and returns at once, so i
        // is still the removed row's index for the view calls.
        for (int i = 0; i < commentItems.size(); i++) {
            IContentCommentItem item = commentItems.get(i);
            // Title and other non-comment rows are skipped, and a null id matches nothing.
            if (item instanceof IContentComment && commentId != null && commentId.equals(((IContentComment) item).getCommentId())) {
                commentItems.remove(i);
                if (commentView != null) {
                    commentView.removeBinderToView(i);
                    commentView.onDeleteCommentResponseSuccess((IContentComment) item, i);
                }
                return;
            }
        }
    }

    @Override
    public void onDeleteCommentError(ErrorUtil.NetWorkErrorResult errorResult) {
        if (commentView != null) {
            // -1 tells the view that no row position is known for the failed delete.
            commentView.onDeleteCommentResponseError(errorResult, -1);
        }
    }

    @Override
    public void onDestroy() {
        // Only the view is dropped; later model callbacks still update the rows but skip every
        // view call.
        commentView = null;
    }
}
