/*
 * Fetches the repair device list for the posted common input and parses the reply into
 * DgRepairDeviceListResult items. The request runs on the io scheduler and delivers its result on
 * the main thread.
 */
package com.welreren.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.welreren.doorguard.manager.contract.DgRepairDeviceManageContract;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgRepairDeviceManageModel implements DgRepairDeviceManageContract.Model {
    @Override
    public Observable<List<DgRepairDeviceListResult>> doGetRepairDeviceInfoList(TNPDoorGuardCommonInput tnpDoorGuardCommonInput) {
        Type listType = new TypeToken<List<DgRepairDeviceListResult>>() {
        }.getType();
        // Without the TypeToken, the elements could not be parsed as DgRepairDeviceListResult,
        // because the list's element type is erased at runtime.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/list", tnpDoorGuardCommonInput, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
