package com.syvero.launcher;

import android.app.Application;

import com.prinoren.core.ApplicationTopic;
import com.prinoren.core.LegoConfigService;
import com.prinoren.mq.LegoTopicProviders;
import com.syvero.tlog.LogConfiguration;
import com.syvero.tlog.TLog;
import com.syvero.tutils.TAppManager;

/**
 * The app's process start: loads the message bus registry and publishes
 * ApplicationTopic.onCreate, which starts every module (ToonApplication, UITemplateApp, ...).
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TAppManager.initApp(this);
        // logcat on; file logging as last asked (TLogSp), switched by the monitor's broadcasts
        TLog.init(new LogConfiguration.Builder().setContext(this).setPackageName(getPackageName())
                .setIsPrintToFile(false).build());
        LegoConfigService.init(this);
        LegoTopicProviders.init();
        LegoTopicProviders.get(ApplicationTopic.class).onCreate(this);
    }
}
