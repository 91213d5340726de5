/*
 * Loads the communities managed by the current user and drives the settings screen's loading, list
 * and empty states from the result. The constructor keeps the view locally and also passes it to
 * the base presenter through setV. initData builds a request holding the user id, runs the model
 * call on the io scheduler and delivers results on the Android main thread, then hands the
 * subscription to addQueue.
 */
package com.welreren.doorguard.manager.presenter;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardSettingActivityContract;
import com.welreren.doorguard.manager.model.DoorGuardModel;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DoorGuardSettingActivityPresenter extends DoorGuardSettingActivityContract.Presenter {

    private DoorGuardSettingActivityContract.View mView;

    public DoorGuardSettingActivityPresenter(DoorGuardSettingActivityContract.View view) {
        mView = view;
        setV(view);
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView before the base teardown makes the filter in initData drop any list that
        // arrives after destroy.
        mView = null;
        super.onDestroyPresenter();
    }

    @Override
    public void initData() {

        mView.showLoadingDialog(true);

        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setUserId(DgCommonConfig.getUserId());


        MyLog.e("--------------开始请求小区数据---------------");
        Subscription subscription = DoorGuardModel.getInstance().getAdminCommunityList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<TNPDoorGuardAdminCommunityResult>, Boolean>() {
                    @Override
                    public Boolean call(List<TNPDoorGuardAdminCommunityResult> tnpBeaconDispatchCardHistoryResults) {
                        if (mView != null) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Observer<List<TNPDoorGuardAdminCommunityResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        mView.showEmptyView();

                        // The error is read as a DgRxError so its errorCode can be passed, along
                        // with the dg_toast_comm_info_failed string resource, to
                        // showErrorOrNetError.
                        DgRxError error = (DgRxError) e;

                        showErrorOrNetError(mView.getContext(), error.errorCode, R.string.dg_toast_comm_info_failed);
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardAdminCommunityResult> data) {
                        mView.dismissLoadingDialog();

                        // A null or zero-size list shows the empty view. Only a list with at least
                        // one entry hides the no-data view and is handed to showListData.
                        if (data != null && data.size() > 0) {
                            mView.dismissNoDataView();
                            mView.showListData(data);
                        } else {
                            mView.showEmptyView();
                        }
                    }
                });
        addQueue(subscription);
    }
}
