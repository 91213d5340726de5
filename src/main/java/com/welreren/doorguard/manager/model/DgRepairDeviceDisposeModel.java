/*
 * Supports handling a repair request with two calls: one fetches the list of ways a repair can be
 * disposed of, and the other submits the chosen disposal. Both post JSON to DGNetInterface.DOMAIN,
 * run on the io scheduler and deliver on the main thread.
 */
package com.welreren.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.welreren.doorguard.manager.contract.DgRepairDeviceDisposeActivityContract;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgRepairDeviceDisposeModel implements DgRepairDeviceDisposeActivityContract.Model {
    @Override
    public Observable<List<DgRepairDeviceDisposeTypeResult>> doGetRepairDeviceDisposeTypeList(TNPDoorGuardCommonInput tnpDoorGuardCommonInput) {
        // The TypeToken keeps the element type, so the reply arrives as typed
        // DgRepairDeviceDisposeTypeResult items rather than untyped maps.
        Type listType = new TypeToken<List<DgRepairDeviceDisposeTypeResult>>() {
        }.getType();
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/disposeTypeList", tnpDoorGuardCommonInput, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DgRequestHoldStateOutput> doRepairDispose(DgRepairDeviceDisposeInput tnpDoorGuardRepairDisposeInput) {
        // The submission reply is parsed as a single DgRequestHoldStateOutput rather than a list,
        // so the class literal is enough here.
        return DgApi.Api
                .addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/applyDispose", tnpDoorGuardRepairDisposeInput, DgRequestHoldStateOutput.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
