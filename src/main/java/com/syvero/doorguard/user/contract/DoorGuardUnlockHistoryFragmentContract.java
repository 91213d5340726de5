/*
 * Defines the roles for the paged unlock history list. The View reports isLoadMore and receives
 * onLoadSuccess with a next-page flag, or onEmptyData, or onLoadFail. The Model returns the page
 * for a TNPDoorGuardDownloadHistoryInput.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;

import java.util.List;

import rx.Observable;

public interface DoorGuardUnlockHistoryFragmentContract {

    interface View extends DgBaseExtraView {             //无需实现的接口可以不写
        void onLoadSuccess(boolean isNextPage);
        void onLoadFail();
        void onEmptyData();
        boolean isLoadMore();
    }

    interface Presenter extends DgBasePresenter {
        void getHistory();
    }

    interface Model {          //连接数据层

        /**
         * The request is a single input object, not a url and a customerId as in the card history
         * models, so paging parameters travel inside it.
         */
        Observable<List<TNPDoorGuardDownloadHistoryResult>> obtainHistoryList(TNPDoorGuardDownloadHistoryInput input);

    }
}
