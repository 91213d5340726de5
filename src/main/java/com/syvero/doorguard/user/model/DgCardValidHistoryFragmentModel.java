/*
 * Supplies the valid-card history screen with two network calls, a history list fetch and a card
 * retake request, each built from a caller-supplied domain, path and common input.
 */
package com.syvero.doorguard.user.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.base.BaseModel;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.doorguard.user.contract.DgCardValidHistoryFragmentContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgCardValidHistoryFragmentModel implements DgCardValidHistoryFragmentContract.Model {

    @Override
    public Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String domain, String uri, TNPDoorGuardCommonInput reqInput) {
        // The TypeToken keeps the generic list type at runtime so the JSON response parses into
        // history results; the work runs on the IO scheduler and results arrive on the main
        // thread.
        return DgApi.Api.
                addPostJsonRequest(domain,
                        uri,
                        reqInput,
                        new TypeToken<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>>() {
                        }.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> retakeCard(String domain, String uri, TNPDoorGuardCommonInput reqInput) {
        // Delegates to the shared base helper with Object.class, so no typed body is expected; no
        // schedulers are added here.
        return BaseModel.doGetDefaultResponse(
                domain,
                uri,
                reqInput,
                Object.class
        );
    }
}
