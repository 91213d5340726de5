/*
 * Builds the list of CP backups the user can restore, from either the SD card or the cloud disk,
 * and hands it to the view. loadData records the requested uid and, on an IO thread, reads the
 * locally present CPs from BackupManager before picking a source. Both sources feed
 * filterAndSortData, which keeps the newest backup per uid, sorts by time and moves backups of
 * already present CPs to the end. Every outcome ends in showView, which moves to the UI thread to
 * close the dialog opened by loadData. A cloud token error (code 20002) reopens login and, on
 * success, reloads from the cloud disk with the same uid.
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
import com.syvero.tebackup.contract.RecoverCPListContract;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.tebackup.utils.FileUtil;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecoverCPListPresenter implements RecoverCPListContract.Presenter {

    private static final String TAG = RecoverCPListPresenter.class.getSimpleName();
    private RecoverCPListContract.View mView;
    /**
     * Uid the caller asked for, set inside loadData's background task. filterAndSortData opens or
     * rejects that entry, and jumpTCloudLogin reuses it for the reload; null or empty means no
     * entry is singled out.
     */
    private String uid;

    public RecoverCPListPresenter(RecoverCPListContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(final int accessType, final String uid) {
        // Closed again by showView or jumpTCloudLogin once loading ends.
        mView.showNewDialog(false);
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                // Stored on the IO thread before either source is read, so every callback of this
                // load sees the same uid.
                RecoverCPListPresenter.this.uid = uid;
                // Locally present CPs; filterAndSortData uses their uids to mark backups as
                // already imported.
                List<GarlaTroInfo> cpList = new BackupManager().getCPList();
                // 1 reads backup files from the SD card; any other value, including the 2 used
                // after re-login, reads the cloud disk.
                if(accessType == 1) {
                    loadSDData(cpList);
                } else {
                    loadCPDiskData(cpList);
                }
            }
        });
    }

    private void loadCPDiskData(final List<GarlaTroInfo> uidList) {
        new TCloudRouter().getFileList().call(new Resolve<String>() {
            @Override
            public void call(String result) {
                // An empty response, code 0 with no files, or a failed parse all end in the
                // no-data view. Only 20002 also starts login, and only other codes or an
                // unparsable body add the network-error toast.
                if(!TextUtils.isEmpty(result)) {
                    GetFileListResult fileListResult = JsonConversionUtil.fromJson(result, GetFileListResult.class);
                    if(fileListResult != null && fileListResult.getCode() == 0) {
                        FileInfoResult data = fileListResult.getData();
                        if(data != null) {
                            List<FileInfo> fileInfoList = data.getInfoList();
                            if(fileInfoList != null && !fileInfoList.isEmpty()) {
                                List<GarlaTroInfo> garlaTroInfos = convertFileInfoToGarlaTroInfo(fileInfoList);
                                // Returning here keeps the no-data view below from replacing the
                                // list.
                                showView(filterAndSortData(garlaTroInfos, uidList));
                                return;
                            }
                        }
                        showView(null);
                    } else if(fileListResult != null && fileListResult.getCode() == 20002) {
                        showView(null);
                        jumpTCloudLogin();
                    } else {
                        ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error));
                        showView(null);
                    }
                } else {
                    showView(null);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error));
                showView(null);
            }
        });
    }

    /**
     * Returns null for null or empty input, which filterAndSortData treats as no data. Entries
     * with an empty name are skipped. The uid is the name up to its last '.cfs', so 'abc.cfs'
     * gives 'abc'; each name must contain that suffix.
     */
    private List<GarlaTroInfo> convertFileInfoToGarlaTroInfo(List<FileInfo> fileInfoList) {
        List<GarlaTroInfo> garlaTroInfos = null;
        if(fileInfoList != null && !fileInfoList.isEmpty()) {
            garlaTroInfos = new ArrayList<>();
            for(FileInfo fileInfo : fileInfoList) {
                GarlaTroInfo garlaTroInfo = new GarlaTroInfo();
                String fileName = fileInfo.getName();
                if(!TextUtils.isEmpty(fileName)) {
                    garlaTroInfo.setUid(fileName.substring(0, fileName.lastIndexOf(".cfs")));
                    // Upload time is scaled by 1000, so 120 becomes 120000, matching the scale
                    // that the hourly sort in filterAndSortData divides by.
                    garlaTroInfo.setCreatetime(fileInfo.getUploadTime() * 1000L);
                    garlaTroInfo.setType(fileInfo.getFileType());
                    garlaTroInfo.setDes(fileInfo.getDescription());
                    garlaTroInfo.setDownLoadUrl(fileInfo.getUrl());
                    garlaTroInfos.add(garlaTroInfo);
                }
            }
        }
        return garlaTroInfos;
    }

    private void loadSDData(final List<GarlaTroInfo> uidList) {
        // Names of the '.cfs' files in the backup folder; the router returns their details as a
        // JSON list of GarlaTroInfo.
        ArrayList<String> existList = FileUtil.getFileList(BackupConstants.BACKUP_PATH, ".cfs");
        new TemailRouter().tsbGetBackFileInfo(existList).call(new Resolve<String>() {
            @Override
            public void call(String result) {
                ArrayList<GarlaTroInfo> resultList = (ArrayList<GarlaTroInfo>) JsonConversionUtil.fromJsonList(result, GarlaTroInfo.class);
                showView(filterAndSortData(resultList, uidList));
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // A failure here shows the empty view without the network-error toast used on the
                // cloud path.
                showView(null);
            }
        });
    }
    /**
     * Returns null when resultList is null or empty, otherwise a new list: backups of CPs not yet
     * present, newest first, then those whose uid is in uidList. Those last entries are changed in
     * place, with createtime set to 0, which is also how the uid check below recognises them. When
     * the uid field is set, this method opens the recover screen or shows a toast as well.
     */
    private ArrayList<GarlaTroInfo> filterAndSortData(List<GarlaTroInfo> resultList, List<GarlaTroInfo> uidList) {
        ArrayList<GarlaTroInfo> recoverList = null;
        if (resultList == null || resultList.isEmpty()) {
            return recoverList;
        }
        Map<String, GarlaTroInfo> recoverMap = new HashMap<>();
        for(GarlaTroInfo garlaTroInfo : resultList) {
            if(garlaTroInfo != null) {
                GarlaTroInfo recoverSealInfo = recoverMap.get(garlaTroInfo.getUid());
                // Keeps one entry per uid: a later entry replaces the stored one unless it is
                // strictly older, so equal times favour the later one. For uid 'a' at 5000 then
                // 9000, the 9000 entry stays.
                if(recoverSealInfo == null || !(garlaTroInfo.getCreatetime() < recoverSealInfo.getCreatetime())) {
                    recoverMap.put(garlaTroInfo.getUid(), garlaTroInfo);
                }
            }
        }
        ArrayList<GarlaTroInfo> importCompleteList = new ArrayList<>();
        if (uidList != null && !uidList.isEmpty()) {
            GarlaTroInfo garlaTroInfo;
            for (GarlaTroInfo localSeal : uidList) {
                garlaTroInfo = recoverMap.get(localSeal.getUid());
                if (garlaTroInfo != null) {
                    //特殊处理，将已经导入完成的cp置 时间=0 并置在备份列表的最底端
                    garlaTroInfo.setCreatetime(0);
                    importCompleteList.add(garlaTroInfo);
                    // Removing the uid keeps the entry out of the sorted part, and a repeated uid
                    // in uidList finds nothing the second time, so no entry is added twice.
                    recoverMap.remove(localSeal.getUid());
                }
            }
        }
        recoverList = new ArrayList<>(recoverMap.values());
        // HashMap order is unspecified, so entries that compare equal keep an arbitrary relative
        // order after this stable sort.
        Collections.sort(recoverList, new Comparator<GarlaTroInfo>() {
            @Override
            public int compare(GarlaTroInfo o1, GarlaTroInfo o2) {
                // Compares whole hours, newest first, each time divided by 3,600,000 on its own.
                // 7,200,000 against 3,600,000 gives 1 - 2 = -1, so the 7,200,000 entry comes
                // first; two times in the same hour compare equal.
                return (int) (o2.getCreatetime() / (1000 * 60 * 60) - o1.getCreatetime() / (1000 * 60 * 60));
            }
        });
        //特殊处理，将已经导入完成的cp置 时间=0 并置在备份列表的最底端
        recoverList.addAll(importCompleteList);
        // A createtime of 0 marks the uid as already imported, so a toast replaces opening
        // recovery; a uid with no backup at all gets the not-saved toast.
        if (!TextUtils.isEmpty(uid)) {
            boolean isExist = false;
            for (GarlaTroInfo garlaTroInfo : recoverList) {
                if (TextUtils.equals(garlaTroInfo.getUid(), uid)) {
                    if (garlaTroInfo.getCreatetime() == 0) {
                        ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_hint_repeat_recover));
                    } else {
                        mView.openRecoverActivity(garlaTroInfo);
                    }
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_hint_not_saved));
            }
        }
        return recoverList;
    }

    /**
     * Posts to the UI thread because it is reached from a router callback. Only a login result of
     * 1 reloads, always from the cloud disk (access type 2); a failed login is ignored.
     */
    private void jumpTCloudLogin() {
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.dismissNewDialog();
                new TCloudRouter().reopenLogin((Activity) mView.getContext()).call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if(result == 1) {
                            loadData(2, uid);
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {

                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread since callers run on the IO thread or in router callbacks. An empty
     * list counts as no data; otherwise the list is shown before the dialog closes.
     */
    private void showView(final List<GarlaTroInfo> recoverList) {
        if (recoverList == null || recoverList.isEmpty()) {
            ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.dismissNewDialog();
                    mView.showNoDataView();
                }
            });
        } else {
            ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.showCPList(recoverList);
                    mView.dismissNewDialog();
                }
            });
        }
    }


}
