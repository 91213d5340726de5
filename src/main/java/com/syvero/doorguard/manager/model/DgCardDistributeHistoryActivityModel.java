/*
 * Reads the card distribution history and takes back a distributed card. The history call posts
 * the input to the card log endpoint and parses a list of DgCardDistributeHistoryResult. Retake
 * posts to the retake endpoint through BaseModel.doGetDefaultResponse and keeps the body as a
 * plain Object.
 */
package com.syvero.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.base.BaseModel;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.manager.contract.DgCardDistributeHistoryContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgCardDistributeHistoryActivityModel implements DgCardDistributeHistoryContract.Model {

    @Override
    public Observable<List<DgCardDistributeHistoryResult>> getHistory(DgBaseInput input) {
        // observeOn comes before subscribeOn here. RxJava's subscribeOn sets the subscription
        // thread wherever it sits in the chain, so the request still runs on io and emissions
        // still reach the main thread.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/card/log", input, new TypeToken<List<DgCardDistributeHistoryResult>>() {
        }.getType()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Object> retakeCard(DgBaseInput input) {
        return BaseModel.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/card/retake", input, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
