/*
 * Runs a keyword search over the chooser list: the view's search view filters the given list by
 * the keyword, and the result goes back to the view through onSearchResult. setView must be called
 * first, and onDestroyPresenter drops the view.
 */
package com.syvero.doorguard.manager.presenter;

import com.syvero.doorguard.manager.contract.DoorGuardSimpleChoseListContract;
import com.syvero.doorguard.manager.view.DoorGuardSimpleChoseListActivity;

import java.util.ArrayList;

public class DoorGuardSimpleChoseListPresenter implements DoorGuardSimpleChoseListContract.Presenter {
    DoorGuardSimpleChoseListContract.View mView;

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }

    @Override
    public void setView(DoorGuardSimpleChoseListContract.View view) {
        mView = view;
    }

    @Override
    public void getSearchList(String searchKeyWord, ArrayList<DoorGuardSimpleChoseListActivity.Bean> mDataBeanList) {
        ArrayList<DoorGuardSimpleChoseListActivity.Bean> searchBeanList = mView.getSearchView().getSearchList(mDataBeanList, searchKeyWord);
        mView.onSearchResult(searchBeanList);
    }
}
