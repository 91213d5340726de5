/*
 * Backs the screen for creating or editing an access tactic. It loads a community's locks and a
 * tactic's details, then sends the create or edit request. Each call shows the loading dialog
 * first and dismisses it in both the success and the error callback. The two loads use the io
 * scheduler and deliver on the Android main thread, while create and edit subscribe with no
 * schedulers. All four subscriptions go into one CompositeSubscription. onDestroyPresenter
 * unsubscribes it and sets it to null, after which none of the calls can be used.
 */
package com.welreren.doorguard.manager.presenter;

import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;
import com.welreren.doorguard.manager.contract.DoorGuardTactictAddContract;
import com.welreren.doorguard.manager.model.DoorGuardModel;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardTactictAddPresenter implements DoorGuardTactictAddContract.Presenter {

    private DoorGuardTactictAddContract.View mView;
    /**
     * Collects every request's subscription so that one unsubscribe in onDestroyPresenter cancels
     * them all.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardTactictAddContract.View view) {
        // Must be set before any request method, since each one calls mView immediately.
        mView = view;
    }

    @Override
    public void getNetData_LockList(String communityId) {

        mView.showLoadingDialog(true);

        Subscription subscription = DoorGuardModel.getInstance().getAdminLockList(communityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPBeaconAdminLockListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();

                        DgRxError error = (DgRxError) e;
                        mView.onGetNetDataLockListFail(error.errorCode);
                    }

                    @Override
                    public void onNext(TNPBeaconAdminLockListResult data) {
                        mView.dismissLoadingDialog();

                        // Only a null result takes the without-data callback; the result's
                        // contents are not inspected here.
                        if (data != null) {
                            mView.onGetNetDataLockListSuccessWithData(data);
                        } else {
                            mView.onGetNetDataLockListSuccessWithoutData();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void getAdminTacticDetail(String communityId, String tacticId) {
        mView.showLoadingDialog(true);

        Subscription subscription = DoorGuardModel.getInstance().getAdminTacticDetail(communityId, tacticId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPBeaconAdminTacticDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();

                        // Failures pass the DgRxError's errorCode to the view, as the lock list
                        // load does.
                        DgRxError error = (DgRxError) e;
                        mView.onGetAdminTacticDetailFail(error.errorCode);
                    }

                    @Override
                    public void onNext(TNPBeaconAdminTacticDetailResult data) {
                        mView.dismissLoadingDialog();

                        // As with the lock list, a null detail takes the without-data callback,
                        // and any non-null detail is passed to the view.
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
    public void sendAdminTacticEdit(String communityId, String strLock, String inputName, String tacticId) {
        mView.showLoadingDialog(true);

        // No schedulers are set, so it runs on the thread of the model's observable. The subscription
        // is added to mSubscription, so onDestroyPresenter cancels it.
        Subscription subscription = DoorGuardModel.getInstance().sendAdminTacticEdit(communityId, strLock, inputName, tacticId)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoadingDialog();
                        mView.onEditSuccess();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures carry no error code to the view, unlike the two loads, which
                        // pass DgRxError.errorCode.
                        mView.dismissLoadingDialog();
                        mView.onEditFail();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Takes the same arguments as sendAdminTacticEdit without the tactic id, and reports through
     * onCreateSuccess and onCreateFail instead.
     */
    @Override
    public void sendAdminTacticCreate(String communityId, String strLock, String inputName) {
        mView.showLoadingDialog(true);

        // Same handling as edit: no schedulers, tracked in mSubscription, and any emitted item
        // means success.
        Subscription subscription = DoorGuardModel.getInstance().sendAdminTacticCreate(communityId, strLock, inputName)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // As with edit, the error itself is not inspected; the view only learns
                        // that the create failed.
                        mView.dismissLoadingDialog();
                        mView.onCreateFail();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoadingDialog();
                        mView.onCreateSuccess();
                    }
                });
        mSubscription.add(subscription);
    }
}
