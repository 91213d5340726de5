/*
 * Runs a backup of one item. It checks the network first, then has the route build the certificate
 * file from the uid, password and tips on a worker thread. The resulting path goes to local
 * storage when the access type is 1, or to the cloud for any other type, through BackupManager. On
 * success, listeners registered for the item's type are given its uid and the screen finishes with
 * RESULT_OK. On failure a toast is shown and the screen stays open. Each failure and success
 * callback shown here dismisses the loading dialog shown at the start.
 */
package com.syvero.tebackup.presenter;

import android.app.Activity;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.BackupNextContract;
import com.syvero.tebackup.interfaces.IBackupCallback;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.NetworkUtils;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.List;

public class BackupNextPresenter implements BackupNextContract.Presenter{
    private BackupNextContract.View mView;

    public BackupNextPresenter(BackupNextContract.View view){
        mView = view;
    }

    @Override
    public void backup(String pwd, final int accessType, final GarlaTroInfo cpInfo) {
        // The dialog is shown before the network check, so the no-network branch must dismiss it
        // itself.
        mView.showLoadingDialog(false);
        boolean isConnect = NetworkUtils.isNetworkAvailable(mView.getContext());
        if (!isConnect) {
            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error), mView.getContext());
            mView.dismissLoadingDialog();
            return;
        }
        //生成msg文件
        TemailRouter temailRouter = new TemailRouter();
        // callOnSubThread and returnOnMainThread make the certificate work run off the main thread
        // while the callbacks run on it. The resolved string is the source path that the handle*
        // methods back up.
        temailRouter.makeCertificates(cpInfo.getUid(), pwd, cpInfo.getTips())
                .callOnSubThread().returnOnMainThread().call(new Resolve<String>() {
            @Override
            public void call(String garlaTroPath) {

                if (accessType == 1) {
                    handleSDBackup(garlaTroPath, cpInfo);

                } else {
                    handleCPDiskBackup(garlaTroPath, cpInfo);
                }
            }
        }, new Reject() {
            // Failing to build the certificate is reported with the same generic save-failure
            // toast as a failed upload.
            @Override
            public void call(Exception e) {
                mView.dismissLoadingDialog();
                ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_save_fail), mView.getContext());
            }
        });
    }

    /**
     * backupsFinish calls backupFinish on the callback's own thread, so the listeners run there.
     * Only the dialog and finish steps are moved to the UI thread by backupFinish.
     */
    private void handleSDBackup(String srcPath, final GarlaTroInfo cpInfo) {
        BackupManager backupManager = new BackupManager();
        backupManager.backupToSD(srcPath, cpInfo.getUid(), new IBackupCallback() {
            @Override
            public void backupsFinish(String result) {
                backupFinish(cpInfo);
            }

            @Override
            public void backupsError(String result, long code) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_save_fail), mView.getContext());

                    }
                });
            }
        });
    }

    /**
     * Unlike the local variant, success is moved to the UI thread before backupFinish, so the
     * listeners run on the UI thread here.
     */
    private void handleCPDiskBackup(String srcPath, final GarlaTroInfo cpInfo) {
        BackupManager backupManager = new BackupManager();
        backupManager.backupToCPDisk(srcPath, cpInfo, new IBackupCallback() {
            @Override
            public void backupsFinish(String result) {
                //备份完成
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backupFinish(cpInfo);
                    }
                });
            }

            @Override
            public void backupsError(String result, final long code) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        // Code 20002 means an expired token and opens the cloud login. -1 is shown
                        // as a network error, and any other code gets the generic failure toast.
                        if (code == 20002) {
                            //token 过期跳转toonCloud登录界面
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_toon_cloud_token_error), mView.getContext());
                            jumpTCloudLogin();
                        } else if (code == -1) {
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error), mView.getContext());
                        } else {
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_save_fail), mView.getContext());
                        }
                    }
                });
            }
        });
    }

    /**
     * The login result is ignored, so after signing in the user has to start the backup again.
     */
    private void jumpTCloudLogin() {
        TCloudRouter cloudRouter = new TCloudRouter();
        cloudRouter.reopenLogin((Activity) mView.getContext()).call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

    /**
     * Listeners are looked up by the item's type, and a null list means none are notified. The
     * activity then finishes with RESULT_OK, which reaches whoever started it for a result.
     */
    private void backupFinish(GarlaTroInfo cpInfo) {
        BackupManager backupManager = new BackupManager();
        List<ICPListener> listeners = backupManager.getCPListener(cpInfo.getType());
        if (listeners != null) {
            for (ICPListener listener : listeners) {
                listener.onCPBackup(cpInfo.getUid());
            }
        }
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.dismissLoadingDialog();
                ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_save_success), mView.getContext());
                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                ((Activity) mView.getContext()).finish();
            }
        });
    }

}
