/*
 * Keeps one process-wide set of activity lifecycle callbacks that sets the app language from the
 * first activity created after registration, and logs resume, pause and destroy events. The
 * singleton owns the callbacks object, so register and unregister always act on the same instance.
 * The first-activity flag also lives on the singleton, so language setup runs at most once per
 * process.
 */
package com.garlatro.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.calsatec.common.util.log.IMLog;

public class ActivityLifecycleForLanguage {

    private static final String TAG = ActivityLifecycleForLanguage.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ActivityLifecycleForLanguage mInstance;

    /**
     * This is set to false by the first created activity and never reset, so unregistering and
     * registering again does not repeat language setup.
     */
    private Boolean isFirst = true;

    public static ActivityLifecycleForLanguage getInstance() {

        if (mInstance == null) {
            synchronized (ActivityLifecycleForLanguage.class) {
                if (mInstance == null) {
                    mInstance = new ActivityLifecycleForLanguage();
                }
            }
        }
        return mInstance;
    }

    public void registerActivityListener(Application application) {
        IMLog.log_i(TAG, "register activity listener");
        // Removing the callbacks first makes repeated registration harmless: without it a second
        // call would add the same callbacks twice, and every event would be handled twice.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unregisterActivityListener(Application application) {
        IMLog.log_i(TAG, "unregister activity listener");
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if(isFirst){
                isFirst = false;
                MultilingualUtil.initLanguage(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            IMLog.log_d(TAG, "on activity resumed:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IMLog.log_d(TAG, "on activity paused:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IMLog.log_i(TAG, "on activity destroyed:" + activity.getLocalClassName());
        }
    };
}
