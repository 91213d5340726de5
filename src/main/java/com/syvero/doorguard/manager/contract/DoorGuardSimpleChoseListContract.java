/*
 * Declares the view and presenter pair for a searchable single-choice list of
 * DoorGuardSimpleChoseListActivity.Bean items. The presenter is attached through setView and takes
 * a search string plus a bean list in getSearchList. The view exposes its CustomSearchView and
 * receives a bean list through onSearchResult.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.common.CustomSearchView;
import com.syvero.doorguard.manager.view.DoorGuardSimpleChoseListActivity;

import java.util.ArrayList;
import java.util.List;

public interface DoorGuardSimpleChoseListContract {

    interface View extends DgBaseExtraView<DoorGuardSimpleChoseListContract.Presenter> {

        void onSearchResult(List<DoorGuardSimpleChoseListActivity.Bean> beanList);

        CustomSearchView<DoorGuardSimpleChoseListActivity.Bean> getSearchView();
    }

    interface Presenter extends DgBasePresenter {

        void setView(DoorGuardSimpleChoseListContract.View view);

        void getSearchList(String content, ArrayList<DoorGuardSimpleChoseListActivity.Bean> beanList);
    }
}
