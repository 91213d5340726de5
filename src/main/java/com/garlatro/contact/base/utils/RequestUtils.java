/*
 * Wraps ToonService requests in Observables that emit a typed result. Each raw pair of MetaBean
 * and data first goes through convertJsonObject, where Gson maps the data to the requested Type.
 * It then goes through convertObservable, which emits the data when the code is 0 and an RxError
 * otherwise. setRequestHeader stores one static header map that later GET calls read; POST calls
 * never use it.
 */
package com.garlatro.contact.base.utils;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garlatro.contact.bean.RxError;
import com.syvero.tcontactnetwork.ToonService;
import com.syvero.tcontactnetwork.response.MetaBean;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RequestUtils {

    /**
     * Null means GET requests go out without extra headers. Setting a map replaces the previous
     * one instead of merging with it.
     */
    private static Map<String, String> mRequestHeader = null;
    public static void setRequestHeader(Map<String, String> header) {
        mRequestHeader = header;
    }

    /**
     * map runs before flatMap, so the data is converted even when the code is not 0. A Gson error
     * thrown inside map reaches subscribers as onError.
     */
    public static <T> Observable<T> requestPost(String domain, String url, Object object, Type type) {
        return ToonService.getInstance().addPostJsonRequest(domain, url, object)
                .map(new Func1<Pair<MetaBean,Object>, Pair<MetaBean,T> >() {
                    @Override
                    public Pair<MetaBean,T> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        return convertJsonObject(metaBeanObjectPair, type);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean,T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, T> metaBeanPair) {
                        return convertObservable(metaBeanPair);
                    }
                });
    }

    public static <T> Observable<T> requestGet(String domain, String url, Object object, Type type) {
        // The header field is read when the request is built, so a later setRequestHeader call
        // does not change requests already built.
        if (mRequestHeader != null) {
            return ToonService.getInstance().addGetStringRequestWithHeader(domain, url, object, mRequestHeader)
                    .map(new Func1<Pair<MetaBean,Object>, Pair<MetaBean,T> >() {
                        @Override
                        public Pair<MetaBean,T> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                            return convertJsonObject(metaBeanObjectPair, type);
                        }
                    })
                    .flatMap(new Func1<Pair<MetaBean,T>, Observable<T>>() {
                        @Override
                        public Observable<T> call(Pair<MetaBean, T> metaBeanPair) {
                            return convertObservable(metaBeanPair);
                        }
                    });
        } else {
            return ToonService.getInstance().addGetStringRequest(domain, url, object)
                    .map(new Func1<Pair<MetaBean,Object>, Pair<MetaBean,T> >() {
                        @Override
                        public Pair<MetaBean, T> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                            return convertJsonObject(metaBeanObjectPair, type);
                        }
                    })
                    .flatMap(new Func1<Pair<MetaBean,T>, Observable<T>>() {
                        @Override
                        public Observable<T> call(Pair<MetaBean, T> metaBeanPair) {
                            return convertObservable(metaBeanPair);
                        }
                    });
        }
    }

    public static <T> Pair<MetaBean, T> convertJsonObject(Pair<MetaBean, Object> metaBeanObjectPair, Type type) {
        // Null data becomes "", for which Gson returns null. Non-null data is parsed from its
        // toString text, which must therefore be JSON.
        String temp = "";
        if (metaBeanObjectPair.second != null) {
            temp = metaBeanObjectPair.second.toString();
        }

        // 成功响应中的 "false" 数据按 "true" 处理
        if (metaBeanObjectPair.first.getCode() == 0 && TextUtils.equals(temp, "false")) {
            // With code 0 and a Boolean type, data "false" is returned to the caller as true.
            temp = "true";
        }

        T result = new Gson().fromJson(temp, type);
        return new Pair<MetaBean, T>(metaBeanObjectPair.first, result);
    }

    public static <T> Observable<T> convertObservable(Pair<MetaBean, T> metaBeanPair) {
        // A missing meta gives RxError.create(-1, -1). Code 0 emits the data even if it is null,
        // and any other code is raised with the server's code and message.
        if (metaBeanPair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        else if (metaBeanPair.first.getCode() == 0) {
            return Observable.just(metaBeanPair.second);
        }
        else {
            return Observable.error(RxError.create(1, metaBeanPair.first.getCode(), metaBeanPair.first.getMessage()));
        }
    }

}
