/*
 * Opens protocol pages on host "tsettingProvider" under scheme "toon", passing the Activity under
 * the key "activity". Each method calls call() on the promise at once and returns nothing, so
 * callers get no result or completion signal.
 */
package com.syvero.tebackup.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

public class TSettingRouter {
    private static final String HOST = "tsettingProvider";
    private static final String SCHEME = "toon";

    // 进入隐私保护页面
    public void openTcloudSaveProtocol(Activity activity) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("activity", activity);
        AndroidRouter.open(SCHEME, HOST, "/openTcloudUseProtocol", args).call();
    }

    // 进入使用协议页面
    public void openTcloudUseProtocol(Activity activity) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("activity", activity);
        AndroidRouter.open(SCHEME, HOST, "/openTcloudUseProtocol", args).call();
    }

}
