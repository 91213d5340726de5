/*
 * Defines the roles for the card list fragment. Results arrive through onLoadSuccess or
 * onLoadFail. The currently selected card, read through getSelectCardInfo, is what the dispatch,
 * authorize and detail actions work on. The contract declares no Model.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.syvero.doorguard.user.adapter.DoorGuardCardAdapter;
import com.syvero.doorguard.user.bean.TNPDoorGuardCardListResult;

import java.util.List;

public interface DoorGuardCardFragmentContract {

    /**
     * Because it also extends DoorGuardCardAdapter.ItemCallBack, every implementing view must
     * handle the adapter's item callbacks too.
     */
    interface View extends DgBaseExtraView, DoorGuardCardAdapter.ItemCallBack {             //无需实现的接口可以不写

        void onLoadSuccess(List<TNPDoorGuardCardListResult> result);

        void onLoadFail();

        int getEntranceType();

        int getVersionType();

        TNPDoorGuardCardListResult getSelectCardInfo();
    }

    interface Presenter extends DgBasePresenter {

        void getCardInfo();

        void toDispatchOrAuthorityCard(int btnType);

        void toShowCardDetail();
    }

}
