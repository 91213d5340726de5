/*
 * Declares the view and presenter for a searchable single-choice list. Its item type is the Bean
 * nested in DoorGuardSimpleChoseListActivity, so the contract depends on that activity class.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.view.DoorGuardSimpleChoseListActivity;

import java.util.ArrayList;
import java.util.List;

public interface DoorGuardSimpleChoseListContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onSearchResult(List<DoorGuardSimpleChoseListActivity.Bean> beanList);

        CustomSearchView<DoorGuardSimpleChoseListActivity.Bean> getSearchView();
    }
    
    interface Presenter extends DgBasePresenter {

        void setView(View view);

        /**
         * The data to search is passed in as an ArrayList, so callers holding another List type
         * must copy it first.
         */
        void getSearchList(String key, ArrayList<DoorGuardSimpleChoseListActivity.Bean> tacticsData);
    }
}
