/*
 * Loads the item list from BackupManager on an IO thread and merges backup status into each item.
 * The status comes from local .cfs files when the access type is 1 and from the cloud file list
 * for any other type. Items that have a backup get its time and details copied onto them. Items
 * without one are pulled out and placed at the front as their own group, and the backed-up items
 * after them are sorted newest hour first. The list from getCPList is changed in place and then
 * handed to the view through showView, which switches to the UI thread. The loading dialog shown
 * at the start is dismissed on each outcome, either by showView or by the re-login path.
 */
package com.syvero.tebackup.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tebackup.bean.FileInfo;
import com.syvero.tebackup.bean.FileInfoResult;
import com.syvero.tebackup.bean.GetFileListResult;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.contract.BackupCPListContract;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.tebackup.utils.FileUtil;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BackupCPListPresenter implements BackupCPListContract.Presenter {
    private BackupCPListContract.View mView;

    public BackupCPListPresenter(BackupCPListContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(final int accessType) {
        // The dialog shown here must be dismissed by every path below, either through showView or
        // through jumpTCloudLogin.
        mView.showNewDialog(false);
        // getCPList and the file scan run off the main thread, so every view update later has to
        // go through runOnUiThread.
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                BackupManager backupManager = new BackupManager();
                final List<GarlaTroInfo> infoList = backupManager.getCPList();
                // With no items there is nothing to merge, so no file or network work is done and
                // the empty view is shown.
                if (null == infoList || infoList.isEmpty()) {
                    showView(null);
                    return;
                }
                // Only 1 selects local storage; 2 and any other value take the cloud path.
                if (accessType == 1) {
                    loadSDData(infoList);
                } else {
                    loadCPDiskData(infoList);
                }
            }
        });
    }

    /**
     * A null or empty list shows the empty view instead of the list. The casts require the view's
     * context to be an Activity, or they throw ClassCastException.
     */
    private void showView(final List<GarlaTroInfo> list) {
        if (list == null || list.isEmpty()) {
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
                    mView.showCPList(list);
                    mView.dismissNewDialog();
                }
            });

        }
    }

    /**
     * Cloud files are matched to items by the name uid + ".cfs".
     */
    private void loadCPDiskData(final List<GarlaTroInfo> infoList) {
        TCloudRouter cloudRouter = new TCloudRouter();
        cloudRouter.getFileList().call(new Resolve<String>() {
            @Override
            public void call(String result) {
                if (TextUtils.isEmpty(result)) {
                    showView(null);
                    return;
                }
                GetFileListResult listResult = JsonConversionUtil.fromJson(result, GetFileListResult.class);
                if (listResult == null) {
                    showView(null);
                    return;
                }
                // Code 0 merges and shows the list, 20002 opens the cloud login instead, and any
                // other code shows the empty view.
                if (listResult.getCode() == 0) {
                    // 获取成功
                    FileInfoResult res = listResult.getData();
                    List<FileInfo> fileInfoList = res == null ? null : res.getInfoList();
                    // If the cloud has no files, infoList is shown unchanged, in its original
                    // order and without backup details.
                    if (fileInfoList != null && !fileInfoList.isEmpty()) {
                        HashMap<String, FileInfo> hashMap = new HashMap<>();
                        for (FileInfo fileInfo : fileInfoList) {
                            // Scales the upload time by 1000, for example 1500 becomes 1500000, so
                            // it is in the same unit that the hour-based sort divides by 3600000.
                            // This mutates the FileInfo objects from the response.
                            fileInfo.setUploadTime(fileInfo.getUploadTime() * 1000);
                            // If two files share a name, the later entry in the response replaces
                            // the earlier one.
                            hashMap.put(fileInfo.getName(), fileInfo);
                        }
                        ArrayList<GarlaTroInfo> notBackupList = new ArrayList<>();
                        // Walks backward so that remove(i) only shifts elements that have already
                        // been visited.
                        for (int i = infoList.size() - 1; i >= 0; i--) {
                            GarlaTroInfo cp = infoList.get(i);
                            FileInfo fileInfo = hashMap.get(cp.getUid() + ".cfs");
                            if (fileInfo != null) {
                                cp.setCreatetime(fileInfo.getUploadTime());
                                cp.setType(fileInfo.getFileType());
                                cp.setDes(fileInfo.getDescription());
                            } else {
                                // Because of the backward walk, items without a backup are
                                // collected in reverse. For example, [A, B, C] with A and C
                                // missing gives [C, A].
                                notBackupList.add(cp);
                                infoList.remove(i);
                            }
                        }
                        sortData(infoList);
                        // Only the backed-up items are sorted; the group without a backup is then
                        // put in front of them.
                        infoList.addAll(0, notBackupList);
                    }
                    showView(infoList);
                } else if (listResult.getCode() == 20002) {
                    //token过期
                    jumpTCloudLogin();
                } else {
                    showView(null);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // A request failure shows the empty view. loadSDData's failure path shows the
                // unmerged list instead.
                showView(null);
            }
        });
    }

    /**
     * Dismisses the dialog before opening the login. A login result of 1 calls loadData(2), which
     * always takes the cloud path; any other result or error leaves the screen as it is.
     */
    private void jumpTCloudLogin() {
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.dismissNewDialog();
                TCloudRouter cloudRouter = new TCloudRouter();
                cloudRouter.reopenLogin((Activity) mView.getContext()).call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result == 1) {
                            // 登陆成功,再次请求数据
                            loadData(2);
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
     * The .cfs file names found under BACKUP_PATH go to the route, which resolves with a JSON list
     * of backup entries.
     */
    private void loadSDData(final List<GarlaTroInfo> infoList) {
        //查选文件夹下的type为cfs的文件
        ArrayList<String> list = FileUtil.getFileList(BackupConstants.BACKUP_PATH, ".cfs");
        //根据list获取备份文件信息
        TemailRouter temailRouter = new TemailRouter();
        temailRouter.tsbGetBackFileInfo(list).call(new Resolve<String>() {
            @Override
            public void call(String result) {
                ArrayList<GarlaTroInfo> backupFile = (ArrayList<GarlaTroInfo>) JsonConversionUtil.fromJsonList(result, GarlaTroInfo.class);
                if (backupFile != null && !backupFile.isEmpty()) {
                    HashMap<String, GarlaTroInfo> hashMap = new HashMap<>();
                    for (GarlaTroInfo sealInfo : backupFile) {
                        if (sealInfo == null) {
                            continue;
                        }
                        // When a uid has several backup files, the newest createtime wins. Ties go
                        // to the later entry because of >=. For example, times 100 then 200 for
                        // one uid keep the 200 entry.
                        GarlaTroInfo info = hashMap.get(sealInfo.getUid());
                        if (info == null || sealInfo.getCreatetime() >= info.getCreatetime()) {
                            hashMap.put(sealInfo.getUid(), sealInfo);
                        }
                    }
                    ArrayList<GarlaTroInfo> notBackupList = new ArrayList<>();
                    for (int i = infoList.size() - 1; i >= 0; i--) {
                        GarlaTroInfo seal = infoList.get(i);
                        GarlaTroInfo data = hashMap.get(seal.getUid());
                        if (data != null) {
                            seal.setCreatetime(data.getCreatetime());
                            seal.setFile(data.getFile());
                            seal.setTips(data.getTips());
                        } else {
                            //未备份
                            notBackupList.add(seal);
                            infoList.remove(i);
                        }
                    }
                    sortData(infoList);
                    infoList.addAll(0, notBackupList);
                }
                // If the JSON gives no entries, the list is shown as loaded, with no backup
                // details and no reordering.
                showView(infoList);
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // On failure the unmerged list is still shown, not the empty view.
                showView(infoList);
            }
        });
    }

    private void sortData(List<GarlaTroInfo> infoList) {
        Collections.sort(infoList, new Comparator<GarlaTroInfo>() {
            @Override
            public int compare(GarlaTroInfo lhs, GarlaTroInfo rhs) {
                // Compares whole hours in descending order. Times 7200000 and 3600000 are hours 2
                // and 1, so compare(hour2, hour1) gives -1 and hour 2 sorts first. Times within
                // the same hour compare equal and keep their current order, since Collections.sort
                // is stable.
                return (int) (rhs.getCreatetime() / 3600000 - lhs.getCreatetime() / 3600000);
            }
        });
    }

}
