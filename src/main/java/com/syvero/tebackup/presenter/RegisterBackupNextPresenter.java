/*
 * Creates a new CP for a uid with a password and backs it up to the cloud disk. backup checks the
 * network, then has TemailRouter make the certificates on a worker thread and deliver the result
 * on the main thread. The returned path goes to handleCPDiskBackup, which uploads through
 * BackupManager. On success the user data is saved, listeners for type '1' are notified and the
 * mail login starts for the uid; a token error (20002) opens login again with no retry.
 */
package com.syvero.tebackup.presenter;

import android.app.Activity;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.contract.RegisterBackupNextContract;
import com.syvero.tebackup.interfaces.IBackupCallback;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TemailRouter;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.List;

public class RegisterBackupNextPresenter implements RegisterBackupNextContract.Presenter {
    private static final String TAG = RegisterBackupNextPresenter.class.getSimpleName();
    private RegisterBackupNextContract.View mView;

    public RegisterBackupNextPresenter(RegisterBackupNextContract.View view) {
        mView = view;
    }

    @Override
    public void backup(final String pwd, final String uid) {
        mView.showLoadingDialog(false);

        // Without a network nothing is created; the dialog closes right after the toast.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(mView.getContext());
        if (!networkAvailable) {
            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error), mView.getContext());
            mView.dismissLoadingDialog();
        } else {
            // Description sent with the certificates as JSON; its type '1' matches the type set in
            // handleCPDiskBackup and the one used for the listener lookup.
            GarlaTroInfo.Tips des = new GarlaTroInfo.Tips();
            des.setDes(uid);
            des.setType("1");
            new TemailRouter().makeCertificates(uid, pwd, JsonConversionUtil.toJson(des)).callOnSubThread().returnOnMainThread().call(new Resolve<String>() {
                @Override
                public void call(String garlaTroPath) {
                    handleCPDiskBackup(garlaTroPath, uid);
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    mView.dismissLoadingDialog();
                    ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_save_fail), mView.getContext());
                }
            });
        }
    }

    private void handleCPDiskBackup(final String srcPath, final String uid) {
        // Both uid and description are the uid itself, as in the certificate description built in
        // backup.
        GarlaTroInfo garlaTroInfo = new GarlaTroInfo();
        garlaTroInfo.setUid(uid);
        garlaTroInfo.setType("1");
        garlaTroInfo.setDes(uid);
        new BackupManager().backupToCPDisk(srcPath, garlaTroInfo, new IBackupCallback() {
            @Override
            public void backupsFinish(String message) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_save_success), mView.getContext());
                        // saveUserData is started with no callbacks, so its outcome does not
                        // change this flow.
                        new TCloudRouter().saveUserData().call();
                        List<ICPListener> cpListeners = new BackupManager().getCPListener("1");
                        if(cpListeners != null) {
                            for(ICPListener cpListener : cpListeners) {
                                cpListener.onCPBackup(uid);
                            }
                        }
                        // The mail login for the new uid starts only after every listener has been
                        // told of the backup.
                        new TemailRouter().loginTmail(mView.getContext(), uid).call();
                    }
                });
            }

            @Override
            public void backupsError(String message, final long result) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        // 20002 shows the token message and reopens login; -1 shows the network
                        // error; any other code is a generic save failure.
                        if(result == 20002L) {
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_toon_cloud_token_error), mView.getContext());
                            jumpTCloudLogin();
                        } else if(result == -1L) {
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
     * Both callbacks are empty, so nothing here retries the backup after login.
     */
    private void jumpTCloudLogin() {
        new TCloudRouter().reopenLogin((Activity) mView.getContext()).call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {

            }
        }, new Reject() {
            @Override
            public void call(Exception e) {

            }
        });
    }

}
