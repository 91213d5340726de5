/*
 * Lists which of four map apps are installed and launches one of them with a driving route to a
 * coordinate. The order of PACKAGES sets the order of the list, and each package name selects the
 * URI format that `openMap` builds.
 */
package com.syvero.customhomepage.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Navigation in the installed map apps (AMap, Baidu, Tencent, Google), by their URI schemes. */
public class MapUtil {
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    public static final String PN_GOOGLE_MAP = "com.google.android.apps.maps";
    /**
     * The order here is the order in which `getAvilibleMap` returns the installed apps.
     */
    private static final String[] PACKAGES = {PN_GAODE_MAP, PN_BAIDU_MAP, PN_TENCENT_MAP, PN_GOOGLE_MAP};

    /**
     * An app counts as installed when the package manager can resolve its name. Otherwise the
     * lookup throws and the result is false.
     */
    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Package names of the map apps installed. */
    public static List<String> getAvilibleMap(Context context) {
        List<String> list = new ArrayList<>();
        for (String p : PACKAGES) {
            if (installed(context, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /** Opens route guidance to the place in the map app (by package name). */
    public static void openMap(Context context, String mapName, String lat, String lon, String title, String address) {
        String uri;
        // A null title becomes empty before it is URL-encoded. The lat and lon strings are
        // inserted without encoding.
        String name = Uri.encode(title == null ? "" : title);
        // Switching on a null `mapName` throws a NullPointerException.
        switch (mapName) {
            case PN_GAODE_MAP:
                uri = "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname=" + name + "&dev=0&t=0";
                break;
            case PN_BAIDU_MAP:
                uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + name + "&coord_type=gcj02&mode=driving";
                break;
            case PN_TENCENT_MAP:
                uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + lat + "," + lon;
                break;
            // Any other package name gets the Google navigation URI, but is still set as the
            // target package below.
            default:
                uri = "google.navigation:q=" + lat + "," + lon;
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(mapName);
        // NEW_TASK allows the launch from a context that is not an activity. If the package cannot
        // handle the URI, `startActivity` throws `ActivityNotFoundException`.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
