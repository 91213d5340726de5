/*
 * Map-screen presenter that reports whether the GPS location provider is enabled, using the
 * context taken from the view when it was built; onDestroyPresenter drops both references.
 */
package com.syvero.customhomepage.presenter;

import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.syvero.customhomepage.contract.ServiceMapShowContract;

public class ServiceMapShowPresenter implements ServiceMapShowContract.Presenter {
    private ServiceMapShowContract.View mView;
    private Context mContext;

    public ServiceMapShowPresenter(ServiceMapShowContract.View view){
        this.mView = view;
        this.mContext = view.getContext();
    }

    @Override
    public boolean isGpsOpen() {
        LocationManager locationManager
                = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        return (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onDestroyPresenter() {
        // Releases the context and view so the presenter no longer keeps the screen alive.
        mContext = null;
        if (null != mView) {
            mView = null;
        }
    }
}
