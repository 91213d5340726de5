/*
 * Contract for picking a friend to send to. The Presenter filters a supplied user list by keyword
 * and fetches staff feeds for an attendance value. The View shows lists through setListViewData
 * and upDataUI and exposes a typed search view.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.CustomSearchView;

import java.util.List;

public interface DoorGuardSendToFriendListActivityContract {

    interface View extends DgBaseExtraView<Presenter> {
        void setListViewData(List<DgUserInfo> userList);

        void upDataUI(List<DgUserInfo> list);

        CustomSearchView<DgUserInfo> getSearchView();
    }

    interface Presenter extends DgBasePresenter<View> {
        /**
         * The list to search is passed in by the caller instead of being held by the Presenter.
         */
        void getContactsByKeyWords(String keyWord, List<DgUserInfo> mUserList);

        void obtainStaffFeedByUserId(String attendance);
    }
}
