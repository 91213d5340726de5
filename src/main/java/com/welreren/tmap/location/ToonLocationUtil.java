package com.welreren.tmap.location;

import android.content.Context;

import com.welreren.tmap.location.beans.GpsBean;
import com.welreren.tmap.location.interfaces.LocationChangeListener;

/**
 * Locates the phone with the system location service ({@link com.syvero.tmap.location.ToonLocationUtil}),
 * handing each fix to a listener of this package.
 */
public class ToonLocationUtil extends com.syvero.tmap.location.ToonLocationUtil {

    public ToonLocationUtil(Context context, final LocationChangeListener listener, int interval) {
        super(context, new com.syvero.tmap.location.interfaces.LocationChangeListener() {
            @Override
            public void mapLocation(com.syvero.tmap.location.beans.GpsBean fix, int status) {
                GpsBean bean = new GpsBean();
                bean.setLatitude(fix.getLatitude());
                bean.setLongitude(fix.getLongitude());
                listener.mapLocation(bean, status);
            }
        }, interval);
    }
}
