/*
 * Presents a card history list of either valid or invalid cards, and lets the user retake a card
 * from it. DgBasePresenter supplies the model, mView and mSubscription used here. The constructor
 * gives the view an adapter over this presenter's own list. obtainHistoryData picks one of four
 * endpoints from the valid state and the entrance type, and pages through the results. It then
 * calls the view's empty, success or failure callback. requestRetakeCard acts on the row at the
 * view's current position, and onDestroyPresenter clears the view and cancels outstanding
 * requests.
 */
package com.syvero.doorguard.user.presenter;

import android.text.TextUtils;

import com.syvero.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.manager.presenter.DgBasePresenter;
import com.syvero.doorguard.user.adapter.DgCardValidHistoryAdapter;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.doorguard.user.contract.DgCardValidHistoryFragmentContract;
import com.syvero.doorguard.user.model.DgCardValidHistoryFragmentModel;
import com.syvero.doorguard.user.view.DgCardValidHistoryFragment;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class DgCardValidHistoryFragmentPresenter extends DgBasePresenter<DgCardValidHistoryFragmentModel, DgCardValidHistoryFragmentContract
        .View> implements DgCardValidHistoryFragmentContract.Presenter {

    /**
     * Shared with the adapter built in the constructor and only changed in place, so the adapter
     * always renders the current contents.
     */
    private List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData = null;

    public DgCardValidHistoryFragmentPresenter(DgCardValidHistoryFragmentContract.View view){
        super(new DgCardValidHistoryFragmentModel(),view);
        this.mView = view;
        // mData is still null here because field initializers have already run, so a new list is
        // always created.
        if(mData ==null){
            mData = new ArrayList<>();
        }
        ((DgCardValidHistoryFragment)mView).setAdapter(new DgCardValidHistoryAdapter(mView.getContext(), mData, mView.getValidState()));
    }

    @Override
    public void obtainHistoryData() {
        if(mView!=null) {
            // The loading dialog shows only when the list is empty, so refreshes and load-mores
            // over existing rows run without it.
            if(mData.size() ==0) {
                mView.showLoadingDialog(true);
            }

            String domain = DGNetInterface.DOMAIN;
            String url = null;
            // Valid state 0 reads the valid log and 1 reads the invalid log. Within each, entrance
            // type 9 picks the permanent-card path and any other value the temporary-card path.
            // Any other state leaves url null, and that null goes to the model as is.
            switch (mView.getValidState()) {
                case 0:
                    if(mView.getEntranceType() == 9) {
                        //永久卡
                        url = "/app/user/log/card/valid";
                    } else {
                        //临时卡
                        url = "/app/user/log/tempcard/valid";
                    }
                    break;
                case 1:
                    if(mView.getEntranceType() == 9) {
                        //永久卡
                        url = "/app/user/log/card/invalid";
                    } else {
                        //临时卡
                        url = "/app/user/log/tempcard/invalid";
                    }
                    break;
            }
            // Pages of 20. A load-more sends the last row's created value as datum, so the next
            // page starts after it; a first load or refresh sends datum 0.
            TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
            input.setCustomerId(mView.getCustomerId());
            input.setStep(20);
            long datum = 0;
            if (mView.isLoadMore() && mData.size() > 0) {
                datum = mData.get(mData.size() - 1).getCreated();
            }
            input.setDatum(datum);
            // The subscription goes into the inherited mSubscription so onDestroyPresenter can
            // cancel it.
            Subscription subscription = model.getHistoryData(domain,url,input )
                    .subscribe(new Observer<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            if(mView != null) {
                                mView.dismissLoadingDialog();
                                // A DgRxError code is mapped through DgErrorCodeUtil to a user
                                // message and shown as a toast. Other throwables show no toast.
                                if (e instanceof DgRxError) {
                                    /** 获取错误编码，进行对应错误提示  */
                                    DgRxError error = (DgRxError) e;
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(error.errorCode).userMessage);
                                }
                                // A failed first load or refresh clears the list and shows the
                                // empty state. A failed load-more keeps the loaded rows and
                                // reports failure instead.
                                if(!mView.isLoadMore()) {
                                    mData.clear();
                                    mView.onEmptyData();
                                } else {
                                    mView.onGetHistoryFailed();
                                }
                            }
                        }

                        @Override
                        public void onNext(List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> data) {
                            if(mView != null) {
                                mView.dismissLoadingDialog();
                                // An empty or null page on a first load means there is no data at
                                // all. An empty load-more page still takes the success path, so
                                // hasMore can report the end.
                                if(!mView.isLoadMore() && (data == null || data.size() == 0)) {
                                    mView.onEmptyData();
                                } else {
                                    // On a refresh the old rows are dropped and replaced by the
                                    // new page; a load-more appends to them.
                                    if(!mView.isLoadMore() && mData.size() > 0) {
                                        mData.clear();
                                    }
                                    // A null load-more page is turned into an empty list, so
                                    // addAll and hasMore get a non-null argument.
                                    if(data == null) {
                                        data = new ArrayList<>();
                                    }
                                    mData.addAll(data);
                                    // hasMore is given 20, the same page size sent through
                                    // setStep. Its result is passed to onGetHistorySuccess.
                                    mView.onGetHistorySuccess(hasMore(data, 20));
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void requestRetakeCard() {
        // Acts only when the view's current position indexes an existing row; an out-of-range
        // position does nothing.
        if(mData != null && mData.size() > mView.getCurrentPosition()) {
            TNPDoorGuardGiveOutAndAuthorizeHistoryResult card = mData.get(mView.getCurrentPosition());
            // Rows without a card id send no retake request.
            if (!TextUtils.isEmpty(card.getCardId())) {
                String domain = DGNetInterface.DOMAIN;
                String url = "/app/user/card/retake";
                TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
                input.setCardId(card.getCardId());
                // The request carries both the row's card id and its log id; logId is set as a
                // public field.
                input.logId = card.getLogId();
                Subscription subscription = model.retakeCard(domain,url,input )
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                if(mView != null) {
                                    mView.dismissLoadingDialog();
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                // This toast does not depend on mView, so it is shown even after
                                // the view has been cleared.
                                if (e instanceof DgRxError) {
                                    /** 获取错误编码，进行对应错误提示  */
                                    DgRxError error = (DgRxError) e;
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(error.errorCode).userMessage);
                                }
                                if(mView != null) {
                                    mView.dismissLoadingDialog();
                                    mView.onReTakeFailed();
                                }
                            }

                            @Override
                            public void onNext(Object data) {
                                if(mView != null) {
                                    mView.dismissLoadingDialog();
                                    mView.onReTakeSuccess();
                                }
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // After this mView is null, so in-flight callbacks skip their view calls and
        // obtainHistoryData does nothing.
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
