/*
 * MVP contract for the valid-card history list. Unlike the deprecated invalid-card contract, it
 * adds paging and card retake. Model calls return RxJava Observables. The View supplies query
 * inputs such as position, entrance type, valid state and customer id, and receives load, empty
 * and retake outcomes.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;

import java.util.List;

import rx.Observable;

/**
 * desc:   有效用户卡片/授权卡片列表
 */

public interface DgCardValidHistoryFragmentContract {


    public interface View extends DgBaseExtraView {


        boolean isLoadMore();

        /**
         * The flag tells the view which kind of request produced this result.
         */
        void onGetHistorySuccess(boolean isLoadMoreReq);

        void onGetHistoryFailed();

        int getCurrentPosition();

        int getEntranceType();

        int getValidState();

        String getCustomerId();

        void showReTakeDialog();

        void onEmptyData();

        void onReTakeSuccess();

        void onReTakeFailed();

    }

    public interface Model {

        Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String currentFeedId, String womiId, TNPDoorGuardCommonInput tnpDoorGuardCommonInput);

        /**
         * The emitted item is typed as Object, so callers get no typed result from a retake.
         */
        Observable<Object> retakeCard(String customerId, String womiId, TNPDoorGuardCommonInput tnpDoorGuardCommonInput);

    }

    public interface Presenter extends DgBasePresenter<View> {

        void obtainHistoryData();

        void requestRetakeCard();

    }
}
