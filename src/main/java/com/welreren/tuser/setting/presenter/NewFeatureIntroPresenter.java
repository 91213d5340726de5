/*
 * Loads the list of feature descriptions from the settings model and hands it to the view. The
 * request runs on the IO scheduler and is delivered on the Android main thread. Each subscription
 * is kept in a composite so that onDestroyPresenter can cancel pending work after dropping the
 * view and model references. loadData must not be called after onDestroyPresenter, because the
 * model and the composite are null by then.
 */
package com.welreren.tuser.setting.presenter;

import com.welreren.tuser.common.tnp.TNPUserGetFunDescInput;
import com.welreren.tuser.setting.contract.NewFeatureIntroContract;
import com.welreren.tuser.setting.model.SettingModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewFeatureIntroPresenter implements NewFeatureIntroContract.Presenter {

    private NewFeatureIntroContract.View mView;
    private NewFeatureIntroContract.Model mModel;
    private CompositeSubscription mSubscription;

    public NewFeatureIntroPresenter(NewFeatureIntroContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void loadData() {
        // Subscribing starts the request, and the returned handle is stored so that destroy can
        // cancel it.
        Subscription subscription = mModel.getFunDesc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPUserGetFunDescInput>>() {
                               @Override
                               public void call(List<TNPUserGetFunDescInput> tnpUserGetFunDescInputs) {
                                   // The view may already have been released by onDestroyPresenter
                                   // when the result reaches the main thread.
                                   if (mView != null) {
                                       mView.showData(tnpUserGetFunDescInputs);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On any error the view receives null, so showData must accept
                                // null as the failure case.
                                mView.showData(null);
                            }
                        });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
        mSubscription.unsubscribe();
        mSubscription = null;
    }
}
