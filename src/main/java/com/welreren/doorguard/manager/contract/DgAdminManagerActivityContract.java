/*
 * Declares the model, presenter and view roles for a screen that lists, adds and deletes the
 * managers of a feed. The Model runs the list, add and delete calls as rx Observables keyed by
 * feed id. Apart from addManager, the Presenter's methods take no arguments, so the ids, the
 * search text and the selected row are offered to it only through the View's getters. Each outcome
 * goes back through the View's paired success and fail callbacks.
 */
package com.welreren.doorguard.manager.contract;

import android.app.Activity;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.bean.DgAdminManagerListInfoResult;

import java.util.List;

import rx.Observable;

public interface DgAdminManagerActivityContract {

    /**
     * The type parameter T is the row type shared by doGetManagerList and onFeedUpdate;
     * onDeleteSuccess instead takes the concrete DgAdminManagerListInfoResult list.
     */
    interface Model<T> {

        Observable<List<T>> doGetManagerList(String feedId);

        Observable<Object> doAddManager(String feedId, DgUserInfo userInfo);

        Observable<Object> doDeleteManager(String feedId, String userId);

        void getFeedInfoList(List<String> userIdList, Object callBackObj);

        void onFeedUpdate(List<String> userIdList, List<T> itemList);

        void onDeleteSuccess(List<DgAdminManagerListInfoResult> itemList, String userId);

        void openFeedFrame(Activity activity, String feedId, String title);
    }

    interface Presenter extends DgBasePresenter<View> {

        void getManagerList();

        void getFeedInfoList();

        boolean isManager();

        void onSearch();

        void addManager(DgUserInfo userInfo);

        void deleteManager();

        void openFrame();
    }

    interface View extends DgBaseExtraView {

        int getSelectPosition();

        String getAdminFeedId();

        String getFeedId();

        String getCommunityId();

        String getSearchInfo();

        CustomSearchView getSearchView();

        void onEmptyData(boolean isLoadMore);

        void onGetManagerListSuccess();

        void onGetManagerListFail();

        void onAddManagerSuccess();

        void onAddManagerFail(int errorCode);

        void onDeleteManagerSuccess();

        void onDeleteManagerFail();
    }
}
