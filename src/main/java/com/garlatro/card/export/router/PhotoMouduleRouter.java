/*
 * Opens another module's photo gallery picker through the router (scheme "toon", host
 * "photoProvider"). It passes the calling activity, the MIME type filter, single-photo mode, the
 * pick limit and the request code under fixed keys. A failed route is only written to the error
 * log through printLog.
 */
package com.garlatro.card.export.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

public class PhotoMouduleRouter extends BaseModuleRouter{

    public final String scheme="toon";
    /**
     * host is static while scheme is an instance field; the anonymous Reject below reads both.
     */
    public static final String host="photoProvider";
    public PhotoMouduleRouter() {
    }
    public void openGalleryActivity(Activity activity, String[] filterMimeTypes,boolean singlePhoto,int limitPickPhoto, int requestCode) {
        Map<String,Object> params = new HashMap<>();
        params.put("activity",activity);
        params.put("filterMimeTypes",filterMimeTypes);
        params.put("singlePhoto",singlePhoto);
        params.put("limitPickPhoto",limitPickPhoto);
        params.put("requestCode",requestCode);
        AndroidRouter.open(scheme,host,"/openGalleryActivity"
                ,params).call(new Reject() {
            @Override
            public void call(Exception ex) {
                // Only the route address is logged; the exception itself is dropped.
                printLog(scheme,host,"/openGalleryActivity");
            }
        });
    }
}
