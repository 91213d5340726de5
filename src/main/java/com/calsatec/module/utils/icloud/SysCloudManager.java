/*
 * Process-wide singleton that fixes the upload host and file-size rules for SCManager. Files over
 * 2 MB go to the continue-upload path and smaller ones to the direct path, and the id for each is
 * computed the same way the later start will compute it. The upload and download entry points
 * validate their input, register the caller's callback under that id, report onStart, and only
 * then start the transfer. Cancelling uploads and downloads goes through one shared cancel,
 * because both kinds of task live in one map.
 */
package com.calsatec.module.utils.icloud;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;

import java.io.File;
import java.io.IOException;

/**
 * Temail公共云管理
 */

public final class SysCloudManager extends SCManager {

    private static SysCloudManager sManager;
    private static final String directUploadFileUrl = "/uploadFile";
    private static final String blockUploadUrl = "/continueUpload";
    /**
     * Resolved once, when the class loads; every upload URL is this value followed by one of the
     * two paths above.
     */
    private static String mDomain = HttpDns.firstIp("api.filestore.example");

    public static SysCloudManager getInstance() {
        if (sManager == null) {
            synchronized (SysCloudManager.class) {
                if (sManager == null) {
                    sManager = new SysCloudManager();
                }
            }
        }
        return sManager;
    }

    private SysCloudManager() {
    }

    private String buildUploadUrl(boolean isContinue) {
        return mDomain + (isContinue ? blockUploadUrl : directUploadFileUrl);
    }

    /**
     * Download ids ignore the local path, so passing "" still gives the same id as startDownload
     * for this URL.
     */
    public int getDownloadReferenceId(String downLoadUrl) {
        return SCTask.getReferenceId(downLoadUrl, "", false);
    }

    public int getUploadReferenceId(String filePath) {
        if (filePath == null || filePath.length() == 0) return -1;
        File file = new File(filePath);
        if (!file.exists()) return -1;
        // This repeats the size rule in uploadToonFile so the id matches the URL startUpload will
        // use: 2,097,152 bytes goes direct, while 2,097,153 bytes uses the continue path.
        boolean isContinue = file.length() > 2 * 1024 * 1024; //2M
        String url = buildUploadUrl(isContinue);
        return SCTask.getReferenceId(url, filePath, true);
    }

    /**
     * 上传文件
     */
    public void uploadToonFile(String temail, String fileLocPath, FileTransferCallback listener) {
        if (TextUtils.isEmpty(temail)) {
            // An empty temail is reported with id -1, and nothing is registered.
            if (listener != null) listener.onFail(-1, -1, "temail is empty");
            return;
        }
        File file = new File(fileLocPath);
        int id = getUploadReferenceId(fileLocPath);
        if (!file.exists()) {
            // Here id is -1 too, because getUploadReferenceId returns -1 for a missing file.
            if (listener != null) listener.onFail(id, -1, "");
            return;
        }
        boolean isContinue = file.length() > 2 * 1024 * 1024; //2M

        // The callback is registered before the start so the task's events reach it; if a task
        // with this id is already running, the callback joins that task's events.
        if (listener != null) {
            registerListener(id, listener);
            listener.onStart(id);
        }
        String url = buildUploadUrl(isContinue);
        // The temail value becomes the token, which SCUploadTask sends as the TeMail header. The
        // returned id is not used, since id above already equals it.
        startUpload(url, fileLocPath, temail, isContinue);
    }

    /**
     * 下载文件
     */
    public void downloadToonFile(String temail, String downUrl, String saveFilePath, FileTransferCallback listener) {
        if (TextUtils.isEmpty(temail)) {
            if (listener != null) listener.onFail(-1, -1, "temail is empty");
            return;
        }
        File file = new File(saveFilePath);
        int id = getDownloadReferenceId(downUrl);
        // An empty file is created because startDownload refuses a local path that does not exist;
        // if creation throws, the caller gets onFail and no download starts.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                if (listener != null) listener.onFail(id, -1, "");
                return;
            }
        }

        if (listener != null) {
            registerListener(id, listener);
            listener.onStart(id);
        }
        startDownload(downUrl, file.getPath(), temail);
    }

    /**
     * 取消上传
     */
    public void cancelUploadFile(int referenceId) {
        cancel(referenceId);
    }

    /**
     * 取消下载
     */
    public void cancelDownloadFile(int referenceId) {
        cancel(referenceId);
    }
}
