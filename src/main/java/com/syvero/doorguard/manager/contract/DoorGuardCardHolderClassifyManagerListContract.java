/*
 * Contract for listing cardholder categories. The Presenter fetches the list from a string input,
 * and the View receives the list of TNPDoorGuardCardholderOutput items or a failure.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;

import java.util.List;

public interface DoorGuardCardHolderClassifyManagerListContract {

    interface View extends DgBaseExtraView<Presenter> {

        /**
         * 成功
         */
        void onGetNetDataSuccess(List<TNPDoorGuardCardholderOutput> list);

        /**
         * 失败
         */
        void onGetNetDataFail();
    }

    interface Presenter extends DgBasePresenter{

        /**
         * Declared here because the raw DgBasePresenter supertype carries no typed View.
         */
        void setView(View view);

        /**
         * 获取网络数据
         */
        void getNetData(String input);
    }
}
