/*
 * Opens a forum post's rich detail screen by packing the activity, ids, visit type and request
 * code into a keyed map and passing it to AndroidRouter under scheme toon, host forumprovider,
 * path /openrichdetailactivity.
 */
package com.syvero.forum.content.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens forum content through the forum router (toon://forumprovider/openrichdetailactivity).
 */
public class ForumAssistRouter {

    public void openRichDetailActivity(Activity activity, String contentId, String groupFeedId, String myFeedId,
                                       int visitType, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("contentId", contentId);
        // The group feed id travels under the key forumId and the caller's card id under feedId.
        params.put("forumId", groupFeedId);
        params.put("feedId", myFeedId);
        params.put("visitType", visitType);
        params.put("requestCode", requestCode);
        AndroidRouter.open("toon", "forumprovider", "/openrichdetailactivity", params).call();
    }
}
