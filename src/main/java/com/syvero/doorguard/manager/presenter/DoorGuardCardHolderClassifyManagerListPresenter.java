/*
 * Presenter that loads the list of cardholder classifications for a community through the
 * DoorGuardModel singleton and passes the list, or a failure, to the view attached through
 * setView. The request runs on the IO scheduler and its results are delivered on the Android main
 * thread, where the view callbacks run. onDestroyPresenter releases the view and cancels the
 * pending request through the composite subscription.
 */
package com.syvero.doorguard.manager.presenter;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerListContract;
import com.syvero.doorguard.manager.model.DoorGuardModel;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardHolderClassifyManagerListPresenter implements
        DoorGuardCardHolderClassifyManagerListContract.Presenter {
    private DoorGuardCardHolderClassifyManagerListContract.View mView;
    private CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void onDestroyPresenter() {

        // 释放View引用
        mView = null;
        // 操作取消
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardCardHolderClassifyManagerListContract.View view) {
        mView = view;
    }

    @Override
    public void getNetData(String communityId) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
        // observeOn(mainThread) lets onNext and onError touch the view.
        Subscription subscription = DoorGuardModel.getInstance()
                .getAdminCardholderList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPDoorGuardCardholderOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errorCode -1 adds the check-network toast; every error still
                        // dismisses the dialog and calls onGetNetDataFail.
                        if (((DgRxError)e).errorCode == -1) {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_check_net);
                        }
                        // 关闭dialog
                        mView.dismissLoadingDialog();
                        mView.onGetNetDataFail();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCardholderOutput> data) {
                        // 关闭dialog
                        mView.dismissLoadingDialog();
                        // The list goes to the view unchanged, including when it is null or empty.
                        mView.onGetNetDataSuccess(data);
                    }
                });
        mSubscription.add(subscription);
    }
}
