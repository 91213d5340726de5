/*
 * Talks to the forum server about one content: its detail, its likes and comments, and liking,
 * commenting and deleting. Most calls post a JSON body to a path on HOST and map the answer text
 * into beans with JsonConversionUtil. The comment list is a GET that returns the raw JsonObject,
 * so the caller can read commentList and hasMore itself. requestShare and requestCollect return
 * empty observables, and requestFeed builds the card locally from the signed-in user without any
 * request. Every network call goes through post or call to ForumModelUtil.toText, which yields the
 * answer as text.
 */
package com.syvero.forum.content.detail.model;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.forum.content.detail.bean.ForumContentDetailOutput;
import com.syvero.forum.content.lib.content.detail.IContentDetailInput;
import com.syvero.forum.content.lib.content.detail.IContentDetailModel;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailCommentBean;
import com.syvero.forum.content.lib.content.like.bean.ContentLikeBean;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * One forum content from the forum server: its detail, likes and comments; liking, commenting and
 * deleting.
 */
public class ForumContentDetailModel implements IContentDetailModel {
    private static final String HOST = "api.forum.example";
    /**
     * This page size is sent with every comment list request.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public <I extends IContentDetailInput> Observable<ForumContentDetailOutput> requestDetail(@NonNull I input) {
        // The input object is posted as the request body as it is.
        return post("/user/getContentDetail", input).map(new Func1<String, ForumContentDetailOutput>() {
            @Override
            public ForumContentDetailOutput call(String data) {
                return JsonConversionUtil.fromJson(data, ForumContentDetailOutput.class);
            }
        });
    }

    /** Sharing goes through the forum share screen, the server has no share call. */
    @Override
    public Observable requestShare() {
        // An empty observable completes without emitting, so a subscriber's onNext never runs.
        return Observable.empty();
    }

    /** Forum contents are not collected. */
    @Override
    public Observable requestCollect() {
        return Observable.empty();
    }

    /** The signed-in user's card in this forum. */
    @Override
    public Observable<AuthorBean> requestFeed(@NonNull String toonPortal) {
        LoginUtils user = LoginUtils.getInstance();
        // No request is made here; one card is emitted as soon as something subscribes.
        return Observable.just(new AuthorBean(toonPortal, user.getTitle(), user.getTarget(), user.getAvatar()));
    }

    @Override
    public <I extends IContentDetailInput> Observable<ForumContentDetailOutput> requestDelete(@NonNull I input) {
        // The delete answer is parsed into the same bean type as the detail.
        return post("/user/deleteContent", input).map(new Func1<String, ForumContentDetailOutput>() {
            @Override
            public ForumContentDetailOutput call(String data) {
                return JsonConversionUtil.fromJson(data, ForumContentDetailOutput.class);
            }
        });
    }

    public Observable<List<ContentLikeBean>> requestLikeList(String contentId) {
        return post("/user/getContentLikeList", single("contentId", contentId)).map(new Func1<String, List<ContentLikeBean>>() {
            @Override
            public List<ContentLikeBean> call(String data) {
                return JsonConversionUtil.fromJsonList(data, ContentLikeBean.class);
            }
        });
    }

    /** like true likes the content as the author's card, false takes the like back. */
    public Observable<String> requestLike(String contentId, AuthorBean author, boolean like) {
        // The body carries contentId, the author's identity id as feedId, and the whole author.
        Map<String, Object> body = single("contentId", contentId);
        body.put("feedId", author.getIdentityId());
        body.put("author", author);
        // Liking and taking a like back send the same body to different paths, and the answer text
        // is returned unparsed.
        return post(like ? "/user/likeContent" : "/user/cancelLikeContent", body);
    }

    /** A page of comments after endId (null: the first page); hasMore in the answer. */
    public Observable<JsonObject> requestCommentList(String contentId, String endId) {
        Map<String, Object> query = single("objectId", contentId);
        query.put("endId", endId);
        query.put("pageSize", PAGE_SIZE);
        // This is a GET with the map as its query, unlike the other calls, which post JSON.
        return call(PhenixRxWrapper.addGetStringRequest(HttpDns.firstIp(HOST), "/user/getCommentList", query))
                .map(new Func1<String, JsonObject>() {
                    @Override
                    public JsonObject call(String data) {
                        // The answer must be a JSON object; otherwise getAsJsonObject throws
                        // inside map, and the throw reaches the subscriber as an error.
                        return new JsonParser().parse(data).getAsJsonObject();
                    }
                });
    }

    /** Comments the content as author; toAuthor is the author of the comment answered, or null. */
    public Observable<ContentDetailCommentBean> requestAddComment(String contentId, AuthorBean author, AuthorBean toAuthor, String text) {
        Map<String, Object> body = single("contentId", contentId);
        body.put("feedId", author.getIdentityId());
        body.put("author", author);
        // toAuthor is null for a comment on the content itself.
        body.put("toAuthor", toAuthor);
        body.put("content", text);
        return post("/user/addComment", body).map(new Func1<String, ContentDetailCommentBean>() {
            @Override
            public ContentDetailCommentBean call(String data) {
                return JsonConversionUtil.fromJson(data, ContentDetailCommentBean.class);
            }
        });
    }

    public Observable<String> requestDelComment(String commentId) {
        return post("/user/deleteComment", single("commentId", commentId));
    }

    /**
     * Returns a mutable HashMap so that callers can add further keys.
     */
    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    private static Observable<String> post(String path, Object body) {
        // An address for HOST is resolved on each call.
        return call(PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp(HOST), path, body));
    }

    private static Observable<String> call(Observable<Pair<PhenixMeta, Object>> request) {
        return ForumModelUtil.toText(request);
    }
}
