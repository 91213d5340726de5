/*
 * Binds one top-line comment into a list row. On each bind it finds the TopCommentBinderView in
 * the row, fills it with the comment, sets which blocks are visible and wires clicks; subclasses
 * change those steps through the protected hooks. Liking is optimistic: the comment and the view
 * update first, the request goes out through a lazily created TopLineLikeView, and an error
 * callback rolls the state back.
 */
package com.syvero.content.topline.comment.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.level.utils.TopLineCommentAssist;
import com.syvero.content.topline.comment.view.TopCommentBinderView;
import com.syvero.content.topline.like.TopLineLikeView;
import com.welreren.content.business.comment.binder.ContentCommentBinder;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.like.IContentLikeView;
import com.welreren.content.business.util.CommonUtil;
import com.welreren.content.business.util.ErrorUtil;

public class TopLineCommentBinder extends ContentCommentBinder {

    /**
     * The same object passed to the base binder, kept with its concrete type so like state and ids
     * can be read and changed.
     */
    protected TopLineComment topLineComment;
    protected TopCommentBinderView topCommentBinderView;
    /**
     * Created on the first like or unlike and reused for every later request from this binder.
     */
    protected IContentLikeView likeView;

    public TopLineCommentBinder(TopLineComment bean) {
        super(bean);
        this.topLineComment = bean;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        // Runs in this order because the next three steps all use the view found here. If the
        // layout lacks it, each step does nothing.
        topCommentBinderView = (TopCommentBinderView) viewHolder.findViewById(R.id.top_comment_binder_view);
        initContentData();
        displayPart();
        initEvent();
    }

    protected void initContentData() {
        if (topCommentBinderView != null && topLineComment != null) {
            // List rows pass true here; TopLineLevelCommentBinder passes false for the same view.
            topCommentBinderView.initContentData(this.topLineComment, true);
        }
    }

    /**
     * 部分显示/隐藏 交由子类完成
     */
    protected void displayPart() {
        if (topCommentBinderView != null) {
            topCommentBinderView.setTopTempVisibility(false);
            topCommentBinderView.setLikeCommentBlockVisibility(true);
        }
    }

    private void initEvent() {
        if (topCommentBinderView != null) {
            topCommentBinderView.initEvent(new TopCommentBinderView.ClickCallBack() {
                @Override
                public void onLikeCheckout(boolean isCheck) {
                    if (topLineComment != null) {
                        //状态改变才进行请求
                        if (topLineComment.isLike() != isCheck) {
                            requestLike(isCheck);
                        }
                    }

                }

                @Override
                public void clickCommentReply(View view) {
                    clickReply(view);
                }

                @Override
                public void clickItem(View view) {
                    onItemClick(view);
                }
            });
        }
    }

    protected void setTopTempVisibility(View topTempView) {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.top_comment_binder_item;
    }

    /**
     * Opens the level comment screen for this comment with request code 345. Nothing happens if
     * the view or its activity cannot be resolved.
     */
    protected void onItemClick(View view) {
        if (view != null) {
            Activity activity = CommonUtil.getActivity(view);
            if (activity != null) {
                TopLineCommentAssist.jumpLevelCommentActivity(activity, topLineComment, 345);
            }
        }
    }

    /**
     * If the request later fails, the like view's error callback calls notifyLikeStatus with the
     * opposite value, undoing this change.
     */
    protected void requestLike(boolean isLike) {
        //优先刷新ui
        notifyLikeStatus(isLike);

        if (isLike) {
            doLike();
        } else {
            disLike();
        }
    }

    private void notifyLikeStatus(boolean isLike) {
        // The model and the view change only when both exist, so without a bound view the comment
        // keeps its old status and count.
        if (topCommentBinderView != null && topLineComment != null) {
            topLineComment.setLikeStatus(isLike ? 1 : 0);
            // The count moves one step from the stored value, e.g. 10 becomes 11 on like and goes
            // back to 10 on a later unlike.
            long likeCount = topLineComment.getLikeCount() + (isLike ? 1 : -1);
            topLineComment.setLikeCount(likeCount);
            topCommentBinderView.displayLike(likeCount, isLike);
        }
    }

    protected void clickReply(View view) {
        onItemClick(view);
    }

    private void doLike() {
        getLikeView().getLikePresenter().requestDoLike();
    }

    private void disLike() {
        getLikeView().getLikePresenter().requestDisLike();
    }

    protected IContentLikeView getLikeView() {
        if (likeView == null) {
            // Bound to the comment id at first use. topLineComment must be non-null here, which
            // the click callback checks before calling requestLike.
            likeView = new TopLineLikeView(topLineComment.getCommentId()) {

                @Override
                public void onDoLikeResponseSuccess() {

                }

                @Override
                public <I extends ErrorUtil.NetWorkErrorResult> void onDoLikeResponseError(@NonNull I errorResult) {
                    super.onDoLikeResponseError(errorResult);
                    // Like failed: the base handling runs first, then the optimistic like is
                    // reverted and the count drops by one.
                    TopLineCommentBinder.this.notifyLikeStatus(false);
                }

                @Override
                public void onDisLikeResponseSuccess() {

                }

                @Override
                public <I extends ErrorUtil.NetWorkErrorResult> void onDisLikeResponseError(@NonNull I errorResult) {
                    super.onDisLikeResponseError(errorResult);
                    // Unlike failed: the liked state is restored and the count rises by one again.
                    TopLineCommentBinder.this.notifyLikeStatus(true);
                }
            };
        }
        return likeView;
    }
}
