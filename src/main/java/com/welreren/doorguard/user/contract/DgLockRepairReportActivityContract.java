/*
 * MVP contract for reporting a lock fault. The Model loads the fault list as an Observable, opens
 * device or feed-card choice from an Activity, and submits the report. The Observable that
 * doSubmit returns has the result type that View.onSubmit receives. The View provides the report
 * input, the feed id and the current lock info.
 */
package com.welreren.doorguard.user.contract;

import android.app.Activity;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.adapter.DgLockRepairReportFaultAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.List;

import rx.Observable;

/**
 * desc:   故障报修
 */
public interface DgLockRepairReportActivityContract {

    public interface View extends DgBaseExtraView {

        void initView(android.view.View rootView);

        void setAdapter(DgLockRepairReportFaultAdapter faultAdapter);

        void onLoadFaultData();

        String getFeedId();

        String getUserId_2();

        DgLockRepairReportInput getReportInfo();

        void onSubmit(DgRequestHoldStateOutput holdStateOutput);

        TNPDoorGuardKeyListOutput getLockInfo();

    }

    public interface Model {

        Observable<List<DgLockRepairFaultOutput>> doGetFaultData(TNPDoorGuardCommonInput faultInput);

        /**
         * Returns nothing, so the chosen device has to reach the caller outside this signature.
         */
        void doChooseDevice(Activity activity, TNPDoorGuardKeyListOutput deviceInfo);

        void doChooseFeedCard(Activity activity, String currentFeedId);

        Observable<DgRequestHoldStateOutput> doSubmit(DgLockRepairReportInput reportInfo);

    }

    /**
     * Extends the raw DgBasePresenter, so no view type is bound here.
     */
    public interface Presenter extends DgBasePresenter {

        void onSelectData(int position);

        void chooseDevice();

        void getFaultData();

        /**
         * Returns an int, the same kind of value onSelectData takes as a position.
         */
        int getSelectFault();

        void chooseFeedCard();

        void submit();

    }
}
