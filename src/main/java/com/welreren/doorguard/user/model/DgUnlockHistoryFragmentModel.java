/*
 * Model for the unlock history screen: posts the history query input as JSON to the log list
 * endpoint and returns the parsed records on the main thread.
 */
package com.welreren.doorguard.user.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.welreren.doorguard.user.contract.DoorGuardUnlockHistoryFragmentContract;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * @description 门锁开启记录
 */
public class DgUnlockHistoryFragmentModel implements DoorGuardUnlockHistoryFragmentContract.Model {

    @Override
    public Observable<List<TNPDoorGuardDownloadHistoryResult>> obtainHistoryList(TNPDoorGuardDownloadHistoryInput input) {
        String url = "/app/user/log/list";
        // The TypeToken subclass carries the full List type, so each element parses as a history
        // result.
        Type type = new TypeToken<List<TNPDoorGuardDownloadHistoryResult>>() {
        }.getType();
        // Subscribing fires the request on the IO scheduler; callers get the list back on the main
        // thread.
        return DgApi.Api.addPostJsonRequest(DGNetInterface.DOMAIN, url, input, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
