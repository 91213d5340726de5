/*
 * Presenter for two community card settings: whether cards may be granted to guests, and whether
 * cards are sent automatically. Each setting has a read method that fetches an Integer state and a
 * write method that posts the view's current value; all four methods read the community id from
 * the view. Each call opens the loading dialog, closes it in both callbacks, and reports a result
 * or failure through a view callback specific to that setting. Every subscription is collected so
 * onDestroyPresenter can cancel it.
 */
package com.syvero.doorguard.manager.presenter;

import com.syvero.doorguard.manager.contract.DoorGuardCardTypeSettingContract;
import com.syvero.doorguard.manager.model.DoorGuardCardTypeSettingModel;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description: 开门卡类型设置的Presenter层
 */

public class DoorGuardCardTypeSettingPresenter implements DoorGuardCardTypeSettingContract.Presenter {

    private DoorGuardCardTypeSettingContract.View mView;
    private CompositeSubscription mSubscription;
    private DoorGuardCardTypeSettingContract.Model model;

    /**
     * The view is stored here but not told about the presenter; setView can replace it later.
     */
    public DoorGuardCardTypeSettingPresenter(DoorGuardCardTypeSettingContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        model = new DoorGuardCardTypeSettingModel();

    }


    @Override
    public void onDestroyPresenter() {
        mView = null;
        // Once the composite is unsubscribed and cleared, the presenter is not meant to start new
        // requests.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardCardTypeSettingContract.View view) {
        mView = view;
    }

    @Override
    public void getAdminSwitchGrantCardGet() {
        mView.showLoadingDialog(true);
        Subscription subscription = model.doGetAdminCardGrantSetting(mView.getCommunityId())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        mView.onGetInfoFail();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Integer o) {
                        mView.dismissLoadingDialog();

                        // A null Integer is treated as a failure, so only a real value reaches
                        // onGetGrantInfo.
                        if (o == null) {
                            mView.onGetInfoFail();
                        } else {
                            mView.onGetGrantInfo(o);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void sendAdminSwitchGrantCardSet() {
        mView.showLoadingDialog(true);
        Subscription subscription = model.doPostAdminCardGrantSetting(mView.getCommunityId(), mView.getAllowGrantGuest())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        mView.onSendGrantInfoFail();
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoadingDialog();
                        mView.onSendGrantInfoSuccess();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void getAdminAutoSendState() {
        mView.showLoadingDialog(true);
        Subscription subscription = model.doGetAdminCardAutoSendSetting(mView.getCommunityId())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        mView.onGetInfoFail();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Integer o) {
                        mView.dismissLoadingDialog();

                        if (o == null) {
                            mView.onGetInfoFail();
                        } else {
                            mView.onGetAutoSendInfo(o);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void sendAdminAutoSendState() {
        mView.showLoadingDialog(true);
        Subscription subscription = model.doPostAdminCardAutoSendSetting(mView.getCommunityId(), mView.getAutoSendState())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        mView.onSendAutoSendInfoFail();
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoadingDialog();
                        mView.onSendAutoSendInfoSuccess();
                    }
                });
        mSubscription.add(subscription);
    }


}
