/*
 * Runs application-level startup for the messaging features. It stores the Application and
 * initialises the app helpers, DNS from the dns_basic_domain meta-data value, file, image-loader
 * and channel setup, temail state, fonts, device id, skin, notifications and the CP backup/import
 * listener. Recent sessions are preloaded on a worker thread and handed to BusinessNoticeHelper on
 * the main thread. initImageLoader, initFile and initChannelId all read mApplication, so onCreate
 * must set it before they run. onDestroy cleans up the skin only once onCreate has run.
 */
package com.garlatro.global;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garlatro.base.utils.ScreenUtil;
import com.garlatro.chat.session.BusinessNoticeHelper;
import com.garlatro.chat.session.newfriends.NewFriendsProvider;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tdns.HttpDns;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.toon.imageloader.ToonImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonUnlimitedDiskCache;
import com.syvero.toon.imageloader.ToonUsingFreqLimitedMemoryCache;
import com.syvero.tskin.provider.SkinProvider;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.font.FontConvertUtil;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TemailProvider;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.utils.NotificationUtils;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TemailTask {

    private SkinProvider mSkinProvider;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes for the frequency-limited memory cache.
     */
    private final static int      MEMORY_CACHE_SIZE_MAX       = 10 * 1024 * 1024;    //10M
    /**
     * These are the width and height passed to memoryCacheExtraOptions.
     */
    private final static int      MAX_IMG_W_FOR_MEMORY_CACHE  = 240;
    private final static int      MAX_IMG_H_FOR_MEMORY_CACHE  = 240;
    private final static int      THREAD_POOL_MAX             = 5;
    private Application mApplication;

    public void onCreate(Application application){
        // This is set before anything else because initExtraAppConfigs and its helpers read it.
        this.mApplication = application;
        TAppManager.initApp(application);
        IMContextUtils.initApp(application);
        // The same domain value seeds both HttpDns and the native smart DNS.
        String dnsDomain = TAppManager.getStringMetaData("dns_basic_domain");
        HttpDns.init(application, dnsDomain);

        NativeApiServices.loadSmartDns(dnsDomain);
        initExtraAppConfigs();
        ScreenUtil.init(application);
        TmailInitManager tmailInitManager = new TmailInitManager();
        tmailInitManager.initAppTmail(application);

        // Appending "" turns the int font level into the string the converter takes.
        FontConvertUtil.initConvert(application.getApplicationContext(), FontConvertUtil.mLevel + "");
        // A device id is written only when none is stored, so the first saved id is kept across
        // launches.
        if (android.text.TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getDeviceId())){
            SharedPreferencesUtil.getInstance().putDeviceId(TSystemUtil.getDeviceId(application));
        }

        // The provider is kept in a field because onDestroy needs the same instance to clean up.
        mSkinProvider = new SkinProvider();
        mSkinProvider.loginInitSkin(application);
        NotificationUtils.getInstance().cancelAll();
        initCPListener();

        // Session loading runs off the main thread, and the result is posted back so that
        // mPreLoadCache is assigned only on the main thread.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                final List<CTNSession> sessions = BusinessNoticeHelper.preLoadSession();
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BusinessNoticeHelper.mPreLoadCache = sessions;
                    }
                });
            }
        });
    }

    private void initExtraAppConfigs() {
        initFile();
        initImageLoader();
        initChannelId();
    }

    /**
     * This reads mApplication, so calling it before onCreate hands the builder a null context.
     */
    public void initImageLoader() {
        File cacheDir = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE);
        // The loader uses five pool threads at minimum priority, first-in first-out ordering, and
        // a disk cache in the app cache directory with no size limit.
        ToonImageConfig config = new ToonImageConfig
                .Builder(mApplication)
                .threadPoolSize(THREAD_POOL_MAX)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCache(new ToonUsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE_MAX))
                .memoryCacheExtraOptions(MAX_IMG_W_FOR_MEMORY_CACHE, MAX_IMG_H_FOR_MEMORY_CACHE)
                .tasksProcessingOrder(ToonImageConfig.TQueueProcessingType.FIFO)
                .diskCache(new ToonUnlimitedDiskCache(cacheDir))
                .build();
        ToonImageLoader.getInstance().init(config);
    }

    private void initFile() {
        // 设置备份文件的路径
        String backpath = mApplication.getFilesDir().getPath() + File.separator + "backUp";
        File file = new File(backpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        SharedPreferencesUtil.getInstance().setObject("backUpPath", backpath);
    }

    public void onDestroy() {
        // mApplication is set only by onCreate, so the guard skips skin cleanup when startup never
        // ran.
        if(mApplication != null){
            mSkinProvider.exitCleanSkin(mApplication);
        }
    }

    private void initCPListener(){
        MessageModel.getInstance().addCPListener(new ICPListener() {
            @Override
            public void onCPBackup(String cityCode) {
                // Each callback wraps its single cityCode in a one-element list; a backup also
                // binds the temail mobile, while an import does not.
                ArrayList<String> contacts = new ArrayList<>();
                contacts.add(cityCode);
                new TemailProvider().makeCerSuccess(contacts);
                new NewFriendsProvider().bindTemailMobile(cityCode);
            }

            @Override
            public void onCPImport(String cityCode) {
                ArrayList<String> contacts = new ArrayList<>();
                contacts.add(cityCode);
                new TemailProvider().importCertSuccess(mApplication, contacts);
            }


        });
    }

    /**
     * Records the GARLATRO_APP_CHANNEL manifest value as an empty marker file. A missing or empty
     * value writes nothing.
     */
    private void initChannelId() {
        String channelId = null;
        PackageManager packageManager = null;
        ApplicationInfo appInfo = null;
        try {
            packageManager = mApplication.getPackageManager();
            if (packageManager != null) {
                appInfo = packageManager.getApplicationInfo(mApplication.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {

                    // channelId stays null when the app has no meta-data or no such key, and also
                    // when the package lookup fails.
                    channelId = appInfo.metaData.getString("GARLATRO_APP_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(channelId)) {
            File channelPathFile = new File(
                    CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/channel");
            // An existing channel directory is cleared with FileUtils.deleteAllFiles before it is
            // recreated.
            if (channelPathFile.exists()) {
                FileUtils.deleteAllFiles(channelPathFile);
            }
            channelPathFile.mkdirs();
            // For a channelId of abc, the marker file is <cache>/channel/abc.ch.
            String channelFilePath = channelPathFile.getAbsolutePath() + "/"+channelId+".ch";
            try {
                File channelFile = new File(channelFilePath);
                // createNewFile leaves an existing file untouched; on an IOException, the method
                // only prints a stack trace and returns.
                channelFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
