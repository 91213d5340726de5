/*
 * Declares the view and presenter pair for a community's door access tactics list. The presenter
 * issues two independent requests keyed by community id, one for tactics and one for the lock
 * list. Each answer comes back through its own view callbacks, and the tactics fetch is split into
 * non-empty, empty and failure outcomes, with failures carrying an int error code.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;

import java.util.List;

public interface DoorGuardTacticsListContract {

    interface View extends DgBaseExtraView<DoorGuardTacticsListContract.Presenter> {

        void onGetNetDataSuccessWithData(List<TNPDoorGuardTacticsOutput> tacticsList);

        void onGetNetDataSuccessWithoutData();

        void onGetNetDataFail(int errorCode);

        void onGetNetDataLockListSuccess(TNPBeaconAdminLockListResult result);

        void onGetNetDataLockListFail(int errorCode);

        void onTacticsItemClick(int position);
    }

    interface Presenter extends DgBasePresenter {

        void setView(DoorGuardTacticsListContract.View view);

        void getNetData(String communityId);

        void getNetDataLockList(String communityId);
    }
}
