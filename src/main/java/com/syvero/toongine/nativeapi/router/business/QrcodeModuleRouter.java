/*
 * Routes calls to the scan module through AndroidRouter under the "toon" protocol and
 * "scanProvider" authority. scanCodeQrcode opens the scanner through callMethod, which adds the
 * activity to the caller's map and logs failures. getQrDrawable asks the same provider for a QR
 * drawable at a fixed size and returns it directly.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.Map;

/**
 * 此类用于专门处理跨模块的router调用
 */

public class QrcodeModuleRouter {
    private static final String TAG = QrcodeModuleRouter.class.getSimpleName();
    private static final String ACTIVITY_KEY = "activity";
    private static final String CONTEXT_KEY = "context";

    public void scanCodeQrcode(Activity activity, Map<String, Object> params) {
        String protocol = "toon";
        String authority = "scanProvider";
        String path = "/openScan";
        callMethod(activity, protocol, authority, path, params);
    }

    /**
     * 用于跨模块的router调用
     */
    public void callMethod(Activity activity, String protocol, String authority, String path, Map<String, Object> params) {
        // The activity is stored under both keys, so the target can read it as either.
        params.put(ACTIVITY_KEY, activity);
        params.put(CONTEXT_KEY, activity);
        AndroidRouter.open(protocol, authority, path, params).call(new Reject() {
            @Override
            public void call(Exception e) {
                Log.i(TAG,"跨模块调用error，路径为：path==" + path);
            }
        });
    }

    public Drawable getQrDrawable(Map<String, Object> params){
        String protocol = "toon";
        String authority = "scanProvider";
        String path = "/generateQRCodeDrawableWithLogo";
        // Width and height are always 150 and overwrite any values the caller put in the map.
        params.put("width", 150);
        params.put("height", 150);
        // getValue returns the route's result; on failure the Reject only logs, and the object is
        // then cast to Drawable, so a result of another type throws ClassCastException.
        Object drawableObj = AndroidRouter.open(protocol, authority, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                Log.i(TAG,"跨模块调用error，路径为：path==" + path);
            }
        });
        return (Drawable)drawableObj;
    }
}
