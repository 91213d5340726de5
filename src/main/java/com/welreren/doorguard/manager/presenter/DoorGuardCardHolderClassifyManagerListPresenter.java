/*
 * Loads the community's cardholder-type list and hands it, or a failure, to the view. The request
 * runs on an io thread and delivers on the main thread. setView must be called first, and
 * onDestroyPresenter clears the view and unsubscribes.
 */
package com.welreren.doorguard.manager.presenter;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerListContract;
import com.welreren.doorguard.manager.model.DoorGuardModel;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 门禁持卡类管理列表Presenter
 */

public class DoorGuardCardHolderClassifyManagerListPresenter implements DoorGuardCardHolderClassifyManagerListContract.Presenter {
    private DoorGuardCardHolderClassifyManagerListContract.View mView;
    private CompositeSubscription mSubscription;

    /**
     * The view is not taken here; it arrives later through setView.
     */
    public DoorGuardCardHolderClassifyManagerListPresenter() {
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        mView=null;
        if (mSubscription!=null){
            mSubscription.unsubscribe();
            mSubscription=null;
        }
    }


    @Override
    public void setView(DoorGuardCardHolderClassifyManagerListContract.View view) {
        mView = view;
    }

    /**
     * Does not open the loading dialog itself, yet both callbacks dismiss it.
     */
    @Override
    public void getNetData(String communityId) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        Subscription subscription = DoorGuardModel.getInstance().getAdminCardholderList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPDoorGuardCardholderOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errorCode -1 gets the check-network toast; other failures reach the
                        // view only through onGetNetDataFail.
                        if (((DgRxError) e).errorCode == -1) {
                            ToastUtil.showTextViewPrompt( R.string.dg_toast_check_net);
                        }
                        mView.dismissLoadingDialog();
                        mView.onGetNetDataFail();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCardholderOutput> data) {
                        mView.dismissLoadingDialog();
                        // The list is passed on exactly as delivered, with no filtering or
                        // matching.
                        mView.onGetNetDataSuccess(data);
                    }
                });
        mSubscription.add(subscription);
    }
}
