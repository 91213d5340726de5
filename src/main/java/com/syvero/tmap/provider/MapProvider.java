/*
 * Router module exposing map paths. /openMapShow hands a geo URI to whatever app handles it, and
 * the location-map paths start a picker activity for a result. /getLocationGPS runs one
 * ToonLocationUtil session and settles the caller's promise with its first report.
 */
package com.syvero.tmap.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.tmap.location.ToonLocationUtil;
import com.syvero.tmap.location.beans.GpsBean;
import com.syvero.tmap.location.interfaces.LocationChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map module's routes: a place shown in the device's map app, picking a place, and the
 * phone's position.
 */
@RouterModule(scheme = "toon", host = "mapProvider")
public class MapProvider implements IRouter {
    /**
     * Default wait of 10 seconds for a fix.
     */
    private static final int LOCATION_WAIT_MILLIS = 10000;

    @RouterPath("/openMapShow")
    public void openMapShow(Activity activity, String title, double lat, double lon) {
        // For lat 39.9, lon 116.4 and title "Home" this gives geo:39.9,116.4?q=39.9,116.4(Home).
        // The title is URI-encoded so spaces or brackets don't break the query.
        Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon
                + (title == null ? "" : "(" + Uri.encode(title) + ")"));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the place picker; its answer comes to the activity's onActivityResult.
     */
    @RouterPath("/openLocationMap")
    public void openLocationMap(Activity activity, int enterType, int requestCode, boolean isReturnJsonStr) {
        // The picker's answer arrives in onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, MapPickerActivity.class), requestCode);
    }

    @RouterPath("/openLocationMapForAnim")
    public void openLocationMapForAnim(Activity activity, int enterType, int enterAnim, int exitAnim,
                                       int enterAnim1, int exitAnim1, int requestCode, boolean isReturnJsonStr) {
        openLocationMap(activity, enterType, requestCode, isReturnJsonStr);
        // Called right after startActivity so the enter and exit animations apply to this
        // transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Resolves with the position as JSON {"latitude":..,"longitude":..}, rejects when no fix came.
     */
    @RouterPath("/getLocationGPS")
    public void getLocation(Activity activity, VPromise promise) {
        locate(activity, LOCATION_WAIT_MILLIS, promise);
    }

    /**
     * Like getLocation, waiting up to duration milliseconds for the fix.
     */
    public void getLocationWithDuration(Activity activity, int duration, final VPromise promise) {
        locate(activity, duration, promise);
    }

    private static void locate(Activity activity, int wait, final VPromise promise) {
        // A one-slot array lets the anonymous listener reach the instance created after it;
        // util[0] is null only until the constructor returns.
        final ToonLocationUtil[] util = new ToonLocationUtil[1];
        util[0] = new ToonLocationUtil(activity, new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean gpsBean, int status) {
                if (util[0] != null) {
                    // Stopping on the first report, success or failure, settles the promise once,
                    // because stopLocation suppresses later fixes and the timeout.
                    util[0].stopLocation();
                }
                if (status != ToonLocationUtil.STATUS_OK) {
                    // A timeout rejects with a plain "no location" exception.
                    promise.reject(new Exception("no location"));
                    return;
                }
                try {
                    // Resolves with a JSON string such as {"latitude":39.9,"longitude":116.4}. put
                    // throws JSONException for NaN or infinite values, which rejects instead.
                    promise.resolve(new JSONObject().put("latitude", gpsBean.getLatitude())
                            .put("longitude", gpsBean.getLongitude()).toString());
                } catch (JSONException e) {
                    promise.reject(e);
                }
            }
        }, wait);
    }
}
