/*
 * Loads the unlock log list by posting the download input as JSON to a fixed path under
 * DGNetInterface.DOMAIN.
 */
package com.syvero.doorguard.user.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.syvero.doorguard.user.contract.DoorGuardUnlockHistoryFragmentContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgUnlockHistoryFragmentModel implements DoorGuardUnlockHistoryFragmentContract.Model {
    @Override
    public Observable<List<TNPDoorGuardDownloadHistoryResult>> obtainHistoryList(TNPDoorGuardDownloadHistoryInput downloadInput) {
        String HOST = DGNetInterface.DOMAIN;
        String urlPath = "/app/user/log/list";
        // The TypeToken carries the list element type so the response parses into history results;
        // the request runs on the IO scheduler and emits on the main thread, so a subscriber can
        // bind the results to views directly.
        return DgApi.Api.
                addPostJsonRequest(HOST,
                        urlPath,
                        downloadInput,
                        new TypeToken<List<TNPDoorGuardDownloadHistoryResult>>() {
                        }.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
