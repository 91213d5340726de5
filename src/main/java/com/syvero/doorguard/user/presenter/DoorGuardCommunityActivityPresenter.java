/*
 * Fetches the device location through the model, then requests the community list for those
 * coordinates and a fixed org id, caches the result in mData and pushes it to the view, where a
 * search key can later narrow it. Control runs loadCommunityData, preLoad, the location callback,
 * loadData and then obtainCommunityList. Each request subscription joins one composite, which
 * onDestroyPresenter cancels while also dropping the view reference.
 */
package com.syvero.doorguard.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardCommunityListResult;
import com.syvero.doorguard.user.contract.DoorGuardCommunityActivityContract;
import com.syvero.doorguard.user.model.DoorGuardCommunityActivityModel;
import com.syvero.tmap.location.beans.GpsBean;
import com.syvero.tmap.location.interfaces.LocationChangeListener;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCommunityActivityPresenter implements DoorGuardCommunityActivityContract.Presenter{
    private List<TNPDoorGuardCommunityListResult> mData = new ArrayList<>();
    private DoorGuardCommunityActivityContract.View mView;
    private CompositeSubscription mSubscription;
    private Context mContext;
    /**
     * These coordinates stay 0 until a location callback reports status 0, so a failed first fix
     * still queries with 0,0.
     */
    double latitude = 0;
    double longitude = 0;
    String orgId = "0";
    private DoorGuardCommunityActivityContract.Model model = null;

    public DoorGuardCommunityActivityPresenter(DoorGuardCommunityActivityContract.View view) {
        mView = view;
        // The view must itself be a Context, or this cast throws ClassCastException.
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
        // Setting the composite to null makes any later obtainCommunityList call return early, so
        // no request starts after destroy.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void loadCommunityData() {
        preLoad();

    }

    @Override
    public void filterCommunityData(String key) {
        // Filtering always works from the full cached list, so an empty key or a missing search
        // view restores every item.
        if(!TextUtils.isEmpty(key) && mView.getSearchView() != null) {
            mView.updateUI(mView.getSearchView().getSearchList(mData, key));
        }else {
            mView.updateUI(mData);
        }
    }
    public void preLoad(){
        model.getLocationInfo(mContext, new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean mapLocation, int status) {
                // Any other status keeps the previous coordinates rather than clearing them.
                if (0 == status)
                {
                    latitude=mapLocation.getLatitude();
                    longitude=mapLocation.getLongitude();
                }
                // GPS is stopped and the list is loaded whether or not the fix succeeded.
                DGCommonProvider.stopLocationGPS();
                loadData();
            }
        });
    }
    private void loadData(){
        obtainCommunityList(latitude,longitude,orgId);
    }

    /**
     * 获取小区列表
     */
    private void obtainCommunityList(double latitude, double longitude, String orgId) {
        // A null view or composite means the presenter was destroyed, so nothing is shown or
        // subscribed.
        if (mView == null || mSubscription == null) {
            return;
        }
        this.mView.showLoadingDialog(true);

        Subscription subscription = model.getCommunityData(latitude, longitude, orgId)
                .subscribe(new Observer<List<TNPDoorGuardCommunityListResult>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only DgRxError carries a code that maps to a user message; other errors
                        // just close the dialog silently.
                        if(throwable instanceof DgRxError) {
                            ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) throwable).errorCode).userMessage);
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCommunityListResult> list) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // A null or empty result leaves the earlier cache and screen unchanged
                            // instead of blanking them.
                            if(list != null && list.size() >0) {
                                mData.clear();
                                mData.addAll(list);
                                mView.updateUI(mData);
                            }
                        }
                    }
                });
        // Registering here lets onDestroyPresenter cancel a request still in flight.
        this.mSubscription.add(subscription);
    }
}
