/*
 * Defines the View, Presenter and Model roles for the deprecated invalid-card history screen. The
 * Model returns the history as an Observable list for a given url, customerId and common input.
 * The View supplies state such as the customer id and receives the outcome through
 * onGetHistorySuccess or onGetHistoryFailed. The success callback takes no arguments, so the list
 * reaches the screen by another path, such as the adapter passed to setAdapter.
 */
package com.syvero.doorguard.user.contract;

import android.widget.BaseAdapter;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;

import java.util.List;

import rx.Observable;

/**
 * @Fuction 无效卡记录
 */
@Deprecated
public interface DgCardInValidHistoryFragmentContract {

    interface View extends DgBaseExtraView {
        void initUI(android.view.View rootView);
        void onGetHistorySuccess();
        void onGetHistoryFailed();
        String getCustomerId();
        int getEntranceType();
        int getCurrentPosition();
        boolean isReLoad();
        void setAdapter(BaseAdapter mAdapter);          //设置adapter
    }

    /**
     * Typed with this contract's View, so the presenter can call the View's getters directly
     * without a cast.
     */
    interface Presenter extends DgBasePresenter<View> {
        void obtainHistoryData();
    }

    interface Model {
        Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String url, String customerId, TNPDoorGuardCommonInput doorGuardCommonInput);
    }
}
