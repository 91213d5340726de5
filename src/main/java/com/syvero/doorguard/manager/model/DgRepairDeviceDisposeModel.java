/*
 * Supports disposing of a repair application: one call loads the list of dispose types, and the
 * other submits a DgRepairDeviceDisposeInput. Both post to fixed repair endpoints under
 * DGNetInterface.DOMAIN. Both run on the io scheduler and deliver on the Android main thread.
 */
package com.syvero.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.manager.bean.DgRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.syvero.doorguard.manager.contract.DgRepairDeviceDisposeActivityContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: model层
 */
public class DgRepairDeviceDisposeModel implements DgRepairDeviceDisposeActivityContract.Model {
    @Override
    public Observable<List<DgRepairDeviceDisposeTypeResult>> doGetRepairDeviceDisposeTypeList(TNPDoorGuardCommonInput input) {
        // The type list needs a TypeToken to keep its element type at runtime, while the dispose
        // reply below is a single DgRequestHoldStateOutput and can be parsed from its class.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/disposeTypeList", input,new TypeToken<List<DgRepairDeviceDisposeTypeResult>>(){}.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DgRequestHoldStateOutput> doRepairDispose(DgRepairDeviceDisposeInput input) {
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/applyDispose", input, DgRequestHoldStateOutput.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
