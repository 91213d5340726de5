/*
 * Model for the valid-card history screen. It posts the caller's domain, path and input as JSON
 * and decodes the reply into history records. It also sends a retake-card request whose reply is
 * kept as a plain Object.
 */
package com.welreren.doorguard.user.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.welreren.doorguard.user.contract.DgCardValidHistoryFragmentContract;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * @description 有效User卡详情
 */
public class DgCardValidHistoryFragmentModel implements DgCardValidHistoryFragmentContract.Model {

    @Override
    public Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String domain, String sUrl, TNPDoorGuardCommonInput input) {
        // An anonymous TypeToken subclass keeps the List element type that erasure would drop, so
        // the reply can be parsed into history records.
        Type type = new TypeToken<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>>() {
        }.getType();
        // Work runs on the IO scheduler and results arrive on the Android main thread, where the
        // presenter can update views.
        return DgApi.Api.addPostJsonRequest(domain, sUrl, input, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> retakeCard(String domain, String apiUrl, TNPDoorGuardCommonInput input) {
        // The retake call goes through the shared static helper, and no schedulers are set here,
        // unlike the history fetch.
        return BaseModel.doGetDefaultResponse(domain, apiUrl, input, Object.class);
    }
}
