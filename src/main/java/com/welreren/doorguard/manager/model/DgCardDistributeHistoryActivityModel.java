/*
 * Loads the log of distributed cards and asks the server to take a card back, both from a
 * DgBaseInput. The list request parses its reply into DgCardDistributeHistoryResult items through
 * a TypeToken, while the retake request parses its reply as a plain Object. Both run on the io
 * scheduler and deliver on the main thread.
 */
package com.welreren.doorguard.manager.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.base.BaseModel;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.contract.DgCardDistributeHistoryContract;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgCardDistributeHistoryActivityModel implements DgCardDistributeHistoryContract.Model {
    @Override
    public Observable<List<DgCardDistributeHistoryResult>> getHistory(DgBaseInput input) {
        Type listType = new TypeToken<List<DgCardDistributeHistoryResult>>() {
        }.getType();
        // observeOn appears before subscribeOn here, yet the request still subscribes on io
        // because subscribeOn acts on the upstream subscription wherever it sits in the chain.
        // Results still arrive on the main thread.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, "/app/admin/card/log", input, listType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Object> retakeCard(DgBaseInput input) {
        return BaseModel.doGetDefaultResponse(DGNetInterface.DOMAIN, "/app/admin/card/retake", input, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
