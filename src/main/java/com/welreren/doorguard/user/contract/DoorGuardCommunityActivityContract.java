/*
 * MVP contract for finding nearby communities from the device location. The Model reports location
 * through a LocationChangeListener callback. Community lookup by coordinates and address, and
 * staff and organisation card info by community id, come back as Observables. The View is generic
 * in T, which its updateUI and CustomSearchView share.
 */
package com.welreren.doorguard.user.contract;

import android.content.Context;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.tmap.location.interfaces.LocationChangeListener;

import java.util.List;

import rx.Observable;

/**
 * desc:  自由定位附近的门禁小区
 */

public interface DoorGuardCommunityActivityContract {

    public interface View<T> extends DgBaseExtraView {

        void updateUI(List<T> cardData);

        CustomSearchView<T> getSearchView();

        String getFeedId();

    }

    public interface Model {

        void getLocationInfo(Context context, LocationChangeListener locationChangeListener);

        Observable<List<TNPDoorGuardCommunityListResult>> getCommunityData(double longitude, double latitude, String address);

        /**
         * Both card-info calls take a community id and emit a String.
         */
        Observable<String> getStaffCardInfo(String communityId);

        Observable<String> getOrgCardInfo(String communityId);

    }

    public interface Presenter<T> extends DgBasePresenter {

        void loadCommunityData();

        void filterCommunityData(String originalData);

    }
}
