/*
 * Adapts a callback that receives a downloaded file path into success or failure calls on the
 * wrapped TUserServiceCallback, building a MetaBean whose code "0" marks success and "1" failure.
 * Errors from below are passed through unchanged, and nothing is reported when no wrapped callback
 * was given.
 */
package com.syvero.tskin.network.callback;

import android.text.TextUtils;
import android.util.Log;

import com.syvero.tskin.network.response.MetaBean;
import com.syvero.tskin.network.utils.ZipUtil;

import java.io.File;

/**
 * Wraps a download callback. A path not ending in ".zip" passes straight through. A zip is
 * extracted into a folder beside it, and the folder path is reported.
 */
public class FileUnZipServiceCallback<T> extends EmptyTUserServiceCallback<String> {

    protected TUserServiceCallback<T> mCallback;
    /**
     * When empty or null, extraction runs without a password.
     */
    private String mPassword;

    public FileUnZipServiceCallback(TUserServiceCallback<T> callback) {
        this.mCallback = callback;
    }

    public FileUnZipServiceCallback(TUserServiceCallback<T> callback, String pwd) {
        this.mCallback = callback;
        this.mPassword = pwd;
    }

    @Override
    public void success(String filePath) {
        if (mCallback != null) {
            MetaBean metaBean = new MetaBean();
            if (TextUtils.isEmpty(filePath)) {
                metaBean.setCode("1");
                metaBean.setMessage("download file path invalid!");
                mCallback.onDataFailed(metaBean);
                return;
            }
            // The check is case-sensitive, so a name ending in ".ZIP" is reported as a plain file.
            if (!filePath.endsWith(".zip")) {

                metaBean.setCode("0");
                metaBean.setMessage("file download success!");

                mCallback.callBackSuccess(metaBean ,filePath);
                return;
            }
            File srcfile = new File(filePath);
            if (!srcfile.exists()) {
                metaBean.setCode("1");
                metaBean.setMessage("download file path invalid!");
                mCallback.onDataFailed(metaBean);
                return;
            }
            File parantFile = srcfile.getParentFile();//下载的zip包所在的文件夹
            String fileName = srcfile.getName();//zip文件名称
            // The target folder is the zip name without its extension, beside the zip: /d/skin.zip
            // extracts to /d/skin.
            fileName = fileName.substring(0, fileName.lastIndexOf(".zip"));//解压目标文件夹
            File distfile = new File(parantFile, fileName);
            boolean result;
            if (TextUtils.isEmpty(mPassword)) {
                result = ZipUtil.unZip(filePath, distfile);//解压成功返回true，否则返回false
            } else {
                result = ZipUtil.unZip(filePath, distfile, mPassword);//解压成功返回true，否则返回false
            }
            if (result) {
                //删除原zip包
                if(!srcfile.delete()){

                    // A failed delete of the zip is only logged; the extraction still counts as
                    // success.
                    Log.e("tskin" ,"FileUnZipServiceCallback: delete file fail");
                }
                metaBean.setCode("0");
                metaBean.setMessage("file zip success!");
                // Reports the extracted folder's absolute path, not the zip path that came in.
                mCallback.callBackSuccess(metaBean ,distfile.getAbsolutePath());
            } else {
                metaBean.setCode("1");
                metaBean.setMessage("download file zip invalid!");
                mCallback.onDataFailed(metaBean);
            }
        }

    }

    @Override
    public void error(String errorCode, String errorMessage) {
        if (mCallback != null) {
            mCallback.error(errorCode, errorMessage);
        }
    }
}
