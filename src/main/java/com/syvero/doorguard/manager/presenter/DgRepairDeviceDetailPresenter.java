/*
 * Loads the repair records of one lock page by page and opens the dispose screen for that lock.
 * loadData builds a request from the view's user, lock, repair status and send time, with a limit
 * of 20 and an offset. For repair status 1 the request also needs a repair id. The first page
 * supplies the device title and community id that doDisposeRepair later passes on, so dispose
 * relies on an earlier successful first load. For status 0, an empty first page sends the view to
 * onDisposed instead of showing a list.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;

import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.adapter.DgRepairDetailListAdapter;
import com.syvero.doorguard.manager.bean.DgRepairDeviceDetailInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailListBean;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailResult;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.syvero.doorguard.manager.contract.DgRepairDeviceDetailActivityContract;
import com.syvero.doorguard.manager.model.DgRepairDeviceDetailModel;
import com.syvero.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.syvero.doorguard.manager.view.DgRepairDeviceDisposeActivity;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DgRepairDeviceDetailPresenter extends DgBasePresenter<DgRepairDeviceDetailModel, DgRepairDeviceDetailActivityContract.View> implements DgRepairDeviceDetailActivityContract.Presenter {

    /**
     * Shared with the adapter created in the constructor, so it is cleared and appended in place.
     */
    private List<DgRepairDeviceDetailListBean> mData = null;
    /**
     * Both set only from a first page, so they stay null until one has loaded.
     */
    private String deviceTitle;
    private String communityId = null;

    public DgRepairDeviceDetailPresenter(DgRepairDeviceDetailActivityContract.View mView) {
        super(new DgRepairDeviceDetailModel(), mView);
        mData = new ArrayList<>();
        ((DgRepairDeviceDetailActivity) mView).setAdapter(new DgRepairDetailListAdapter(mView.getContext(), mData));
    }

    @Override
    public void loadData() {
        if (mView != null) {
            mView.showLoadingDialog(true);
            // Without a lock id no request is sent; the loading dialog just shown is dismissed at
            // once.
            if (mView.getLockId() == null) {
                mView.dismissLoadingDialog();
            } else {
                DgRepairDeviceDetailInput input = new DgRepairDeviceDetailInput();
                input.setUserId(mView.getUserId_2());
                input.setLockId(mView.getLockId());
                input.setRepairStatus(mView.getRepairStatus());
                input.setEndTime(mView.getSendTime());
                input.setLimit(String.valueOf(20));
                // The offset is the count of rows already held on a load-more, and zero on a refresh;
                // a load-more continues from the end of the list.
                input.setOffset(String.valueOf(mView.isLoadMore() ? mData.size() : 0));
                // Status 1 must carry a repair id. Without one loading stops, and a toast appears
                // only in a development build.
                if (mView.getRepairStatus() == 1) {
                    if (mView.getRepairId() == null) {
                        mView.dismissLoadingDialog();
                        if(MyLog.isDevelop()){
                            ToastUtil.showTextViewPrompt("维修记录id不存在");
                        }
                        return;
                    }
                    input.setRepairId(mView.getRepairId());
                }

                Subscription subscription = model.doGetRepairDeviceDetails(input).subscribe(new Subscriber<DgRepairDeviceDetailResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only a DgRxError produces a message, worded for status 0 or for any
                            // other status. Every failure still reports the load as unsuccessful.
                            if (e instanceof DgRxError) {
                                int i = mView.getRepairStatus() == 0 ?
                                        R.string.str_dg_repair_history_no_dispose_detail_error :
                                        R.string.str_dg_repair_history_disposed_detail_error;
                                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, i);
                            }
                            mView.onLoadSuccess(false, false);
                        }
                    }

                    @Override
                    public void onNext(DgRepairDeviceDetailResult dgRepairDeviceDetailResult) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // A refresh discards the held rows; a load-more keeps them, matching
                            // the offset sent above.
                            if (!mView.isLoadMore()) {
                                mData.clear();
                            }

                            if (dgRepairDeviceDetailResult != null) {
                                // On a refresh for status 0 with no records, mData stays empty and
                                // the view is sent to its already-disposed state. The load is
                                // still reported as successful below.
                                if (!mView.isLoadMore() && mView.getRepairStatus() == 0
                                        && (dgRepairDeviceDetailResult.getReqairInfoList() == null || dgRepairDeviceDetailResult.getReqairInfoList().size() == 0)) {
                                    //跳转至已处理的界面
                                    mView.onDisposed();
                                } else {
                                    // The title and community id are read only from the first
                                    // page, since later pages extend the same device's list.
                                    if (!mView.isLoadMore()) {
                                        deviceTitle = dgRepairDeviceDetailResult.getTitle();
                                        communityId = String.valueOf(dgRepairDeviceDetailResult.getCommunityId());
                                        mView.onLoadInfo(deviceTitle);
                                    }
                                    if (dgRepairDeviceDetailResult.getReqairInfoList() != null) {
                                        mData.addAll(dgRepairDeviceDetailResult.getReqairInfoList());
                                    }
                                }
                                // A null result skips this call, so the view gets no success or
                                // failure report for it.
                                mView.onLoadSuccess(true, hasMore(dgRepairDeviceDetailResult.getReqairInfoList(), 20));
                            }
                        }
                    }
                });
                mSubscription.add(subscription);
            }
        }
    }

    @Override
    public boolean isEmptyData() {
        // True while mData is null or holds no rows, such as before the first page arrives.
        return mData == null || mData.size() == 0;
    }


    @Override
    public void doDisposeRepair() {
        // Title and community id come from the last first-page load. The request code lets the
        // view receive the dispose screen's result through OpenDoorGuardUserAssist's jump.
        DgToRepairDeviceDisposeInput input = new DgToRepairDeviceDisposeInput();
        input.setUserId(mView.getUserId_2());
        input.setLockId(mView.getLockId());
        input.setFirstApplyTime(mView.getSendTime());
        input.setRepairDeviceTitle(deviceTitle);
        input.setCommunityId(communityId);
        input.setTargetClass(DgRepairDeviceDisposeActivity.class);
        input.setRequestCode(DGConstants.REQUEST_DISPOSE_LOCK_REPAIR);
        OpenDoorGuardUserAssist.getInstance().jumpActivity((Activity) mView.getContext(),input);
    }
}
