/*
 * Declares the view and presenter for fetching the card holder types for a card id. The View
 * receives the resulting list or a plain failure.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;

import java.util.List;

public interface DoorGuardCardHolderClassifyManagerListContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onGetNetDataSuccess(List<TNPDoorGuardCardholderOutput> list);

        void onGetNetDataFail();
    }
    
    /**
     * Extends DgBasePresenter without a type argument, so the typed View is set through its own
     * setView.
     */
    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void getNetData(String cardId);
    }
}
