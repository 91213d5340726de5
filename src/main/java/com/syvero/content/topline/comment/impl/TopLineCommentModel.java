/*
 * Runs the network side of the top line comment list: paged loading, adding and deleting, each
 * sent with user info to the host from getDomain, with results reported to the callback on the
 * main thread. Loaded items accumulate in contentCommentList, whose last comment id becomes the
 * endId cursor of the next list request, while hostId and type pick which comments are listed. All
 * three requests read their endpoint from the path getters, so a subclass changes endpoints by
 * overriding those and can replace requestCommentList outright.
 */
package com.syvero.content.topline.comment.impl;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.utils.ToplineErrorUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.comment.IContentCommentDeleteInput;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.comment.impl.DefaultContentCommentModel;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.tnetwork.exception.RxError;
import com.welreren.content.business.util.ErrorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TopLineCommentModel extends DefaultContentCommentModel {

    public final static int COMMENT_HOST_TYPE_CONTENT = 0; // 话题评论
    public final static int COMMENT_HOST_TYPE_COMMENT = 1; //回复评论（二级评论）

    /**
     * Sent as its decimal string with every list, add and delete request, for example 1 becomes
     * "1"; set once by the constructor.
     */
    protected int type;

    public TopLineCommentModel(String contentId, int type, final IContentCommentModel.IContentCommentModelCallback callback) {
        super(contentId, callback);
        this.type = type;
    }

    @Override
    public synchronized Subscription requestCommentList() {
        // The list is keyed on hostId and type and always asks for the news tab.
        Map<String, String> input = new HashMap<>();
        input.put("objectId", hostId);
        input.put("type", type + "");
        input.put("tabCode", "news");
        // endId is the comment id of the last item already loaded, or null on the first page; a
        // call made before the previous page is appended reads the same endId and fetches that
        // page again.
        String endId = null;
        if (contentCommentList.size() > 0) {
            endId = contentCommentList.get(contentCommentList.size() - 1).getCommentId();
        }
        input.put("endId", endId);

        /*
         *    获取评论列表
         */
        return PhenixRxWrapper.addGetStringRequestWithUserInfo(getDomain(), getCommentListPath(), input)
                .map(new Func1<Pair<PhenixMeta, Object>, Pair<PhenixMeta, TopLineCommentListOutput>>() {
                    @Override
                    public Pair<PhenixMeta, TopLineCommentListOutput> call(Pair<PhenixMeta, Object> data) {
                        // data.second holds the response body; a null parse result takes the else
                        // branch below.
                        TopLineCommentListOutput result = JsonConversionUtil.fromJson(data.second.toString(), TopLineCommentListOutput.class);
                        return new Pair<PhenixMeta, TopLineCommentListOutput>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<PhenixMeta, TopLineCommentListOutput>, Observable<Pair<List<IContentCommentItem>, Boolean>>>() {
                    @Override
                    public Observable<Pair<List<IContentCommentItem>, Boolean>> call(Pair<PhenixMeta, TopLineCommentListOutput> detailOutputPair) {
                        if (detailOutputPair.second != null) {
                            final TopLineCommentListOutput output = detailOutputPair.second;

                            //评论权限通错误码返回
                            if (TextUtils.equals(TopLineCommentListOutput.NOT_ALLOW_COMMENT, output.getAllowCommentStatus())) {
                                return Observable.error(RxError.create(1, 1, TopLineCommentListOutput.NOT_ALLOW_COMMENT_MSG));
                            }
                            // counter is overwritten with each page's value, not summed.
                            TopLineCommentModel.this.counter = output.getCounter();
                            List<IContentCommentItem> iContentCommentItems = new CopyOnWriteArrayList<>();

                            // A missing list is treated as an empty page so the steps below need
                            // no null check.
                            List<TopLineComment> commentList = (List<TopLineComment>) output.getCommentList();
                            if (commentList == null) {
                                commentList = new ArrayList<>();
                            }
                            //保持id与commentId一致
                            for (int i = 0; i < commentList.size(); i++) {
                                final TopLineComment commentBean = commentList.get(i);
                                if (commentBean != null) {
                                    commentBean.setId(commentBean.getCommentId());
                                }
                            }
                            // The page goes into the shared contentCommentList, which supplies the
                            // next endId, and into a fresh list that carries only this page to the
                            // callback.
                            contentCommentList.addAll(commentList);
                            iContentCommentItems.addAll(commentList);

                            // A present code means more only when it equals 1; an absent code
                            // means more for any non-empty page. Example: null with 20 items gives
                            // true, 0 with 20 items gives false.
                            boolean hasMore;
                            Long hasMoreCode = output.hasMore();
                            if (hasMoreCode != null) {
                                hasMore = hasMoreCode.longValue() == 1L;
                            } else {
                                hasMore = iContentCommentItems.size() > 0;
                            }
                            Pair<List<IContentCommentItem>, Boolean> pair = new Pair<>(iContentCommentItems, hasMore);
                            return Observable.just(pair);
                        } else {
                            // A null parse result fails with RxError codes -1, -1.
                            return Observable.error(RxError.create(-1, -1));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<List<IContentCommentItem>, Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and results are dropped when no callback was given.
                        if (callback != null) {
                            callback.onCommentListError(e);
                        }
                    }

                    @Override
                    public void onNext(Pair<List<IContentCommentItem>, Boolean> pair) {
                        if (callback != null) {
                            callback.onCommentListSuccess(pair.first, pair.second);
                        }
                    }
                });
    }

    @Override
    public synchronized <I extends IContentComment> void requestAddComment(@NonNull I comment) {
        // The id fields are sent only when non-empty, while content, pictureList, toIdentityId and
        // type are always put, even if null.
        Map<String, Object> input = new HashMap<>();
        if (!TextUtils.isEmpty(comment.getCommentId())) {
            input.put("commentId", comment.getCommentId());
        }
        if (!TextUtils.isEmpty(comment.getContentId())) {
            input.put("contentId", comment.getContentId());
        }
        input.put("content", comment.getContent());
        input.put("pictureList", comment.getPictureList());
        input.put("toIdentityId", comment.getToIdentityId());
        input.put("type", type + "");

        //实例化AuthorBean
        AuthorBean authorBean = comment.getToAuthor();
        if (authorBean != null) {
            Map<String, String> jsonObject = new HashMap<>();
            jsonObject.put("identityId", authorBean.getIdentityId());
            jsonObject.put("avatar", authorBean.getAvatar());
            jsonObject.put("target", authorBean.getTarget());
            jsonObject.put("title", authorBean.getTitle());
            input.put("toAuthor", jsonObject);
        }


        PhenixRxWrapper.addPostJsonRequestWithUserInfo(getDomain(), getCommentAddPath(), input)
                .map(new Func1<Pair<PhenixMeta, Object>, IContentComment>() {
                    @Override
                    public IContentComment call(Pair<PhenixMeta, Object> data) {
                        // The response body is parsed as a TopLineComment, so onAddCommentSuccess
                        // receives the comment built from the response rather than the input.
                        TopLineComment result = JsonConversionUtil.fromJson(data.second.toString(), TopLineComment.class);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IContentComment>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are converted by ToplineErrorUtil into a NetWorkErrorResult
                        // before reaching the callback, whereas the list request passes the raw
                        // Throwable.
                        ErrorUtil.NetWorkErrorResult errorResult = ToplineErrorUtil.getErrorResult(e);
                        if (callback != null) {
                            callback.onAddCommentError(errorResult);
                        }
                    }

                    @Override
                    public void onNext(IContentComment result) {
                        if (callback != null) {
                            callback.onAddCommentSuccess(result);
                        }
                    }
                });
    }

    @Override
    public synchronized <I extends IContentCommentDeleteInput> void requestDeleteComment(@NonNull I deleteInput) {
        Map<String, Object> input = new HashMap<>();
        // Kept in a final local so onNext can report which comment was deleted, since the response
        // body is mapped to an empty string and not read.
        final String commentId = deleteInput.getCommentId();
        input.put("commentId", commentId);
        input.put("type", type + "");
        // Like the list and add requests, delete is sent with user info.
        PhenixRxWrapper.addPostJsonRequestWithUserInfo(getDomain(), getCommentDeletePath(), input)
                .map(new Func1<Pair<PhenixMeta, Object>, String>() {
                    @Override
                    public String call(Pair<PhenixMeta, Object> data) {
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtil.NetWorkErrorResult errorResult = ToplineErrorUtil.getErrorResult(e);
                        if (callback != null) {
                            callback.onDeleteCommentError(errorResult);
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (callback != null) {
                            callback.onDeleteCommentSuccess(commentId);
                        }
                    }
                });
    }

    /**
     * The host is resolved through HttpDns.firstIp on each call, so each request uses the address
     * current when it is built.
     */
    @Override
    public String getDomain() {
        return HttpDns.firstIp("api.headline.example");
    }

    /**
     * The list, add and delete requests all read their endpoints through these getters, so
     * overriding them redirects those requests.
     */
    @Override
    public String getCommentListPath() {
        return "/user/getCommentList";
    }

    @Override
    public String getCommentAddPath() {
        return "/user/addComment";
    }

    @Override
    public String getCommentDeletePath() {
        return "/user/deleteComment";
    }
}
