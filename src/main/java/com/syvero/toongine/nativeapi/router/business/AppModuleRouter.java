/*
 * Packs the activity and the app info into a map under the keys "activity" and "info" and fires
 * the appProvider route; the call returns nothing, so the caller gets no result or error back.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;

import java.util.HashMap;
import java.util.Map;

/** Opens an app display (toon://appProvider/openAppDisplay) for the container's routes. */
public class AppModuleRouter {
    public void openAppDisplay(Activity activity, OpenAppInfoToongine info) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        AndroidRouter.open("toon", "appProvider", "/openAppDisplay", params).call();
    }
}
