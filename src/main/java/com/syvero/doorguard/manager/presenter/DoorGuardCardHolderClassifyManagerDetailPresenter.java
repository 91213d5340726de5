/*
 * Presenter that submits an edited cardholder classification, together with its period and price,
 * through the DoorGuardModel singleton and tells the view whether it succeeded. The view is
 * attached through setView and must be set before sendNetData is called. The single request
 * subscription is tracked so onDestroyPresenter can cancel it after releasing the view.
 */
package com.syvero.doorguard.manager.presenter;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.syvero.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerDetailContract;
import com.syvero.doorguard.manager.model.DoorGuardModel;
import com.syvero.tutils.ui.ToastUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardHolderClassifyManagerDetailPresenter implements DoorGuardCardHolderClassifyManagerDetailContract.Presenter {
    private DoorGuardCardHolderClassifyManagerDetailContract.View mView;
    /**
     * Created once with the presenter and set to null on destroy, so it is not reused afterwards.
     */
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
    public void setView(DoorGuardCardHolderClassifyManagerDetailContract.View view) {
        mView = view;
    }

    @Override
    public void sendNetData(TNPDoorGuardCardholderOutput bean, int period, int price) {
        // 打开dialog
        mView.showLoadingDialog(true);
        Subscription subscription = DoorGuardModel.getInstance()
                .sendAdminCardholderEdit(bean, period, price)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        if (((DgRxError)e).errorCode == -1) {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_check_net);
                        }
                        // 关闭dialog
                        mView.dismissLoadingDialog();
                        mView.onSendDataFail();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // 关闭dialog
                        mView.dismissLoadingDialog();
                        // Any emitted item counts as success; its value is not read.
                        mView.onSendDataSuccess();
                    }
                });
        mSubscription.add(subscription);
    }
}
