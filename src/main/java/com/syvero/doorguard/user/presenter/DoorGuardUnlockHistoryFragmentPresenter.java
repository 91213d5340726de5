/*
 * Loads a user's unlock history one page at a time and keeps the combined list that the adapter,
 * created in the constructor, displays. getHistory builds a request from a cursor, a page size of
 * 20 and the user id, then subscribes to the model. onNext either replaces the list or appends to
 * it, depending on whether the view reports a load-more. After each non-empty page, the cursor
 * moves to the unlock time of the last record.
 */
package com.syvero.doorguard.user.presenter;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgRxError;
import com.syvero.doorguard.manager.presenter.DgBasePresenter;
import com.syvero.doorguard.user.adapter.DoorGuardUnlockHistoryAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.syvero.doorguard.user.contract.DoorGuardUnlockHistoryFragmentContract;
import com.syvero.doorguard.user.model.DgUnlockHistoryFragmentModel;
import com.syvero.doorguard.user.view.DoorGuardUnlockHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class DoorGuardUnlockHistoryFragmentPresenter extends DgBasePresenter<DgUnlockHistoryFragmentModel, DoorGuardUnlockHistoryFragmentContract.View> implements DoorGuardUnlockHistoryFragmentContract.Presenter {

    private DoorGuardUnlockHistoryFragmentContract.View mView;
    /**
     * The adapter holds this same list instance, so it is only ever cleared or appended to and
     * never reassigned; otherwise the adapter would stop seeing updates.
     */
    private List<TNPDoorGuardDownloadHistoryResult> mData;
    /**
     * Paging cursor: the last unlock time from the previous page, as a string; null requests the
     * first page.
     */
    private String datum = null;

    public DoorGuardUnlockHistoryFragmentPresenter(DoorGuardUnlockHistoryFragmentContract.View view) {
        super(new DgUnlockHistoryFragmentModel(), view);
        mView = view;
        mData = new ArrayList<>();
        ((DoorGuardUnlockHistoryFragment) mView).setAdapter(new DoorGuardUnlockHistoryAdapter(mView.getContext(), mData));
    }

    @Override
    public void getHistory() {
        if (mView == null) {
            return;
        }

        // The dialog appears only when nothing is shown yet, so a refresh over existing rows shows
        // no dialog.
        if (mData.size() == 0)
            mView.showLoadingDialog(true);
        TNPDoorGuardDownloadHistoryInput input = new TNPDoorGuardDownloadHistoryInput();
        // A fresh load drops the cursor so the server starts again from the top.
        if (!mView.isLoadMore()) {
            datum = null;
        }
        input.setDatum(datum);
        // Must stay equal to the 20 passed to hasMore below.
        input.setStep(String.valueOf(20));
        input.setUserId(DgCommonConfig.getUserId());
        Subscription subscription = model.obtainHistoryList(input)
                .subscribe(new Observer<List<TNPDoorGuardDownloadHistoryResult>>() {
                    @Override
                    public void onCompleted() { //终止
                        if (mView == null) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only DgRxError carries an error code to show; other throwables skip
                            // the message but still take the branch below.
                            if (e instanceof DgRxError) {
                                DgRxError dgRxError = (DgRxError) e;
                                showErrorOrNetError(mView.getContext(), dgRxError.errorCode, R.string.dg_load_unlock_history_error);
                            }
                            // A failed refresh empties the list and shows the empty state, while a
                            // failed load-more keeps the rows already loaded.
                            if (!mView.isLoadMore()) {
                                mData.clear();
                                mView.onEmptyData();
                            } else {
                                mView.onLoadFail();
                            }
                        }
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardDownloadHistoryResult> data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (!mView.isLoadMore() && (data == null || data.size() == 0)) {
                                mData.clear();
                                mView.onEmptyData();
                            } else {
                                if (data != null && data.size() > 0) {
                                    // For example, if the last row's unlock time is 1700, datum
                                    // becomes "1700" and the next load-more sends it. An empty
                                    // page leaves the previous cursor unchanged.
                                    TNPDoorGuardDownloadHistoryResult result = data.get(data.size() - 1);
                                    datum = String.valueOf(result.getUnlockTime());
                                }

                                if (!mView.isLoadMore())
                                    mData.clear();
                                if (data != null)
                                    mData.addAll(data);
                                mView.onLoadSuccess(hasMore(data, 20));
                            }
                        }
                    }
                });
        // Kept in the inherited mSubscription along with the presenter's other subscriptions.
        mSubscription.add(subscription);
    }
}
