/*
 * Wraps LocationManager for one locating session. The constructor registers for GPS and network
 * updates and arms a one-shot timeout. onLocationChanged forwards each fix, and stopLocation ends
 * the session. The located and stopped flags are shared by the update callback and the timeout,
 * both on the main looper, and decide whether the listener still hears anything.
 */
package com.syvero.tmap.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syvero.tmap.location.beans.GpsBean;
import com.syvero.tmap.location.interfaces.LocationChangeListener;

/**
 * Locates the phone with the system location service, reporting each fix to the listener until
 * stopLocation; reports status 1 when no fix came within one interval.
 */
public class ToonLocationUtil implements LocationListener {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAIL = 1;

    private final LocationManager locationManager;
    private final LocationChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean located;
    private boolean stopped;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The timeout runs once. After any fix or a stop it does nothing; otherwise it reports
            // STATUS_FAIL with an empty bean reading 0, 0.
            if (!located && !stopped) {
                listener.mapLocation(new GpsBean(), STATUS_FAIL);
            }
        }
    };

    public ToonLocationUtil(Context context, LocationChangeListener listener, int interval) {
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only providers enabled at construction are used. interval is the minimum time
            // between updates in ms, and distance 0 sets no movement threshold.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Without location permission nothing is registered, so only the timeout will report.
            e.printStackTrace();
        }
        handler.postDelayed(timeout, interval);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates already queued when stopLocation runs are dropped here.
        if (stopped) {
            return;
        }
        located = true;
        GpsBean bean = new GpsBean();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        listener.mapLocation(bean, STATUS_OK);
    }

    public void stopLocation() {
        // Setting stopped alongside removing the timeout and updates keeps any late callback from
        // reaching the listener.
        stopped = true;
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(this);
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
}
