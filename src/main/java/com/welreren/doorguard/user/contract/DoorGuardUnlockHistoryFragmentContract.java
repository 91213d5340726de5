/*
 * MVP contract for the paged unlock history list. The Model's obtainHistoryList takes a
 * TNPDoorGuardDownloadHistoryInput and emits a list of results as an Observable. The View says
 * whether the request is a load-more and receives success, failure or empty outcomes;
 * onLoadSuccess echoes the load-more flag.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;

import java.util.List;

import rx.Observable;

/**
 * desc:   开门历史
 */

public interface DoorGuardUnlockHistoryFragmentContract {

    public interface View extends DgBaseExtraView {

        boolean isLoadMore();

        void onLoadSuccess(boolean isLoadMore);

        void onLoadFail();

        void onEmptyData();

    }

    public interface Model {

        Observable<List<TNPDoorGuardDownloadHistoryResult>> obtainHistoryList(TNPDoorGuardDownloadHistoryInput historyInput);

    }

    public interface Presenter extends DgBasePresenter {

        void getHistory();

    }

}
