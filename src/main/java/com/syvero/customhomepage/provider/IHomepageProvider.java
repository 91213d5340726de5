/*
 * Declares the actions the home page provider offers: opening an app in three ways, opening a web
 * page from a map, and setting up the main home page.
 */
package com.syvero.customhomepage.provider;

import android.app.Activity;

import com.syvero.customhomepage.bean.FirstPageInfo;

import java.util.Map;

/** Routes of toon://homeProvider. */
public interface IHomepageProvider {
    void jumpApp(Activity activity, Map map);

    void jumpApp(Activity activity, FirstPageInfo firstPageInfo);

    /**
     * Describes an app by its separate fields, as an alternative to passing a map or a
     * `FirstPageInfo`.
     */
    void jumpApp(Activity activity, Long appId, String appTitle, String appUrl, int appType, String androidUrl, String iosUrl, int isAuthentication);

    void jumpHtml(Activity activity, Map map);

    void initMainHomepage(Activity activity);
}
