package com.welreren.doorguard.common;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Turns the events a subclass wires in addEventListener into an Observable of views, so clicks
 * can be throttled.
 */
public abstract class MyOnSubscribe<T> implements Observable.OnSubscribe<View> {
    protected Subscriber<? super View> mSubscriber;
    private final View mView;

    public MyOnSubscribe(View view) {
        mView = view;
    }

    public abstract void addEventListener(View view);

    @Override
    public void call(Subscriber<? super View> subscriber) {
        mSubscriber = subscriber;
        addEventListener(mView);
    }

    /**
     * Passes on the first event and drops the ones that follow within rangeTime milliseconds.
     */
    public void clickByRangeTime(long rangeTime, Action1<View> action) {
        Observable.create(this).throttleFirst(rangeTime, TimeUnit.MILLISECONDS).subscribe(action);
    }
}
