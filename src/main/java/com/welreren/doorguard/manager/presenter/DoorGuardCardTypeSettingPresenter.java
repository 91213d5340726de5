/*
 * Loads and saves two community-level admin card settings, a grant switch and an auto-send state,
 * by calling the model and passing results to the view. Each of the four operations shows the
 * loading dialog, subscribes to a model observable keyed by the view's community id, then
 * dismisses the dialog in onNext or onError and calls the matching view callback. Saves also send
 * the view's current value for the setting. All request subscriptions go into one
 * CompositeSubscription, so onDestroyPresenter can cancel any still pending. After that, mView and
 * mSubscription are both null, so these methods are not meant to be called again.
 */
package com.welreren.doorguard.manager.presenter;

import com.welreren.doorguard.manager.contract.DoorGuardCardTypeSettingContract;
import com.welreren.doorguard.manager.model.DoorGuardCardTypeSettingModel;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardTypeSettingPresenter implements DoorGuardCardTypeSettingContract.Presenter {
    private DoorGuardCardTypeSettingContract.View mView;
    /**
     * Holds every request subscription so that all of them can be cancelled together in
     * onDestroyPresenter.
     */
    private CompositeSubscription mSubscription;
    private DoorGuardCardTypeSettingContract.Model model;

    public DoorGuardCardTypeSettingPresenter(DoorGuardCardTypeSettingContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        // The presenter builds and owns its model; only the view is supplied from outside, and
        // setView can replace it later.
        model = new DoorGuardCardTypeSettingModel();
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops RxJava from delivering onNext or onError to the pending subscribers,
        // so no callback reaches the now-null view.
        mView = null;
        if(mSubscription != null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardCardTypeSettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void getAdminSwitchGrantCardGet() {
        mView.showLoadingDialog(true);
        // The model emits the grant setting as an Integer; the value goes to the view unchanged.
        Subscription subscription = model.doGetAdminCardGrantSetting(mView.getCommunityId()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                mView.onGetInfoFail();
            }

            @Override
            public void onNext(Integer o) {
                mView.dismissLoadingDialog();
                // A null value is treated like a failed request, so the view gets onGetInfoFail
                // rather than a null setting.
                if (o==null){
                    mView.onGetInfoFail();
                }else {
                    mView.onGetGrantInfo(o);
                }
            }
        });
        // Registered so that onDestroyPresenter can cancel the request if the screen goes away
        // first.
        mSubscription.add(subscription);
    }

    @Override
    public void sendAdminSwitchGrantCardSet() {
        mView.showLoadingDialog(true);
        // Saves the value from getAllowGrantGuest; any emitted item counts as success and its
        // content is ignored.
        Subscription subscription = model.doPostAdminCardGrantSetting(mView.getCommunityId(),mView.getAllowGrantGuest()).subscribe(new Subscriber<Object>() {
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
        // Same flow as the grant-setting read, but for the auto-send state; a null value also
        // becomes onGetInfoFail.
        Subscription subscription = model.doGetAdminCardAutoSendSetting(mView.getCommunityId()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                mView.onGetInfoFail();
            }

            @Override
            public void onNext(Integer o) {
                mView.dismissLoadingDialog();
                if (o==null){
                    mView.onGetInfoFail();
                }else {
                    mView.onGetAutoSendInfo(o);
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void sendAdminAutoSendState() {
        mView.showLoadingDialog(true);
        // Saves the view's current auto-send state; failure and success each have their own
        // callbacks, separate from the grant-setting ones.
        Subscription subscription = model.doPostAdminCardAutoSendSetting(mView.getCommunityId(),mView.getAutoSendState()).subscribe(new Subscriber<Object>() {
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
