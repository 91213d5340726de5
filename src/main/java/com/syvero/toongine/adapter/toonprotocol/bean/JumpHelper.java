package com.syvero.toongine.adapter.toonprotocol.bean;

import android.app.Activity;
import android.net.Uri;

import com.syvero.toongine.adapter.provider.ToongineProvider;

/**
 * Links of the container itself: toon://toongine/...?url=... opens that page in a new H5
 * container (with the link's appInfo/baseInfo when given).
 */
public class JumpHelper {
    private static final String HOST = "toongine";

    public static boolean isSpecificToon(String uri) {
        if (uri == null) {
            return false;
        }
        Uri u = Uri.parse(uri);
        return "toon".equalsIgnoreCase(u.getScheme()) && HOST.equalsIgnoreCase(u.getHost())
                && u.getQueryParameter("url") != null;
    }

    public static void jumpToongine(Activity activity, String uri) {
        Uri u = Uri.parse(uri);
        ToongineProvider.openapp(activity, u.getQueryParameter("url"), u.getQueryParameter("baseInfo"),
                u.getQueryParameter("appInfo"), u.getQueryParameter("appParams"), u.getQueryParameter("userInfo"),
                u.getQueryParameter("token"));
    }
}
