package com.syvero.customhomepage.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;

/**
 * How a service of the home page opens. Services needing a certification level
 * (isAuthentication &gt; 0) open only when the user has it (else the certification page opens);
 * "transportation" goes to the bus wallet; a native service (appType 2, or an androidUrl /
 * appUrl with the toon:// scheme) goes through the toon protocol router, door guard through
 * HomepageRouter.clickDoorGuard (the user and the door-access server); any other opens as a web app.
 */
public class VersionTransitionUtils {
    private static final VersionTransitionUtils INSTANCE = new VersionTransitionUtils();

    public static VersionTransitionUtils getInstance() {
        return INSTANCE;
    }

    private static boolean authorised(Activity activity, Integer level) {
        if (level == null || level <= 0) {
            return true;
        }
        if (HomepageRouter.isAuthLevelValid(activity, level)) {
            return true;
        }
        HomepageRouter.openAuthenticationLevelPage(activity);
        return false;
    }

    public void appItemClick(Activity activity, FirstPageInfo item) {
        if (activity == null || item == null || !authorised(activity, item.getIsAuthentication())) {
            return;
        }
        if (!TextUtils.isEmpty(item.getAppUrl()) && HomepageRouter.openTransportation(activity, item)) {
            return;
        }
        String nativeUrl = !TextUtils.isEmpty(item.getAndroidUrl()) ? item.getAndroidUrl() : item.getAppUrl();
        boolean isNative = (item.getAppType() != null && item.getAppType() == 2)
                || (nativeUrl != null && nativeUrl.startsWith("toon://"));
        if (isNative && !TextUtils.isEmpty(nativeUrl)) {
            if (HomepageRouter.DOOR_GUARD_HOST.equalsIgnoreCase(Uri.parse(nativeUrl).getHost())) {
                HomepageRouter.clickDoorGuard(activity);
            } else {
                RouterToongine.getInstance(activity).openRouter(nativeUrl, activity);
            }
        } else if (!TextUtils.isEmpty(item.getAppUrl())) {
            HomepageRouter.openAppDisplay(activity, item.getAppUrl());
        }
    }

    public void jumpHtml(Activity activity, String url, String appId, int isAuthentication, String title) {
        if (activity == null || TextUtils.isEmpty(url) || !authorised(activity, isAuthentication)) {
            return;
        }
        HomepageRouter.openAppDisplay(activity, url);
    }

    public void noticeClick(Context context, NoticeItem item) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        if (context instanceof Activity) {
            HomepageRouter.openAppDisplay((Activity) context, item.getUrl());
        } else {
            HomepageRouter.clickNotice(context);
        }
    }
}
