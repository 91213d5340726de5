/*
 * Contract for the repair detail screen. The View supplies send time, lock id, repair id and
 * status, and the Presenter loads details, disposes a repair and reports whether data is empty.
 * The Model returns the detail as an Observable from a DgRepairDeviceDetailInput.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.syvero.doorguard.manager.bean.DgRepairDeviceDetailInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailResult;

import rx.Observable;

public interface DgRepairDeviceDetailActivityContract {

    interface View extends DgBaseExtraView<Presenter> {
        void onLoadSuccess(boolean isSuccess, boolean isLoadMore);

        void onLoadInfo(String lockId);

        /**
         * getSendTime returns a long and getRepairStatus an int, the types accepted by
         * DgRepairDeviceDetailInput's setEndTime and inherited setRepairStatus, which store them
         * as strings.
         */
        long getSendTime();

        String getLockId();

        String getRepairId();

        int getRepairStatus();

        String getUserId_2();

        boolean isLoadMore();

        void onDisposed();
    }

    interface Presenter extends DgBasePresenter<View> {

        void loadData();

        void doDisposeRepair();

        boolean isEmptyData();
    }

    interface Model {
        Observable<DgRepairDeviceDetailResult> doGetRepairDeviceDetails(DgRepairDeviceDetailInput mInput);
    }
}
