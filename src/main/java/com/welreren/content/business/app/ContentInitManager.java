/*
 * Startup steps for the app's shared services, reachable from subclasses or the same package. They
 * store the context in AppContextUtils and configure the image loader. They also write the app
 * type, version, device id and a generated key into shared preferences. Each step takes a Context.
 * initApplication and initImageLoader return false and do nothing when it is null, and
 * saveOtherInfo simply skips its work.
 */
package com.welreren.content.business.app;

import android.content.Context;

import com.syvero.security.CryptoTool;
import com.syvero.toon.imageloader.ToonImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonUnlimitedDiskCache;
import com.syvero.toon.imageloader.ToonUsingFreqLimitedMemoryCache;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;
import com.welreren.content.business.config.CommonFilePathConfig;
import com.welreren.content.business.login.bean.UserBean;
import com.welreren.content.business.tnetwork.utils.SharedPreferencesUtil;
import com.welreren.content.business.tnetwork.utils.SysUtil;

import java.io.File;

public class ContentInitManager {
    //=============================================
    // const variable
    //=============================================
    private static final int THREAD_POOL_MAX = 5;
    // 1.最大图片内存缓存：10M
    private static final int MEMORY_CACHE_SIZE_MAX = 10 * 1024 * 1024;
    // 2.内存缓存图片的最大宽高：240x240
    private static final int MAX_IMG_W_FOR_MEMORY_CACHE = 240;
    private static final int MAX_IMG_H_FOR_MEMORY_CACHE = 240;


    //=============================================
    // life cycle
    //=============================================
    protected boolean initApplication(Context context) {
        if (context == null) {
            return false;
        }
        AppContextUtils.initApp(context);
        return true;
    }

    // 初始化图片组件
    protected boolean initImageLoader(Context context) {
        if (context == null) {
            return false;
        }

        // Disk cache files go in the directory named by CommonFilePathConfig.DIR_APP_CACHE, and
        // ToonUnlimitedDiskCache is given no size bound.
        File cacheDir = new File(CommonFilePathConfig.DIR_APP_CACHE);
        // Five minimum-priority threads take tasks in FIFO order. The memory cache is capped at 10
        // * 1024 * 1024 = 10485760 bytes.
        ToonImageConfig config = new ToonImageConfig.Builder(context)
                .threadPoolSize(THREAD_POOL_MAX)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCache(new ToonUsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE_MAX))
                .memoryCacheExtraOptions(MAX_IMG_W_FOR_MEMORY_CACHE, MAX_IMG_H_FOR_MEMORY_CACHE)
                .tasksProcessingOrder(ToonImageConfig.TQueueProcessingType.FIFO)
                .diskCache(new ToonUnlimitedDiskCache(cacheDir))
                .build();
        ToonImageLoader.getInstance().init(config);
        return true;
    }

    protected void saveOtherInfo(Context context) {
        // The toon type is the toon_app_type meta-data integer stored as a string, defaulting to
        // 128.
        if (context != null) {
            //设置当前toonType
            SharedPreferencesUtil.getInstance().putToonType(TAppManager.getIntMetaData("toon_app_type", 128)+"");
            //设置当前app版本号
            SharedPreferencesUtil.getInstance().putAppVersion(SysUtil.getVersion(context));
            //设置deviceId
            SharedPreferencesUtil.getInstance().putDeviceId(TSystemUtil.getDeviceId(context));

            //生成并存储私钥
            String privateKey = "";
            // Element 0 of the returned array is what putPrivateKey stores. A null or empty array
            // stores an empty string instead.
            String[] rSAKeys = CryptoTool.genRSAKeys();
            if (rSAKeys != null && rSAKeys.length > 0) {
                privateKey = rSAKeys[0];
            }
            SharedPreferencesUtil.getInstance().putPrivateKey(privateKey);
        }
    }
    protected void saveLoginUser(UserBean loginUser){

    }
    protected void emptyChache(){

    }
}
