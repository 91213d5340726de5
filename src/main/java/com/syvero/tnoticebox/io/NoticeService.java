package com.syvero.tnoticebox.io;

import com.syvero.tnoticebox.db.MsgItem;
import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.io.custom.BaseOutput;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The notice server: push binding, the sessions of a user, the messages of one app, read marks.
 */
public interface NoticeService {

    @POST("notice/userBind")
    Observable<BaseOutput<Boolean>> userBind(@Body Map<String, Object> map);

    @GET("notice/sessionList")
    Observable<BaseOutput<List<SessionItem>>> getSessionList(@Query("userId") String userId, @Query("toonType") int toonType);

    /** Messages of the app newer than lastIndexNo. */
    @GET("notice/pullMessage")
    Observable<BaseOutput<List<MsgItem>>> pullMessage(@Query("userId") String userId, @Query("appId") long appId,
                                                      @Query("toonType") int toonType, @Query("lastIndexNo") long lastIndexNo);

    /** Messages of the app older than lastIndexNo, newest first. */
    @GET("notice/loadMoreMessage")
    Observable<BaseOutput<List<MsgItem>>> loadMoreMessage(@Query("userId") String userId, @Query("appId") long appId,
                                                          @Query("toonType") int toonType, @Query("lastIndexNo") long lastIndexNo);

    /** Marks the app's messages up to lastIndexNo as read. */
    @POST("notice/markRead")
    Observable<BaseOutput<Boolean>> markRead(@Query("userId") String userId, @Query("appId") Long appId,
                                             @Query("toonType") int toonType, @Query("lastIndexNo") long lastIndexNo);

    /** Sets the read state of a pushed message. */
    @POST("notice/bind")
    Observable<BaseOutput<Boolean>> bind(@Query("id") String id, @Query("token") String token, @Query("msgState") int msgState);
}
