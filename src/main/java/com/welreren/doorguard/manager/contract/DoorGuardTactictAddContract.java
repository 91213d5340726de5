/*
 * Declares the view and presenter for creating or editing a tactic. The presenter fetches the lock
 * list and a tactic's detail, and creates or edits a tactic by community. Each fetch ends in one
 * of three View callbacks: success with data, success without data, or failure with an int error
 * code. Create and edit report only success or failure.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminTacticDetailResult;

public interface DoorGuardTactictAddContract {

    interface View extends DgBaseExtraView<Presenter> {
        
        void onGetNetDataLockListSuccessWithData(TNPBeaconAdminLockListResult data);

        void onGetNetDataLockListSuccessWithoutData();

        void onGetNetDataLockListFail(int errorCode);

        void onGetAdminTacticDetailSuccessWithData(TNPBeaconAdminTacticDetailResult item);

        void onGetAdminTacticDetailSuccessWithoutData();

        void onGetAdminTacticDetailFail(int errorCode);

        void onCreateSuccess();

        void onCreateFail();

        void onEditSuccess();

        void onEditFail();
    }
    
    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void getAdminTacticDetail(String communityId, String type);

        /**
         * The lock list is passed as a single String.
         */
        void getNetData_LockList(String lockList);

        void sendAdminTacticCreate(String communityId, String lockName, String result);

        /**
         * Edit also takes a tacticId and a communityName.
         */
        void sendAdminTacticEdit(String communityId, String tacticId, String communityName, String result);
    }
}
