/*
 * MVP contract for the card fragment. The View receives either the loaded card list or a failure,
 * and exposes the selected card, entrance type and version type for the presenter's calls.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.user.adapter.DoorGuardCardAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardListResult;

import java.util.List;

public interface DoorGuardCardFragmentContract {

    /**
     * Extending DoorGuardCardAdapter.ItemCallBack lets the view itself be handed to the adapter as
     * its item listener.
     */
    public interface View extends DgBaseExtraView, DoorGuardCardAdapter.ItemCallBack {

        void onLoadSuccess(List<TNPDoorGuardCardListResult> datas);

        TNPDoorGuardCardListResult getSelectCardInfo();

        void onLoadFail();

        int getEntranceType();

        int getVersionType();
    }

    public interface Presenter extends DgBasePresenter {

        void getCardInfo();

        /**
         * 申请或分发卡片
         *
         * @param operateType 申请.分发 卡片
         */
        void toDispatchOrAuthorityCard(int operateType);

        void toShowCardDetail();
    }

}
