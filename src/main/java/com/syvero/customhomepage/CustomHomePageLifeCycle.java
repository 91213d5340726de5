/*
 * Exposes entry points that are invoked by the message topics named in @Subject. On application
 * create it sets up the context utilities, the special-start name and Paper storage, then starts
 * the asset config load. On login it loads the user through AppConfig, and on logout it only
 * reports success. Each method returns true for success.
 */
package com.syvero.customhomepage;

import android.app.Application;
import android.content.Context;

import com.prinoren.annotation.mq.Subject;
import com.syvero.customhomepage.util.AppContextUtils;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;

import io.paperdb.Paper;

import java.util.Map;

/**
 * Application生命周期
 */

public class CustomHomePageLifeCycle {

    @Subject("ApplicationTopic.onCreate")
    public boolean applicationInit(Application application) {
        AppContextUtils.initApp(application);
        SpecialStartActivitiesUtil.getInstance().initSpecialName("HP");
        Paper.init(application);
        // The asset config load runs asynchronously, so this returns before the values are
        // available.
        HPBaseConfig.newInstance().init();
        return true;
    }

    public boolean loginInit(Context ctx, String token) {
        // Failures are printed and false is returned; AppConfig.init has then cleared the
        // previous user's data.
        try {
            AppConfig.newInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Subject("System.loginEvent")
    public boolean loginInit(Application ctx, Map params) {
        try {
            AppConfig.newInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Subject("System.logoutEvent")
    public boolean clearCache() {
        return true;
    }
}
