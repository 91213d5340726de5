/*
 * Contract for the repair device management list. The Presenter loads pages of repair devices,
 * disposes a repair and shows a detail. The View supplies community, user, repair status, paging
 * flag and current row, and receives success, failure and empty-state callbacks.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;

import java.util.List;

import rx.Observable;

public interface DgRepairDeviceManageContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onLoadSuccess(boolean isSuccess);

        void onLoadFailed();

        void onEmptyData();

        String getCommunityId();

        String getUserId();

        int getRepairStatus();

        boolean isLoadMore();

        int getCurrentPosition();

    }

    interface Presenter extends DgBasePresenter<View> {

        void loadData();

        void doDisposeRepair();

        void showDetail();

    }

    interface Model {

        /**
         * Takes the common base input, so a DgRepairDeviceInfoInput, which extends it, fits here.
         */
        Observable<List<DgRepairDeviceListResult>> doGetRepairDeviceInfoList(TNPDoorGuardCommonInput input);

    }
}
