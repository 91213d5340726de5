/*
 * Holds one eagerly created instance and asks the router for the tab bar configuration on behalf
 * of a caller's Resolve callback.
 */
package com.syvero.tnoticebox.util.tab;

import android.graphics.Bitmap;

import com.syvero.tmstore.logger.log.ToonLog;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.List;

public class SDKTabUtils {

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static SDKTabUtils mInstance = new SDKTabUtils();

    public static SDKTabUtils getInstance() {
        return mInstance;
    }

    private static final String SCHEME = "toon";
    private static final String CONFIG_HOST = "configCenterProvider";
    private static final String TAG = SDKTabUtils.class.getSimpleName();
    private ToonDisplayImageConfig.Builder mBuilder;

    private SDKTabUtils() {
        // RGB_565 stores two bytes per pixel and drops alpha.
        mBuilder = new ToonDisplayImageConfig.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }


    public void getTabBarTextImageConfigValue(Resolve<List<String>> resolve) {
        AndroidRouter.open(SCHEME, CONFIG_HOST, "/getTabConfigData")
                .returnOnMainThread()
                .call(resolve, new Reject() {
                    @Override
                    public void call(Exception e) {
                        // Failures are only logged here; the caller receives no error callback
                        // from this method.
                        ToonLog.log_e(TAG, e, "get tab bar exception");
                    }
                });
    }
}
