/*
 * Gathers what the community picker needs: a GPS location through the common provider's listener,
 * the organisation and staff card info for a feed, and the nearby community list for given
 * coordinates and an optional organisation.
 */
package com.syvero.doorguard.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.syvero.doorguard.user.contract.DoorGuardCommunityActivityContract;
import com.syvero.tmap.location.interfaces.LocationChangeListener;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorGuardCommunityActivityModel implements DoorGuardCommunityActivityContract.Model {

    @Override
    public void getLocationInfo(Context context, LocationChangeListener locationChangeListener) {
        DGCommonProvider.startLocationGPS(context, locationChangeListener);
    }

    @Override
    public Observable<String> getOrgCardInfo(String feedId) {
        // Here observeOn comes before subscribeOn, but subscribeOn applies wherever it sits in the
        // chain, so this still matches getStaffCardInfo: the work runs on IO and delivery happens
        // on the main thread.
        return DGCommonProvider.getListOrgCard(feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> getStaffCardInfo(String feedId) {
        return DGCommonProvider.getListStaffCard(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<TNPDoorGuardCommunityListResult>> getCommunityData(double latitude, double longitude, String orgId) {
        TNPDoorGuardCommunityListInput reqInput = new TNPDoorGuardCommunityListInput();
        // Coordinates are sent as strings built by concatenation, so 31.25 becomes "31.25"; orgId
        // is set only when non-empty, so an empty or null id leaves that field unset.
        reqInput.setLatitude(latitude + "");
        reqInput.setLongitude(longitude + "");
        if (!TextUtils.isEmpty(orgId)) {
            reqInput.setOrgId(orgId);
        }
        return DoorGuardUserModel.getInstance()
                .getCommunityList(reqInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
