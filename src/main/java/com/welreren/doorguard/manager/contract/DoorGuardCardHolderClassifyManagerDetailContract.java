/*
 * Declares the view and presenter for sending a card holder type's details with a card count and
 * type. Outcomes reach the View as a plain success or failure.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;

public interface DoorGuardCardHolderClassifyManagerDetailContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onSendDataSuccess();

        void onSendDataFail();
    }
    
    /**
     * Extends DgBasePresenter without a type argument and declares its own setView taking this
     * contract's View.
     */
    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void sendNetData(TNPDoorGuardCardholderOutput item, int cardCount, int type);
    }
}
