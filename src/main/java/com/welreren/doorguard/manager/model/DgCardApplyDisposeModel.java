/*
 * Posts a caller-built TNPDoorGuardCommonInput as JSON to a caller-chosen base URL and path,
 * parses the reply as a list of DgRepairListItemInfo, and runs the request on the io scheduler
 * with results on the main thread.
 */
package com.welreren.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.contract.DgCardApplyDisposeActivityContract;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgCardApplyDisposeModel implements DgCardApplyDisposeActivityContract.Model {
    @Override
    public Observable<List<DgRepairListItemInfo>> getCardApplyData(String url, String mGetWay, TNPDoorGuardCommonInput tnpDoorGuardCommonInput) {
        Type listType = new TypeToken<List<DgRepairListItemInfo>>() {
        }.getType();
        // url and mGetWay sit where other models pass DGNetInterface.DOMAIN and a fixed path, so
        // the caller picks both the host and the endpoint.
        return DgApi.Api.addPostJsonRequest(url, mGetWay, tnpDoorGuardCommonInput, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
