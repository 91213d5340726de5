/*
 * Loads pages of replies for a single comment and reports them through two callbacks.
 * requestCommentList builds the query and pages from the id of the last loaded comment. It parses
 * the JSON reply, turns a disallowed-comment status into an RxError, and on the main thread
 * appends the page to contentCommentList before passing it on. Like and comment counts and the
 * first author comment go to the top-line callback only for the first page. A sourceTag of
 * "form_hot_talk" changes both the parameters and the request path.
 */
package com.syvero.content.topline.comment.impl.level;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.content.topline.comment.ITopLineCommentModelCallback;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.TopLineCommentListOutput;
import com.syvero.content.topline.comment.impl.TopLineCommentModel;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.tnetwork.exception.RxError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TopLineLevelCommentModel extends TopLineCommentModel {


    /**
     * Receives header data (counts and the author comment), separately from the list callback of
     * the superclass.
     */
    private ITopLineCommentModelCallback topLineCommentModelCallback;
    /**
     * Compared with "form_hot_talk" to pick the parameters and the path.
     */
    private String sourceTag;

    public TopLineLevelCommentModel(String hostId, int type, IContentCommentModel.IContentCommentModelCallback callback, ITopLineCommentModelCallback topLineCommentModelCallback, String sourceTag) {
        super(hostId, type, callback);
        this.topLineCommentModelCallback = topLineCommentModelCallback;
        this.sourceTag = sourceTag;
    }

    @Override
    public synchronized Subscription requestCommentList() {


        Map<String, String> params = new HashMap<>();
        params.put("objectId", hostId);
        params.put("type", type + "");

        // For hot talk, the content id and tab code are added and type is overwritten with "0".
        if(TextUtils.equals(sourceTag ,"form_hot_talk")){
            params.put("tabCode", "subjects");
            params.put("line", "20");
            params.put("contentId" , hostId);
            if (params.containsKey("type")) {
                params.remove("type");
            }
            params.put("type" , "0");
        }
        // Null on the first page. After a page whose last comment has id "c9", the next request
        // sends endId "c9".
        String endId = null;
        if (contentCommentList.size() > 0) {
            endId = contentCommentList.get(contentCommentList.size() - 1).getCommentId();
        }
        params.put("endId", endId);

        return PhenixRxWrapper.addGetStringRequest(getDomain(), getCommentListPath(), params)
                .map(new Func1<Pair<PhenixMeta, Object>, Pair<PhenixMeta, TopLineCommentListOutput>>() {
                    @Override
                    public Pair<PhenixMeta, TopLineCommentListOutput> call(Pair<PhenixMeta, Object> metaObjectPair) {
                        TopLineCommentListOutput detail = JsonConversionUtil.fromJson(metaObjectPair.second.toString(), TopLineCommentListOutput.class);
                        return new Pair<>(metaObjectPair.first, detail);
                    }
                })
                .flatMap(new Func1<Pair<PhenixMeta, TopLineCommentListOutput>, Observable<TopLineCommentListOutput>>() {
                    @Override
                    public Observable<TopLineCommentListOutput> call(Pair<PhenixMeta, TopLineCommentListOutput> detailOutputPair) {
                        if (detailOutputPair.second != null) {
                            // An allowCommentStatus of "0" becomes the RxError that
                            // TopLineCommentPresenter.onCommentListError recognizes, which shows
                            // the placeholder instead of an error.
                            if (TextUtils.equals("0", detailOutputPair.second.getAllowCommentStatus())) {
                                return Observable.error(RxError.create(1, 1, "NOT_ALLOW_COMMENT"));
                            } else {

                                TopLineCommentListOutput output = detailOutputPair.second;
                                if (output != null && output.getCommentList() != null) {
                                    List<TopLineComment> commentList = (List<TopLineComment>) output.getCommentList();
                                    for (int i = 0; i < commentList.size(); i++) {
                                        TopLineComment bean = commentList.get(i);
                                        if (bean != null) {
                                            // Copies commentId into id for each non-null comment,
                                            // skipping null entries.
                                            bean.setId(bean.getCommentId());
                                        }
                                    }
                                }

                                return Observable.just(detailOutputPair.second);
                            }
                        } else {
                            // An unparsable or null body becomes a generic error with type and
                            // code -1.
                            return Observable.error(RxError.create(-1, -1));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopLineCommentListOutput>() {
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
                    public void onNext(TopLineCommentListOutput output) {
                        List<IContentCommentItem> iContentCommentItems = new LinkedList<>();
                        boolean hasMore = false;
                        // Stays true unless comments were already loaded before this page, so
                        // header updates happen only for the first page.
                        boolean isNotifyHeader = true;
                        int likeCount =0;
                        int commentCount=0;
                        if (output != null) {
                            counter = output.getCounter();
                            likeCount = output.getLikeCount();
                            commentCount =  output.getCommentCount();
                            Long hasMoreState = output.hasMore();
                            if (hasMoreState != null) {
                                // 1 means more pages; any other value means none.
                                hasMore = hasMoreState == 1 ? true : false;
                            } else {
                                // A missing hasMore means more pages when this page returned
                                // any comments.
                                hasMore = output.getCommentList() != null && output.getCommentList().size() > 0;
                            }
                            if (output.getCommentList() != null) {
                                List<TopLineComment> commentList = (List<TopLineComment>) output.getCommentList();
                                // Checked before addAll, so an empty list here means this is the
                                // first page.
                                if (contentCommentList.size() > 0) {
                                    isNotifyHeader = false;
                                }
                                contentCommentList.addAll(commentList);
                                iContentCommentItems.addAll(commentList);
                            }

                        }
                        if (callback != null) {
                            // Called even when output is null, with an empty list and hasMore
                            // false.
                            callback.onCommentListSuccess(iContentCommentItems, hasMore);
                        }
                        if (topLineCommentModelCallback != null && isNotifyHeader) {
                            topLineCommentModelCallback.onListCommentLikeCountSuccess(likeCount ,commentCount);
                        }
                        if (topLineCommentModelCallback != null && isNotifyHeader && output != null
                                && output.getAuthorComment() != null && output.getAuthorComment().size() > 0) {
                            // Only the first author comment is passed on.
                            topLineCommentModelCallback.onCommentByEditorReply(output.getAuthorComment().get(0));
                        }
                    }
                });
    }

    @Override
    public String getCommentListPath() {

        // Hot talk uses the plain comment list path. All other sources use the path that also
        // returns like and comment counts.
        return TextUtils.equals(sourceTag ,"form_hot_talk") ? "/user/getCommentList" : "/user/getCommentWithLikeCommentCountList";
    }
}
