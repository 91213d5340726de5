/*
 * Header component that shows one comment in full and, optionally, a second comment in an editor
 * block below it. setData stores the comment and calls bindView; onBindViewHolder then finds both
 * views, fills them and wires clicks. Liking uses the same optimistic update as
 * TopLineCommentBinder, with a toast and rollback on error. Clicks are forwarded to an outside
 * ClickCallBack. notifyCommentLikeData and notifyCommentByEditorReply let the owner push new
 * counts or a new editor comment, each followed by a rebind.
 */
package com.syvero.content.topline.comment.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.view.TopCommentBinderView;
import com.syvero.content.topline.comment.view.TopCommentByEditorView;
import com.syvero.content.topline.like.TopLineLikeView;
import com.syvero.content.topline.list.base.component.AListHeadComponent;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.like.IContentLikeView;
import com.welreren.content.business.util.ErrorUtil;

public class TopLineLevelCommentHeader extends AListHeadComponent<TopLineComment> {


    protected TopCommentBinderView topCommentBinderView;
    protected TopCommentByEditorView topCommentByEditorView;
    protected TopLineComment topLineComment;
    /**
     * Optional second comment for the editor block; null hides that block on the next bind.
     */
    protected TopLineComment topCommentByEditor;
    protected IContentLikeView likeView;
    /**
     * Receives both item and reply clicks; while it is unset, clicks do nothing.
     */
    private ClickCallBack mClickCallBack;

    public TopLineLevelCommentHeader(Context context) {
        super(context);
    }

    @Override
    public void setData(TopLineComment data) {
        this.topLineComment = data;

        bindView();
    }

    @Override
    public int getResId() {
        return R.layout.top_level_comment_header;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int headIndex) {
        // Views are looked up again on each bind, so the fields point at the current holder before
        // content and events use them.
        findView(holder.itemView);
        initContentData();
        initEvent();
    }

    private void findView(View rootView) {
        if (rootView != null) {
            topCommentBinderView = (TopCommentBinderView) rootView.findViewById(R.id.top_comment_binder_view);
            topCommentByEditorView = (TopCommentByEditorView) rootView.findViewById(R.id.top_comment_header_editor);
            if (topCommentBinderView != null) {
                //显示最大行数
                TextView tv_top_comment_binder_text = (TextView) topCommentBinderView.findViewById(R.id.tv_top_comment_binder_text);
                // Lifts the line limit so the header shows the whole comment. The layout must
                // contain tv_top_comment_binder_text, because the result is used without a null
                // check.
                tv_top_comment_binder_text.setMaxLines(Integer.MAX_VALUE);
                topCommentBinderView.setTopTempVisibility(false);
                topCommentBinderView.setLikeCommentBlockVisibility(true);
            }
        }
    }

    private void initContentData() {
        if (topCommentBinderView != null && topLineComment != null) {
            topCommentBinderView.initContentData(this.topLineComment, false);
        }
        // Shown only when both the view and an editor comment exist; otherwise it is set to GONE
        // so the empty block takes no space.
        if (topCommentByEditorView != null && topCommentByEditor != null) {
            topCommentByEditorView.setVisibility(View.VISIBLE);
            //被编辑神评
            topCommentByEditorView.initContentData(topCommentByEditor, false);
        } else if (topCommentByEditorView != null) {
            topCommentByEditorView.setVisibility(View.GONE);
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
                    // Item clicks go to the same callback as reply clicks, unlike the list binder,
                    // which opens a new screen.
                    clickReply(view);
                }
            });
        }
    }

    /**
     * 数据发生改变更新item
     */
    public void notifyCommentLikeData(int likeCount, int commentCount) {
        if (topLineComment != null) {
            boolean isChanged = false;
            // A negative value means "leave unchanged": (5, -1) updates only the like count and
            // rebinds, and with both negative nothing is rebound.
            if (likeCount >= 0) {
                topLineComment.setLikeCount(likeCount);
                isChanged = true;
            }
            if (commentCount >= 0) {
                topLineComment.setCommentCount(commentCount);
                isChanged = true;
            }
            if (isChanged) {
                bindView();
            }
        }
    }

    /**
     * Passing null clears the editor comment, and the rebind then hides its block.
     */
    public void notifyCommentByEditorReply(TopLineComment topLineComment) {
        this.topCommentByEditor = topLineComment;
        bindView();
    }

    private void notifyLikeStatus(boolean isLike) {
        // Same rule as the list binder: the model changes only when the view exists, and the count
        // moves one step, e.g. 7 becomes 8 on like.
        if (topCommentBinderView != null && topLineComment != null) {
            topLineComment.setLikeStatus(isLike ? 1 : 0);
            long likeCount = topLineComment.getLikeCount() + (isLike ? 1 : -1);
            topLineComment.setLikeCount(likeCount);
            topCommentBinderView.displayLike(likeCount, isLike);
        }
    }

    protected void requestLike(boolean isLike) {
        //优先刷新ui
        notifyLikeStatus(isLike);

        if (isLike) {
            doLike();
        } else {
            disLike();
        }
    }

    private void doLike() {
        getLikeView().getLikePresenter().requestDoLike();
    }

    private void disLike() {
        getLikeView().getLikePresenter().requestDisLike();
    }

    protected IContentLikeView getLikeView() {
        if (likeView == null) {
            // Created on the first like or unlike and reused afterward; topLineComment is non-null
            // here because the click callback checks it.
            likeView = new TopLineLikeView(topLineComment.getCommentId()) {

                @Override
                public void onDoLikeResponseSuccess() {

                }

                @Override
                public <I extends ErrorUtil.NetWorkErrorResult> void onDoLikeResponseError(@NonNull I errorResult) {
                    // Shows the error message as a toast, then undoes the optimistic like,
                    // lowering the count by one.
                    ToastUtil.showVerboseToast(errorResult != null ? errorResult.getErrorMsg() : null);
                    TopLineLevelCommentHeader.this.notifyLikeStatus(false);
                }

                @Override
                public void onDisLikeResponseSuccess() {

                }


                @Override
                public <I extends ErrorUtil.NetWorkErrorResult> void onDisLikeResponseError(@NonNull I errorResult) {
                    ToastUtil.showVerboseToast(errorResult != null ? errorResult.getErrorMsg() : null);
                    // Shows the error message, then restores the liked state that the unlike
                    // removed.
                    TopLineLevelCommentHeader.this.notifyLikeStatus(true);
                }
            };
        }
        return likeView;
    }

    public TopLineComment getTopLineComment(){
        return topLineComment;
    }

    protected void clickReply(View view) {
        // The clicked view is not passed on; the callback takes no arguments.
        if (mClickCallBack != null) {
            mClickCallBack.clickCommentReply();
        }
    }

    public void setmClickCallBack(ClickCallBack mClickCallBack) {
        this.mClickCallBack = mClickCallBack;
    }

    /**
     * desc: 点击回调
     */
    public interface ClickCallBack {
        void clickCommentReply();
    }
}
