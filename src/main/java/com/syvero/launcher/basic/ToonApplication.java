/*
 * Starts the app's shared services when handed the host Application. onCreate stores the
 * Application statically and runs context, app-manager and account setup on the calling thread. It
 * then hands DNS, analytics, image loading, screen metrics, crash reporting and payment setup to a
 * background task, and registers for push after a fixed delay. Both private init methods run
 * inside that background task.
 */
package com.syvero.launcher.basic;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.prinoren.annotation.mq.Subject;
import com.syvero.launcher.basic.constants.Constants;
import com.syvero.taccount.AccountInitTask;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tdns.HttpDns;
import com.syvero.tlog.TLog;
import com.syvero.toon.imageloader.ToonImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonUnlimitedDiskCache;
import com.syvero.toon.imageloader.ToonUsingFreqLimitedMemoryCache;
import com.syvero.toon.keepush.PushClientMgr;
import com.syvero.tpush.TPushClient;
import com.syvero.tshare.store.utils.SpecialStartActivitiesUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.welreren.toon.common.utils.AppContextUtils;

import java.io.File;

public class ToonApplication{

    private static final int THREAD_POOL_MAX = 5;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes for the in-memory image cache.
     */
    private static final int MEMORY_CACHE_SIZE_MAX = 10 * 1024 * 1024;
    private static final int MAX_IMG_W_FOR_MEMORY_CACHE = 240;
    private static final int MAX_IMG_H_FOR_MEMORY_CACHE = 240;

    private static String APP_DIR_NAME = "demoAppDir";// 应用的默认放置目录
    /**
     * Computed once at class load from the external storage root, giving a cache path of
     * root/demoAppDir/cache.
     */
    private static String DIR_APP_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME;
    private static String DIR_APP_CACHE = DIR_APP_NAME + "/cache";

    /**
     * volatile because onCreate writes it on its own thread and the delayed push task reads it on
     * a pool thread. getInstance returns null until onCreate has run.
     */
    private static volatile Application mInstance = null;

    public static Application getInstance() {
        return mInstance;
    }

    @Subject("ApplicationTopic.onCreate")
    public void onCreate(final Application application) {
        TLog.logD("ToonApplication", "ToonApplication oncreate");
        SpecialStartActivitiesUtil.PREFIX = "HR";
        com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil.PREFIX = "HR";

        mInstance = application;

        AppContextUtils.initApp(application);


        //初始化tinstance
        TAppManager.initApp(application);
        AppContextUtils.initApp(application);

        //初始化Account
        AccountInitTask accountInitTask = new AccountInitTask();
        // Account setup runs synchronously, before either background task is queued.
        accountInitTask.initEvent(application);

        // The push task resolves hosts through HttpDns. Its only ordering after the HttpDns init
        // in the task below is the 5000 ms delay.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                //初始化HttpDns
                String appKey = TAppManager.getStringMetaData("dns_basic_domain");
                // A non-empty dns_basic_domain meta-data value is passed as the key; otherwise the
                // no-key init is used.
                if (!TextUtils.isEmpty(appKey)) {
                    HttpDns.init(application, appKey);
                } else {
                    HttpDns.init(application);
                }

                SensorsDataUtils.initSensorsData();
                SensorsDataUtils.trackInstallation();
                //初始化图片加载与ScreenUtil
                initImageLoader(application);
                // ScreenUtil is set up inside this background task, not on the thread that called
                // onCreate.
                ScreenUtil.init(application);

                //初始化Bugly
                initCrashReport(application);

                com.syvero.tcontactcommon.utils.AppContextUtils.initApp(application.getApplicationContext());

                CCBWXPayAPI.getInstance().init(application , Constants.WX_APP_ID);
            }
        });

        // The manager is initialised before the hosts are set, and register() is called last, once
        // both hosts have been resolved through HttpDns.
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushClientMgr.initManager(mInstance);
                String hostIP = HttpDns.firstIp("push.example");
                String registHostIp = HttpDns.firstIp("push-register.example");
                TPushClient.setHost(hostIP, registHostIp);
                PushClientMgr.getManager().register();
            }
        }, 5000);
    }

    private void initCrashReport(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);

        PackageInfo info = TAppManager.getPackageInfo();
        // Channel, version and package are set only when package info is available. The version is
        // built by string concatenation, so a null versionName becomes the text "null".
        if (info != null) {
            strategy.setAppChannel(TAppManager.getStringMetaData("UMENG_CHANNEL"));
            strategy.setAppVersion("" + info.versionName);
            strategy.setAppPackageName(info.packageName);
        }

        CrashReport.initCrashReport(application,"YOUR_BUGLY_APP_ID",true,strategy);
    }

    /**
     * 初始化图片加载工具
     *
     * @param application
     */
    private void initImageLoader(Application application) {
        //首先缓存图片 如果缓存空间超过最额定大小,那么使用频率最少的图片先删除
        ToonImageConfig instance = null;
        // The disk cache lives in DIR_APP_CACHE with no size limit. Five minimum-priority threads
        // process load tasks first in, first out, with memory entries limited to 240 by 240.
        File cacheDir = new File(ToonApplication.DIR_APP_CACHE);
        ToonImageConfig.Builder builder = new ToonImageConfig.Builder(application)
                .threadPoolSize(THREAD_POOL_MAX)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCache(new ToonUsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE_MAX))
                .memoryCacheExtraOptions(MAX_IMG_W_FOR_MEMORY_CACHE, MAX_IMG_H_FOR_MEMORY_CACHE)
                .tasksProcessingOrder(ToonImageConfig.TQueueProcessingType.FIFO)
                .diskCache(new ToonUnlimitedDiskCache(cacheDir));
        instance = builder.build();
        ToonImageLoader.getInstance().init(instance);
    }

}
