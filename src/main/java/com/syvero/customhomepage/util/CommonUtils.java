/*
 * Contains two static helpers: one checks for network connectivity, and one finds an organisation
 * in a list.
 */
package com.syvero.customhomepage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syvero.customhomepage.bean.OrgBean;

import java.util.List;

public class CommonUtils {

    /**
     * Returns false when the connectivity service or the active network is missing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The organisation of the list whose code (or id) is {@code org}, or null. */
    public static OrgBean ifIncludeOrgBean(String org, List<OrgBean> orgs) {
        if (TextUtils.isEmpty(org) || orgs == null) {
            return null;
        }
        for (OrgBean bean : orgs) {
            // Checks the elements in list order, testing the code before the id, and returns the
            // first match.
            if (org.equals(bean.getOrgCode()) || org.equals(bean.getOrgId())) {
                return bean;
            }
        }
        return null;
    }
}
