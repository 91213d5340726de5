/*
 * Loads and pages history for valid or invalid cards, chosen by the view's valid state, and asks
 * the server to retake a card from a selected history row. It builds on DgBasePresenter, which
 * supplies model, mView and mSubscription. The constructor hands its own mData list to the
 * adapter, and each later load changes that same list so the adapter sees it. DgRxError failures
 * are shown as a toast message from DgErrorCodeUtil, and the view callbacks separate an empty
 * first load from a failed load-more.
 */
package com.welreren.doorguard.user.presenter;

import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.presenter.DgBasePresenter;
import com.welreren.doorguard.user.adapter.DgCardValidHistoryAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.welreren.doorguard.user.contract.DgCardValidHistoryFragmentContract;
import com.welreren.doorguard.user.model.DgCardValidHistoryFragmentModel;
import com.welreren.doorguard.user.view.DgCardValidHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class DgCardValidHistoryFragmentPresenter extends DgBasePresenter<DgCardValidHistoryFragmentModel,DgCardValidHistoryFragmentContract.View> implements DgCardValidHistoryFragmentContract.Presenter {
    private List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData = null;

    public DgCardValidHistoryFragmentPresenter(DgCardValidHistoryFragmentContract.View fv) {
        super(new DgCardValidHistoryFragmentModel(),fv);
        mView = fv;
        if(mData == null){
            mData = new ArrayList<>();
        }
        ((DgCardValidHistoryFragment)mView).setAdapter(new DgCardValidHistoryAdapter(mView.getContext(),mData,mView.getValidState()));
    }

    @Override
    public void obtainHistoryData() {
        if (null != mView) {
            // The loading dialog shows only while nothing is loaded yet, so refreshes and
            // load-more pages run without it.
            if(mData.size() == 0) {
                mView.showLoadingDialog(true);
            }
            String domain = DGNetInterface.DOMAIN;
            String url = null;
            // Valid state 0 picks the valid log and 1 the invalid log. Entrance type 9 selects the
            // card paths and any other value the temp-card paths. Any other valid state leaves url
            // null when it reaches the model.
            switch (mView.getValidState()){
                case 0:
                    if(mView.getEntranceType() == 9) {
                        url = "/app/user/log/card/valid";
                    }else {
                        url = "/app/user/log/tempcard/valid";
                    }
                    break;
                case 1:
                    if(mView.getEntranceType() == 9) {
                        url = "/app/user/log/card/invalid";
                    }else {
                        url = "/app/user/log/tempcard/invalid";
                    }
                    break;
            }
            // Pages of 20. A load-more sends the created value of the last loaded row as datum, so
            // the next page starts after it; a first load or refresh sends datum 0.
            TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
            input.setCustomerId(mView.getCustomerId());
            input.setStep(20);
            long datum = 0L;
            if(mView.isLoadMore() && mData.size()>0){
                datum = mData.get(mData.size() - 1).getCreated();
            }
            input.setDatum(datum);
            Subscription s = model.getHistoryData(domain, url, input)
                    .subscribe(new Observer<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                if(e instanceof DgRxError){
                                    DgRxError rxError = (DgRxError) e;
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                                // A failed first load or refresh empties the list and shows the
                                // empty state. A failed load-more keeps the rows already shown and
                                // reports the failure instead.
                                if(!mView.isLoadMore()){
                                    mData.clear();
                                    mView.onEmptyData();
                                }else {
                                    mView.onGetHistoryFailed();
                                }
                            }
                        }

                        @Override
                        public void onNext(List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> result) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                // A load-more always appends, even an empty or null page. A first
                                // load or refresh only takes the success path when the result has
                                // at least one row; otherwise the view shows its empty state.
                                if(mView.isLoadMore() || (!(result == null || result.size() ==0))){
                                    // On a refresh that returns rows, the old rows are cleared
                                    // first, so the new page replaces them rather than following
                                    // them.
                                    if(!mView.isLoadMore() && mData.size()>0){
                                        mData.clear();
                                    }
                                    if(result == null) {
                                        result = new ArrayList<>();
                                    }
                                    mData.addAll(result);
                                    // hasMore receives the page together with the page size 20.
                                    // Its answer tells the view whether another load-more should
                                    // be offered.
                                    mView.onGetHistorySuccess(hasMore(result,20));
                                }else {
                                    mView.onEmptyData();
                                }
                            }
                        }
                    });
            mSubscription.add(s);
        }
    }

    @Override
    public void requestRetakeCard() {
        // The view's current position indexes mData, and the size check skips the request when the
        // position lies past the loaded rows. Rows without a card id send nothing either.
        if(mData!=null && mData.size()>mView.getCurrentPosition()) {
            TNPDoorGuardGiveOutAndAuthorizeHistoryResult historyResult = mData.get(mView.getCurrentPosition());
            if(!TextUtils.isEmpty(historyResult.getCardId())) {
                String domain = DGNetInterface.DOMAIN;
                String url = "/app/user/card/retake";
                TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
                input.setCardId(historyResult.getCardId());
                // The row's log id goes with its card id and is set directly on the public logId
                // field.
                input.logId = historyResult.getLogId();
                Subscription s = model.retakeCard(domain, url, input)
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                // The loading dialog is dismissed in onCompleted as well as in
                                // onNext and onError, so whichever callback arrives closes it.
                                if(mView!=null){
                                    mView.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(e instanceof DgRxError){
                                    DgRxError rxError = (DgRxError) e;
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                    mView.onReTakeFailed();
                                }
                            }

                            @Override
                            public void onNext(Object obj) {
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                    mView.onReTakeSuccess();
                                }
                            }
                        });
                mSubscription.add(s);
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (null != mView) {
            mView = null;
        }
        // Cancels every pending history and retake request before the holder is set to null, so
        // late replies cannot reach the cleared view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
