/*
 * Loads the lock list and tactic detail for the door guard tactic screen, and submits a tactic
 * edit or create, each through the DoorGuardModel singleton. Each request method shows the view's
 * loading dialog, subscribes to the model's Observable, and in onNext or onError dismisses the
 * dialog and reports success or failure back to the view. setView must run before any request,
 * because every method and callback uses mView directly. Every subscription is collected in one
 * CompositeSubscription, which onDestroyPresenter cancels and then drops. The two read requests
 * switch threads explicitly, while edit and create keep whatever threads the model's Observable
 * uses.
 */
package com.syvero.doorguard.manager.presenter;

import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.syvero.doorguard.manager.contract.DoorGuardTactictAddContract;
import com.syvero.doorguard.manager.model.DoorGuardModel;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardTactictAddPresenter implements DoorGuardTactictAddContract.Presenter {
    /**
     * Set only by setView. Every request method and callback reads it without a null check.
     */
    private DoorGuardTactictAddContract.View mView;
    /**
     * Every request is registered here, so onDestroyPresenter can cancel them in
     * one call.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void onDestroyPresenter() {
        // Nothing may be called on this presenter after this point. mView becomes null here, and
        // the request methods add to mSubscription, which is also set to null.
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardTactictAddContract.View view) {
        this.mView = view;
    }

    /**
     * @param feedId
     * @Description 获取门锁列表
     */
    @Override
    public void getNetData_LockList(String feedId) {
        // The dialog is shown before subscribing, and both onNext and onError dismiss it before
        // notifying the view.
        mView.showLoadingDialog(true);

        // subscribeOn(io) runs the model call off the main thread. observeOn(mainThread) delivers
        // every callback on the UI thread, so the view can update widgets directly.
        Subscription subscription = DoorGuardModel.getInstance().getAdminLockList(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPBeaconAdminLockListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // The Throwable is cast to DgRxError so that only its integer errorCode is
                        // passed to the view.
                        mView.onGetNetDataLockListFail(((DgRxError) e).errorCode);
                    }

                    @Override
                    public void onNext(TNPBeaconAdminLockListResult data) {
                        mView.dismissLoadingDialog();
                        // A null result goes to a separate "without data" callback, so the view
                        // never receives null.
                        if (data != null) {
                            mView.onGetNetDataLockListSuccessWithData(data);
                        } else {
                            mView.onGetNetDataLockListSuccessWithoutData();
                        }
                    }
                });
        // Registering the subscription lets onDestroyPresenter unsubscribe it, and a cancelled
        // request then invokes none of these callbacks.
        mSubscription.add(subscription);
    }

    @Override
    public void getAdminTacticDetail(String communityId, String ruleId) {
        mView.showLoadingDialog(true);
        Subscription subscription = DoorGuardModel.getInstance().getAdminTacticDetail(communityId, ruleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPBeaconAdminTacticDetailResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // Same pattern as the lock list: the error code is read from the DgRxError
                        // cast.
                        mView.onGetAdminTacticDetailFail(((DgRxError) e).errorCode);
                    }

                    @Override
                    public void onNext(TNPBeaconAdminTacticDetailResult data) {
                        mView.dismissLoadingDialog();
                        // A null detail goes to the "without data" callback instead of passing
                        // null on.
                        if (data != null) {
                            mView.onGetAdminTacticDetailSuccessWithData(data);
                        } else {
                            mView.onGetAdminTacticDetailSuccessWithoutData();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void sendAdminTacticEdit(final String communityId, String deviceIds, String name, String ruleId) {
        mView.showLoadingDialog(true);
        // No schedulers are set here, so the callbacks below run on whichever thread the
        // Observable from sendAdminTacticEdit emits on.
        Subscription subscription = DoorGuardModel.getInstance().sendAdminTacticEdit(communityId, deviceIds, name, ruleId)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoadingDialog();
                        // Any emitted value counts as a successful edit, and the payload is
                        // ignored.
                        mView.onEditSuccess();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // Unlike the read requests, a failure carries no error code to the view.
                        mView.onEditFail();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void sendAdminTacticCreate(String communityId, String deviceIds, String name) {
        mView.showLoadingDialog(true);
        // Same as the edit request without a ruleId. The callbacks run on the model Observable's
        // own thread, and any emitted value means success.
        Subscription subscription = DoorGuardModel.getInstance().sendAdminTacticCreate(communityId, deviceIds, name)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        mView.onCreateFail();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object s) {
                        mView.dismissLoadingDialog();
                        mView.onCreateSuccess();
                    }
                });
        mSubscription.add(subscription);
    }
}
