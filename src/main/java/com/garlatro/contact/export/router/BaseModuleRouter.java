package com.garlatro.contact.export.router;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

/**
 * Description：<跨module调用基类>
 */
public abstract class BaseModuleRouter {

    /**
     * @param tag    日志打印
     * @param scheme
     * @param host
     * @param path
     */
    protected void printLog(String tag, String scheme, String host, String path) {
        Log.d(tag, "跨模块调用error，路径为：" + scheme + "://" + host + path);
    }

    /**
     * @param scheme
     * @param host
     * @param path
     */
    protected void printLog(String scheme, String host, String path) {
        printLog("AndroidRouter", scheme, host, path);
    }

    /**
     * 打印日志
     *
     * @param scheme
     * @param host
     * @param path
     * @param e
     */
    protected void printErrorLog(String tag, String scheme, String host, String path, Exception e) {
        Log.d("contact", tag + " 跨模块调用error，路径为：" + scheme + host + path + "\n" + e.getMessage());
    }

    /**
     * 针对rxjava的判空
     *
     * @param observable
     * @param <T>
     * @return observable为null时默认返回发射null的Observable
     */
    protected <T> Observable<T> filterNull(Observable<T> observable) {
        // A null observable is replaced by one that emits a single null and then completes, so
        // subscribers must accept a null item.
        if (observable == null) {
            observable = Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> t) {
                    t.onNext(null);
                    t.onCompleted();
                }
            });
        }
        return observable;
    }
}
