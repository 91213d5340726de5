package com.garlatro.card.export.router;

import com.syvero.tlog.TLog;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseModuleRouter {
    protected void printLog(String tag, String scheme, String host, String path) {
        TLog.logE(tag, "跨模块调用error，路径为："+scheme+"://"+host+path);
    }

    protected void printLog(String scheme, String host, String path) {
        printLog("AndroidRouter", scheme, host, path);
    }

    protected <T> Observable<T> filterNull(Observable<T> observable){
        // Subscribers get onNext(null) and onCompleted instead of a NullPointerException when they
        // subscribe to a missing Observable.
        if(observable==null){
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            });
        }
        return observable;
    }
}
