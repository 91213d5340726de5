/*
 * Contract for the administrator-manager screen. The View reports the outcome of loading, adding
 * and deleting, and exposes the community, feed ids, selected row and search text. The Presenter
 * drives loading, adding, deleting, searching, opening a feed frame and fetching feed info. The
 * Model does the work and returns rx Observables for the list, add and delete requests. Only
 * addManager takes an argument, so the other Presenter calls have the View's getters to draw their
 * inputs from.
 */
package com.syvero.doorguard.manager.contract;

import android.app.Activity;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;

import java.util.List;

import rx.Observable;

public interface DgAdminManagerActivityContract {

    interface View extends DgBaseExtraView {
        void onGetManagerListSuccess();

        void onGetManagerListFail();

        void onEmptyData(boolean isEmpty);

        void onAddManagerSuccess();

        /**
         * Unlike the other failure callbacks, this one receives an int code, so the View can react
         * differently per code.
         */
        void onAddManagerFail(int code);

        void onDeleteManagerSuccess();

        void onDeleteManagerFail();

        int getSelectPosition();

        CustomSearchView getSearchView();

        String getCommunityId();

        String getAdminFeedId();

        String getFeedId();

        String getSearchInfo();
    }

    interface Presenter extends DgBasePresenter<View> {
        void getManagerList();

        boolean isManager();

        void addManager(DgUserInfo userInfo);

        void deleteManager();

        void openFrame();

        void getFeedInfoList();

        void onSearch();
    }

    /**
     * Generic over the list item type: doGetManagerList emits List<T> and onFeedUpdate takes the
     * same List<T>. onDeleteSuccess, by contrast, is fixed to DgAdminManagerListInfoResult and a
     * String index.
     */
    interface Model<T> {
        Observable<List<T>> doGetManagerList(String communityId);

        Observable<Object> doAddManager(String communityId, DgUserInfo userInfo);

        Observable<Object> doDeleteManager(String communityId, String feedId);

        void openFeedFrame(Activity context, String ownFeedId, String feedId);

        void getFeedInfoList(List<String> feedIds, Object object);

        void onFeedUpdate(List<String> feedIds, List<T> data);

        void onDeleteSuccess(List<DgAdminManagerListInfoResult> data, String index);
    }
}
