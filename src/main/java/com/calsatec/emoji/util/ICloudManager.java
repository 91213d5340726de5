/*
 * Lazily created process-wide singleton for file download requests. Both methods only check that
 * their string arguments are non-empty. An empty argument is logged, and for downloads it is also
 * reported to the callback's onError with code -1 when a callback is given.
 */
package com.calsatec.emoji.util;

import android.text.TextUtils;

import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.http.HttpCallback;

/**
 * Description：网络请求统一管理
 */

public class ICloudManager {

    /**
     * Volatile so that the double-checked creation in getInstance never hands a partly built
     * object to another thread.
     */
    private volatile static ICloudManager instance;
    private static final String TAG = ICloudManager.class.getSimpleName();

    private ICloudManager() {

    }


    public static ICloudManager getInstance() {
        if (instance == null) {
            synchronized (ICloudManager.class) {
                if (instance == null) {
                    instance = new ICloudManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载文件
     */
    public void downLoadFile(String iCloudUrl, String filePath, HttpCallback HttpCallback) {
        if (TextUtils.isEmpty(iCloudUrl) || TextUtils.isEmpty(filePath)) {
            IMLog.log_i(TAG, "download file param is illegal!");
            if (HttpCallback != null) {
                HttpCallback.onError(-1, "download file param is illegal");
            }
            return;
        }
    }

    /**
     * 取消下载文件
     *
     * @param iCloudUrl
     */
    public void cancelDownLoadFile(String iCloudUrl) {
        if (TextUtils.isEmpty(iCloudUrl)) {
            IMLog.log_i(TAG, "cancel download url param is illegal!");
        }

    }

}
