/*
 * Router module that serves teBackup paths under the toon scheme. Each method either opens an
 * activity or passes its arguments to a new BackupManager. For type 2, the cloud disk, the list
 * screens first run a TCloudRouter login. Registration first runs phone verification. Both gates
 * open the next screen only on result code 1, and their rejects do nothing.
 */
package com.syvero.tebackup.provider;

import android.app.Activity;
import android.content.Intent;

import com.syvero.tebackup.activity.CPManagerActivity;
import com.syvero.tebackup.activity.RegisterBackupActivity;
import com.syvero.tebackup.activity.SelectImportActivity;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.router.TCloudRouter;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

@RouterModule(host = "teBackup", scheme = "toon")
public class TeBackupProvider {

    private static final String TAG = TeBackupProvider.class.getSimpleName();

    /**
     * Opens the backup CP list. For the cloud type, the list opens only after a successful login.
     */
    @RouterPath("/backupCPList")
    public void backupCPList(final Activity activity, final int type, final int requestCode) {
        // 2: cloud disk, needs login first
        if (type == 2) {
            new TCloudRouter().loginCPDisk(activity)
                    .call(new Resolve<Integer>() {
                        @Override
                        public void call(Integer resultCode) {
                            // Any other login result leaves the caller's screen unchanged.
                            if (resultCode.intValue() == 1) {
                                new OpenBackupAssist().openBackupCPListActivity(activity, type, requestCode);
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception reason) {

                        }
                    });
        } else {
            // Types other than 2 skip the login and open at once.
            new OpenBackupAssist().openBackupCPListActivity(activity, type, requestCode);
        }
    }

    @RouterPath("/registerBackup")
    public void registerBackup(final Activity activity, final String tmail) {
        // The registration screen opens only after phone verification returns 1. The address is
        // passed under the extra key "temail".
        new TCloudRouter().openPhoneVerify(activity, tmail)
                .call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer resultCode) {
                        if (resultCode.intValue() == 1) {
                            Intent intent = new Intent(activity, RegisterBackupActivity.class);
                            intent.putExtra("temail", tmail);
                            activity.startActivity(intent);
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception reason) {

                    }
                });
    }

    /**
     * Same gate as backupCPList, but it opens the recover list for the given uid.
     */
    @RouterPath("/recoverCPList")
    public void recoverCPList(final Activity activity, final String uid, final int type, final int requestCode) {
        // 2: cloud disk, needs login first
        if (type == 2) {
            new TCloudRouter().loginCPDisk(activity)
                    .call(new Resolve<Integer>() {
                        @Override
                        public void call(Integer resultCode) {
                            if (resultCode.intValue() == 1) {
                                new OpenBackupAssist().openRecoverCPListActivity(activity, uid, type, requestCode);
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception reason) {

                        }
                    });
        } else {
            new OpenBackupAssist().openRecoverCPListActivity(activity, uid, type, requestCode);
        }
    }

    /**
     * Passes the uid to the import screen. The outcome comes back to the caller's onActivityResult
     * under requestCode.
     */
    @RouterPath("/selectImport")
    public void selectImport(Activity activity, String uid, int requestCode) {
        Intent intent = new Intent(activity, SelectImportActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivityForResult(intent, requestCode);
    }

    @RouterPath("/openBackupManager")
    public void openBackupManager(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CPManagerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the same CP manager screen as openBackupManager, and for the same request code.
     */
    @RouterPath("/cerManage")
    public void cerManage(Activity activity, int requestCode, String actionType) {
        Intent intent = new Intent(activity, CPManagerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加服务号
     */
    @RouterPath("/addCP")
    public void addCP(String uid, String type, String des) {
        // Each of these data paths builds a fresh BackupManager and passes its arguments through
        // unchanged.
        new BackupManager().addCP(uid, type, des);
    }

    /**
     * 删除服务号
     */
    @RouterPath("/removeCP")
    public void removeCP(String uid) {
        new BackupManager().removeCP(uid);
    }

    /**
     * 更新服务号
     */
    @RouterPath("/updateCP")
    public void updateCP(String oldUid, String newUid) {
        new BackupManager().updateCP(oldUid, newUid);
    }

    /**
     * 清空服务号
     */
    @RouterPath("/clearCPData")
    public void clearCPData() {
        new BackupManager().clearCPData();
    }

    /**
     * 添加服务号监听
     */
    @RouterPath("/addCPListener")
    public void addCPListener(String type, ICPListener listener) {
        new BackupManager().addCPListener(type, listener);
    }
}
