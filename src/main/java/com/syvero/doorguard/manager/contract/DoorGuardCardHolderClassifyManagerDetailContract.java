/*
 * Contract for saving one cardholder category. The Presenter sends the category with a customer id
 * and an operation code, and the View is told success or failure.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;

public interface DoorGuardCardHolderClassifyManagerDetailContract {

    interface View extends DgBaseExtraView<Presenter> {

        /**
         * 成功
         */
        void onSendDataSuccess();

        /**
         * 失败
         */
        void onSendDataFail();
    }

    /**
     * Extends the raw DgBasePresenter, so the typed View is attached through the separate setView
     * declared here.
     */
    interface Presenter extends DgBasePresenter{
        void setView(View view);
        /**
         * 发送网络数据
         * @param cardHolderListItemResult
         */
        void sendNetData(TNPDoorGuardCardholderOutput cardHolderListItemResult, int customerId, int operate);
    }
}
