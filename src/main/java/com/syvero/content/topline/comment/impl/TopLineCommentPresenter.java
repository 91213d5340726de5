/*
 * Runs the comment list for one top-line content item, turning model callbacks into updates on the
 * comment view. It builds its own binder factory and a TopLineCommentModel from the host id and
 * type, and records each list request in a LoadRequstRecord so that a preload is skipped while a
 * load is running. A "NOT_ALLOW_COMMENT" error from the model does not show an error. Instead it
 * adds a placeholder item and rebinds the whole list. Writing a comment takes two calls in order:
 * openCommentInput stores the pending input and opens the editor, then onCommentInputResult,
 * called from the host activity, sends the returned text through the model.
 */
package com.syvero.content.topline.comment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.content.topline.comment.CommentUtils;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.common.widget.input.bean.TopLineContentCommentInput;
import com.syvero.forum.widget.input.CommentEditInputOpen;
import com.syvero.tlog.TLog;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.comment.IContentCommentResult;
import com.welreren.content.business.comment.IContentCommentView;
import com.welreren.content.business.comment.impl.DefaultContentCommentBinderFactory;
import com.welreren.content.business.comment.impl.DefaultContentCommentPresenter;
import com.welreren.content.business.list.base.core.LoadRequstRecord;
import com.welreren.content.business.log.Log;
import com.welreren.content.business.tnetwork.exception.RxError;
import com.welreren.content.business.tnetwork.utils.NetWorkUtil;
import com.welreren.content.business.util.ErrorUtil;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

public class TopLineCommentPresenter extends DefaultContentCommentPresenter {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();

    /**
     * Passed to the model when getCommentModel first creates it, so it must be set before then.
     * The constructor does this.
     */
    protected int type;
    /**
     * Holds the subscriptions of list requests and whether a load is in progress. Success and
     * error reset it, and onDestroy clears its subscriptions.
     */
    private final LoadRequstRecord mLoadRequstRecord;
    /** Request code of the comment input; the screen hands its result to onCommentInputResult. */
    public static final int REQUEST_COMMENT_INPUT = 660;
    /** The comment or reply being written in the comment input. */
    private TopLineContentCommentInput mCommentInput;

    public TopLineCommentPresenter(IContentCommentView commentView, String contentId, int type) {
        super(commentView, contentId);
        this.type = type;
        mLoadRequstRecord = new LoadRequstRecord();
    }

    @Override
    public void onCommentListSuccess(List<IContentCommentItem> commentList, boolean hasMore) {
        super.onCommentListSuccess(commentList, hasMore);
        TLog.logD(TAG, "onCommentListSuccess");
        // Resetting here lets the next onCommentPreload start a new request.
        mLoadRequstRecord.resetLoadingState();

    }

    @Override
    public void onCommentListError(Throwable err) {

        if (commentView != null) {
            TLog.logD(TAG, "onCommentListError");
            mLoadRequstRecord.resetLoadingState();
            // Matches exactly the error TopLineLevelCommentModel emits when the server reports an
            // allowCommentStatus of "0": type 1, code 1 and that message.
            if (err instanceof RxError && ((RxError) err).type == 1 && ((RxError) err).errorCode == 1
                    && TextUtils.equals(((RxError) err).message, "NOT_ALLOW_COMMENT")) {
                // A type-6 item that carries no data. The binder factory decides how it is shown.
                IContentCommentItem notAllowComment = new IContentCommentItem() {
                    @Override
                    public int getItemType() {
                        return 6;
                    }
                };
                commentItems.add(notAllowComment);
                // Passing false makes the view stop asking for further pages.
                boolean hasMore = false;
                if (commentView != null && getBinderFactory() != null) {
                    List<BaseBinder> binders = new LinkedList<>();
                    BaseBinder binder;
                    List<IContentCommentItem> tempCommentItemList = new LinkedList<>();
                    tempCommentItemList.addAll(commentItems);
                    for (IContentCommentItem item : tempCommentItemList) {
                        binder = getBinderFactory().createBinder(item);
                        binders.add(binder);
                    }
                    // Replaces the view's whole list with binders for every item, including the
                    // placeholder just added, rather than appending.
                    commentView.resetCommentToView(binders, hasMore);
                }
            } else {

                // Every other error is mapped through ErrorUtil. The view receives the result
                // whether or not a toast was shown.
                ErrorUtil.NetWorkErrorResult result = ErrorUtil.getErrorResult(err);
                showErrorMsg(result);
                commentView.onCommentListResponseError(result);
            }
        }
    }

    /**
     * Shows a toast only for non-network errors. A null result shows nothing.
     */
    protected void showErrorMsg(ErrorUtil.NetWorkErrorResult result) {
        if (result != null && !result.isNetworkError()) {
            ToastUtil.showTextViewPrompt(result.getErrorMsg());
        }
    }

