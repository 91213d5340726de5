/*
 * Defines the roles for the lock repair report screen. Fault types come from the Model's
 * doGetFaultData and are shown through the adapter given to setAdapter. The chosen fault is
 * recorded with onSelectData and read back with getSelectFault. Device and feed card choice go to
 * Model methods that take the host Activity. Submitting sends a DgLockRepairReportInput to
 * doSubmit, whose DgRequestHoldStateOutput is the type that View.onSubmit accepts.
 */
package com.syvero.doorguard.user.contract;

import android.app.Activity;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.adapter.DgLockRepairReportFaultAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.List;

import rx.Observable;

public interface DgLockRepairReportActivityContract {

    interface View extends DgBaseExtraView {
        void initView(android.view.View rootView);

        void onLoadFaultData();

        void onSubmit(DgRequestHoldStateOutput out);

        void setAdapter(DgLockRepairReportFaultAdapter adapter);

        DgLockRepairReportInput getReportInfo();

        TNPDoorGuardKeyListOutput getLockInfo();

        String getUserId_2();

        String getFeedId();
    }

    /**
     * Extends DgBasePresenter without a type argument, unlike the history contracts, so any View
     * access from the presenter needs a cast.
     */
    interface Presenter extends DgBasePresenter {
        void getFaultData();

        void chooseDevice();

        void chooseFeedCard();

        void onSelectData(int position);

        int getSelectFault();

        void submit();

    }

    interface Model {
        void doChooseDevice(Activity host, TNPDoorGuardKeyListOutput out);

        Observable<List<DgLockRepairFaultOutput>> doGetFaultData(TNPDoorGuardCommonInput input);

        void doChooseFeedCard(Activity host, String city_name);

        /**
         * Returns the same output type that View.onSubmit takes, so a submit result can be handed
         * to the view without conversion.
         */
        Observable<DgRequestHoldStateOutput> doSubmit(DgLockRepairReportInput input);
    }
}
