/*
 * Model behind the invalid-card history screen; it fills the contract's history-data method with
 * the same signature the valid-card model uses for its network request.
 */
package com.welreren.doorguard.user.model;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.welreren.doorguard.user.contract.DgCardInValidHistoryFragmentContract;

import java.util.List;

import rx.Observable;

/***
 * @description 失效User卡详情
 */
public class DgCardInValidHistoryFragmentModel implements DgCardInValidHistoryFragmentContract.Model {
    @Override
    public Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String domain, String sUrl, TNPDoorGuardCommonInput input) {
        return null;
    }
}
