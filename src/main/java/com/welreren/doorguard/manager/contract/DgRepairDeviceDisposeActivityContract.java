/*
 * Declares the model, presenter and view roles for choosing how a repair is handled and submitting
 * it. The Model fetches the available dispose types as a list and submits a
 * DgRepairDeviceDisposeInput, emitting a DgRequestHoldStateOutput. The View reports the user's
 * choice only as an int index through getDisposeTypeIndex, and receives the same output type in
 * onSubmitSuccess.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;

import java.util.List;

import rx.Observable;

public interface DgRepairDeviceDisposeActivityContract {

    interface Model {

        Observable<List<DgRepairDeviceDisposeTypeResult>> doGetRepairDeviceDisposeTypeList(TNPDoorGuardCommonInput item);

        Observable<DgRequestHoldStateOutput> doRepairDispose(DgRepairDeviceDisposeInput item);
    }

    interface Presenter extends DgBasePresenter<View> {

        void loadData();

        boolean isEmptyData();

        /**
         * Takes no arguments, so the selection it acts on is reachable only through the View's
         * getters.
         */
        void onSelectDispose();

        void doDisposeRepair();
    }

    interface View extends DgBaseExtraView<Presenter> {

        String getLockId();

        String getUserId_2();

        String getCommunityId();

        long getFirstApplyTime();

        /**
         * An index, not a type object, so it is only meaningful against the list the Model
         * emitted.
         */
        int getDisposeTypeIndex();

        void onLoadSuccess(boolean isEmpty);

        void onSubmitSuccess(DgRequestHoldStateOutput output);
    }
}
