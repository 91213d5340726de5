/*
 * Asks the update-version module through the router to check for a new app version, passing the
 * calling activity under the key "activity".
 */
package com.welreren.tuser.common.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * App update check (update-version module).
 */
public class UpdateVersionRouter {

    public void checkVersion(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("toon", "tupdateversion", "/checkVersion", params).call();
    }
}
