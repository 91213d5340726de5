/*
 * Drives the detail screen of one forum content. initDetail zips the detail, the first comment
 * page and the like list together, so state is filled only once all three arrive, and any failure
 * shows an error view instead. Each action's callback changes fields here and in the base
 * presenter (counts, like status, hasMore, ownership, deleted), and bind() then rebuilds the whole
 * row list from them. Comments are paged using the id of the last loaded comment as the cursor.
 * openCommentEditActivity stores the comment being answered in mReplyTo, and addComment reads it
 * and clears it. Every request joins mSubscriptions, which onDestroyPresenter unsubscribes.
 */
package com.syvero.forum.content.detail.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.forum.R;
import com.syvero.forum.content.detail.bean.ForumContentDetailInput;
import com.syvero.forum.content.detail.bean.ForumContentDetailOutput;
import com.syvero.forum.content.detail.model.ForumContentDetailModel;
import com.syvero.forum.content.lib.content.bean.EventTrendsDelete;
import com.syvero.forum.content.lib.content.detail.IContentDetailView;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailCommentBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailTabBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailTextBean;
import com.syvero.forum.content.lib.content.detail.binder.ContentDetailCommentBinder;
import com.syvero.forum.content.lib.content.detail.binder.ContentDetailCommentEmptyBinder;
import com.syvero.forum.content.lib.content.detail.binder.ContentDetailLikeBinder;
import com.syvero.forum.content.lib.content.detail.binder.ContentDetailLikeEmptyBinder;
import com.syvero.forum.content.lib.content.detail.binder.ContentDetailTabBinder;
import com.syvero.forum.content.lib.content.detail.binder.ContentDetailTextBinder;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailPresenter;
import com.syvero.forum.content.lib.content.detail.impl.ContentDetailTabStatus;
import com.syvero.forum.content.lib.content.like.bean.ContentLikeBean;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.router.share.bean.ShareContentBean;
import com.welreren.content.business.tnetwork.exception.RxError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.subscriptions.CompositeSubscription;

/**
 * One forum content: its text, the comment or like list under the tabs, liking, commenting,
 * answering and deleting comments, and deleting the content (its author only).
 */
public class ForumContentDetailPresenter extends AContentDetailPresenter {
    /** Request code of the comment input opened by this screen. */
    public static final int REQUEST_COMMENT = 1;

    /**
     * Unlike the topic type presenters, this one receives its model from the caller.
     */
    private final ForumContentDetailModel mModel;
    private final String mContentId;
    private final String mMyFeedId;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * With the shown model, requestFeed emits during subscribe, so the constructor sets this
     * before it returns.
     */
    private AuthorBean mAuthor;
    private ForumContentDetailOutput mDetail;
    /**
     * Comments are kept in load order; the last one's id is the cursor for the next page.
     */
    private List<ContentDetailCommentBean> mComments = new ArrayList<>();
    private List<ContentLikeBean> mLikes = new ArrayList<>();
    private ContentDetailTabStatus mTabStatus = ContentDetailTabStatus.COMMENT;
    /** The comment answered by the open comment input (null: a comment on the content). */
    private ContentDetailCommentBean mReplyTo;

    public ForumContentDetailPresenter(IContentDetailView view, ForumContentDetailModel model, String contentId, String myFeedId) {
        super(view);
        mModel = model;
        mContentId = contentId;
        mMyFeedId = myFeedId;
        mModel.requestFeed(myFeedId).subscribe(new Action1<AuthorBean>() {
            @Override
            public void call(AuthorBean author) {
                mAuthor = author;
            }
        });
    }

