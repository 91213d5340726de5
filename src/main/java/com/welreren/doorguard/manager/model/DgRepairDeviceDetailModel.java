/*
 * Fetches the detail of one repair application by posting the given input as JSON. The reply is
 * parsed into a single DgRepairDeviceDetailResult object, so no TypeToken is needed. The request
 * runs on the io scheduler and delivers on the main thread.
 */
package com.welreren.doorguard.manager.model;

import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailResult;
import com.welreren.doorguard.manager.contract.DgRepairDeviceDetailActivityContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgRepairDeviceDetailModel implements DgRepairDeviceDetailActivityContract.Model {
    @Override
    public Observable<DgRepairDeviceDetailResult> doGetRepairDeviceDetails(DgRepairDeviceDetailInput tnpDoorGuardRepairDeviceDetailInput) {
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/applyDetailList", tnpDoorGuardRepairDeviceDetailInput, DgRepairDeviceDetailResult.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
