/*
 * Loads the detail of one repair application by posting a DgRepairDeviceDetailInput to the apply
 * detail endpoint and parsing a single DgRepairDeviceDetailResult. Passing the class rather than a
 * TypeToken is enough because the reply is one object, not a generic list. The request runs on io
 * and its result arrives on the Android main thread.
 */
package com.syvero.doorguard.manager.model;

import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.manager.bean.DgRepairDeviceDetailInput;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailResult;
import com.syvero.doorguard.manager.contract.DgRepairDeviceDetailActivityContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: model层
 */
public class DgRepairDeviceDetailModel implements DgRepairDeviceDetailActivityContract.Model {
    @Override
    public Observable<DgRepairDeviceDetailResult> doGetRepairDeviceDetails(DgRepairDeviceDetailInput input) {
         return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/repair/applyDetailList", input, DgRepairDeviceDetailResult.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
