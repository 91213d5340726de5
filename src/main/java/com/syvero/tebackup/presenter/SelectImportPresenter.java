/*
 * Decides, for one uid, whether a backup can be imported, from local .cfs files or from the cloud
 * disk, and steers the view to the matching screen. loadData shows the loading dialog, moves to
 * the IO thread, saves uid and accessType in fields, then takes the local or the cloud branch.
 * Each branch ends in one UI-thread helper: openRecoverActivity when a backup is found and not yet
 * added, jumpTCloudLogin when the cloud session must be renewed, or nextJump for the other
 * outcomes. Each helper casts the view's context to Activity, so that context must be one.
 */
package com.syvero.tebackup.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.FileInfo;
import com.syvero.tebackup.bean.FileInfoResult;
import com.syvero.tebackup.bean.GetFileListResult;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.contract.SelectImportContract;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.tebackup.utils.FileUtil;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectImportPresenter implements SelectImportContract.Presenter {
    private static final String TAG = SelectImportPresenter.class.getSimpleName();
    /**
     * Outcome codes for nextJump. Only IMPORT_REPEAT and NO_SAVED add a toast; NO_UID and ERROR go
     * straight to the recover list.
     */
    private final int NO_UID = 0;
    private final int NO_SAVED = 1;
    private final int IMPORT_REPEAT = 2;
    private final int ERROR = 3;
    private SelectImportContract.View mView;
    /**
     * Written inside loadData's IO runnable and read later by nextJump and by the login retry, so
     * they always hold the values of the latest loadData call.
     */
    private String uid;
    private int accessType;

    public SelectImportPresenter(SelectImportContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(final String uid, final int accessType) {
        mView.showLoadingDialog(true);
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                // Saved before branching, even for an empty uid, because nextJump passes these
                // fields to openRecoverListActivity.
                SelectImportPresenter.this.uid = uid;
                SelectImportPresenter.this.accessType = accessType;
                if (TextUtils.isEmpty(uid)) {
                    nextJump(NO_UID);
                } else {
                    // 1: local backup file, otherwise cloud disk
                    if (accessType == 1) {
                        // Any accessType other than 1 takes the cloud branch.
                        handleData(BackupConstants.BACKUP_PATH, uid);
                    } else {
                        loadCPDiskData(uid);
                    }
                }
            }
        });
    }

    private void loadCPDiskData(final String uid) {
        // The file list arrives as a JSON string. Code 0 means success and 20002 means the cloud
        // login must be renewed.
        new TCloudRouter().getFileList()
                .call(new Resolve<String>() {
                    @Override
                    public void call(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            GetFileListResult fileListResult = JsonConversionUtil.fromJson(result, GetFileListResult.class);
                            if (fileListResult != null && fileListResult.getCode() == 0) {
                                FileInfoResult fileInfoResult = fileListResult.getData();
                                if (fileInfoResult != null) {
                                    List<FileInfo> fileInfoList = fileInfoResult.getInfoList();
                                    if (fileInfoList != null && !fileInfoList.isEmpty()) {
                                        for (FileInfo fileInfo : fileInfoList) {
                                            // Only the file named exactly uid plus ".cfs" counts;
                                            // for uid "abc" that is "abc.cfs". Every path after a
                                            // match returns, so only the first match is used.
                                            if (!TextUtils.equals(fileInfo.getName(), uid + ".cfs")) {
                                                continue;
                                            }
                                            //判断cp是否添加过
                                            List<GarlaTroInfo> cpInfoList = new BackupManager().getCPList();
                                            if (cpInfoList != null && !cpInfoList.isEmpty()) {
                                                for (GarlaTroInfo cpInfo : cpInfoList) {
                                                    if (TextUtils.equals(cpInfo.getUid(), uid)) {
                                                        nextJump(IMPORT_REPEAT);
                                                        return;
                                                    }
                                                }
                                                openRecoverActivity(convertFileInfoToGarlaTroInfo(fileInfo, uid), accessType);
                                                return;
                                            }
                                            openRecoverActivity(convertFileInfoToGarlaTroInfo(fileInfo, uid), accessType);
                                            return;
                                        }
                                        // The list had entries, but none matched the uid's file
                                        // name.
                                        nextJump(NO_SAVED);
                                        return;
                                    }
                                }
                            } else if (fileListResult != null && fileListResult.getCode() == 20002) {
                                // cloud disk login has to be renewed
                                jumpTCloudLogin();
                                return;
                            }
                        }
                        // Reached for an empty result, JSON that does not parse, a non-zero code
                        // other than 20002, null data, or a null or empty file list.
                        nextJump(NO_SAVED);
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception reason) {
                        // A failed request still ends on the recover list, only without a toast.
                        nextJump(ERROR);
                    }
                });
    }

    private GarlaTroInfo convertFileInfoToGarlaTroInfo(FileInfo fileInfo, String uid) {
        GarlaTroInfo garlaTroInfo = new GarlaTroInfo();
        garlaTroInfo.setUid(uid);
        // The upload time is scaled by 1000 with a long multiplier, so the product is a long; an
        // upload time of 1700 becomes 1700000.
        garlaTroInfo.setCreatetime(fileInfo.getUploadTime() * 1000L);
        garlaTroInfo.setType(fileInfo.getFileType());
        garlaTroInfo.setDes(fileInfo.getDescription());
        garlaTroInfo.setDownLoadUrl(fileInfo.getUrl());
        return garlaTroInfo;
    }

    private void handleData(final String path, final String uid) {
        // Collects the .cfs files under the path and asks the router to describe them, which
        // returns a JSON list of backup entries.
        ArrayList<String> getList = FileUtil.getFileList(path, ".cfs");
        new TemailRouter().tsbGetBackFileInfo(getList).call(new Resolve<String>() {
            @Override
            public void call(String s) {
                ArrayList<GarlaTroInfo> garlaTroInfoList = (ArrayList<GarlaTroInfo>)
                        JsonConversionUtil.fromJsonList(s, GarlaTroInfo.class);
                if (garlaTroInfoList != null && !garlaTroInfoList.isEmpty()) {
                    // keep the newest backup per uid
                    Map<String, GarlaTroInfo> map = new HashMap<String, GarlaTroInfo>();
                    // Keeps one entry per uid. The strict less-than skips only older entries, so
                    // an equal or newer createtime replaces the stored one. For times 100 then 200
                    // the 200 entry stays; for 200 then 100 the 100 entry is skipped.
                    for (GarlaTroInfo garlaTroInfo : garlaTroInfoList) {
                        if (garlaTroInfo == null) {
                            continue;
                        }
                        GarlaTroInfo sealInfo = map.get(garlaTroInfo.getUid());
                        if (sealInfo != null && garlaTroInfo.getCreatetime() < sealInfo.getCreatetime()) {
                            continue;
                        }
                        map.put(garlaTroInfo.getUid(), garlaTroInfo);
                    }
                    //拿到要导入的备份
                    GarlaTroInfo garlaTroInfo = map.get(uid);
                    // If the requested uid has no entry, control falls through to NO_SAVED.
                    if (garlaTroInfo != null) {
                        //判断cp是否添加过
                        List<GarlaTroInfo> cpInfoList = new BackupManager().getCPList();
                        if (cpInfoList != null && !cpInfoList.isEmpty()) {
                            for (GarlaTroInfo cpInfo : cpInfoList) {
                                // Compares against the backup's own uid, which equals the
                                // requested uid because it was looked up by that key.
                                if (TextUtils.equals(cpInfo.getUid(), garlaTroInfo.getUid())) {
                                    nextJump(IMPORT_REPEAT);
                                    return;
                                }
                            }
                            openRecoverActivity(garlaTroInfo, accessType);
                            return;
                        }
                        openRecoverActivity(garlaTroInfo, accessType);

                        return;
                    }
                }
                // Also reached when the JSON is empty or parses to null.
                nextJump(NO_SAVED);
            }
        }, new Reject() {
            @Override
            public void call(Exception reason) {
                nextJump(ERROR);
            }
        });
    }

    /**
     * Posts to the UI thread because callers may run off it; loadData's branches start on the IO
     * thread.
     */
    private void openRecoverActivity(final GarlaTroInfo garlaTroInfo, final int accessType) {
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.dismissLoadingDialog();
                mView.openRecoverActivity(garlaTroInfo, accessType);
            }
        });
    }

    /**
     * Closes the dialog, then reopens the cloud login. A reject, or a result code other than 1,
     * leaves the user on the current screen with no further step.
     */
    private void jumpTCloudLogin() {
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.dismissLoadingDialog();
                new TCloudRouter().reopenLogin((Activity) mView.getContext())
                        .call(new Resolve<Integer>() {
                            @Override
                            public void call(Integer resultCode) {
                                if (resultCode.intValue() == 1) {
                                    // Retries with accessType 2, which forces the cloud branch,
                                    // shows the dialog again and overwrites the stored accessType.
                                    loadData(uid, 2);
                                }
                            }
                        }, new Reject() {
                            @Override
                            public void call(Exception reason) {

                            }
                        });
            }
        });
    }

    /**
     * Every outcome except a found backup or a login renewal ends here, on the recover list for
     * the stored uid and accessType.
     */
    private void nextJump(final int type) {
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == IMPORT_REPEAT) {
                    ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_hint_repeat_recover));
                } else if (type == NO_SAVED) {
                    ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_hint_not_saved));
                }
                mView.openRecoverListActivity(uid, accessType);
                mView.dismissLoadingDialog();
            }
        });
    }
}
