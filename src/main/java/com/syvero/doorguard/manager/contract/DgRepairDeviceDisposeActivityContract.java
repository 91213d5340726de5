/*
 * Contract for the repair disposal screen. The Presenter loads the list of disposal types, reacts
 * to a selection and submits the disposal. The View supplies lock, community, first application
 * time and the selected type index, and receives the submit result as a DgRequestHoldStateOutput.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.manager.bean.DgRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;

import java.util.List;

import rx.Observable;

public interface DgRepairDeviceDisposeActivityContract {


    interface View extends DgBaseExtraView<Presenter> {
        void onLoadSuccess(boolean isLoadMore);

        void onSubmitSuccess(DgRequestHoldStateOutput output);

        String getUserId_2();

        String getLockId();

        /**
         * Returns a position, while DgRepairDeviceDisposeInput carries a disposeCode string. The
         * index has to be resolved against the list loaded by doGetRepairDeviceDisposeTypeList
         * before it is submitted.
         */
        int getDisposeTypeIndex();

        String getCommunityId();

        /**
         * Returns a long, matching DgRepairDeviceDisposeInput.setFirstApplyTime(long), which
         * stores it as text.
         */
        long getFirstApplyTime();

    }

    interface Presenter extends DgBasePresenter<View> {

        void loadData();

        void doDisposeRepair();

        boolean isEmptyData();

        void onSelectDispose();

    }

    interface Model {

        Observable<List<DgRepairDeviceDisposeTypeResult>> doGetRepairDeviceDisposeTypeList(TNPDoorGuardCommonInput input);

        Observable<DgRequestHoldStateOutput> doRepairDispose(DgRepairDeviceDisposeInput input);

    }
}
