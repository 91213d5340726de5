/*
 * Loads a customer's invalid-card history for a view, one page at a time, through RxJava 1
 * subscriptions. The constructor creates the model and a list, and gives the view an adapter over
 * that same list. The presenter then fills the list and signals success to the view.
 * obtainHistoryData picks the permanent or temporary card endpoint from the entrance type, and
 * either replaces or appends rows depending on isReLoad. onDestroyPresenter drops the view and
 * unsubscribes the pending requests.
 */
package com.syvero.doorguard.user.presenter;

import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.user.adapter.DgCardInValidHistoryAdapter;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.doorguard.user.contract.DgCardInValidHistoryFragmentContract;
import com.syvero.doorguard.user.model.DgCardInValidHistoryFragmentModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public class DgCardInValidHistoryFragmentPresenter implements DgCardInValidHistoryFragmentContract.Presenter {

    /**
     * Collects each request subscription so onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mSubscription;
    private DgCardInValidHistoryFragmentContract.View mView;
    private DgCardInValidHistoryFragmentContract.Model mModel;
    /**
     * Shared with the adapter built in the constructor. The list is only filled in place and never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData = null;

    public DgCardInValidHistoryFragmentPresenter(DgCardInValidHistoryFragmentContract.View view){
        this.mView = view;
        this.mSubscription = new CompositeSubscription();
        this.mModel = new DgCardInValidHistoryFragmentModel();
        // mData is still null here because field initializers run first, so a new list is created
        // on every construction.
        if(mData ==null){
            mData = new ArrayList<>();
        }
        mView.setAdapter(new DgCardInValidHistoryAdapter(mView.getContext(), mData));
    }

    @Override
    public void obtainHistoryData() {
        if(mView!=null) {
            mView.showLoadingDialog(true);

            TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
            input.setCustomerId(mView.getCustomerId());
            // Each request asks for a page of 20 rows.
            input.setStep(20);
            long datum = 0;
            // On a load-more (isReLoad false) with rows present, the last row's created value is
            // sent as datum. For example, if the last row has created 1700, datum is 1700. A
            // reload or an empty list sends 0.
            if (!mView.isReLoad() && mData != null && mData.size() > 0) {
                datum = mData.get(mData.size() - 1).getCreated();
            }
            input.setDatum(datum);

            String domain = DGNetInterface.DOMAIN;
            String url;
            // Entrance type 9 selects the permanent-card log path; any other value uses the
            // temporary-card path.
            if(mView.getEntranceType() == 9) {
                //永久卡
                url = "/app/user/log/card/invalid";
            } else {
                //临时卡
                url = "/app/user/log/tempcard/invalid";
            }
            Subscription subscription = mModel.getHistoryData(domain,url,input )
                    .subscribe(new Observer<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            if(e instanceof DgRxError){

                            }
                            // Every failure, whether or not it is a DgRxError, is reported to the
                            // view the same way.
                            if(mView != null) {
                                mView.onGetHistoryFailed();
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> data) {
                            // On reload the old rows are cleared before the new page is added. On
                            // load-more the page is appended to what is already there.
                            if(mView.isReLoad() && mData != null && mData.size() > 0){
                                mData.clear();
                            }
                            mData.addAll(data);
                            if(mView != null) {
                                mView.onGetHistorySuccess();
                                mView.dismissLoadingDialog();
                            }
                        }
                    });
            // Kept so the request can be cancelled if the presenter is destroyed before it
            // finishes.
            mSubscription.add(subscription);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // After this mView is null, so obtainHistoryData does nothing and late callbacks skip
        // their view calls.
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
