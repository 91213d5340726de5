/*
 * Declares the view and presenter pair for creating or editing a door access tactic. The presenter
 * loads a community's lock list, loads an existing tactic's detail by id, and sends create or edit
 * requests. Each request has its own success and failure callbacks on the view. Both fetches also
 * report an empty outcome separately from success with data.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;

public interface DoorGuardTactictAddContract {

    interface View extends DgBaseExtraView<DoorGuardTactictAddContract.Presenter> {
        void onGetNetDataLockListSuccessWithData(TNPBeaconAdminLockListResult result);

        void onGetNetDataLockListSuccessWithoutData();

        void onGetNetDataLockListFail(int errorCode);

        void onCreateSuccess();

        void onCreateFail();

        void onEditSuccess();

        void onEditFail();

        void onGetAdminTacticDetailSuccessWithData(TNPBeaconAdminTacticDetailResult result);

        void onGetAdminTacticDetailSuccessWithoutData();

        void onGetAdminTacticDetailFail(int errorCode);
    }

    interface Presenter extends DgBasePresenter {

        void setView(DoorGuardTactictAddContract.View view);

        void getNetData_LockList(String communityId);

        /**
         * Selected locks travel as one String in lockIds rather than as a list, so the caller
         * builds that string before calling.
         */
        void sendAdminTacticCreate(String communityId, String name, String lockIds);

        /**
         * Edit takes the same fields as create, plus the id of the tactic being changed.
         */
        void sendAdminTacticEdit(String communityId, String tacticId, String name, String lockIds);

        void getAdminTacticDetail(String communityId, String tacticId);
    }
}
