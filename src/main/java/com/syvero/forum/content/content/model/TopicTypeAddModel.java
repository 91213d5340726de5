/*
 * Sends a new topic type as a JSON POST and turns the reply into an observable of
 * AddTypeItemOutput; the raw body is parsed inside flatMap and handed with its meta to
 * ForumModelUtil.toObservable.
 */
package com.syvero.forum.content.content.model;

import android.support.v4.util.Pair;

import com.syvero.forum.content.content.bean.AddTypeItemInput;
import com.syvero.forum.content.content.bean.AddTypeItemOutput;
import com.syvero.forum.content.content.contract.TopicTypeAddContract;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Adds a topic type on the forum server.
 */
public class TopicTypeAddModel implements TopicTypeAddContract.Model {
    public static final String POST_ADD_TYPE = "/user/addContentClassify";

    @Override
    public Observable<AddTypeItemOutput> requestAddTypeItem(AddTypeItemInput input) {
        // The address comes from HttpDns.firstIp for the forum host, POST_ADD_TYPE is the path and
        // input becomes the JSON body.
        return PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), POST_ADD_TYPE, input)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<AddTypeItemOutput>>() {
                    @Override
                    public Observable<AddTypeItemOutput> call(Pair<PhenixMeta, Object> pair) {
                        // A null body yields a null output instead of a parse error; otherwise the
                        // body's toString text is parsed as AddTypeItemOutput.
                        AddTypeItemOutput out = pair.second == null ? null
                                : JsonConversionUtil.fromJson(pair.second.toString(), AddTypeItemOutput.class);
                        return ForumModelUtil.toObservable(new Pair<PhenixMeta, AddTypeItemOutput>(pair.first, out));
                    }
                });
    }
}
