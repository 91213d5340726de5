/*
 * Contract for the card distribution history screen. The Presenter fetches history, resends and
 * retakes cards, opens a dialog and runs searches. The View supplies the request input, paging
 * state, selected row and search key, and receives load and retake outcomes.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.common.CustomSearchView;
import com.syvero.doorguard.manager.bean.DgCardDistributeHistoryInput;

import java.util.List;

import rx.Observable;

public interface DgCardDistributeHistoryContract {

    interface View extends DgBaseExtraView<Presenter> {

        /**
         * 加载成功
         */
        void onLoadSuccess(boolean isLoadMore);

        void onLoadFailed();

        void onEmptyData(boolean isEmpty);

        int getSelectPosition();

        CustomSearchView getSearchView();

        /**
         * Returns the typed history input that the Presenter can hand to Model.getHistory.
         */
        DgCardDistributeHistoryInput getInput();

        boolean getLoadState();

        String getSearchKey();

        void onRetakeSuccess();

        void onRetakeFailed();

    }

    interface Presenter extends DgBasePresenter<View> {

        void obtainHistory();

        void resendCard();

        void retakeCard();

        void showDialog();

        void onSearch();

    }

    interface Model {

        /**
         * Both Model methods take the base type DgBaseInput, so DgCardDistributeHistoryInput and
         * DgCardRetakeInput, which both extend it, can be passed without a cast.
         */
        Observable<List<DgCardDistributeHistoryResult>> getHistory(DgBaseInput input);

        Observable<Object> retakeCard(DgBaseInput input);
    }


}
