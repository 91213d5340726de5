/*
 * Session-side model of the notice contract. Each method forwards to the NoticeService that Api
 * returns at call time, so a changed server address is picked up. It returns the Retrofit
 * Observable unsubscribed, so no request is sent until a caller subscribes.
 */
package com.syvero.tnoticebox.model;

import com.syvero.tnoticebox.contact.SessionContract;
import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.io.Api;
import com.syvero.tnoticebox.io.custom.BaseOutput;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Session requests of the notice server.
 */
public class SessionModel implements SessionContract.Model {

    @Override
    public Observable<BaseOutput<List<SessionItem>>> getSessionList(String userId, int toonType) {
        return Api.getNoticeService().getSessionList(userId, toonType);
    }

    @Override
    public Observable<BaseOutput<Boolean>> bind(String id, String token, int msgState) {
        return Api.getNoticeService().bind(id, token, msgState);
    }

    @Override
    public Observable<BaseOutput<Boolean>> userBind(Map<String, Object> map) {
        return Api.getNoticeService().userBind(map);
    }
}
