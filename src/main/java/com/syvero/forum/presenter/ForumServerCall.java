package com.syvero.forum.presenter;

import android.support.v4.util.Pair;

import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * A JSON post to the forum server whose data (as JSON text) arrives on the main thread.
 */
final class ForumServerCall {

    private ForumServerCall() {
    }

    static Observable<String> post(String path, Object body) {
        return PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body)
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
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
