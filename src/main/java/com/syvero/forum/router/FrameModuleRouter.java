package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the frame (home page) of a forum (feed id "g_...") or of a temail card.
 */
public class FrameModuleRouter {

    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("title", title);
        if (beVisitFeedId != null && beVisitFeedId.startsWith("g_")) {
            // a forum: its main screen
            params.put("forumId", beVisitFeedId);
            AndroidRouter.open("toon", "forumprovider", "/toforummainactivity_1", params).call();
        } else if (beVisitFeedId != null && beVisitFeedId.contains("@")) {
            // a temail card: its detail
            params.put("myTmail", visitFeedId);
            params.put("beVisitedTmail", beVisitFeedId);
            AndroidRouter.open("tmail", "message", "/openCardFrame", params).call();
        } else {
            AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
        }
    }
}
