/*
 * Model for the property community screen. It starts GPS location for the caller's listener, loads
 * organization and staff card lists for a feed, and queries nearby communities by coordinates,
 * optionally filtered by organization. All three queries run on the IO thread and return on the
 * main thread.
 */
package com.welreren.doorguard.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.doorguard.user.contract.DoorGuardCommunityActivityContract;
import com.welreren.tmap.location.interfaces.LocationChangeListener;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * @description 物业社区
 */
public class DoorGuardCommunityActivityModel implements DoorGuardCommunityActivityContract.Model {
    @Override
    public void getLocationInfo(Context context, LocationChangeListener locationChangeListener) {
        DGCommonProvider.startLocationGPS(context, locationChangeListener);
    }

    @Override
    public Observable<String> getOrgCardInfo(String feedId) {
        // subscribeOn applies to the source wherever it sits in the chain, so this order behaves
        // like the one in getStaffCardInfo.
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
    public Observable<List<TNPDoorGuardCommunityListResult>> getCommunityData(double latitude, double longitude, String orgFeedId) {
        TNPDoorGuardCommunityListInput input = new TNPDoorGuardCommunityListInput();
        // Coordinates are sent as strings built by concatenation, so 31.23 becomes "31.23".
        input.setLatitude("" + latitude);
        input.setLongitude("" + longitude);
        // A null or empty org feed id leaves the org filter unset instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(orgFeedId)) {
            input.setOrgId(orgFeedId);
        }
        return DoorGuardUserModel.getInstance().getCommunityList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
