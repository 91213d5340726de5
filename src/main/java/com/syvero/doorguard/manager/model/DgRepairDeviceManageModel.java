/*
 * Fetches the repair application list by posting the common input to the repair list endpoint. The
 * TypeToken carries the List<DgRepairDeviceListResult> element type to the parser. The request is
 * subscribed on io and its result is observed on the Android main thread.
 */
package com.syvero.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.bean.DgRepairDeviceListResult;
import com.syvero.doorguard.manager.contract.DgRepairDeviceManageContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: model层
 */
public class DgRepairDeviceManageModel implements DgRepairDeviceManageContract.Model {
    @Override
    public Observable<List<DgRepairDeviceListResult>> doGetRepairDeviceInfoList(TNPDoorGuardCommonInput input) {

       return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/list",input,new TypeToken<List<DgRepairDeviceListResult>>(){}.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
