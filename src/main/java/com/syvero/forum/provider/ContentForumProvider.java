package com.syvero.forum.provider;

import android.app.Activity;

import com.syvero.forum.router.FrameModuleRouter;

/**
 * Opens a forum's main page for the web bridge.
 */
public class ContentForumProvider {

    public void forumMain(Activity activity, String visitFeedId, String groupId) {
        new FrameModuleRouter().openFrame(activity, visitFeedId, groupId, null);
    }
}
