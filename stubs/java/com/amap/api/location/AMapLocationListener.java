// Stand-in for the AMap location SDK (not served by Maven Central here): written from its callers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
