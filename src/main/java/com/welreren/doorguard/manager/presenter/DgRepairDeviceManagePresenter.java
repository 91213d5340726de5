/*
 * Loads one status's page of repair requests (status 0 or 1, as read from the view) into a list
 * shared with the view's adapter. It reads them in pages of 20 and either replaces or appends
 * depending on whether the view is loading more. The view's current position picks a row from that
 * list. showDetail opens the detail screen for that row, and doDisposeRepair opens the handling
 * screen for it. The view redraws when onLoadSuccess, onEmptyData or onLoadFailed is called.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.adapter.DgRepairDeviceDisposeListAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceInfoInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDetailActivityInput;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.contract.DgRepairDeviceManageContract;
import com.welreren.doorguard.manager.model.DgRepairDeviceManageModel;
import com.welreren.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.welreren.doorguard.manager.view.DgRepairDeviceDisposeActivity;
import com.welreren.doorguard.manager.view.DgRepairDeviceDisposedListFragment;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DgRepairDeviceManagePresenter extends DgBasePresenter<DgRepairDeviceManageModel,
        DgRepairDeviceManageContract.View> implements DgRepairDeviceManageContract.Presenter {

    /**
     * Rows shown in the list; the adapter holds this same instance, so it is only cleared and
     * refilled.
     */
    private List<DgRepairDeviceListResult> mData = null ;

    /**
     * The view must be a DgRepairDeviceDisposedListFragment, or the cast below throws
     * ClassCastException.
     */
    public DgRepairDeviceManagePresenter(DgRepairDeviceManageContract.View view){
        super(new DgRepairDeviceManageModel(),view);
        mData = new ArrayList<>();
        ((DgRepairDeviceDisposedListFragment)view).setAdapter(new DgRepairDeviceDisposeListAdapter(view.getContext() , mData));
    }

    @Override
    public void loadData() {
        if (mView != null) {
            // The loading dialog is shown only while the list is empty; a refresh or load-more
            // over existing rows does without it.
            if (mData.size() == 0) {
                mView.showLoadingDialog(true);
            }
            DgRepairDeviceInfoInput input = new DgRepairDeviceInfoInput();
            input.setCommunityId(mView.getCommunityId());
            input.setUserId(mView.getUserId());
            // The offset is the row count already held: with 40 rows, load-more asks from "40",
            // and a refresh always asks from "0".
            input.setOffset(mView.isLoadMore() ? String.valueOf(mData.size()) : String.valueOf(0));
            input.setRepairStatus(mView.getRepairStatus());
            // The page size of 20 is also passed to hasMore below to decide whether another page
            // may exist.
            input.setLimit(String.valueOf(20));
            Subscription subscription = model.doGetRepairDeviceInfoList(input).subscribe(new Subscriber<List<DgRepairDeviceListResult>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        if (e instanceof DgRxError){
                            int strResId ;
                            // The message depends on which list failed: status 0 picks the empty
                            // text for unhandled requests, and any other status picks the one for
                            // handled requests.
                            if (mView.getRepairStatus() == 0){
                                strResId = R.string.str_dg_repair_history_no_dispose_empty_error;
                            } else {
                                strResId = R.string.str_dg_repair_history_disposed_empty_error;
                            }
                            showErrorOrNetError(mView.getContext() , ((DgRxError)e).errorCode, strResId);
                        }
                        // A failed first page clears the list and shows the empty state, while a
                        // failed load-more keeps the rows already shown.
                        if (!mView.isLoadMore()) {
                            mData.clear();
                            mView.onEmptyData();
                        } else {
                            mView.onLoadFailed();
                        }
                    }
                }

                @Override
                public void onNext(List<DgRepairDeviceListResult> results) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        // A null result is treated as an empty page.
                        if (results == null) {
                            results = new ArrayList<>();
                        }
                        // An empty first page shows the empty state; an empty load-more page still
                        // goes to onLoadSuccess, with hasMore judging the short page.
                        if (!mView.isLoadMore() && results.size() == 0) {
                            mData.clear();
                            mView.onEmptyData();
                        } else {
                            // On a refresh, old rows are dropped before the new page is added; on
                            // load-more, the page is appended.
                            if (!mView.isLoadMore() && mData.size() > 0) {
                                mData.clear();
                            }
                            mData.addAll(results);
                            mView.onLoadSuccess(hasMore(results, 20));
                        }
                    }
                }
            });
            mSubscription.add(subscription);
        }
    }

    @Override
    public void showDetail() {
        // A negative position means no row is chosen, and nothing happens.
        if (mView != null && mView.getCurrentPosition() >= 0){
            DgRepairDeviceListResult repairBean = mData.get(mView.getCurrentPosition()) ;
            DgToRepairDeviceDetailActivityInput input = new DgToRepairDeviceDetailActivityInput() ;
            input.setSendTime(repairBean.getFirstApplyTime());
            input.setLockId(repairBean.getLockId());
            // Status 0 opens the detail with the handling request code and as unhandled; status 1
            // opens it as handled with the repair id; any other status sets neither.
            if (mView.getRepairStatus() == 0) {
                input.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
                input.setDisposed(false);
            }else if (mView.getRepairStatus() == 1){
                input.setDisposed(true);
                input.setRepairId(repairBean.getRepairId()) ;
            }
            input.setTargetClass(DgRepairDeviceDetailActivity.class);
            OpenDoorGuardUserAssist.getInstance().jumpActivity((Activity)mView.getContext(),input);
        }
    }

    @Override
    public void doDisposeRepair() {
        // As in showDetail, the position must point into mData.
        if (mView != null && mView.getCurrentPosition() >= 0){
            DgRepairDeviceListResult repairBean = mData.get(mView.getCurrentPosition()) ;
            DgToRepairDeviceDisposeInput input = new DgToRepairDeviceDisposeInput() ;
            input.setUserId(mView.getUserId());
            input.setLockId(repairBean.getLockId());
            input.setFirstApplyTime(repairBean.getFirstApplyTime());
            input.setRepairDeviceTitle(repairBean.getTitle());
            input.setCommunityId(mView.getCommunityId());
            input.setTargetClass(DgRepairDeviceDisposeActivity.class);
            // Uses the same request code as opening an unhandled detail.
            input.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
            OpenDoorGuardUserAssist.getInstance().jumpActivity((Activity)mView.getContext(),input);
        }
    }
}
