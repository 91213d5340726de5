/*
 * Runs three topic type requests, list, delete and reorder, through one private post helper that
 * sends the input as a JSON POST, parses the body into the requested class and passes it with the
 * meta to ForumModelUtil.toObservable.
 */
package com.syvero.forum.content.content.model;

import android.support.v4.util.Pair;

import com.syvero.forum.content.content.bean.DelTypeItemInput;
import com.syvero.forum.content.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.content.bean.UpdateTypeListInput;
import com.syvero.forum.content.content.contract.TopicTypeManageContract;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Lists, deletes and reorders a forum's topic types on the forum server.
 */
public class TopicTypeManageModel implements TopicTypeManageContract.Model {
    /**
     * Each path is sent with the address from HttpDns.firstIp, one path per public request method.
     */
    public static final String POST_TYPE_LIST = "/user/obtainContentClassifyList";
    public static final String POST_DEL_TYPE = "/user/deleteContentClassify";
    public static final String POST_SORT_TYPES = "/user/updateContentClassifySort";

    @Override
    public Observable<ObtainTypeListOutput> requestObtainTypeList(ObtainTypeListInput input) {
        return post(POST_TYPE_LIST, input, ObtainTypeListOutput.class);
    }

    @Override
    public Observable<DelTypeItemOutput> requestDelTypeItem(DelTypeItemInput input) {
        return post(POST_DEL_TYPE, input, DelTypeItemOutput.class);
    }

    @Override
    public Observable updateTypeList(UpdateTypeListInput input) {
        // The reorder reply is parsed as ObtainTypeListOutput, while the method returns a raw
        // Observable, so callers get no element type from the signature.
        return post(POST_SORT_TYPES, input, ObtainTypeListOutput.class);
    }

    private static <T> Observable<T> post(String path, Object input, final Class<T> type) {
        return PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, input)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<PhenixMeta, Object> pair) {
                        // type is the class each caller passes; a null body gives null without
                        // parsing, so for list, delete and reorder alike a missing body still
                        // reaches toObservable.
                        T out = pair.second == null ? null : JsonConversionUtil.fromJson(pair.second.toString(), type);
                        return ForumModelUtil.toObservable(new Pair<PhenixMeta, T>(pair.first, out));
                    }
                });
    }
}