    @Override
    public void initDetail() {
        mView.showLoading(true);
        // zip waits for one item from each request. If any of the three fails, the whole zip fails
        // and no partial state is set.
        mSubscriptions.add(Observable.zip(mModel.requestDetail(new ForumContentDetailInput(mContentId, mMyFeedId)),
                mModel.requestCommentList(mContentId, null), mModel.requestLikeList(mContentId),
                new Func3<ForumContentDetailOutput, JsonObject, List<ContentLikeBean>, Object[]>() {
                    @Override
                    public Object[] call(ForumContentDetailOutput detail, JsonObject comments, List<ContentLikeBean> likes) {
                        // The three results are packed into one array by index: 0 is the detail, 1
                        // is the comment page and 2 is the likes.
                        return new Object[]{detail, comments, likes};
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Object[] result) {
                if (mView == null) {
                    return;
                }
                mDetail = (ForumContentDetailOutput) result[0];
                // A likeStatus of 1 means the reading card likes the content, and any other value
                // means it does not.
                mLikeStatus = mDetail.getLikeStatus() == 1;
                mCommentNum = mDetail.getCommentCount();
                // The comparison is null-safe, and only the author's own card sees the right menu.
                mBelongToMe = TextUtils.equals(mDetail.getFeedId(), mMyFeedId);
                // A fresh list means a reload replaces the comments instead of appending the first
                // page to the old ones.
                mComments = new ArrayList<>();
                addCommentPage((JsonObject) result[1]);
                setLikes((List<ContentLikeBean>) result[2]);
                mView.dismissLoading();
                mView.setRightMenuBtnVisibility(mBelongToMe);
                mView.initCommentInput(mAuthor);
                bind();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView == null) {
                    return;
                }
                mView.dismissLoading();
                // the server answered: the content is not there (deleted)
                if (throwable instanceof RxError && ((RxError) throwable).type == RxError.ERROR_SERVER) {
                    mDeleted = true;
                    mView.showNoDataView();
                } else {
                    mView.showNetErrorView();
                }
            }
        }));
    }

    @Override
    public void pullUpToRefresh() {
        // More comments load only on the comment tab, when more pages exist and when a cursor
        // exists; otherwise the load is ended with no more to come.
        if (mTabStatus != ContentDetailTabStatus.COMMENT || !mHasMore || mComments.isEmpty()) {
            mView.finishLoad(false);
            return;
        }
        // The id of the last loaded comment is sent as endId. With 20 comments loaded, the 20th
        // comment's id fetches the page after it.
        mSubscriptions.add(mModel.requestCommentList(mContentId, mComments.get(mComments.size() - 1).getCommentId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject page) {
                        addCommentPage(page);
                        bind();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            // The current mHasMore is reported so the list can still offer another
                            // try if more pages exist.
                            mView.finishLoad(mHasMore);
                        }
                        networkError().call(throwable);
                    }
                }));
    }

    @Override
    public void requestDoLike() {
        like(true);
    }

    @Override
    public void requestDislike() {
        like(false);
    }

    private void like(final boolean like) {
        mSubscriptions.add(mModel.requestLike(mContentId, mAuthor, like).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String likes) {
                        if (mView == null) {
                            return;
                        }
                        // The like state changes only after the server answers, not before.
                        mLikeStatus = like;
                        // The answer text is read as the new like list, which replaces mLikes, and
                        // setLikes recounts mLikeNum from it.
                        setLikes(JsonConversionUtil.fromJsonList(likes, ContentLikeBean.class));
                        mView.onCollectionSuccess(!like);
                        bind();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            // The throwable is wrapped in an Exception when it is not one, because
                            // the view takes an Exception.
                            mView.onCollectionFailure(like, throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                        }
                    }
                }));
    }

    @Override
    public void requestDelComment(int position, final String commentId) {
        mSubscriptions.add(mModel.requestDelComment(commentId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        // Only the first comment with a matching id is removed and counted down.
                        // If that comment is not loaded, neither the list nor the count changes.
                        for (ContentDetailCommentBean comment : mComments) {
                            if (TextUtils.equals(commentId, comment.getCommentId())) {
                                mComments.remove(comment);
                                mCommentNum--;
                                // Leaving the loop right after the remove keeps the for-each
                                // iterator from being used on the changed list.
                                break;
                            }
                        }
                        bind();
                    }
                }, networkError()));
    }

    /** Shares the content into one of the user's forums (the forum share screen). */
    @Override
    public void requestShare(ImageView imageView) {
        // Sharing does nothing until the detail has loaded.
        if (mDetail == null) {
            return;
        }
        ShareContentBean bean = new ShareContentBean();
        bean.setFeedId(mDetail.getFeedId());
        bean.setShareTitle(mDetail.getTitle());
        bean.setShareContent(mDetail.getContent());
        Map<String, Object> params = new HashMap<>();
        params.put("activity", AppContextUtils.getCurrentActivity());
        params.put("bean", bean);
        AndroidRouter.open("toon", "forumprovider", "/jumptoselectforumactivity", params).call();
    }

    @Override
    public void openCommentEditActivity(ContentDetailCommentBean bean, String scrollTag, boolean showKeyboard) {
        mReplyTo = bean;
        // The hint is the reply text with the author's title, used only when answering a comment
        // that has an author; otherwise the hint is null.
        String hint = bean == null || bean.getAuthor() == null ? null
                : AppContextUtils.getAppContext().getString(R.string.forum_content_detail_reply, bean.getAuthor().getTitle());
        mView.openCommentEditActivity(REQUEST_COMMENT, mAuthor, hint, null, null, scrollTag);
    }

    /** The text sent from the comment input: a comment on the content or an answer to mReplyTo. */
    public void addComment(String text) {
        // Empty text is ignored and leaves mReplyTo as it was.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        AuthorBean toAuthor = mReplyTo == null ? null : mReplyTo.getAuthor();
        // The target is cleared before the request is sent, so the next comment goes to the
        // content even if this request fails.
        mReplyTo = null;
        mSubscriptions.add(mModel.requestAddComment(mContentId, mAuthor, toAuthor, text).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContentDetailCommentBean>() {
                    @Override
                    public void call(ContentDetailCommentBean comment) {
                        // with more pages to load the new (last) comment comes with them
                        if (!mHasMore) {
                            // For example, with hasMore false and 3 comments shown, the new
                            // comment becomes the 4th row. The count rises either way.
                            mComments.add(comment);
                        }
                        mCommentNum++;
                        // The view switches to the comment tab so that the new comment shows.
                        mTabStatus = ContentDetailTabStatus.COMMENT;
                        bind();
                    }
                }, networkError()));
    }

    /** Deletes the content (its author only); the screen hears the answer. */
    public void deleteDetail() {
        mSubscriptions.add(mModel.requestDelete(new ForumContentDetailInput(mContentId, mMyFeedId))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ForumContentDetailOutput>() {
                    @Override
                    public void call(ForumContentDetailOutput output) {
                        // The deleted flag is set even if the view is already gone.
                        mDeleted = true;
                        if (mView != null) {
                            mView.onDetailDeleteSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.onDetailDeleteFailure(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                        }
                    }
                }));
    }

    @Override
    public void tabToCommentClick(IContentDetailView view) {
        // notifyTabItemBinder ignores the position; it only stores the status and rebinds.
        notifyTabItemBinder(-1, ContentDetailTabStatus.COMMENT);
    }

    @Override
    public void tabToLikeTabClick(IContentDetailView view) {
        notifyTabItemBinder(-1, ContentDetailTabStatus.LIKE);
    }

    @Override
    public void notifyTabItemBinder(int position, ContentDetailTabStatus status) {
        mTabStatus = status;
        bind();
    }

    /** Nothing on this screen depends on the scroll position. */
    @Override
    public void onScrollingIndex(int index) {
    }

    /** A shared item was deleted: the detail is loaded again. */
    @Override
    public void receiveShareErrorBus(EventTrendsDelete event) {
        if (mView != null) {
            // The detail is reloaded only while a view is attached.
            initDetail();
        }
    }

    public void onDestroyPresenter() {
        // Unlike clear(), unsubscribe leaves the composite closed, so any subscription added
        // afterwards is cancelled at once.
        mSubscriptions.unsubscribe();
        mView = null;
    }

    private void addCommentPage(JsonObject page) {
        // A page without commentList or hasMore throws here. A null list adds nothing, but hasMore
        // is still read.
        List<ContentDetailCommentBean> list = JsonConversionUtil.fromJsonList(page.get("commentList").toString(), ContentDetailCommentBean.class);
        if (list != null) {
            mComments.addAll(list);
        }
        // A hasMore of 1 means more pages exist, and any other number means none.
        mHasMore = page.get("hasMore").getAsInt() == 1;
    }

    private void setLikes(List<ContentLikeBean> likes) {
        // A null list becomes empty, and mLikeNum follows the list's size.
        mLikes = likes == null ? new ArrayList<ContentLikeBean>() : likes;
        mLikeNum = mLikes.size();
    }

    /** The rows: title and text, the tab with both counts, then the list the tab shows. */
    private void bind() {
        // Nothing is drawn before the detail has loaded.
        if (mView == null || mDetail == null) {
            return;
        }
        List<AContentDetailBinder> binders = new ArrayList<>();
        // The title and the content each get a text row, and empty ones are skipped.
        for (String text : new String[]{mDetail.getTitle(), mDetail.getContent()}) {
            if (!TextUtils.isEmpty(text)) {
                ContentDetailTextBean bean = new ContentDetailTextBean();
                bean.setText(text);
                binders.add(new ContentDetailTextBinder(bean));
            }
        }
        ContentDetailTabBean tab = new ContentDetailTabBean();
        tab.setCommentCount(String.valueOf(mCommentNum));
        tab.setLikeCount(String.valueOf(mLikeNum));
        tab.setTabStatus(mTabStatus);
        binders.add(new ContentDetailTabBinder(tab));
        // The rows under the tab come from the list that the tab shows. An empty list gets a
        // placeholder row, so the tab never shows blank.
        if (mTabStatus == ContentDetailTabStatus.COMMENT) {
            for (ContentDetailCommentBean comment : mComments) {
                binders.add(new ContentDetailCommentBinder(comment, mMyFeedId));
            }
            if (mComments.isEmpty()) {
                binders.add(new ContentDetailCommentEmptyBinder(null));
            }
        } else {
            for (ContentLikeBean like : mLikes) {
                binders.add(new ContentDetailLikeBinder(like, mMyFeedId));
            }
            if (mLikes.isEmpty()) {
                binders.add(new ContentDetailLikeEmptyBinder(null));
            }
        }
        mView.bindDetailToView(binders);
    }

    private Action1<Throwable> networkError() {
        // A new handler is made for each request; it only shows a toast and changes no state.
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.showNetErrorToast();
                }
            }
        };
    }
}
