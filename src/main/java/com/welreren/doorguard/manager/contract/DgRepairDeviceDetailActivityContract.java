/*
 * Declares the model, presenter and view roles for a repair device detail screen. The Model
 * returns a single DgRepairDeviceDetailResult per request. The View provides the send time, repair
 * status, lock, repair and user ids and the load-more flag, and is told about the loaded name, the
 * loaded state and the completed disposal.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailResult;

import rx.Observable;

public interface DgRepairDeviceDetailActivityContract {

    interface Model {

        Observable<DgRepairDeviceDetailResult> doGetRepairDeviceDetails(DgRepairDeviceDetailInput item);
    }

    interface Presenter extends DgBasePresenter<View> {

        void loadData();

        boolean isEmptyData();

        void doDisposeRepair();
    }

    interface View extends DgBaseExtraView<Presenter> {

        long getSendTime();

        int getRepairStatus();

        String getLockId();

        String getRepairId();

        String getUserId_2();

        boolean isLoadMore();

        void onLoadInfo(String name);

        /**
         * Both flags are passed together, so the View can tell an empty first load apart from an
         * empty load-more.
         */
        void onLoadSuccess(boolean isEmpty, boolean isLoadMore);

        void onDisposed();
    }
}
