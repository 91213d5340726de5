/*
 * Adapts the shared network library's GET-with-headers call to this module's own answer types, so
 * callers never see the library's types. The library Observable passes through two operators. map
 * rebuilds each (meta, data) pair with a numeric code, and onErrorResumeNext turns every failure
 * into this module's RxError. One eagerly created instance is shared through getInstance.
 */
package com.syvero.tnetwork;

import android.support.v4.util.Pair;

import com.syvero.tnetwork.exception.RxError;
import com.syvero.tnetwork.response.MetaBean;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The JSON HTTP client of com.syvero.network with this module's answer types (numeric meta
 * code, this module's RxError).
 */
public class ToonService {
    private static final ToonService INSTANCE = new ToonService();

    public static ToonService getInstance() {
        return INSTANCE;
    }

    public Observable<Pair<MetaBean, Object>> addGetStringRequestWithHeader(String domain, String url,
                                                                            Object input, Map<String, String> headers) {
        return com.syvero.network.ToonService.getInstance()
                .addGetStringRequestWithHeader(domain, url, input, headers)
                .map(new Func1<Pair<com.syvero.network.response.MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<com.syvero.network.response.MetaBean, Object> pair) {
                        MetaBean meta = new MetaBean();
                        try {
                            // The library's code is text: "0" becomes 0, while text that is not an
                            // integer, or null, throws NumberFormatException and is reported as
                            // -1.
                            meta.setCode(Integer.parseInt(pair.first.getCode()));
                        } catch (NumberFormatException e) {
                            meta.setCode(-1);
                        }
                        meta.setMessage(pair.first.getMessage());
                        return new Pair<>(meta, pair.second);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<Pair<MetaBean, Object>>>() {
                    @Override
                    public Observable<Pair<MetaBean, Object>> call(Throwable e) {
                        // Keeps the library error's code and message. Any other throwable gets
                        // code "-1" and its own message, which may be null.
                        if (e instanceof com.syvero.network.exception.RxError) {
                            com.syvero.network.exception.RxError error = (com.syvero.network.exception.RxError) e;
                            return Observable.error(new RxError(error.errorCode, error.message));
                        }
                        return Observable.error(new RxError("-1", e.getMessage()));
                    }
                });
    }
}
