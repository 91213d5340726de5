/*
 * Loads pages of repair-device records for one community and repair status, keeps them in one list
 * shared with the list adapter, and opens a detail or dispose screen for the selected row. The
 * constructor creates that list and hands it to the adapter attached to the view. From then on,
 * loadData only clears or appends to it, so the adapter always reads the same instance. Each page
 * asks for 20 rows. showDetail and doDisposeRepair both index into the list with the view's
 * current position, so they work only after a successful load.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.added.DgRxError;
import com.syvero.doorguard.manager.adapter.DgRepairDeviceDisposeListAdapter;
import com.syvero.doorguard.manager.bean.DgRepairDeviceInfoInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDetailActivityInput;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.syvero.doorguard.manager.contract.DgRepairDeviceManageContract;
import com.syvero.doorguard.manager.model.DgRepairDeviceManageModel;
import com.syvero.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.syvero.doorguard.manager.view.DgRepairDeviceDisposeActivity;
import com.syvero.doorguard.manager.view.DgRepairDeviceDisposedListFragment;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DgRepairDeviceManagePresenter extends DgBasePresenter<DgRepairDeviceManageModel, DgRepairDeviceManageContract.View> implements DgRepairDeviceManageContract.Presenter {

    /**
     * The same instance is held by the adapter, so it must only be cleared or appended to, never
     * reassigned.
     */
    private List<DgRepairDeviceListResult> mData = null;

    public DgRepairDeviceManagePresenter(DgRepairDeviceManageContract.View mView) {
        super(new DgRepairDeviceManageModel(), mView);
        // The list must exist before the adapter is built. The view must really be a
        // DgRepairDeviceDisposedListFragment, or the cast on the next line throws
        // ClassCastException.
        mData = new ArrayList<>();
        ((DgRepairDeviceDisposedListFragment) mView).setAdapter(new DgRepairDeviceDisposeListAdapter(mView.getContext(), mData));
    }

    @Override
    public void loadData() {
        if (mView == null) {
            return;
        }
        // The blocking loading dialog appears only when nothing is shown yet, so load-more and
        // refreshes of a filled list run without it.
        if (mData.size() == 0) {
            mView.showLoadingDialog(true);
        }
        final DgRepairDeviceInfoInput input = new DgRepairDeviceInfoInput();
        input.setCommunityId(mView.getCommunityId());
        input.setUserId(mView.getUserId());
        // The offset is the number of rows already held when loading more, otherwise zero. For
        // example, with 40 rows loaded, load-more sends "40" and a refresh sends "0".
        input.setOffset(mView.isLoadMore() ? String.valueOf(mData.size()) : String.valueOf(0));
        input.setRepairStatus(mView.getRepairStatus());
        // The limit of 20 must match the page size passed to hasMore in onNext.
        input.setLimit(String.valueOf(20));
        Subscription subscription = model.doGetRepairDeviceInfoList(input).subscribe(new Subscriber<List<DgRepairDeviceListResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                // Only DgRxError carries an error code. Status 0 picks the not-yet-disposed
                // message, any other status the disposed one. Other exceptions show no message but
                // still reach the state handling below.
                if (e instanceof DgRxError) {
                    int stringId = mView.getRepairStatus() == 0 ? R.string.str_dg_repair_history_no_dispose_empty_error : R.string.str_dg_repair_history_disposed_empty_error;
                    showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, stringId);
                }
                // A failed refresh empties the list and shows the empty state. A failed load-more
                // keeps the rows already shown.
                if (!mView.isLoadMore()) {
                    mData.clear();
                    mView.onEmptyData();
                } else {
                    mView.onLoadFailed();
                }
            }

            @Override
            public void onNext(List<DgRepairDeviceListResult> result) {
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                // A null page is treated as an empty one.
                if (result == null) {
                    result = new ArrayList<>();
                }
                // An empty refresh shows the empty state. An empty load-more falls to the else
                // branch, adds nothing and reports success with hasMore judged on the empty page.
                if (!mView.isLoadMore() && result.size() == 0) {
                    mData.clear();
                    mView.onEmptyData();
                } else {
                    // On refresh, the old rows are dropped before the new page is added, so the
                    // list is replaced rather than extended.
                    if (!mView.isLoadMore() && mData.size() > 0) {
                        mData.clear();
                    }
                    mData.addAll(result);
                    mView.onLoadSuccess(hasMore(result, 20));
                }
            }
        });
        // The subscription is kept in the base class's mSubscription with the others.
        mSubscription.add(subscription);
    }

    /**
     * 显示报修设备详情
     */
    @Override
    public void showDetail() {
        // A negative position means no row is selected. The position must also be below
        // mData.size() for the get below.
        if (mView == null || mView.getCurrentPosition() < 0) {
            return;
        }
        DgRepairDeviceListResult repairBean = mData.get(mView.getCurrentPosition());
        DgToRepairDeviceDetailActivityInput input = new DgToRepairDeviceDetailActivityInput();
        input.setSendTime(repairBean.getFirstApplyTime());
        input.setLockId(repairBean.getLockId());
        // Status 0 (not disposed) sends a request code so a result comes back, with no repair id.
        // Status 1 marks the record disposed and passes its repair id. Any other status sets
        // neither.
        if (mView.getRepairStatus() == 0) {
            input.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
            input.setDisposed(false);
        } else if (mView.getRepairStatus() == 1) {
            input.setDisposed(true);
            input.setRepairId(repairBean.getRepairId());
        }
        input.setTargetClass(DgRepairDeviceDetailActivity.class);
        OpenDoorGuardUserAssist.getInstance().jumpActivity((Activity) mView.getContext(), input);
    }

    /**
     * 处理报修设备
     */
    @Override
    public void doDisposeRepair() {
        if (mView == null || mView.getCurrentPosition() < 0) {
            return;
        }
        // This builds the dispose screen's input from the selected row plus the view's user and
        // community. It uses the same request code as the not-disposed detail path.
        DgRepairDeviceListResult repairBean = mData.get(mView.getCurrentPosition());
        DgToRepairDeviceDisposeInput input = new DgToRepairDeviceDisposeInput();
        input.setUserId(mView.getUserId());
        input.setLockId(repairBean.getLockId());
        input.setFirstApplyTime(repairBean.getFirstApplyTime());
        input.setRepairDeviceTitle(repairBean.getTitle());
        input.setCommunityId(mView.getCommunityId());
        input.setTargetClass(DgRepairDeviceDisposeActivity.class);
        input.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
        OpenDoorGuardUserAssist.getInstance().jumpActivity((Activity) mView.getContext(), input);
    }
}
