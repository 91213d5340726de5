/*
 * Sends a like or an unlike for one comment id to the headline server and reports the outcome to
 * the subclass on the main thread. getLikePresenter returns a presenter whose two requests both go
 * through send. send posts the comment id as JSON with the user info, turns a missing or non-zero
 * response code into an error, and routes success or failure to the matching like or unlike
 * callback. By default an error shows the server message as a toast; subclasses can override those
 * methods to react in another way.
 */
package com.syvero.content.topline.like;

import android.support.v4.util.Pair;

import com.syvero.tdns.HttpDns;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.like.IContentLikeView;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.tnetwork.exception.RxError;
import com.welreren.content.business.util.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Likes and unlikes a headline comment on the headline server; the subclass hears the outcome
 * (an error shows its message).
 */
public abstract class TopLineLikeView implements IContentLikeView {

    /**
     * Like and unlike differ only in this path and in which callbacks they reach.
     */
    static final String PATH_LIKE = "/user/likeComment";
    static final String PATH_DISLIKE = "/user/dislikeComment";

    private final String mCommentId;

    public TopLineLikeView(String commentId) {
        mCommentId = commentId;
    }

    public abstract void onDoLikeResponseSuccess();

    /**
     * Shows a toast only when the error carries a message; otherwise the failure passes without
     * notice.
     */
    public <I extends ErrorUtil.NetWorkErrorResult> void onDoLikeResponseError(I errorResult) {
        if (errorResult != null && errorResult.getErrorMsg() != null) {
            ToastUtil.showErrorToast(errorResult.getErrorMsg());
        }
    }

    public abstract void onDisLikeResponseSuccess();

    public <I extends ErrorUtil.NetWorkErrorResult> void onDisLikeResponseError(I errorResult) {
        if (errorResult != null && errorResult.getErrorMsg() != null) {
            ToastUtil.showErrorToast(errorResult.getErrorMsg());
        }
    }

    @Override
    public LikePresenter getLikePresenter() {
        // Each call returns a new presenter; it holds no state other than this view's comment id.
        return new LikePresenter() {
            @Override
            public void requestDoLike() {
                send(PATH_LIKE, true);
            }

            @Override
            public void requestDisLike() {
                send(PATH_DISLIKE, false);
            }
        };
    }

    private void send(String path, final boolean like) {
        Map<String, String> body = new HashMap<>();
        body.put("commentId", mCommentId);
        // The host name is resolved to an address through HttpDns before the request is built.
        PhenixRxWrapper.addPostJsonRequestWithUserInfo(HttpDns.firstIp("api.headline.example"), path, body)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<PhenixMeta, Object> answer) {
                        // A response with no meta, or with a code other than 0, fails the stream
                        // with a server error carrying that code and message; a missing meta gives
                        // code -1 and no message.
                        if (answer.first == null || answer.first.getCode() != 0) {
                            return Observable.error(RxError.create(RxError.ERROR_SERVER,
                                    answer.first != null ? answer.first.getCode() : -1,
                                    answer.first != null ? answer.first.getMessage() : null));
                        }
                        // On success a single placeholder value is emitted, so onNext runs once
                        // per request.
                        return Observable.just((Object) "");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The like flag captured when send was called decides which error callback
                        // runs.
                        if (like) {
                            onDoLikeResponseError(ErrorUtil.getErrorResult(e));
                        } else {
                            onDisLikeResponseError(ErrorUtil.getErrorResult(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (like) {
                            onDoLikeResponseSuccess();
                        } else {
                            onDisLikeResponseSuccess();
                        }
                    }
                });
    }
}
