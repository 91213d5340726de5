/*
 * Opens the photo provider's gallery screen through the toon router, passing the calling activity,
 * the pick limit and the request code as route parameters.
 */
package com.syvero.preSetting.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

public class PhoneProvider {
    private static final String HOST = "photoProvider";
    private static final String PATH = "/openGalleryActivity";
    private static final String SCHEME = "toon";

    /**
     * Opens the gallery for up to maxPicCount pictures; their paths come back under "PHOTOS".
     */
    public void openGalleryActivity(Activity context, int maxPicCount, int openGalleyRequestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", context);
        params.put("limitPickPhoto", maxPicCount);
        params.put("requestCode", openGalleyRequestCode);
        // call() fires the route immediately and its result is dropped, so nothing is returned to
        // the caller here.
        AndroidRouter.open(SCHEME, HOST, PATH, params).call();
    }


}
