package com.garlatro.contact.export.router;

import android.app.Activity;

import com.google.gson.Gson;
import com.syvero.toongine.common.OpenAppInfo;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.calsatec.common.util.log.IMLog;

import java.util.HashMap;

/**
 * Description：<跨module调用>
 */

public class AppUIModuleRouter extends BaseModuleRouter {

    private static final String TAG = AppUIModuleRouter.class.getSimpleName();
    private static final String scheme = "toon";
    private static final String host = "tnwebappui";

    /**
     * 打开APP页面
     */
    public void openAppActivity(Activity activity, OpenAppInfo info) {
        // The info argument must be non-null, because its url field is read here; the handler
        // receives the URL once as a plain value and again inside the JSON copy.
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("activity", activity);
        parms.put("appUrl", info.url);
        parms.put("appInfo", new Gson().toJson(info));
        // No success callback is given, so the only outcome handled here is a rejection, which is
        // written to the error log with the exception.
        AndroidRouter.open(scheme, host, "/openapp", parms).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, host + "   getAppLibrary  not found");
            }
        });
    }
}
