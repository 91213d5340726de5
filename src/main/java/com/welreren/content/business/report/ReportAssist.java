/*
 * Packs the report details and the calling activity into one parameter map, then opens the report
 * provider's /openReport route through the router, which receives every value by its key.
 */
package com.welreren.content.business.report;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a report of a user or content through the report module.
 */
public class ReportAssist {

    public void commitReport(Activity activity, String myId, String targetId, String avatar, String title, String type,
                             HashMap<String, String> extra, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The caller's myId is sent under the key feedId, and requestCode goes into the map as a
        // boxed Integer.
        params.put("feedId", myId);
        params.put("targetId", targetId);
        params.put("avatar", avatar);
        params.put("title", title);
        params.put("type", type);
        params.put("extra", extra);
        params.put("requestCode", requestCode);
        AndroidRouter.open("toon", "reportProvider", "/openReport", params).call();
    }
}
