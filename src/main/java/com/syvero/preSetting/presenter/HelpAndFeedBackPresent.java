/*
 * Loads the FAQ list for the help and feedback screen and hands it to the view. The model is asked
 * on an IO thread and the view is updated on the main thread. onDestroyPresenter cancels a load
 * still in flight before clearing the view.
 */
package com.syvero.preSetting.presenter;

import android.content.Intent;

import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.preSetting.contract.HelpAndFeedBackContract;
import com.syvero.preSetting.model.HelpAndFeedBackModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HelpAndFeedBackPresent implements HelpAndFeedBackContract.Presenter {
    private HelpAndFeedBackContract.View mView;
    private HelpAndFeedBackContract.Model mModel;
    private CompositeSubscription mSubscription;

    public HelpAndFeedBackPresent(HelpAndFeedBackContract.View v) {
        mView = v;
        mModel = new HelpAndFeedBackModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void loadData() {
        Subscription subscription = mModel.getFAQConfig(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFAQOutput>>() {
                    @Override
                    public void call(List<TNPFAQOutput> tnpfaqOutputs) {
                        // The list is passed on as the model returned it.
                        mView.showData(tnpfaqOutputs);
                    }
                }, new Action1<Throwable>() {
                    // A failed load shows no prompt and leaves the view as it was.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing first means the success callback, which reads mView, can't run after the
        // view is nulled.
        mSubscription.unsubscribe();
        mSubscription = null;
        mView = null;
    }
}
