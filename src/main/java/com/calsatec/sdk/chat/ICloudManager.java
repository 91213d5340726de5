/*
 * Starts, tracks and cancels file uploads and downloads through NativeApiServices.BusinessServer,
 * and reports progress to a caller's FileCallback. The newer upload and download methods return
 * the native task ID, which the caller later passes to cancel. The deprecated methods work
 * differently. They key each task by the hash of its local path or URL and store the task ID under
 * that key in a static map. They also wrap the callback in FileCallbackProxy, which removes the
 * map entry on finish, fail or cancel, so cancelUploadFile and cancelDownLoadFile can find the ID
 * from the path or URL alone.
 */
package com.calsatec.sdk.chat;

import android.text.TextUtils;

import com.syvero.tutils.ThreadPool;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.HashMap;
import java.util.Map;

public class ICloudManager {
    private static final String TAG = ICloudManager.class.getSimpleName();
    /**
     * Maps String.valueOf(path or URL hashCode) to the native task ID for tasks started by the
     * deprecated methods. It is static, so every caller and every FileCallbackProxy shares it, and
     * an entry lives only until its proxy sees finish, fail or cancel.
     */
    private static Map<String, String> sUpdownloadIdMap = new HashMap<>();
    private static volatile ICloudManager instance;

    /**
     * Double-checked lazy singleton. The volatile field ensures another thread cannot see a partly
     * built instance after the first null check.
     */
    public static ICloudManager getInstance(){
        if (instance == null) {
            synchronized (ICloudManager.class) {
                if (instance == null) {
                    instance = new ICloudManager();
                }
            }
        }
        return instance;
    }

    private ICloudManager(){
    }

    /**
     * Key for the deprecated upload map: -1 for null or empty input, otherwise String.hashCode.
     * The same path always gives the same key, and two different paths can share one.
     */
    public int getUploadIdentifier(String localPath) {
        if (localPath == null || localPath.length() == 0) {
            return -1;
        }

        return localPath.hashCode();
    }

    public int getDownLoadIdentifier(String url) {
        if(TextUtils.isEmpty(url)) {
            return -1;
        }
        return url.hashCode();
    }

    /**
     * 下载文件(Deprecated)
     *
     * @param url    从服务器得到的文件url
     * @param target 要存放的本地路径（文件名 + 后缀名）
     * @param pwd    使用文件时需要的密码
     * @param fc     回调类
     */
    @Deprecated
    public void downLoadFile(String url, String target, String pwd, FileCallback fc) {
        // With an empty URL the key is "-1" and download returns "", so nothing is stored.
        // Starting the same URL twice gives the same key, and the second task ID replaces the
        // first.
        String key = String.valueOf(getDownLoadIdentifier(url));
        String tag = download(url, target, pwd, new FileCallbackProxy(key, fc));
        if (!"".equals(tag)) {
            sUpdownloadIdMap.put(key, tag);
        }
    }

