/*
 * Sets out what a content detail screen must offer its presenter: loading and error states,
 * binding lists of detail binders, tab and scroll moves, the bottom comment input, and results of
 * delete and like or collect actions. It extends IDetailActivityBack, so every implementation is
 * also that callback.
 */
package com.syvero.forum.content.lib.content.detail;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailPresenter;
import com.welreren.content.business.bean.AuthorBean;

import java.util.List;

public interface IContentDetailView extends IDetailActivityBack {

    /**
     * 显示和隐藏加载进度条
     */
    void showLoading(boolean show);

    /**
     * 设置内容detail Listener
     */
    void setOnDetailActivityBack(IDetailActivityBack onDetailActivityBack);

    /**
     * 滑动到固定item view
     */
    void scrollToTargetView(int positon);

    /**
     * 当点击点赞，展示评论点赞列表
     */
    <O extends AContentDetailBinder> void onTabToLikeListView(int positon);

    <O extends AContentDetailBinder> void onTabToCommentListView(int positon);

    /**
     * 展示加载失败，网络错误
     */
    void showNetErrorView();

    /**
     * 展示加载失败，网络错误
     */
    void showNetErrorToast();

    /**
     * 展示加载失败，文章错误
     */
    void showErrorVersionView();

    /**
     * 展示加载失败，暂无文章信息
     */
    void showNoDataView();

    /**
     * 显示请求成功返回的详情数据
     */
    <O extends AContentDetailBinder> void bindDetailToView(@NonNull List<O> binders);

    /**
     * 显示请求返回的点赞数据
     */
    <O extends AContentDetailBinder> void bindLikeToView(@NonNull O likeBinder);

    /**
     * 显示请求返回的点踩数据
     */
    <O extends AContentDetailBinder> void bindDislikeToView(@NonNull O dislikeBinder);

    /**
     * 设置tab点赞/评论 点踩/评论 列表版本
     */

    void bindLikeStatus();

    /**
     * 滑动到tab所在位置
     */
    void scrollToTabView(int positon);

    /**
     * 显示or隐藏底部评论输入框
     */
    void showInputContainerView(boolean isShow);

    /**
     * 数据删除成功
     */
    void onDetailDeleteSuccess();

    /**
     * 设置内容显示时，下方消息栏的元素状态，包括：
     * 个人头像、background色、点赞、打开评论页、分享
     */
    void initCommentInput(AuthorBean bean);

    /**
     * 点赞、收藏返回成功
     */
    void onCollectionSuccess(boolean cancel);

    /**
     * 内容数据删除失败
     */
    void onDetailDeleteFailure(Exception e);

    /**
     * 点赞 or 收藏 返回失败
     */
    void onCollectionFailure(boolean type, Exception throwable);

    /**
     * 显示提示文字
     */
    void showTextViewPrompt(@StringRes int strId);

    /**
     * Gives access to the presenter that drives this view.
     */
    AContentDetailPresenter getPresenter();

    void finishLoad(boolean isAdd);

    /**
     * Refreshes one row by position, as with the matching item notifications below.
     */
    void notifyItemChange(int position);

    void notifyItemInserted(int position);

    /**
     * 清空回复框的内容
     */
    void resetCommentInput();

    void showPlaceHolder(boolean show);

    void showSpaceHolderView();

    /**
     * Takes only a start position; how many rows go is left to the implementation.
     */
    void notifyItemRangeRemoved(int positionStart);

    void dismissLoading();

    /**
     * Opens comment editing with a type, an optional reply target, the entity and feed ids,
     * prefilled text and a comment id.
     */
    void openCommentEditActivity(int type, AuthorBean toUser, String entityId, String targetFeedId, String content, String commentId);
}
