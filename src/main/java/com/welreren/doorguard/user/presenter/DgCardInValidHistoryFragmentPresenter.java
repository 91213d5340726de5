/*
 * Loads pages of invalid-card history records and keeps them in a list shared with the view's
 * adapter. The constructor creates that list and hands it to DgCardInValidHistoryAdapter, and
 * obtainHistoryData later fills the same list in place before telling the view to refresh. Each
 * request's Subscription goes into a CompositeSubscription, so onDestroyPresenter can cancel
 * pending calls and drop the view.
 */
package com.welreren.doorguard.user.presenter;

import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.adapter.DgCardInValidHistoryAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.welreren.doorguard.user.contract.DgCardInValidHistoryFragmentContract;
import com.welreren.doorguard.user.model.DgCardInValidHistoryFragmentModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public class DgCardInValidHistoryFragmentPresenter implements DgCardInValidHistoryFragmentContract.Presenter {
    private DgCardInValidHistoryFragmentContract.View mView;
    private DgCardInValidHistoryFragmentContract.Model mModel;
    private CompositeSubscription mSubscription;
    private List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData = null;

    public DgCardInValidHistoryFragmentPresenter(DgCardInValidHistoryFragmentContract.View fv) {
        mView = fv;
        mSubscription = new CompositeSubscription();
        mModel = new DgCardInValidHistoryFragmentModel();
        if(mData == null){
            mData = new ArrayList<>();
        }
        // The adapter holds this exact list instance, so later loads must clear and refill mData
        // rather than assign a new list.
        mView.setAdapter(new DgCardInValidHistoryAdapter(mView.getContext(),mData));
    }

    @Override
    public void obtainHistoryData() {
        if (null != mView) {
            mView.showLoadingDialog(true);
            TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
            input.setCustomerId(mView.getCustomerId());
            // Pages hold 20 rows. A reload sends datum 0 to start from the beginning; otherwise
            // datum is the created value of the last loaded row. For example, with 20 rows loaded,
            // row 19's created value marks where the next page starts.
            input.setStep(20);
            long datum = 0L;
            if(!mView.isReLoad() && mData != null && mData.size()>0){
                datum = mData.get(mData.size() - 1).getCreated();
            }
            input.setDatum(datum);
            String domain = DGNetInterface.DOMAIN;
            String url = "/app/user/log/tempcard/invalid";
            // Entrance type 9 switches to the card log path; any other value keeps the temp-card
            // path.
            if(mView.getEntranceType() == 9){
                url = "/app/user/log/card/invalid";
            }
            Subscription s = mModel.getHistoryData(domain, url, input)
                    .subscribe(new Observer<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(e instanceof DgRxError){
                            }
                            if (mView != null) {
                                mView.onGetHistoryFailed();
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> list) {
                            // A reload clears the old rows before the new page is appended, so a
                            // refresh replaces the list while a load-more extends it.
                            if(mView.isReLoad()){
                                if(mData != null && mData.size()>0){
                                    mData.clear();
                                }
                            }
                            mData.addAll(list);
                            if (mView != null) {
                                // The view is told only after mData has changed, so its refresh
                                // redraws the adapter over the updated rows.
                                mView.onGetHistorySuccess();
                                mView.dismissLoadingDialog();
                            }
                        }
                    });
            mSubscription.add(s);
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (null != mView) {
            mView = null;
        }
        // Unsubscribing cancels in-flight requests so their callbacks cannot reach a destroyed
        // view. The holder is then set to null.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
