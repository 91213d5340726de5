/*
 * Defines the roles for the community list screen. The Model supplies location through a listener,
 * community lists by coordinates and keywords, and staff or organisation card info as String
 * Observables keyed by masterId. View and Presenter carry a type parameter for the list items that
 * updateUI and the search view handle.
 */
package com.syvero.doorguard.user.contract;

import android.content.Context;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.syvero.tmap.location.interfaces.LocationChangeListener;

import java.util.List;

import rx.Observable;

public interface DoorGuardCommunityActivityContract {

    interface View<T> extends DgBaseExtraView {             //无需实现的接口可以不写
        void updateUI(List<T> data);

        String getFeedId();

        CustomSearchView<T> getSearchView();
    }

    interface Presenter<T> extends DgBasePresenter {

        void loadCommunityData();

        void filterCommunityData(String keyWord);
    }

    interface Model {

        /**
         * Longitude comes before latitude. Swapping them still compiles but queries a different
         * place.
         */
        Observable<List<TNPDoorGuardCommunityListResult>> getCommunityData(double lon, double lat, String keywords);

        void getLocationInfo(Context context, LocationChangeListener listener);

        Observable<String> getStaffCardInfo(String masterId);

        Observable<String> getOrgCardInfo(String masterId);

    }
}
