package com.syvero.forum.utils;

import android.support.v4.util.Pair;

import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.tnetwork.exception.RxError;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a forum server answer into its data: code 0 gives the data, any other code (or no meta)
 * an error with the server's code and message.
 */
public class ForumModelUtil {

    public static <T> Observable<T> toObservable(Pair<PhenixMeta, T> answer) {
        if (answer.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        if (answer.first.getCode() == 0) {
            return Observable.just(answer.second);
        }
        return Observable.error(RxError.create(RxError.ERROR_SERVER, answer.first.getCode(), answer.first.getMessage()));
    }

    /** A forum server request's data as JSON text (null when it has none). */
    public static Observable<String> toText(Observable<Pair<PhenixMeta, Object>> request) {
        return request.flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<PhenixMeta, Object> data) {
                return toObservable(data);
            }
        }).map(new Func1<Object, String>() {
            @Override
            public String call(Object data) {
                return data == null ? null : data.toString();
            }
        });
    }
}
