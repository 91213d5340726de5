/*
 * Loads the item list on an IO thread and merges in cloud backup details using the same rules as
 * the backup list presenter. It then shows the list together with the cloud login phone number.
 * The list lives in the garlaTroInfos field: loadData replaces it, handleListData reorders it in
 * place, and showView passes it to the view. Unlike the backup list presenter, every outcome ends
 * in showView, including a token-expired code. So the list shown can lack backup details, and no
 * login is opened.
 */
package com.syvero.tebackup.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tebackup.bean.FileInfo;
import com.syvero.tebackup.bean.FileInfoResult;
import com.syvero.tebackup.bean.GetFileListResult;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.CPManagerContract;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CPManagerPresenter implements CPManagerContract.Presenter {

    private static final String TAG = CPManagerPresenter.class.getSimpleName();
    private CPManagerContract.View mView;
    /**
     * This field is replaced on each load and then changed in place by handleListData. The same
     * object is what showView gives to the view.
     */
    private List<GarlaTroInfo> garlaTroInfos;
    public CPManagerPresenter(CPManagerContract.View view){
        mView=view;
    }
    /**
     * Intentionally empty, so results from screens opened by this view are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void loadData() {
        mView.showNewDialog(false);
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                BackupManager backupManager = new BackupManager();
                // May be null, and showView then passes null to showTooncloudBackup.
                garlaTroInfos = backupManager.getCPList();
                if (null == garlaTroInfos || garlaTroInfos.isEmpty()) {
                    showView();
                } else {
                    loadCPDiskData();
                }
            }
        });
    }
    private void loadCPDiskData(){
        TCloudRouter cloudRouter = new TCloudRouter();
        // returnOnSubThread delivers the result on a background thread, so the merge does not
        // block the UI. showView moves the view calls to the UI thread.
        cloudRouter.getFileList().returnOnSubThread().call(new Resolve<String>() {
            @Override
            public void call(String result) {
                if (TextUtils.isEmpty(result)) {
                    showView();
                } else {
                    GetFileListResult listResult = JsonConversionUtil.fromJson(result, GetFileListResult.class);
                    if (listResult == null) {
                        showView();
                    } else {
                        // Only code 0 merges backup details. Code 20002 and any other code still
                        // reach showView with the unmerged list.
                        if (listResult.getCode() == 0) {
                            // 获取成功
                            FileInfoResult res = listResult.getData();
                            List<FileInfo> fileInfoList = res == null ? null : res.getInfoList();
                            handleListData(fileInfoList);
                        } else if (listResult.getCode() == 20002) {
                            // token过期,不处理
                        }
                        showView();
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                showView();
            }
        });
    }
    /**
     * Applies the same merge as the backup list presenter. Upload times are scaled by 1000, names
     * are matched as uid + ".cfs", and the walk goes backward so remove(i) is safe. Items without
     * a backup go first, in reverse of their original order, ahead of the items sorted by hour.
     */
    private void handleListData(List<FileInfo> fileInfoList) {
        if (garlaTroInfos != null && !garlaTroInfos.isEmpty()) {
            if (fileInfoList != null && !fileInfoList.isEmpty()) {
                HashMap<String, FileInfo> hashMap = new HashMap<>();
                for (FileInfo fileInfo : fileInfoList) {
                    fileInfo.setUploadTime(fileInfo.getUploadTime() * 1000);
                    hashMap.put(fileInfo.getName(), fileInfo);
                }
                ArrayList<GarlaTroInfo> notBackupList = new ArrayList<>();
                for (int i = garlaTroInfos.size() - 1; i >= 0; i--) {
                    GarlaTroInfo cp = garlaTroInfos.get(i);
                    FileInfo fileInfo = hashMap.get(cp.getUid() + ".cfs");
                    if (fileInfo != null) {
                        cp.setCreatetime(fileInfo.getUploadTime());
                        cp.setType(fileInfo.getFileType());
                        cp.setDes(fileInfo.getDescription());
                    } else {
                        notBackupList.add(cp);
                        garlaTroInfos.remove(i);
                    }
                }
                Collections.sort(garlaTroInfos, new Comparator<GarlaTroInfo>() {
                    @Override
                    public int compare(GarlaTroInfo lhs, GarlaTroInfo rhs) {
                        // Divides each time into whole hours before comparing, so items from the
                        // same hour keep their relative order and newer hours sort first.
                        return (int) (rhs.getCreatetime() / 3600000 - lhs.getCreatetime() / 3600000);
                    }
                });

                garlaTroInfos.addAll(0, notBackupList);
            }
        }
    }
    private void showView(){
        // Reads the phone number synchronously on the calling thread before posting to the UI. The
        // cast requires getValue to return a String or null.
        final String phoneNum= (String) new TCloudRouter().getTelephoneNum().getValue();
        ((Activity)mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.showTooncloudBackup(garlaTroInfos);
                mView.showToonCloudLoginStatus(phoneNum);
                mView.dismissNewDialog();
            }
        });

    }
}