    @Override
    public void notifyItemChange(IContentCommentResult result) {
        // Finds the first main comment whose id matches and copies onto it each field of the
        // result that is non-null. For example, likeStatus true, likeCount 5 and commentCount null
        // give likeStatus 1 and likeCount 5, leave commentCount as it was, and refresh that one
        // row.
        if (result == null || TextUtils.isEmpty(result.getCommentId())) {
            return;
        }
        int index = 0;
        Integer changeIndex = null;
        for (IContentCommentItem item : commentItems) {
            // item type 3: main comment
            if (item.getItemType() == 3 &&
                    item instanceof TopLineComment) {
                TopLineComment comment = (TopLineComment) item;
                if (result.getCommentId().equals(comment.getCommentId())) {
                    if (result.getLikeStatus() != null) {
                        comment.setLikeStatus(result.getLikeStatus() ? 1 : 0);
                        changeIndex = index;
                    }
                    if (result.getLikeCount() != null) {
                        comment.setLikeCount(result.getLikeCount().intValue());
                        changeIndex = index;
                    }
                    if (result.getCommentCount() != null) {
                        comment.setCommentCount(result.getCommentCount().intValue());
                        changeIndex = index;
                    }
                    break;
                }
            }
            // Counts every item, not only comments, so changeIndex is the item's position in
            // commentItems.
            index++;
        }
        // Nothing is refreshed when no comment matches or when the matching result had no non-null
        // field.
        if (changeIndex != null && commentView != null) {
            commentView.notifyItemChange(changeIndex);
        }
    }

    @Override
    protected DefaultContentCommentBinderFactory getBinderFactory() {
        if (binderFactory == null) {
            binderFactory = new TopLineCommentFactory();
        }
        return binderFactory;
    }

    @Override
    public IContentCommentModel getCommentModel() {

        // Created lazily with this presenter as its callback, so list results come back to
        // onCommentListSuccess and onCommentListError.
        if (commentModel == null) {
            commentModel = new TopLineCommentModel(hostId, type, this);
        }
        return commentModel;
    }


    /** Opens the comment input as the forum's detail does, for a comment or a reply. */
    public void openCommentInput(TopLineContentCommentInput input) {
        // Kept until the editor returns. A second open before that replaces it.
        mCommentInput = input;
        CommentEditInputOpen.open(AppContextUtils.getCurrentActivity(), REQUEST_COMMENT_INPUT, input.getmAuthorBean(),
                input.getmHint(), null, null, null);
    }

    /** The text sent from the comment input goes out through the model; an empty text sends nothing. */
    public void onCommentInputResult(int requestCode, int resultCode, Intent data) {
        String text = data == null ? null : data.getStringExtra(CommentEditInputOpen.EXTRA_TXT);
        // Ignores results for other request codes, a cancelled editor, a missing pending input and
        // text that is empty or only whitespace.
        if (requestCode != REQUEST_COMMENT_INPUT || resultCode != Activity.RESULT_OK || mCommentInput == null
                || text == null || text.trim().isEmpty()) {
            return;
        }
        // The text is stored untrimmed. The trim only decides whether anything is sent.
        mCommentInput.setmTxt(text);
        getCommentModel().requestAddComment(CommentUtils.generateContentCommentAddInput(mCommentInput, null));
    }

    @Override
    protected IContentCommentItem getCommentTitleItem() {
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The cache is cleared and released after super.onDestroy. Then any pending list
        // subscriptions are cleared.
        if (commentCacheUtils != null) {
            commentCacheUtils.clearCache(true);
            commentCacheUtils = null;
        }
        mLoadRequstRecord.clearLoadSubscription();
    }

    @Override
    public void requestMore() {
        // Without a host id or a model nothing is requested, and the loading state is left
        // unchanged.
        if (TextUtils.isEmpty(hostId)) {
            Log.logE("essential params is null");
            return;
        }
        if (getCommentModel() == null) {
            Log.logE("essential instance is null");
            return;
        }

        Subscription subscription = getCommentModel().requestCommentList();
        mLoadRequstRecord.addLoadSubscription(subscription);
        // Marks the running load as a pull load, so preloads wait until the result resets the
        // record.
        mLoadRequstRecord.onPullLoading();
    }

    @Override
    public void onCommentPreload() {
        super.onCommentPreload();
        TLog.logD(TAG, "onCommentPreload");
        // Skips the preload when offline or when any load recorded in mLoadRequstRecord is still
        // running, which avoids two overlapping page requests.
        if (!networkAvailable()) {
            return;
        }
        if (mLoadRequstRecord.isLoading()) {
            return;
        }
        TLog.logD(TAG, "---preLoad");
        Subscription subscription = commentModel.requestCommentList();
        mLoadRequstRecord.addLoadSubscription(subscription);
        mLoadRequstRecord.onPreLoading();
    }

    /**
     * Any exception while checking the connection counts as offline.
     */
    private boolean networkAvailable() {
        boolean isNetAvailable = false;
        try {
            Context appContext = AppContextUtils.getAppContext();
            isNetAvailable = NetWorkUtil.isNetworkAvailable(appContext);
        } catch (Exception e) {
            isNetAvailable = false;
        }
        return isNetAvailable;
    }
}
