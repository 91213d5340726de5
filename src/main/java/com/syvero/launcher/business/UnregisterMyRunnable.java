/*
 * Logs out in a fixed order each time it runs. It clears the shared login record, publishes the
 * logout event to the modules, ends the user session and opens the login screen. Only then does it
 * finish the given activity, which must not be null.
 */
package com.syvero.launcher.business;

import android.app.Activity;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.solbeto.router.AndroidRouter;
import com.syvero.launcher.basic.constants.MainConfig;

import java.util.HashMap;

/**
 * Logs the account out: tells every module (System.logoutEvent), ends the user session and
 * opens the login screen.
 */
public class UnregisterMyRunnable implements Runnable {
    private final Activity activity;

    public UnregisterMyRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainConfig.loginDataBean = null;
        LegoTopicProviders.get(LegoSystemTopics.class)
                .logoutEvent(activity.getApplication(), new HashMap<String, Object>());
        AndroidRouter.open("toon", "tuserprovider", "/userquit_1").call();
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("toon", "tuserprovider", "/openlogin", params).call();
        // The activity is finished only after the login screen was requested, because that request
        // is given this activity to open from.
        activity.finish();
    }
}
