package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Forum main info from the forum server: the group info of one forum as JSON text.
 */
public class ForumMainModel {

    public Observable<String> getForumMainInfo_1(String groupId) {
        Map<String, String> body = new HashMap<>();
        body.put("feedId", groupId);
        return PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), "/user/getGroupInfo", body)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<PhenixMeta, Object> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                }).map(new Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        return data == null ? null : data.toString();
                    }
                });
    }
}
