package com.syvero.forum.provider;

import android.app.Activity;

import com.syvero.forum.bean.GroupGine;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.tutils.JsonConversionUtil;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

/**
 * Exposed to web pages as module "group" in group "tcPublic". Each JSMethod alias is the name a
 * page calls.
 */
@JSMoudle(group = "tcPublic", name = "group")
public class ForumGineProvider extends TNModule {

    @JSMethod(alias = "openDiscovery")
    public void openDiscovery(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction callBackFunction) {
        if (activity != null) {
            // Opens the relation screen at page index 0. A null activity does nothing.
            new ForumProvider().toForumRelationActivity(activity, 0);
        }
    }

    @JSMethod(alias = "openGroupMain")
    public void openGroupMain(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction callBackFunction) {
        if (activity != null) {
            // Nothing opens when dataFromJS does not yield a GroupGine.
            GroupGine groupGine = JsonConversionUtil.fromJson(dataFromJS, GroupGine.class);
            if (groupGine != null) {
                new ContentForumProvider().forumMain(activity, groupGine.getGroupId(), groupGine.getGroupId());
            }
        }
    }
}
