/*
 * Fetches card apply records by posting the input and parsing the reply as a list of
 * DgRepairListItemInfo. The caller chooses both the domain and the endpoint path. The request is
 * subscribed on the io scheduler and its result is observed on the Android main thread.
 */
package com.syvero.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.syvero.doorguard.manager.contract.DgCardApplyDisposeActivityContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: model层
 */
public class DgCardApplyDisposeModel implements DgCardApplyDisposeActivityContract.Model {
    @Override
    public Observable<List<DgRepairListItemInfo>> getCardApplyData(String domain, String url, TNPDoorGuardCommonInput input) {
        return DgApi.Api.addPostJsonRequest(domain, url, input,new TypeToken<List<DgRepairListItemInfo>>(){}.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
