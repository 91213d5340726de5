/*
 * Wraps the network library's ToonService singleton. Each request method forwards its arguments
 * unchanged, and every emitted pair is mapped so that the meta becomes this module's MetaBean with
 * an int code. Errors and the data part pass through untouched.
 */
package com.syvero.tcontactnetwork;

import android.support.v4.util.Pair;

import com.syvero.tcontactnetwork.response.MetaBean;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The contact module's request service: the app's network ToonService with the reply's meta code
 * read as a number.
 */
public class ToonService {

    private static final ToonService INSTANCE = new ToonService();

    public static ToonService getInstance() {
        return INSTANCE;
    }

    public Observable<Pair<MetaBean, Object>> addPostJsonRequest(String domain, String url, Object input) {
        return convert(com.syvero.network.ToonService.getInstance().addPostJsonRequest(domain, url, input));
    }

    public Observable<Pair<MetaBean, Object>> addGetStringRequest(String domain, String url, Object input) {
        return convert(com.syvero.network.ToonService.getInstance().addGetStringRequest(domain, url, input));
    }

    public Observable<Pair<MetaBean, Object>> addGetStringRequestWithHeader(String domain, String url, Object input, Map<String, String> header) {
        return convert(com.syvero.network.ToonService.getInstance().addGetStringRequestWithHeader(domain, url, input, header));
    }

    /**
     * map runs once per emitted pair; an error from the source still reaches subscribers as an
     * error.
     */
    private static Observable<Pair<MetaBean, Object>> convert(Observable<Pair<com.syvero.network.response.MetaBean, Object>> source) {
        return source.map(new Func1<Pair<com.syvero.network.response.MetaBean, Object>, Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call(Pair<com.syvero.network.response.MetaBean, Object> pair) {
                // A null meta in stays null out, so subscribers still need to check it.
                MetaBean meta = null;
                if (pair.first != null) {
                    meta = new MetaBean();
                    try {
                        // The source code is a String, e.g. "0" becomes 0 and "1001" becomes 1001.
                        meta.setCode(Integer.parseInt(pair.first.getCode()));
                    } catch (NumberFormatException e) {
                        // A code that isn't a number, or is null, becomes -1 instead of failing
                        // the stream.
                        meta.setCode(-1);
                    }
                    meta.setMessage(pair.first.getMessage());
                }
                // The data object is passed on as it is, without conversion.
                return new Pair<>(meta, pair.second);
            }
        });
    }
}
