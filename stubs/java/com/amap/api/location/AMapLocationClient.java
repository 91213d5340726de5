// Stand-in for the AMap location SDK (not served by Maven Central here): written from its callers.
package com.amap.api.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.Manifest;

import java.util.List;

/**
 * Locates through the platform LocationManager (GPS and network providers): the last known fix is
 * told at once, then new fixes every interval; a once-only request stops after the first fix.
 * Without location permission the listener gets error code 12.
 */
public class AMapLocationClient {

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    private void deliver(Location location) {
        if (listener != null && location != null) {
            // Each fix is the platform Location wrapped with error code 0 and no address, whatever
            // needAddress says. AMap's client fills the address fields when needAddress is set.
            listener.onLocationChanged(new AMapLocation(location));
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
    }

    public void startLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (lm == null || (!fine && !coarse)) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(LocationManager.GPS_PROVIDER, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
            }
            return;
        }
        Location best = null;
        List<String> providers = lm.getProviders(true);
        for (String p : providers) {
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        if (best != null) {
            deliver(best);
            if (option.isOnceLocation()) {
                return;
            }
        }
        // Updates come from every enabled platform provider with no distance filter. The location
        // mode is not read here, while AMap's client chooses its sources by it.
        for (String p : providers) {
            lm.requestLocationUpdates(p, option.getInterval(), 0, platformListener, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(platformListener);
        }
    }
}
