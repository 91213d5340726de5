/*
 * Backs a screen where a repair request is given a handling type and submitted. The constructor
 * creates the list of handling types and hands the same list to the view's adapter. loadData fills
 * that list from the model, and onSelectDispose keeps at most one entry marked. doDisposeRepair
 * sends the chosen type's code together with the lock, community and first-apply time read from
 * the view. Each step tells the view to redraw through onLoadSuccess or onSubmitSuccess.
 */
package com.welreren.doorguard.manager.presenter;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.adapter.DgRepairDeviceDisposeTypeAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.welreren.doorguard.manager.contract.DgRepairDeviceDisposeActivityContract;
import com.welreren.doorguard.manager.model.DgRepairDeviceDisposeModel;
import com.welreren.doorguard.manager.view.DgRepairDeviceDisposeActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DgRepairDeviceDisposeActivityPresenter extends DgBasePresenter<DgRepairDeviceDisposeModel,
        DgRepairDeviceDisposeActivityContract.View> implements DgRepairDeviceDisposeActivityContract.Presenter {

    /**
     * Handling types shown in the list; this same instance is held by the adapter, so it is only
     * cleared and refilled, never replaced.
     */
    private List<DgRepairDeviceDisposeTypeResult> mData = null ;

    /**
     * The view must be a DgRepairDeviceDisposeActivity, or the cast below throws
     * ClassCastException.
     */
    public DgRepairDeviceDisposeActivityPresenter(DgRepairDeviceDisposeActivityContract.View view){
        super(new DgRepairDeviceDisposeModel(),view);
        mData = new ArrayList<>() ;
        ((DgRepairDeviceDisposeActivity)view).setAdapter(new DgRepairDeviceDisposeTypeAdapter(view.getContext() , mData)) ;
    }

    @Override
    public void loadData() {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setUserId(mView.getUserId_2());
        // Results come back through onNext or onError below, and each callback checks mView for
        // null before touching the view.
        Subscription subscription = model.doGetRepairDeviceDisposeTypeList(input).subscribe(new Subscriber<List<DgRepairDeviceDisposeTypeResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // Only DgRxError failures show a message; any error still ends with
                    // onLoadSuccess(false).
                    if (e instanceof DgRxError){
                        showErrorOrNetError(mView.getContext() , ((DgRxError)e).errorCode, R.string.str_dg_repair_disposed_type_error);
                    }
                    mView.onLoadSuccess(false);
                }
            }

            @Override
            public void onNext(List<DgRepairDeviceDisposeTypeResult> results) {
                if (mView != null){
                    mView.dismissLoadingDialog();
                    // Clearing first makes a reload replace the list instead of appending to it.
                    if (mData.size() > 0){
                        mData.clear();
                    }
                    // Restores the view's earlier choice: with index 2 and five results, the third
                    // item is marked, while index 5 or -1 marks nothing.
                    if (mView.getDisposeTypeIndex() != -1 && mView.getDisposeTypeIndex() < results.size()){
                        results.get(mView.getDisposeTypeIndex()).setSelect(true);
                    }
                    mData.addAll(results);
                    mView.onLoadSuccess(true);
                }
            }
        }) ;
        mSubscription.add(subscription);
    }

    @Override
    public boolean isEmptyData() {
        // Always reports data as present, whatever mData holds.
        return false;
    }

    @Override
    public void onSelectDispose() {
        // Unmarks every item, then marks only the view's current index, so at most one type is
        // selected; -1 leaves all unmarked.
        if (mData != null && mData.size() > 0) {
            for (DgRepairDeviceDisposeTypeResult result : mData) {
                result.setSelect(false);
            }
            if (mView.getDisposeTypeIndex() != -1) {
                mData.get(mView.getDisposeTypeIndex()).setSelect(true);
            }
            mView.onLoadSuccess(true);
        }
    }

    @Override
    public void doDisposeRepair() {
        if (mView != null) {
            mView.showLoadingDialog(true);
            DgRepairDeviceDisposeInput input = new DgRepairDeviceDisposeInput() ;
            input.setUserId(mView.getUserId_2());
            input.setLockId(mView.getLockId());
            input.setCommunityId(mView.getCommunityId());
            // Relies on the list being loaded and the view's index pointing into it; index -1 or
            // an empty list would throw here.
            input.setDisposeCode(mData.get(mView.getDisposeTypeIndex()).getCode());
            input.setFirstApplyTime(mView.getFirstApplyTime());
            Subscription subscription = model.doRepairDispose(input).subscribe(new Subscriber<DgRequestHoldStateOutput>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        if (e instanceof DgRxError){
                            // For error code -1, the handling-failure text and the check-network
                            // text are joined with a comma into one toast.
                            if(((DgRxError)e).errorCode==-1){//无网络
                                String tip = mView.getContext().getResources().getString(R.string.str_dg_repair_dispose_error) + "," + mView.getContext().getResources().getString(R.string.dg_toast_check_net);
                                ToastUtil.showTextViewPrompt(tip);
                            } else {
                                ToastUtil.showTextViewPrompt(R.string.toast_dg_repair_dispose_error);
                            }
                        }

                    }
                }

                @Override
                public void onNext(DgRequestHoldStateOutput result) {
                    if (mView != null){
                        mView.dismissLoadingDialog();
                        // The server's result goes to the view unchanged, after the loading dialog
                        // is closed.
                        mView.onSubmitSuccess(result);
                    }
                }
            }) ;
            mSubscription.add(subscription);
        }
    }


}
