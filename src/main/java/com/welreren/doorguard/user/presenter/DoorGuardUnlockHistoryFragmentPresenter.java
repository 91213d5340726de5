/*
 * Loads the user's unlock history from the model in pages of 20 and keeps the rows in one list
 * that the adapter also holds. A fresh load resets the paging cursor and replaces the rows, while
 * a load-more request sends the cursor and appends. The cursor is the created value of the last
 * row received. Each outcome is reported back to the view as empty data, success or failure, and
 * every request's subscription is collected in the inherited mSubscription.
 */
package com.welreren.doorguard.user.presenter;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.manager.presenter.DgBasePresenter;
import com.welreren.doorguard.user.adapter.DoorGuardUnlockHistoryAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.welreren.doorguard.user.contract.DoorGuardUnlockHistoryFragmentContract;
import com.welreren.doorguard.user.model.DgUnlockHistoryFragmentModel;
import com.welreren.doorguard.user.view.DoorGuardUnlockHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class DoorGuardUnlockHistoryFragmentPresenter extends DgBasePresenter<DgUnlockHistoryFragmentModel, DoorGuardUnlockHistoryFragmentContract.View> implements DoorGuardUnlockHistoryFragmentContract.Presenter {
    /**
     * Paging cursor: the created value, as a string, of the last row of the latest non-empty page;
     * null asks for the first page.
     */
    private String datum = null;
    private DoorGuardUnlockHistoryFragmentContract.View mView;
    private List<TNPDoorGuardDownloadHistoryResult> mData = null;

    public DoorGuardUnlockHistoryFragmentPresenter(DoorGuardUnlockHistoryFragmentContract.View view) {
        super(new DgUnlockHistoryFragmentModel(), view);
        mView = view;
        // mData is handed to the adapter right after this and is never reassigned, so the clear
        // and addAll calls below change what the adapter shows.
        mData = new ArrayList<>();
        ((DoorGuardUnlockHistoryFragment) mView).setAdapter(new DoorGuardUnlockHistoryAdapter(mView.getContext(), mData));
    }

    @Override
    public void getHistory() {
        if (mView == null) {
            return;
        }
        // The blocking loading dialog appears only when no rows are shown yet; a refresh or
        // load-more over existing rows shows none.
        if (mData.size() == 0) {
            mView.showLoadingDialog(true);
        }
        TNPDoorGuardDownloadHistoryInput input = new TNPDoorGuardDownloadHistoryInput();
        // A refresh drops the cursor so the request starts again from the first page.
        if (!mView.isLoadMore()) {
            datum = null;
        }
        input.setDatum(datum);
        // Page size 20; the same number is passed to hasMore when a page arrives.
        input.setStep(String.valueOf(Integer.valueOf(20)));
        input.setUserId(DgCommonConfig.getUserId());
        Subscription subscription = model.obtainHistoryList(input).subscribe(new Observer<List<TNPDoorGuardDownloadHistoryResult>>() {
            @Override
            public void onCompleted() {
                if (mView == null) {
                    return;
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    if (e instanceof DgRxError) {
                        showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_load_unlock_history_error);
                    }
                    // On a failed refresh the rows are cleared and the empty state shown; a failed
                    // load-more keeps the rows already loaded.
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
                    // Example: a refresh returning null or [] shows the empty state, while a
                    // load-more returning [] takes the else branch, keeps the rows and still calls
                    // onLoadSuccess.
                    if (!mView.isLoadMore() && (data == null || data.size() == 0)) {//empty data
                        mData.clear();
                        mView.onEmptyData();
                    } else {
                        if (data != null && data.size() > 0) {//to get datum
                            TNPDoorGuardDownloadHistoryResult result = data.get(data.size() - 1);
                            // The cursor moves only on a non-empty page, so an empty load-more
                            // page leaves it where it was.
                            datum = String.valueOf(result.getCreated());
                        }
                        if (!mView.isLoadMore()) {
                            mData.clear();
                        }
                        if (data != null) {
                            mData.addAll(data);
                        }
                        mView.onLoadSuccess(hasMore(data, Integer.valueOf(20)));
                    }
                }
            }
        });
        mSubscription.add(subscription);
    }
}
