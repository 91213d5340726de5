/*
 * Loads the hot talk question list page by page and turns each question into a TopLineComment; add
 * and delete run through the inherited TopLineCommentModel requests, pointed at question paths by
 * the overridden getters. requestCommentList builds the query from hostId, type and the id of the
 * last item already held, fetches and parses on an io thread, appends the converted items to the
 * shared contentCommentList, and reports the page and a has-more flag to the callback on the main
 * thread. Since the cursor is read from contentCommentList, a page must be appended before the
 * next request or that page is fetched again.
 */
package com.syvero.content.topline.comment.hottalk;

import android.support.v4.util.Pair;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.TopLineCommentModel;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.tnetwork.exception.RxError;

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

/**
 * Description :随便聊聊，通用评论model
 */
public class HotTalkCommentModel extends TopLineCommentModel {


    /**
     * The base TopLineCommentModel keeps type, which is sent with every list, add and delete
     * request.
     */
    public HotTalkCommentModel(String contentId, int type, final IContentCommentModel.IContentCommentModelCallback callback) {
        super(contentId, type, callback);
    }

    @Override
    public synchronized Subscription requestCommentList() {
        // Unlike the base request there is no tabCode, and hostId is sent both as objectId and as
        // contentId.
        Map<String, String> input = new HashMap<>();
        input.put("objectId", hostId);
        input.put("contentId", hostId);
        input.put("type", type + "");
        // endId is the comment id of the last loaded item, so the server returns the page after
        // it; on the first load the list is empty and endId is put as null. Example: after a page
        // ending in id q20, the next call sends endId=q20.
        String endId = null;
        if (contentCommentList.size() > 0) {
            endId = contentCommentList.get(contentCommentList.size() - 1).getCommentId();
        }
        input.put("endId", endId);

        return PhenixRxWrapper.addGetStringRequestWithUserInfo(getDomain(), getCommentListPath(), input)
                .map(new Func1<Pair<PhenixMeta, Object>, Pair<PhenixMeta, TopicDetailQuestionListOutput>>() {
                    @Override
                    public Pair<PhenixMeta, TopicDetailQuestionListOutput> call(Pair<PhenixMeta, Object> data) {
                        // data.second is the response body; its string form is parsed as JSON, and
                        // a null result takes the error branch below.
                        TopicDetailQuestionListOutput result = JsonConversionUtil.fromJson(data.second.toString(), TopicDetailQuestionListOutput.class);
                        return new Pair<>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<PhenixMeta, TopicDetailQuestionListOutput>, Observable<Pair<List<IContentCommentItem>, Boolean>>>() {
                    @Override
                    public Observable<Pair<List<IContentCommentItem>, Boolean>> call(Pair<PhenixMeta, TopicDetailQuestionListOutput> detailOutputPair) {
                        // A null parse result fails with RxError codes -1, -1, which reaches
                        // onCommentListError.
                        if (detailOutputPair.second != null) {
                            final TopicDetailQuestionListOutput output = detailOutputPair.second;
                            List<IContentCommentItem> iContentCommentItems = new CopyOnWriteArrayList<>();
                            List<TopicDetailQuestionListOutput.QuestionOutput> commentList = output.getQuestionList();

                            // Converted questions go into contentCommentList, which supplies the
                            // next endId, and into a fresh list that carries only this page to the
                            // callback.
                            List<TopLineComment> list = coverCommentList(commentList);
                            contentCommentList.addAll(list);
                            iContentCommentItems.addAll(list);
                            // The flag is true whenever the server sent at least one question,
                            // even if null entries were dropped, and turns false only on a
                            // response with no questions.
                            boolean hasMore = commentList != null && commentList.size()>0  ;
                            Pair<List<IContentCommentItem>, Boolean> pair = new Pair<>(iContentCommentItems, hasMore);
                            return Observable.just(pair);
                        } else {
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
                        if (callback != null) {
                            callback.onCommentListError(e);
                        }
                    }

                    @Override
                    public void onNext(Pair<List<IContentCommentItem>, Boolean> pair) {
                        // The callback receives only this page's items, not the accumulated list.
                        if (callback != null) {
                            callback.onCommentListSuccess(pair.first, pair.second);
                        }
                    }
                });
    }

    /**
     * These three paths send the inherited list, add and delete requests to question endpoints
     * instead of comment endpoints.
     */
    @Override
    public String getCommentListPath() {
        return "/user/getQuestionList";
    }

    @Override
    public String getCommentAddPath() {
        return "/user/addQuestion";
    }

    @Override
    public String getCommentDeletePath() {
        return "/user/deleteQuestion";
    }

    /**
     * Keeps the server order and skips null questions; a null list gives an empty list, never
     * null.
     */
    private List<TopLineComment> coverCommentList(List<TopicDetailQuestionListOutput.QuestionOutput> qusetList) {
        List<TopLineComment> list = new ArrayList<>();
        if (qusetList != null) {
            for (int i = 0; i < qusetList.size(); i++) {
                TopicDetailQuestionListOutput.QuestionOutput questionOutput = qusetList.get(i);
                TopLineComment contentComment = coverComment(questionOutput);
                if (contentComment != null) {
                    list.add(contentComment);
                }
            }
        }
        return list;
    }


    /**
     * The question id fills commentId, id and contentId, so the endId cursor and the id hold the
     * same value; createTime is set only when updateTime is present, and type is fixed at 3.
     */
    private TopLineComment coverComment(TopicDetailQuestionListOutput.QuestionOutput question) {
        if (question == null) {
            return null;
        }
        TopLineComment contentComment = new TopLineComment();
        contentComment.setAuthor(question.getAuthor());
        contentComment.setCommentId(question.getQuestionId());
        contentComment.setId(question.getQuestionId());
        contentComment.setContent(question.getContent());
        contentComment.setContentId(question.getQuestionId());
        if (question.getUpdateTime() != null) {
            contentComment.setCreateTime(question.getUpdateTime());
        }
        contentComment.setLikeCount(question.getLikeCount().intValue());
        contentComment.setCommentCount(question.getCommentCount().intValue());
        contentComment.setLikeStatus(question.getLikeStatus());
        contentComment.setType(3);
        return contentComment;

    }
}
