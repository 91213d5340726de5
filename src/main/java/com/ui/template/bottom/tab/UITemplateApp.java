/*
 * Initialises TAppManager with the Application received by the "ApplicationTopic.onCreate"
 * subscriber, then keeps it; getApplication returns null until that call.
 */
package com.ui.template.bottom.tab;

import android.app.Application;

import com.prinoren.annotation.mq.Subject;
import com.syvero.tutils.TAppManager;

public class UITemplateApp {
    private static Application application;
    @Subject("ApplicationTopic.onCreate")
    public void onCreate(Application application) {
        TAppManager.initApp(application);
        UITemplateApp.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}
