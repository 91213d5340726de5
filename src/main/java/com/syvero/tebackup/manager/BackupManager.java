/*
 * Runs backup and restore jobs and keeps the stored list of CP entries. Each backup or restore
 * method wraps its arguments in a Runnable posted through TaskDispatcher.postThread. The backup
 * Runnables copy the source under a BackupConstants path, the CP one then uploads through
 * TCloudRouter, and both restore Runnables import through TemailRouter; results come back only
 * through IBackupCallback. The CP list is one JSON map from uid to GarlaTroInfo in TeBackupSP,
 * which addCP, updateCP and removeCP read, change and save back whole.
 */
package com.syvero.tebackup.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.bean.UploadFileResult;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.interfaces.IBackupCallback;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.tebackup.utils.FileUtil;
import com.syvero.tebackup.utils.TeBackupSP;
import com.syvero.tlog.TLog;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackupManager {

    /**
     * Success value of UploadFileResult.getCode(); any other code is treated as a failed upload.
     */
    public static final int RESULT_OK = 0;
    /**
     * Code passed to backupsError for local failures, such as a missing source, a failed copy, a
     * Reject or a thrown exception, where no server code exists.
     */
    public static final int RESULT_ERR = -100;
    private static final String TAG = BackupManager.class.getSimpleName();
    /**
     * Listeners keyed by type and shared by all BackupManager instances; each list keeps listeners
     * in the order added, duplicates included.
     */
    public static ConcurrentHashMap<String, List<ICPListener>> cpListenerMap = new ConcurrentHashMap<>();

    /**
     * 备份到手机SD卡
     *
     * @param srcPath 源文件路径
     */
    public void backupToSD(String srcPath, String garlaTro, IBackupCallback callback) {
        // Returns once the task is posted; the outcome arrives only through callback. garlaTro
        // becomes the backup file's base name.
        TaskDispatcher.postThread(new BackupSDRunnable(srcPath, garlaTro, callback));
    }

    /**
     * 备份到网盘
     *
     * @param srcPath 源文件路径
     */
    public void backupToCPDisk(String srcPath, GarlaTroInfo garlaTro, IBackupCallback callback) {
        // Here the target is a GarlaTroInfo: its uid names the staged file, and its des and type
        // go into the upload parameters.
        TaskDispatcher.postThread(new BackupCPDiskRunnable(srcPath, garlaTro, callback));
    }

    /**
     * 从网盘恢复
     *
     * @param srcPath
     * @param temail
     * @param password
     * @param callback
     */
    public void recoverFromCPDisk(String srcPath, String temail, String password, IBackupCallback callback) {
        TaskDispatcher.postThread(new RecoverCPDiskRunnable(password, srcPath, temail, callback));
    }

    /**
     * 从手机SD卡恢复
     *
     * @param srcPath
     * @param temail
     * @param password
     * @param callback
     */
    public void recoverFromSD(String srcPath, String temail, String password, IBackupCallback callback) {
        TaskDispatcher.postThread(new RecoverSDRunnable(password, srcPath, temail, callback));
    }

    /**
     * 向CP列表中添加网盘
     *
     * @param uid
     * @param type
     * @param description
     */
    public void addCP(String uid, String type, String description) {
        // Any failure, including stored JSON that Gson rejects, is caught below and only logged;
        // the caller gets no result.
        try {
            //从缓存中获取map
            String data = TeBackupSP.getInstance().getCPDataSource();
            Map<String, GarlaTroInfo> map = convertToMap(data);
            GarlaTroInfo msg = null;
            //map为空 ，创建新的
            if (map == null) {
                map = new HashMap<>();
            } else {
                msg = map.get(uid);
            }

            // For an existing entry only the tips are replaced and other fields stay; the map
            // already holds this object, so saving the map persists the change.
            if (msg != null) {
                // Tips becomes a JSON string inside the entry, so saving the map encodes that
                // string again as a JSON string value.
                GarlaTroInfo.Tips tips=new GarlaTroInfo.Tips();
                tips.setType(type);
                tips.setDes(description);
                msg.setTips(JsonConversionUtil.toJson(tips));
            } else {
                msg = new GarlaTroInfo();
                msg.setUid(uid);
                GarlaTroInfo.Tips tips=new GarlaTroInfo.Tips();
                tips.setType(type);
                tips.setDes(description);
                msg.setTips(JsonConversionUtil.toJson(tips));
                map.put(uid, msg);
            }

            //保存数据到缓存中
            TeBackupSP.getInstance().saveCPDataSource(JsonConversionUtil.toJson(map));
        } catch (Exception e) {
            TLog.logE(BackupManager.class.getSimpleName(), "addCP is error " + e.getMessage());
        }
    }

    /**
     * Moves the entry under oldUid to the key newUid and rewrites its uid, e.g. {"a": entry with
     * uid a} becomes {"b": entry with uid b}; with no stored map or an empty one nothing is saved.
     */
    public void updateCP(String oldUid, String newUid) {
        try {
            String data = TeBackupSP.getInstance().getCPDataSource();
            Map<String, GarlaTroInfo> map = convertToMap(data);

            if (map != null && !map.isEmpty()) {
                GarlaTroInfo infoDB = map.get(oldUid);
                // If oldUid has no entry, this call throws and the catch only logs it, so storage
                // is left unchanged.
                infoDB.setUid(newUid);
                // Remove comes before put so that when newUid equals oldUid the entry is still in
                // the map afterwards; the reverse order would drop it.
                map.remove(oldUid);
                map.put(newUid, infoDB);
                //保存数据到缓存中
                TeBackupSP.getInstance().saveCPDataSource(JsonConversionUtil.toJson(map));
            }
        } catch (Exception e) {
            TLog.logE(BackupManager.class.getSimpleName(), "updateCP is error " + e.getMessage());
        }
    }

    /**
     * 从CP列表中删除网盘
     *
     * @param uid
     */
    public void removeCP(String uid) {
        try {
            //从缓存中获取map
            String data = TeBackupSP.getInstance().getCPDataSource();
            //转换数据源
            Map<String, GarlaTroInfo> map = convertToMap(data);
            // A null map or an empty uid skips the save; a uid that is not in the map still
            // rewrites the unchanged map.
            if (map != null && !TextUtils.isEmpty(uid)) {
                map.remove(uid);
                //map保存至缓存中
                TeBackupSP.getInstance().saveCPDataSource(JsonConversionUtil.toJson(map));
            }
        } catch (Exception e) {
            TLog.logE(BackupManager.class.getSimpleName(), "removeCP is error " + e.getMessage());
        }
    }

    /**
     * 添加网盘列表改变监听事件,在刷新网盘中添加listener即可
     *
     * @param type
     * @param listener
     */
    public synchronized void addCPListener(String type, ICPListener listener) {
        //防空
        if (listener != null) {
            // Get-or-create: a newly created list must be put back below, or the first listener
            // for this type would be lost.
            List<ICPListener> listeners = cpListenerMap.get(type);
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);

            cpListenerMap.put(type, listeners);
        }
    }

    /**
     * 通过类型获取listener
     *
     * @param type
     */
    public List<ICPListener> getCPListener(String type) {
        // Returns the list held in the map itself, or null when no listener was added for this
        // type; changing it changes the registered listeners.
        return cpListenerMap.get(type);
    }

    /**
     * 获取网盘列表
     *
     * @return
     */
    public List<GarlaTroInfo> getCPList() {
        String data = TeBackupSP.getInstance().getCPDataSource();
        Map<String, GarlaTroInfo> map = convertToMap(data);
        // Never returns null: no stored data and an empty map both give a new empty list, and the
        // list is a copy, so adding or removing items does not touch storage.
        if (map != null && !map.isEmpty()) {
            return new ArrayList<>(map.values());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Resets both kinds of state together: drops every registered listener and overwrites the
     * stored CP list with null.
     */
    public void clearCPData() {
        if (cpListenerMap != null) {
            cpListenerMap.clear();

            TeBackupSP.getInstance().saveCPDataSource(null);
        }
    }

    /**
     * Parses the stored JSON into a uid to GarlaTroInfo map; null or empty input returns null,
     * which callers treat as no entries, and malformed JSON makes Gson throw.
     */
    private Map<String, GarlaTroInfo> convertToMap(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic Map type at runtime, so Gson builds
        // GarlaTroInfo values rather than generic maps.
        return new Gson().fromJson(data, new TypeToken<Map<String, GarlaTroInfo>>() {
        }.getType());
    }

    /**
     * 备份到SD卡线程
     */
    private static class BackupSDRunnable implements Runnable {
        private final String garlaTro;
        private IBackupCallback callback;
        private String srcPath;

        public BackupSDRunnable(String srcPath, String garlaTro, IBackupCallback callback) {
            this.callback = callback;
            this.srcPath = srcPath;
            this.garlaTro = garlaTro;
        }

        @Override
        public void run() {
            File fileSrc = new File(srcPath);
            if (!fileSrc.exists()) {
                callback.backupsError("备份失败", RESULT_ERR);
                TLog.logD(TAG, "源文件路径异常:" + srcPath);
                return;
            }

            // Example: garlaTro "abc" gives abc.cfs, so destPath is the SD path plus
            // /garlaTro_backup/backup/cp/abc.cfs.
            String fileName = garlaTro + BackupConstants.FILE_EXTENSION;
            String destPath = BackupConstants.BACKUP_PATH + fileName;
            TLog.logD(TAG, "destPath:" + destPath);

            // The copy result alone decides the callback; the finish message carries the
            // destination path, the error message the source path.
            boolean isSuccess = FileUtil.copy(srcPath, destPath, false);
            if (!isSuccess) {
                TLog.logD(TAG, "压缩失败:查看权限是否正常");
                callback.backupsError("压缩失败，文件路径：" + srcPath, RESULT_ERR);
            } else {
                callback.backupsFinish("打包完成,文件路径：" + destPath);
            }
        }
    }

    /**
     * 备份到网盘线程
     */
    private static class BackupCPDiskRunnable implements Runnable {
        private IBackupCallback callback;
        private String srcPath;
        private GarlaTroInfo garlaTro;

        public BackupCPDiskRunnable(String srcPath, GarlaTroInfo garlaTro, IBackupCallback callback) {
            this.callback = callback;
            this.srcPath = srcPath;
            this.garlaTro = garlaTro;
        }

        @Override
        public void run() {
            File srcFile = new File(srcPath);
            if (!srcFile.exists()) {
                callback.backupsError("备份失败", RESULT_ERR);
                TLog.logD(TAG, "源文件路径异常:" + srcPath);
                return;
            }

            // Example: uid "u1" stages the file at BACKUP_TEMP_PATH + "u1.cfs"; a failed copy,
            // Resolve, Reject and a thrown exception each delete that staged file.
            String fileName = garlaTro.getUid() + BackupConstants.FILE_EXTENSION;
            String tempPath = BackupConstants.BACKUP_TEMP_PATH;
            String destPath = tempPath + fileName;
            TLog.logD(TAG, "destPath:" + destPath);
            FileUtil fileUtil = new FileUtil();
            boolean isSuccess = FileUtil.copy(srcPath, destPath, false);
            if (!isSuccess) {
                TLog.logD(TAG, "压缩失败，文件路径：" + srcPath + "," + destPath);
                // On copy failure only this backup's staged copy is deleted.
                fileUtil.deleteFile(new File(destPath));
                callback.backupsError("压缩失败:查看权限是否正常", RESULT_ERR);
            } else {
                //上传然后删除本地
                Map<String, String> params = new HashMap<>();
                params.put("fileName", garlaTro.getUid());
                params.put("description", garlaTro.getDes());
                params.put("fileType", garlaTro.getType());
                params.put("fileSize", "" + new File(destPath).length());
                try {
                    // The upload outcome arrives through Resolve or Reject; the catch below covers
                    // exceptions thrown synchronously while making this call.
                    new TCloudRouter().uploadFile(destPath, params)
                            .call(new Resolve<String>() {
                                @Override
                                public void call(String result) {
                                    FileUtil fileUtil = new FileUtil();
                                    // Deleted before the response is inspected, so the staged copy
                                    // goes regardless of the result.
                                    fileUtil.deleteFile(new File(destPath));
                                    // A null or empty response string is reported as an error.
                                    if (!TextUtils.isEmpty(result)) {
                                        // Code RESULT_OK (0) finishes; any other code, e.g. a
                                        // server code of 20002, reaches backupsError unchanged,
                                        // and a null parse result falls back to RESULT_ERR.
                                        UploadFileResult fileListResult = JsonConversionUtil.fromJson(result, UploadFileResult.class);
                                        if (fileListResult != null) {
                                            if (fileListResult.getCode() == RESULT_OK) {
                                                callback.backupsFinish("备份成功");
                                            } else {
                                                callback.backupsError("备份失败", fileListResult.getCode());
                                            }
                                        } else {
                                            callback.backupsError("备份失败", RESULT_ERR);
                                        }
                                    } else {
                                        callback.backupsError("备份失败", RESULT_ERR);
                                    }
                                }
                            }, new Reject() {
                                @Override
                                public void call(Exception e) {
                                    FileUtil fileUtil = new FileUtil();
                                    fileUtil.deleteFile(new File(destPath));
                                    callback.backupsError("备份失败", RESULT_ERR);
                                }
                            });
                } catch (Exception e) {
                    TLog.logE(TAG, "uploadFile is error " + e.getMessage());
                    fileUtil.deleteFile(new File(destPath));
                    callback.backupsError("备份失败", RESULT_ERR);
                }
            }
        }
    }

    /**
     * 网盘恢复线程
     */
    private static class RecoverCPDiskRunnable implements Runnable {
        private String userPassword;
        private IBackupCallback callback;
        private String srcPath;
        private String temail;

        public RecoverCPDiskRunnable(String userPassword, String srcPath, String temail, IBackupCallback callback) {
            this.userPassword = userPassword;
            this.callback = callback;
            this.srcPath = srcPath;
            this.temail = temail;
        }

        @Override
        public void run() {
            TLog.logD(TAG, "file path:" + srcPath);
            FileUtil fileUtil = new FileUtil();
            //temail要从外部传进来
            new TemailRouter().importCertificates(srcPath, temail, userPassword)
                    .call(new Resolve<Long>() {
                        @Override
                        public void call(Long result) {
                            TLog.logD(TAG, "importCertificates 完成");
                            // The Long status is unboxed and compared with CP_RECOVER_SUCCESS (0);
                            // only success deletes srcPath, and any other status, e.g.
                            // CP_RECOVER_SAFEKEY_INVALID, is forwarded as the error code while the
                            // file is kept.
                            if (result == BackupConstants.CP_RECOVER_SUCCESS) {
                                //删除解压出来的文件
                                fileUtil.deletePath(srcPath);
                                callback.backupsFinish("恢复完成");
                            } else {
                                callback.backupsError("恢复失败", result);
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            callback.backupsError("恢复失败", RESULT_ERR);
                        }
                    });
        }
    }

    /**
     * SD卡恢复线程
     */
    private static class RecoverSDRunnable implements Runnable {
        private IBackupCallback callback;
        private String srcPath;
        private final String userPassword;
        private String temail;

        public RecoverSDRunnable(String userPassword, String srcPath, String temail, IBackupCallback callback) {
            this.callback = callback;
            this.srcPath = srcPath;
            this.userPassword = userPassword;
            this.temail = temail;
        }

        @Override
        public void run() {
            TLog.logD(TAG, "file path:" + srcPath);
            // Same import and status handling as the CP restore, but srcPath is never deleted
            // here, even after success.
            new TemailRouter().importCertificates(srcPath, temail, userPassword)
                    .call(new Resolve<Long>() {
                        @Override
                        public void call(Long result) {
                            TLog.logD(TAG, "importCertificates 完成");
                            if (result == BackupConstants.CP_RECOVER_SUCCESS) {
                                callback.backupsFinish("恢复完成");
                            } else {
                                callback.backupsError("恢复失败", result);
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            callback.backupsError("恢复失败", RESULT_ERR);
                        }
                    });
        }
    }
}
