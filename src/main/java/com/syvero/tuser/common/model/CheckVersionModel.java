/*
 * Turns the version-check service reply, a pair of response metadata and payload, into an Rx
 * stream that emits only the payload on success and an error otherwise.
 */
package com.syvero.tuser.common.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.tuser.common.tnp.TNPOnlineVersion;
import com.syvero.tuser.common.tnp.TNPOnlineVersionInputForm;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.network.response.MetaBean;

import rx.Observable;
import rx.functions.Func1;

public class CheckVersionModel {

    private <T> Observable<T> toObservable(final Pair<MetaBean, T> result) {
        // Missing metadata fails with code -1. Metadata code "0" emits the payload, which may
        // itself be null. Any other code fails with the server's code and message.
        if (result.first == null) return Observable.error(RxError.create(-1, "-1"));
        if (TextUtils.equals(result.first.getCode(),"0")) {
            return Observable.just(result.second);
        }
        return Observable.error(RxError.create(1, result.first.getCode(), result.first.getMessage()));
    }

    public Observable<TNPOnlineVersion> checkVersion(TNPOnlineVersionInputForm inputForm) {
        // Each service reply is flat-mapped through toObservable, so subscribers see either one
        // version object or an RxError.
        return TNPUserService.check(inputForm).flatMap(new Func1<Pair<MetaBean, TNPOnlineVersion>, Observable<TNPOnlineVersion>>() {
            @Override
            public Observable<TNPOnlineVersion> call(Pair<MetaBean, TNPOnlineVersion> cacheResponse) {
                return toObservable(cacheResponse);
            }
        });
    }
}
