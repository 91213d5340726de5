/*
 * Loads the dispose types a repair can be closed with, keeps one marked as chosen by the view's
 * index, and submits that type for a lock. loadData fills mData, which the adapter shares, and
 * marks the type at the current index. onSelectDispose moves the mark when the index changes.
 * doDisposeRepair sends the code of the type at that index, so a list must be loaded and the index
 * must be in range before it runs.
 */
package com.syvero.doorguard.manager.presenter;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.manager.adapter.DgRepairDeviceDisposeTypeAdapter;
import com.syvero.doorguard.manager.bean.DgRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.syvero.doorguard.manager.contract.DgRepairDeviceDisposeActivityContract;
import com.syvero.doorguard.manager.model.DgRepairDeviceDisposeModel;
import com.syvero.doorguard.manager.view.DgRepairDeviceDisposeActivity;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DgRepairDeviceDisposeActivityPresenter extends DgBasePresenter<DgRepairDeviceDisposeModel, DgRepairDeviceDisposeActivityContract.View> implements DgRepairDeviceDisposeActivityContract.Presenter{

    /**
     * Shared with the adapter, so it is cleared and refilled in place.
     */
    private List<DgRepairDeviceDisposeTypeResult> mData = null;

    public DgRepairDeviceDisposeActivityPresenter(DgRepairDeviceDisposeActivityContract.View mView) {
        super(new DgRepairDeviceDisposeModel(), mView);
        mData = new ArrayList<>();
        ((DgRepairDeviceDisposeActivity)mView).setAdapter(new DgRepairDeviceDisposeTypeAdapter(mView.getContext(),mData));
    }

    @Override
    public void loadData() {
        // The type list request carries only the user id.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setUserId(mView.getUserId_2());
        Subscription subscription = model.doGetRepairDeviceDisposeTypeList(input).subscribe(new Subscriber<List<DgRepairDeviceDisposeTypeResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    if(e instanceof DgRxError){
                        showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.str_dg_repair_disposed_type_error);
                    }
                    mView.onLoadSuccess(false);
                }
            }

            @Override
            public void onNext(List<DgRepairDeviceDisposeTypeResult> dgRepairDeviceDisposeTypeResults) {
                if(mView != null){
                    mView.dismissLoadingDialog();
                    if(mData.size() > 0){
                        mData.clear();
                    }
                    // Restores an earlier choice: an index of 2 with five types marks the third.
                    // -1, or an index past the end, leaves all types unmarked.
                    if(mView.getDisposeTypeIndex() != -1 && mView.getDisposeTypeIndex() < dgRepairDeviceDisposeTypeResults.size()){
                        dgRepairDeviceDisposeTypeResults.get(mView.getDisposeTypeIndex()).setSelect(true);
                    }
                    mData.addAll(dgRepairDeviceDisposeTypeResults);
                    mView.onLoadSuccess(true);
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void onSelectDispose() {
        // With no types loaded nothing changes and the view is not refreshed.
        if(mData != null && mData.size() > 0){
            for(DgRepairDeviceDisposeTypeResult result : mData){
                result.setSelect(false);
            }
            // All flags are cleared first so only one type is marked. The index is not
            // range-checked here and must fit mData.
            if(mView.getDisposeTypeIndex() != -1){
                mData.get(mView.getDisposeTypeIndex()).setSelect(true);
            }
            mView.onLoadSuccess(true);
        }
    }

    @Override
    public boolean isEmptyData() {
        // Always false, whatever mData holds.
        return false;
    }

    @Override
    public void doDisposeRepair() {
        if(mView != null){
            mView.showLoadingDialog(true);
            DgRepairDeviceDisposeInput input = new DgRepairDeviceDisposeInput();
            input.setUserId(mView.getUserId_2());
            input.setLockId(mView.getLockId());
            input.setCommunityId(mView.getCommunityId());
            // The code comes from the type at the view's index, so that index must be a valid
            // position in mData; -1 would fail here.
            input.setDisposeCode(mData.get(mView.getDisposeTypeIndex()).getCode());
            input.setFirstApplyTime(mView.getFirstApplyTime());
            Subscription subscription = model.doRepairDispose(input).subscribe(new Subscriber<DgRequestHoldStateOutput>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if(mView != null){
                        mView.dismissLoadingDialog();
                        if(e instanceof DgRxError){
                            // Error code -1 shows the dispose failure joined with the network
                            // check text. Other DgRxError codes show a general dispose failure,
                            // and other errors show no toast.
                            if(((DgRxError) e).errorCode == -1){
                                String error = mView.getContext().getResources().getString(R.string.str_dg_repair_dispose_error)+","
                                        +mView.getContext().getResources().getString(R.string.dg_toast_check_net);
                                ToastUtil.showTextViewPrompt(error);
                            }else{
                                ToastUtil.showTextViewPrompt(R.string.toast_dg_repair_dispose_error);
                            }
                        }
                    }
                }

                @Override
                public void onNext(DgRequestHoldStateOutput result) {
                    if(mView != null){
                        mView.dismissLoadingDialog();
                        // The returned hold-state output goes to the view unchanged.
                        mView.onSubmitSuccess(result);
                    }
                }
            });
            mSubscription.add(subscription);
        }
    }
}
