/*
 * Finds the device location and then fetches the communities near it, keeping the last non-empty
 * result in a local list that the search filter reads. loadCommunityData starts a chain: it asks
 * the model for a location, stores the coordinates if the lookup succeeded, stops GPS and then
 * requests the community list. The view passed in must also be a Context. Subscriptions are
 * collected in one composite, and after onDestroyPresenter the fetch returns early.
 */
package com.welreren.doorguard.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.welreren.doorguard.user.contract.DoorGuardCommunityActivityContract;
import com.welreren.doorguard.user.model.DoorGuardCommunityActivityModel;
import com.welreren.tmap.location.beans.GpsBean;
import com.welreren.tmap.location.interfaces.LocationChangeListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCommunityActivityPresenter implements DoorGuardCommunityActivityContract.Presenter {

    /**
     * The coordinates start at 0 and are overwritten only by a successful location callback.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * The fixed org id "0" is sent with every community request.
     */
    String orgId = "0";
    /**
     * This is the only list the view is given, cleared and refilled in place, so filtering always
     * works on the latest non-empty result.
     */
    private List<TNPDoorGuardCommunityListResult> mData = new ArrayList<>();
    private DoorGuardCommunityActivityContract.View mView;
    private Context mContext;
    private DoorGuardCommunityActivityContract.Model model = null;
    private CompositeSubscription mSubscription;

    /**
     * The model is created after setPresenter, so it is not ready while the view's setPresenter is
     * running.
     */
    public DoorGuardCommunityActivityPresenter(DoorGuardCommunityActivityContract.View view) {
        mView = view;
        mContext = (Context) view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
        model = new DoorGuardCommunityActivityModel();
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void loadCommunityData() {
        preLoad();
    }

    /**
     * A non-empty key filters the cached list through the view's search view; an empty key, or no
     * search view, shows the full list.
     */
    @Override
    public void filterCommunityData(String key) {
        if (!TextUtils.isEmpty(key) && null != mView.getSearchView()) {
            mView.updateUI(mView.getSearchView().getSearchList(this.mData, key));
        } else {
            mView.updateUI(this.mData);
        }
    }

    /**
     * The community request waits for the location callback, and it runs after the callback
     * whether or not the lookup worked.
     */
    public void preLoad() {
        model.getLocationInfo(mContext, new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean gpsBean, int status) {
                // Keep the default coordinates when location fails
                if (status == 0) {
                    // For example, status 0 with a GPS fix replaces the defaults, while any other
                    // status leaves the request at the previous coordinates, which start at (0,
                    // 0).
                    latitude = gpsBean.getLatitude();
                    longitude = gpsBean.getLongitude();
                }
                // GPS is stopped after the first callback, so each call to preLoad uses one fix.
                DGCommonProvider.stopLocationGPS();
                loadData();
            }
        });
    }

    private void loadData() {
        obtainCommunityList(this.latitude, this.longitude, orgId);
    }

    /**
     * The early return covers calls that arrive after onDestroyPresenter, which clears both the
     * view and the composite.
     */
    private void obtainCommunityList(double userLat, double userLng, String orgId) {
        if (mView == null || mSubscription == null) {
            return;
        }
        mView.showLoadingDialog(true);
        Subscription subscription = model.getCommunityData(userLat, userLng, orgId)
                .subscribe(new Observer<List<TNPDoorGuardCommunityListResult>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof DgRxError) {
                            ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) e).errorCode).userMessage);
                        }
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCommunityListResult> data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // A null or empty reply keeps the previous list on screen instead of
                            // clearing it.
                            if (data != null && data.size() > 0) {
                                mData.clear();
                                mData.addAll(data);
                                mView.updateUI(mData);
                            }

                        }

                    }
                });
        mSubscription.add(subscription);
    }


}
