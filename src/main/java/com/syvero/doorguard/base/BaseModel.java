/*
 * Sends a JSON POST through DgApi and returns it as an Observable of the given response type.
 */
package com.syvero.doorguard.base;

import com.syvero.doorguard.added.DgApi;

import java.lang.reflect.Type;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.welreren.doorguard.base.DgBaseInput;

public class BaseModel {

    public static <T> Observable<T> doGetDefaultResponse(String domain, String url, DgBaseInput
            data, Type type) {
        // The request subscribes on the IO scheduler, and its results are delivered on the Android
        // main thread.
        return DgApi.Api.addPostJsonRequest(domain, url, data, type).observeOn
                (AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
