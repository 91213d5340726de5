/*
 * Declares the model, presenter and view roles for a card distribution history screen with search,
 * retake and resend actions. The Model takes the general DgBaseInput, while the View hands out the
 * narrower DgCardDistributeHistoryInput through getInput. Load results reach the View with a
 * load-more flag, and retake results come back as a plain success or failure.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.bean.DgCardDistributeHistoryInput;

import java.util.List;

import rx.Observable;

public interface DgCardDistributeHistoryContract {

    interface Model {

        Observable<List<DgCardDistributeHistoryResult>> getHistory(DgBaseInput input);

        /**
         * The result is emitted as an untyped Object, so callers can only react to success or
         * error.
         */
        Observable<Object> retakeCard(DgBaseInput input);
    }

    interface Presenter extends DgBasePresenter<View> {

        void obtainHistory();

        void retakeCard();

        void onSearch();

        void showDialog();

        void resendCard();
    }

    /**
     * Unlike some other views here, this one is parameterised with its own Presenter type.
     */
    interface View extends DgBaseExtraView<Presenter> {

        DgCardDistributeHistoryInput getInput();

        CustomSearchView getSearchView();

        boolean getLoadState();

        String getSearchKey();

        int getSelectPosition();

        void onEmptyData(boolean isLoadMore);

        void onLoadSuccess(boolean isLoadMore);

        void onLoadFailed();

        void onRetakeSuccess();

        void onRetakeFailed();
    }
}
