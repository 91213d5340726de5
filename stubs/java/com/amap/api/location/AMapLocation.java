// Stand-in for the AMap location SDK (not served by Maven Central here): written from its callers.
package com.amap.api.location;

import android.location.Location;

/** A position fix; error code 0 is a valid fix, 12 means location permission is missing. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