    /**
     * 下载文件
     *
     * @param url    从服务器得到的文件url
     * @param target 要存放的本地路径（文件名 + 后缀名）
     * @param pwd    使用文件时需要的密码
     * @param fc     回调类
     * @return taskID 任务 ID
     */
    public String download(String url, String target, String pwd, FileCallback fc) {
        // Stays "" when the check fails, which is how the deprecated wrappers tell that a request
        // was rejected.
        String taskID = "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            IMLog.log_i(TAG,"download file param is illegal!");
            if(fc != null) {
                // Failure is reported synchronously with code -1, and no native task is created.
                fc.onCallFail("-1", -1, "");
            }
        } else {
            taskID = NativeApiServices.BusinessServer.downloadFile(url, pwd, target, fc);
            if (fc != null) {
                // Called on the caller's thread right after the native call returns, with the ID
                // the native layer gave.
                fc.onCallStart(taskID);
            }
        }
        return taskID;
    }

    /**
     * 取消文件下载(Deprecated)
     * 注释: 请使用 {@link ICloudManager#cancel(String, FileCallback)} 方法取消上传或下载文件
     *
     * @param url 下载的文件url
     */
    @Deprecated
    public void cancelDownLoadFile(String url, FileCallback fc) {
        if(TextUtils.isEmpty(url)) {
            IMLog.log_i(TAG,"cancel download url param is illegal!");
        } else {
            // If no entry exists (never started, or already finished, failed or cancelled), the
            // lookup yields null and cancel only logs.
            String tag = sUpdownloadIdMap.get(String.valueOf(getDownLoadIdentifier(url)));
            cancel(tag, fc);
        }
    }

    /**
     * 取消文件上传或下载
     *
     * @param taskID 文件taskID
     * @param fc     回调类
     */
    public void cancel(String taskID, FileCallback fc) {
        if (TextUtils.isEmpty(taskID)) {
            IMLog.log_i(TAG,"cancel download url param is illegal!");
        } else {
            // Runs on ThreadPool so the native calls do not block the caller, which means
            // fc.onCallCancel fires on a pool thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(taskID)) {
                        // A task ID does not say whether it belongs to an upload or a download, so
                        // both cancel calls are made with it.
                        NativeApiServices.BusinessServer.cancelDownFile(taskID);
                        NativeApiServices.BusinessServer.cancelUploadFile(taskID);
                        if (fc != null) {
                            fc.onCallCancel(taskID);
                        }
                    }
                }
            });
        }
    }

    public void pauseDownLoadFile(int identifier) {

    }

    /**
     * 上传文件(Deprecated)
     *
     * @param CMail      使用者的身份证明
     * @param target     上传文件本地路径
     * @param isCompress 是否压缩
     * @param cb         回调类
     */
    @Deprecated
    public void uploadFile(String CMail, String target, boolean isCompress, FileCallback cb) {
        // Keyed by the local path's hash, so uploading the same path twice maps both tasks to one
        // entry, which keeps the later task ID.
        String key = String.valueOf(getUploadIdentifier(target));
        String tag = upload(CMail, target, isCompress, new FileCallbackProxy(key, cb));
        if (!"".equals(tag)) {
            sUpdownloadIdMap.put(key, tag);
        }
    }

    /**
     * 上传文件
     *
     * @param CMail      使用者的身份证明
     * @param target     上传文件本地路径
     * @param isCompress 是否压缩
     * @param cb         回调类
     * @return taskID 任务 ID
     */
    public String upload(String CMail, String target, boolean isCompress, FileCallback cb) {
        String taskID = "";
        if (TextUtils.isEmpty(target)) {
            IMLog.log_i(TAG,"upload file param is illegal!");
            if(cb != null) {
                cb.onCallFail("-1", -1, "");
            }
        } else {
            taskID = NativeApiServices.BusinessServer.uploadFile(CMail, target, isCompress, cb);
            if (cb != null) {
                cb.onCallStart(taskID);
            }
        }
        return taskID;
    }

    /**
     * 取消文件上传(Deprecated)
     * 注释: 请使用 {@link ICloudManager#cancel(String, FileCallback)} 方法取消上传或下载文件
     *
     * @param target 存放的本地路径（文件名 + 后缀名）
     */
    @Deprecated
    public void cancelUploadFile(String target, FileCallback fc) {
        if(TextUtils.isEmpty(target)) {
            IMLog.log_i(TAG,"cancel download url param is illegal!");
        } else {
            String tag = sUpdownloadIdMap.get(String.valueOf(getUploadIdentifier(target)));
            cancel(tag, fc);
        }
    }

    /**
     * Forwards each native event to the caller's callback, which may be null. On any terminal
     * event (finish, fail or cancel) it removes its own key from sUpdownloadIdMap, so a later
     * cancel by path or URL finds nothing.
     */
    private static class FileCallbackProxy extends FileCallback {
        private final FileCallback target;
        private final String key;

        FileCallbackProxy(String proxyKey, FileCallback callback){
            target = callback;
            key = proxyKey;
        }
        @Override
        protected void onStart(String fileKey) {
            if(target != null) {
                target.onCallStart(fileKey);
            }
        }

        @Override
        protected void onProgress(int progress, String fileKey) {
            if(target != null) {
                target.onCallProgress(progress, fileKey);
            }
        }

        @Override
        protected void onFinish(String url, String localPath, String fileKey) {
            sUpdownloadIdMap.remove(key);
            if(target != null) {
                target.onCallFinish(url, localPath, fileKey);
            }
        }

        @Override
        protected void onFail(String url, int cancelCode, String errorInfo) {
            sUpdownloadIdMap.remove(key);
            if(target != null) {
                target.onCallFail(url, cancelCode, errorInfo);
            }
        }

        @Override
        protected void onCancel(String url) {
            sUpdownloadIdMap.remove(key);
            if(target != null) {
                target.onCallCancel(url);
            }
        }
    }
}
