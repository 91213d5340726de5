/*
 * Submits an edit of one cardholder type with a new period and price, and reports success or
 * failure to its view. setView must be called before sendNetData, and onDestroyPresenter clears
 * the view and unsubscribes any pending request.
 */
package com.welreren.doorguard.manager.presenter;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerDetailContract;
import com.welreren.doorguard.manager.model.DoorGuardModel;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 门禁持卡类管理详情Presenter
 */

public class DoorGuardCardHolderClassifyManagerDetailPresenter implements DoorGuardCardHolderClassifyManagerDetailContract.Presenter {
    private DoorGuardCardHolderClassifyManagerDetailContract.View mView;
    private CompositeSubscription mSubscription;

    /**
     * The view is not taken here; it arrives later through setView.
     */
    public DoorGuardCardHolderClassifyManagerDetailPresenter() {
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardCardHolderClassifyManagerDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void sendNetData(TNPDoorGuardCardholderOutput bean, int period, int price) {
        mView.showLoadingDialog(true);
        // Sends the type with the new period and price; with no view filter, the callbacks rely on
        // the unsubscribe in onDestroyPresenter to stop them after teardown.
        Subscription subscription = DoorGuardModel.getInstance().sendAdminCardholderEdit(bean, period, price)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only errorCode -1 adds the check-network toast; every failure still
                        // dismisses the dialog and calls onSendDataFail.
                        if (((DgRxError) e).errorCode == -1) {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_check_net);
                        }
                        mView.dismissLoadingDialog();
                        mView.onSendDataFail();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoadingDialog();
                        mView.onSendDataSuccess();
                    }
                });
        mSubscription.add(subscription);
    }
}
