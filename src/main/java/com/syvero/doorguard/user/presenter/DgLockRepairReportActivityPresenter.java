/*
 * Runs the lock repair report screen. It loads the list of fault types, tracks which one the user
 * picked, and submits a report built from the view's form plus that fault. The constructor gives
 * the view an adapter over mFaultData, which the presenter then fills and re-flags in place.
 * Choosing the card feed and the lock is handed to the model, with the view's context cast to
 * Activity. Network calls are RxJava 1 subscriptions gathered in one CompositeSubscription and
 * cancelled together in onDestroyPresenter.
 */
package com.syvero.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.adapter.DgLockRepairReportFaultAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.syvero.doorguard.user.contract.DgLockRepairReportActivityContract;
import com.syvero.doorguard.user.model.DgLockRepairReportActivityModel;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DgLockRepairReportActivityPresenter implements DgLockRepairReportActivityContract.Presenter {

    private DgLockRepairReportActivityContract.View mView = null;
    private DgLockRepairReportActivityContract.Model model = null;
    private CompositeSubscription mSubscription = null;
    /**
     * Backing list shared with the fault adapter. Only its contents change; it is never reassigned
     * after construction.
     */
    private List<DgLockRepairFaultOutput> mFaultData = null;
    //选择的故障类型
    private int selectFault = -1;

    public DgLockRepairReportActivityPresenter(DgLockRepairReportActivityContract.View view){
        this.mView = view;
        this.model = new DgLockRepairReportActivityModel();
        this.mFaultData = new ArrayList<>();
        this.mSubscription = new CompositeSubscription();
        mView.setAdapter(new DgLockRepairReportFaultAdapter(mView.getContext(), mFaultData));
    }

    @Override
    public void chooseFeedCard() {
        // The view's context must be an Activity, or the cast throws a ClassCastException.
        model.doChooseFeedCard((Activity) mView.getContext(), mView.getFeedId());
    }

    /**
     * 选择门锁
     */
    @Override
    public void chooseDevice(){
        model.doChooseDevice((Activity) mView.getContext(), mView.getLockInfo());
    }

    @Override
    public void getFaultData() {
        if(mView!=null) {
            mView.showLoadingDialog(true);

            TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
            // The fault list is requested with a common input that has no fields set.
            Subscription subscription = model.doGetFaultData(input)
                    .subscribe(new Observer<List<DgLockRepairFaultOutput>>() {
                        @Override
                        public void onCompleted() {
                            if(mView == null){
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            if(mView != null) {
                                mView.dismissLoadingDialog();
                                // Only DgRxError failures show a message; other throwables just
                                // dismiss the dialog.
                                if (e instanceof DgRxError) {
                                    DgRxError error = (DgRxError) e;
                                    showErrorOrNetError(mView.getContext(), error.errorCode, R.string.dg_load_report_device_fault_error);
                                }
                            }
                        }

                        @Override
                        public void onNext(List<DgLockRepairFaultOutput> data) {
                            if(mView != null) {
                                // The list is emptied before each load, so repeated loads replace
                                // the faults rather than duplicate them. selectFault is not reset,
                                // so a stored index now points into the new list by position.
                                if(mFaultData != null) {
                                    mFaultData.clear();
                                }
                                mFaultData.addAll(data);
                                mView.dismissLoadingDialog();
                                mView.onLoadFaultData();
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    @Override
    public int getSelectFault(){
        return selectFault;
    }

    @Override
    public void onSelectData(int position){
        // The index is stored even when the list is empty. When the list is non-empty, position
        // must be a valid index, because get(position) is called without a bound check.
        selectFault = position;
        if(mFaultData != null && mFaultData.size() > 0) {
            // Clearing every flag first leaves only the tapped fault marked as selected.
            for (DgLockRepairFaultOutput faultOutput : mFaultData) {
                faultOutput.setSelect(false);
            }
            mFaultData.get(position).setSelect(true);
            mView.onLoadFaultData();
        }
    }

    @Override
    public void submit(){
        if (mView != null) {
            mView.showLoadingDialog(true);

            // If no fault is picked, or the view returns no report form, the dialog is dismissed
            // and nothing is sent.
            if (selectFault != -1) {
                DgLockRepairReportInput input = mView.getReportInfo();
                if (input != null) {
                    // The chosen fault's code and message become the report's fault code and
                    // description.
                    input.setFaultCode(mFaultData.get(selectFault).getCode());
                    input.setDescription(mFaultData.get(selectFault).getMsg());
                    Subscription subscription = model.doSubmit(input)
                            .subscribe(new Observer<DgRequestHoldStateOutput>() {
                                @Override
                                public void onCompleted() {
                                    if (mView == null) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        if (e instanceof DgRxError) {
                                            DgRxError error = (DgRxError) e;
                                            showErrorOrNetError(mView.getContext(), error.errorCode, R.string.dg_load_report_device_error);
                                        }
                                    }
                                }

                                @Override
                                public void onNext(DgRequestHoldStateOutput data) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        mView.onSubmit(data);
                                    }
                                }
                            });
                    mSubscription.add(subscription);
                } else {
                    mView.dismissLoadingDialog();
                }
            } else {
                mView.dismissLoadingDialog();
            }

        }
    }

    /**
     * 如果是网络错误，提示检查网络；否则显示通用错误消息
     * @param errorCode
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId){
        // Error code -1 is the network case. The screen-specific message is joined to the
        // check-network hint with a comma, giving "load error,check network". Any other code shows
        // one fixed repair-report toast and ignores errorId.
        if(errorCode == -1) {
            String error = context.getResources().getString(errorId) + "," + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        }else {
            ToastUtil.showTextViewPrompt(R.string.toast_dg_repair_report_device_error);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // After this mView is null, so getFaultData and submit do nothing and late callbacks skip
        // their view updates. The subscription set is unsubscribed once and then dropped.
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
