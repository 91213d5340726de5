/*
 * Drives a lock repair report screen. It loads the fault options into a list shared with the
 * adapter, tracks which entry the user picked, and submits a report built from the view's input
 * plus the picked entry's code and message. The constructor hands the same list instance to the
 * adapter, so the in-place clear and addAll in later calls change what the adapter shows; the view
 * is then told to redraw. Each request is added to one CompositeSubscription, which
 * onDestroyPresenter unsubscribes while dropping the view. Callbacks check for a null view, so
 * results that arrive after teardown change nothing.
 */
package com.welreren.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.adapter.DgLockRepairReportFaultAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.contract.DgLockRepairReportActivityContract;
import com.welreren.doorguard.user.model.DgLockRepairReportActivityModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DgLockRepairReportActivityPresenter implements DgLockRepairReportActivityContract.Presenter {

    private DgLockRepairReportActivityContract.View mView = null;
    private DgLockRepairReportActivityContract.Model model = null;
    private CompositeSubscription mSubscription = null;
    private List<DgLockRepairFaultOutput> mFaultData = null;//故障问题list的data
    /**
     * The value -1 means nothing is picked yet, and submit returns without sending anything while
     * it holds -1.
     */
    private int selectFault = -1;//选择故障原因的下标

    public DgLockRepairReportActivityPresenter(DgLockRepairReportActivityContract.View view) {
        this.mView = view;
        this.model = new DgLockRepairReportActivityModel();
        this.mFaultData = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        // The adapter keeps this exact list object, and the field is never reassigned, so the
        // contents set in onNext and onSelectData show through once onLoadFaultData is called.
        mView.setAdapter(new DgLockRepairReportFaultAdapter(mView.getContext(), mFaultData));
    }

    @Override
    public void chooseFeedCard() {
        // The view's context is cast to Activity, so a view whose context is not an Activity
        // throws ClassCastException here.
        model.doChooseFeedCard((Activity) mView.getContext(), mView.getFeedId());
    }

    @Override
    public void chooseDevice() {
        // Uses the same Activity cast as chooseFeedCard and passes the view's current lock info to
        // the model.
        model.doChooseDevice((Activity) mView.getContext(), mView.getLockInfo());
    }

    @Override
    public void getFaultData() {
        if (mView == null) {
            return;
        }
        mView.showLoadingDialog(true);

        // The request goes out with a fresh common input on which no field is set.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();

        Subscription subscription = model.doGetFaultData(input)
                .subscribe(new Observer<List<DgLockRepairFaultOutput>>() {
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
                            // Only a DgRxError produces a toast; any other throwable just closes
                            // the loading dialog.
                            if (e instanceof DgRxError) {
                                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode,
                                        R.string.dg_load_report_device_fault_error);
                            }

                        }
                    }

                    @Override
                    public void onNext(List<DgLockRepairFaultOutput> data) {
                        if (mView != null) {
                            if (mFaultData != null) {
                                // The list is cleared before addAll, so a repeated load replaces
                                // the earlier entries instead of appending to them.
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

    @Override
    public int getSelectFault() {
        return selectFault;
    }

    @Override
    public void onSelectData(int position) {
        // The index is stored before the empty-list check, so it is recorded even when there are
        // no entries. The loop clears every flag and then sets one, which keeps at most one entry
        // selected: picking 2 after 0 clears entry 0 and flags entry 2.
        selectFault = position;
        if (mFaultData != null && mFaultData.size() > 0) {
            for (DgLockRepairFaultOutput output : mFaultData) {
                output.setSelect(false);
            }
            // The position must lie between 0 and size-1, or get throws IndexOutOfBoundsException.
            mFaultData.get(position).setSelect(true);
            mView.onLoadFaultData();
        }
    }

    @Override
    public void submit() {
        if (mView == null) {
            return;
        }
        // Nothing is sent and no prompt is shown until a fault has been picked.
        if (selectFault == -1) {
            return;
        }

        DgLockRepairReportInput input = mView.getReportInfo();
        // The view returns null for a form it rejects. The check comes before the loading dialog
        // is shown, so there is nothing to dismiss.
        if (input == null) {
            return;
        }
        mView.showLoadingDialog(true);
        // The picked entry's code and message become the report's fault code and description,
        // replacing anything the view put in those fields.
        input.setFaultCode(mFaultData.get(selectFault).getCode());
        input.setDescription(mFaultData.get(selectFault).getMsg());

        Subscription subscription = model.doSubmit(input)
                .subscribe(new Observer<DgRequestHoldStateOutput>() {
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
                                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode,
                                        R.string.dg_load_report_device_error);
                            }
                        }
                    }

                    @Override
                    public void onNext(DgRequestHoldStateOutput data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The server's hold-state result is passed to the view unchanged.
                            mView.onSubmit(data);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Error code -1 shows the errorId text and the network hint joined by a comma. Any other code
     * shows the fixed repair-report error and ignores errorId. For example, a fault-list failure
     * with -1 shows the fault-list error text, a comma, and the network hint.
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + ","
                    + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(R.string.toast_dg_repair_report_device_error);
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
