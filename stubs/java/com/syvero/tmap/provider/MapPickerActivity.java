/*
 * Stand-in for the map module's place picker (a map screen of the AMap SDK, the device's host, not
 * in this checkout): it takes the device's location fix and answers result 1500 with that place
 * under the extras the callers read, "commonLocation" (address editor) and "mapLocationBean" (the
 * welreren bean, which both door-guard copies' casts take); with no fix it answers cancelled.
 */
package com.syvero.tmap.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.tmap.location.ToonLocationUtil;
import com.syvero.tmap.location.beans.GpsBean;
import com.syvero.tmap.location.interfaces.LocationChangeListener;
import com.welreren.tmstore.bean.PluginMapLocationBean;
import com.syvero.tmstore.bean.TNPUserCommonPosition;

import java.util.Locale;

public class MapPickerActivity extends Activity {
    private static final int LOCATION_WAIT_MILLIS = 10000;
    private ToonLocationUtil mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocation = new ToonLocationUtil(this, new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean gpsBean, int status) {
                if (mLocation != null) {
                    mLocation.stopLocation();
                }
                if (status == ToonLocationUtil.STATUS_OK) {
                    setResult(1500, place(gpsBean));
                }
                finish();
            }
        }, LOCATION_WAIT_MILLIS);
    }

    @Override
    protected void onDestroy() {
        mLocation.stopLocation();
        super.onDestroy();
    }

    private static Intent place(GpsBean gps) {
        String text = String.format(Locale.US, "%.6f,%.6f", gps.getLatitude(), gps.getLongitude());
        TNPUserCommonPosition position = new TNPUserCommonPosition();
        position.setAddress(text);
        position.setLocationCoordinate(text);
        PluginMapLocationBean bean = new PluginMapLocationBean();
        bean.setLatitude(gps.getLatitude());
        bean.setLongitude(gps.getLongitude());
        bean.setContent(text);
        bean.setLocation(text);
        return new Intent().putExtra("commonLocation", position).putExtra("mapLocationBean", bean);
    }
}
