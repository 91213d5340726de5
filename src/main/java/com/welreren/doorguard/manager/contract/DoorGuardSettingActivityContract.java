/*
 * Declares the view and an abstract presenter for a settings screen listing admin communities. The
 * presenter extends the base package's DgBasePresenter, and the View shows either the list or an
 * empty state.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.base.DgBasePresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardAdminCommunityResult;

import java.util.List;

public interface DoorGuardSettingActivityContract {

    interface View extends DgBaseExtraView {
        void showListData(List<TNPDoorGuardAdminCommunityResult> list);

        void showEmptyView();
    }

    abstract class Presenter extends DgBasePresenter<View> {

        /**
         * The empty body means a subclass that doesn't override it does nothing on initData.
         */
        public void initData() {

        }
    }
}
