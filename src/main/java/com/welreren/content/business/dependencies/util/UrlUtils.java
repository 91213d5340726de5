package com.welreren.content.business.dependencies.util;

import android.text.TextUtils;

/**
 * Addresses of content media and links.
 */
public class UrlUtils {

    /** A web address for a media reference: full http(s) addresses stay, others get "http://". */
    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + (url.startsWith("//") ? url.substring(2) : url);
    }

    /** A link with a scheme ("www.x.com" becomes "http://www.x.com"). */
    public static String insertScheme(String url) {
        if (TextUtils.isEmpty(url) || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return "http://" + url;
    }
}
