/*
 * Gives every presenter one CompositeSubscription: subclasses register Rx subscriptions through
 * addObserver, and destroyView unsubscribes all of them after the parent's view teardown has run.
 */
package com.syvero.content.topline.search.presenter.base;

import android.content.Context;

import com.syvero.content.topline.search.model.base.MvpModel;
import com.syvero.content.topline.search.view.base.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends MvpView, M extends MvpModel>
        extends MvpBasePresenter<V, M> {
    private CompositeSubscription compositeSubscription;

    public BasePresenter(Context mContext) {
        super(mContext);
        compositeSubscription = new CompositeSubscription();
    }

    //统一管理订阅
    protected void addObserver(Subscription subscriber) {
        compositeSubscription.add(subscriber);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Once a CompositeSubscription is unsubscribed, any subscription added to it later is
        // unsubscribed at once.
        compositeSubscription.unsubscribe();
    }
}
