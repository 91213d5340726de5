/*
 * Declares the model, presenter and view roles for a screen that loads and handles card
 * applications. The Model emits one List of DgRepairListItemInfo per request. The View supplies
 * the community, state list, attendance, admin feed id, position and load-more flag, and receives
 * the empty, feed-updated, success and failure callbacks.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;

import java.util.List;

import rx.Observable;

public interface DgCardApplyDisposeActivityContract {

    interface Model {

        /**
         * The admin feed id and community id travel as separate arguments beside the common input
         * item.
         */
        Observable<List<DgRepairListItemInfo>> getCardApplyData(String adminFeedId, String communityId, TNPDoorGuardCommonInput item);
    }

    interface Presenter extends DgBasePresenter<View> {

        void obtainCardApplyData();

        void obtainFeedInfo(List<DgRepairListItemInfo> cardApplyList);

        void doDisposeCardApply();
    }

    interface View extends DgBaseExtraView {

        String getCommunityId();

        String getCommunityName();

        String getStateList();

        String getAttendance();

        String getAdminFeedId();

        int getCurrentPosition();

        boolean isLoadMore();

        void onEmptyData();

        void onFeedUpdated();

        /**
         * The load-more flag can be read from the View through isLoadMore and is also handed back
         * on success.
         */
        void onGetApplyListSuccess(boolean isLoadMore);

        void onGetApplyListFailed();
    }
}
