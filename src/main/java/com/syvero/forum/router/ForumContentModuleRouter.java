/*
 * Opens a post's detail screen by handing its arguments to the forum provider through the router.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens forum content (posts) through the forum router.
 */
public class ForumContentModuleRouter {

    public void openForumContentDetailActivity(Activity activity, String contentId, String forumId, String myFeedId,
                                               int visitType, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("contentId", contentId);
        params.put("forumId", forumId);
        params.put("feedId", myFeedId);
        params.put("visitType", visitType);
        params.put("requestCode", requestCode);
        // Route "/openrichdetailactivity" leads to ForumProvider's detail screen; myFeedId travels
        // under the key "feedId" and requestCode is passed along for the result.
        AndroidRouter.open("toon", "forumprovider", "/openrichdetailactivity", params).call();
    }
}
