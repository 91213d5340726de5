/*
 * Opens a shared card's frame by handing all four arguments unchanged to a new FrameModuleRouter
 * on each call.
 */
package com.syvero.forum.content.router;

import android.app.Activity;

import com.syvero.forum.router.FrameModuleRouter;

/**
 * Opens the frame of a shared card.
 */
public class FrameModuleRouterEx {

    public void openFrame(Activity activity, String feedId, String shareFeedId, String title) {
        new FrameModuleRouter().openFrame(activity, feedId, shareFeedId, title);
    }
}
