package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the frame (home page) of a card or forum through the frame module.
 */
public class FrameModuleRouter {

    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("title", title);
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
    }
}
