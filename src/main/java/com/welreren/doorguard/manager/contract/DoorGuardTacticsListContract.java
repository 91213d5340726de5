/*
 * Declares the view and presenter for listing tactics and the locks of a community. Failures carry
 * an int error code. A successful tactics load is reported as either a non-empty list or a
 * separate without-data callback.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;

import java.util.List;

public interface DoorGuardTacticsListContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onGetNetDataLockListSuccess(TNPBeaconAdminLockListResult lockInfo);

        void onGetNetDataLockListFail(int errorCode);

        void onGetNetDataSuccessWithData(List<TNPDoorGuardTacticsOutput> list);

        void onGetNetDataSuccessWithoutData();

        void onGetNetDataFail(int errorCode);

        /**
         * Takes a row position rather than a tactic, so the View maps it to its own list.
         */
        void onTacticsItemClick(int position);
    }
    
    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void getNetData(String communityId);

        void getNetDataLockList(String communityId);
    }
}
