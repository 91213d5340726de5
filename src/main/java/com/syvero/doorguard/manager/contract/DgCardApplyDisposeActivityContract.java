/*
 * Contract for the card application disposal list. The Presenter loads applications page by page
 * and fetches feed info for the returned DgRepairListItemInfo items. The View reports list
 * success, failure, empty state and feed updates, and supplies the administrator feed, community,
 * state list and paging flag.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;

import java.util.List;

import rx.Observable;

public interface DgCardApplyDisposeActivityContract {
    interface View extends DgBaseExtraView {
        /**
         * isLoadMore tells the View whether the loaded page should be appended or shown in place
         * of the list.
         */
        void onGetApplyListSuccess(boolean isLoadMore);

        void onGetApplyListFailed();

        void onEmptyData();

        void onFeedUpdated();

        int getCurrentPosition();

        String getAdminFeedId();

        String getCommunityId();

        boolean isLoadMore();

        String getStateList();

        String getAttendance();

        String getCommunityName();
    }

    interface Presenter extends DgBasePresenter<View> {
        void doDisposeCardApply();

        void obtainCardApplyData();

        void obtainFeedInfo(List<DgRepairListItemInfo> list);
    }

    interface Model {
        /**
         * The endpoint URL is passed on every call together with the feed id and a common input,
         * so one Model method can serve different request paths.
         */
        Observable<List<DgRepairListItemInfo>> getCardApplyData(String url, String feedId, TNPDoorGuardCommonInput input);
    }
}
