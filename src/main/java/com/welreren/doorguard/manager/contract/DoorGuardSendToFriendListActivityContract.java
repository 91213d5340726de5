/*
 * Declares the view and presenter for picking a friend to send to, with keyword search. The View's
 * search view holds DgUserInfo items, and it receives lists to display.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.CustomSearchView;

import java.util.List;

public interface DoorGuardSendToFriendListActivityContract {

    interface View extends DgBaseExtraView<Presenter> {

        CustomSearchView<DgUserInfo> getSearchView();

        void upDataUI(List<DgUserInfo> list);

        void setListViewData(List<DgUserInfo> list);
    }

    interface Presenter extends DgBasePresenter<View> {

        /**
         * The list to search is passed in by the caller rather than held by the contract.
         */
        void getContactsByKeyWords(String queryKey, List<DgUserInfo> showInfos);

        void obtainStaffFeedByUserId(String feedId);
    }
}
