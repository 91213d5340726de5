/*
 * Opens the map module's location screen for a titled point through the router.
 */
package com.welreren.content.business.map;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a place on the map module.
 */
public class MapModuleRouter {

    public void location(Activity activity, String title, double latitude, double longitude) {
        // Parameters go under the keys activity, title, lat and lon, with coordinates boxed as
        // Double; the result of call() is not used.
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", title);
        params.put("lat", latitude);
        params.put("lon", longitude);
        AndroidRouter.open("toon", "mapProvider", "/openMapShow", params).call();
    }
}
