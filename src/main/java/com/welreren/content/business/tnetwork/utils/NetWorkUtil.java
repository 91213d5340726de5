/*
 * Reports whether the device has a connected active network, using the connectivity system
 * service.
 */
package com.welreren.content.business.tnetwork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetWorkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the network counts as unavailable.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, info is null, and that also gives false.
        return info != null && info.isConnected();
    }
}
