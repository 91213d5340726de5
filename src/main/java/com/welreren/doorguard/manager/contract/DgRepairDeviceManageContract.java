/*
 * Declares the model, presenter and view roles for a list of devices needing repair. The Model
 * emits a List of DgRepairDeviceListResult per request. The View exposes the community, user,
 * repair status, current position and load-more flag, and receives the success, failure and empty
 * callbacks.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;

import java.util.List;

import rx.Observable;

public interface DgRepairDeviceManageContract {

    interface Model {

        Observable<List<DgRepairDeviceListResult>> doGetRepairDeviceInfoList(TNPDoorGuardCommonInput item);
    }

    interface Presenter extends DgBasePresenter<View> {

        /**
         * The presenter's three actions take no arguments and depend only on the View's getters
         * declared below.
         */
        void loadData();

        void showDetail();

        void doDisposeRepair();
    }

    interface View extends DgBaseExtraView<Presenter> {

        String getCommunityId();

        String getUserId();

        int getRepairStatus();

        boolean isLoadMore();

        int getCurrentPosition();

        void onLoadSuccess(boolean isLoadMore);

        void onLoadFailed();

        void onEmptyData();
    }
}
