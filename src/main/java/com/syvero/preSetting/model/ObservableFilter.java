/*
 * Turns a meta and body pair into a one-item stream or an error, by the meta code.
 */
package com.syvero.preSetting.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.network.exception.RxError;
import com.syvero.network.response.MetaBean;

import rx.Observable;

class ObservableFilter {

    static <T> Observable<T> filter(Pair<MetaBean, T> tpair) {
        // No meta at all fails with code -1.
        if (tpair.first == null) {
            return Observable.error(RxError.create(-1, "-1"));
        }

        // TextUtils.equals is null-safe; a null code fails.
        return TextUtils.equals(tpair.first.getCode(), "0") ?
                Observable.just(tpair.second) :
                Observable.error(RxError.create(1, tpair.first.getCode(), tpair.first.getMessage()));
    }
}
