package com.syvero.tmap.location.interfaces;

import com.syvero.tmap.location.beans.GpsBean;

/**
 * Receives position fixes: status 0 with a fix, any other status when locating failed.
 */
public interface LocationChangeListener {
    void mapLocation(GpsBean gpsBean, int status);
}
