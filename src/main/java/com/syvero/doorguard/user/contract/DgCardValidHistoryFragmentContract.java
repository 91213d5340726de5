/*
 * Defines the roles for the valid-card history list, which is paged and supports taking a card
 * back. The View reports paging state through isLoadMore and receives onGetHistorySuccess with a
 * page flag, or onEmptyData, or onGetHistoryFailed. requestRetakeCard pairs with the Model's
 * retakeCard, and its outcome returns through onReTakeSuccess or onReTakeFailed.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;

import java.util.List;

import rx.Observable;

public interface DgCardValidHistoryFragmentContract {

    interface View extends DgBaseExtraView {             //无需实现的接口可以不写
        void onGetHistorySuccess(boolean nextPage);
        void onGetHistoryFailed();
        void onReTakeSuccess();
        void onReTakeFailed();
        String getCustomerId();                         //卡的ID
        int getEntranceType();                          //当前的出入方式
        int getValidState();                            //当前的卡的有效状态
        boolean isLoadMore();                           //是否加载更多
        int getCurrentPosition();
        void showReTakeDialog();
        void onEmptyData();
    }

    interface Presenter extends DgBasePresenter<View> {
        void requestRetakeCard();
        void obtainHistoryData();
    }

    interface Model {
        Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String url, String customerId, TNPDoorGuardCommonInput doorGuardCommonInput);          //获取有效历史记录
        /**
         * Identifies the record by logId, the log ID carried by a history result. It emits Object,
         * so its items carry no typed result, and callers rely on completion or error.
         */
        Observable<Object> retakeCard(String url, String logId, TNPDoorGuardCommonInput commonInput);
    }
}
