/*
 * Implements the model side of the invalid-card history contract, whose history query takes a
 * domain, a URL and a common request input in the same shape as the valid-card model's query.
 */
package com.syvero.doorguard.user.model;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.doorguard.user.contract.DgCardInValidHistoryFragmentContract;

import java.util.List;

import rx.Observable;

public class DgCardInValidHistoryFragmentModel implements DgCardInValidHistoryFragmentContract.Model {
    @Override
    public Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String domain, String url, TNPDoorGuardCommonInput reqInput) {
        return null;
    }
}
