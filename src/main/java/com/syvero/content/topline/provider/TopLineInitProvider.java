/*
 * Handles app-level events routed to methods by their @Subject topic strings. App creation hands
 * the Application to AppContextUtils. Login and main-screen creation call the inherited
 * saveOtherInfo with an application context, and logout calls the inherited emptyChache.
 */
package com.syvero.content.topline.provider;

import android.app.Application;
import android.content.Context;

import com.prinoren.annotation.mq.Subject;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.app.ContentInitManager;

public class TopLineInitProvider extends ContentInitManager {

    @Subject("ApplicationTopic.onCreate")
    public void onCreate(Application application) {
        // A null Application is skipped, so AppContextUtils.initApp is never given null from here.
        if (application != null) {
            AppContextUtils.initApp(application);
        }
    }

    @Subject("System.loginEvent")
    public void loginEvent(Application application) {
        if (application != null) {
            Context context = application.getApplicationContext();
            saveOtherInfo(context);
        }
    }

    @Subject("System.logoutEvent")
    public void logoutEvent() {
        emptyChache();
    }

    @Subject("MainOnCreate")
    public void mainOnCreate() {
        // No Application is passed for this event, so the context is read from AppContextUtils;
        // onCreate is the method in this class that calls initApp on it.
        saveOtherInfo(AppContextUtils.getAppContext());
    }
}
