/*
 * Loads the door keys of one customer for a detail screen and shows them through a list adapter
 * that is built once and then refilled. The activity passed in serves as both the context and the
 * view. Each request runs on an IO thread, and its result comes back on the main thread. A
 * non-empty result is saved to shared preferences, and a failed request shows the saved list
 * instead. Every subscription goes into one composite so that onDestroyPresenter can cancel them
 * together.
 */
package com.welreren.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.adapter.DoorGuardCardKeyDetailAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.contract.DoorGuardCardKeyDetailActivityContract;
import com.welreren.doorguard.user.model.DoorGuardUserModel;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardKeyDetailActivityPresenter implements DoorGuardCardKeyDetailActivityContract.Presenter {

    Context mContext;
    private DoorGuardCardKeyDetailAdapter mAdapter;
    DoorGuardCardKeyDetailActivityContract.View mView;
    private CompositeSubscription mSubscription;

    /**
     * The context must implement the View contract, or the cast throws ClassCastException; it is
     * also cast to Activity later, when the adapter is built.
     */
    public DoorGuardCardKeyDetailActivityPresenter(Context context) {
        this.mContext = context;
        mView = (DoorGuardCardKeyDetailActivityContract.View) context;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Clearing the view and unsubscribing the composite stops any pending request from reaching
     * the screen; the composite is then set to null, so it is not reused.
     */
    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * The loading dialog is shown before the request starts and is dismissed in onNext or onError,
     * not in onCompleted.
     */
    @Override
    public void getSpecifiedKeyList(String customerId) {
        mView.showLoadingDialog(true);
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCustomerId(customerId);
        // subscribeOn sends the model call to an IO thread, and observeOn brings the callbacks
        // back to the main thread, which they need because they touch the view and the adapter.
        Subscription subscription = DoorGuardUserModel.getInstance().getSpecifiedKeyList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPDoorGuardKeyListOutput>>() {
                    @Override
                    public void onCompleted() {
                        if (mView == null) {
                            return;
                        }
                    }

                    // A toast appears only for DgRxError, whose errorCode is turned into a user
                    // message; other errors just dismiss the dialog.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof DgRxError) {
                            ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) e).errorCode).userMessage);
                        }
                        mView.dismissLoadingDialog();
                        // Fall back to the cached key list when the request fails
                        List<TNPDoorGuardKeyListOutput> cacheData = (List<TNPDoorGuardKeyListOutput>) DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
                        // With no saved list, the screen keeps whatever it showed before.
                        if (cacheData == null || cacheData.size() <= 0) {
                            return;
                        }
                        // The first list to arrive, whether live or saved, creates the adapter and
                        // attaches it to the view; later lists refill that same adapter.
                        if (mAdapter == null) {
                            mAdapter = new DoorGuardCardKeyDetailAdapter((Activity) mContext, cacheData);
                            mView.setAdapter(mAdapter);
                        } else {
                            mAdapter.setData(cacheData);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardKeyListOutput> data) {
                        mView.dismissLoadingDialog();
                        // A null or empty response neither replaces the saved list nor changes the
                        // current adapter.
                        if (data == null || data.size() <= 0) {
                            return;
                        }
                        // Saving happens before the display update, so a later failure can fall
                        // back to this latest non-empty list.
                        DoorGuardSharedPreferencesUtil.getInstance().putBeaconKeyList(data);
                        if (mAdapter == null) {
                            mAdapter = new DoorGuardCardKeyDetailAdapter((Activity) mContext, data);
                            mView.setAdapter(mAdapter);
                        } else {
                            mAdapter.setData(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Adding the subscription to the composite lets onDestroyPresenter cancel the request if
        // the screen closes first.
        mSubscription.add(subscription);
    }
}
