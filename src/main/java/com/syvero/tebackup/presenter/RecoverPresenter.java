/*
 * Restores one CP backup with a user password, from the SD card (access type 1) or from the cloud
 * disk. For the cloud disk, loadData starts downloading the backup file early on a thread pool,
 * and mEarlyDownloading with mPendingRecover let a recover call made before that download ends
 * wait and rerun once finishEarlyDownload is posted to the UI thread. If no file path was set by
 * then, recover downloads the file itself, and a token error (20002) reopens login and retries. A
 * successful restore registers the CP with BackupManager, notifies its listeners and finishes the
 * activity with the restored uid.
 */
package com.syvero.tebackup.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.bean.UploadFileResult;
import com.syvero.tebackup.constants.BackupConstants;
import com.syvero.tebackup.contract.RecoverContract;
import com.syvero.tebackup.interfaces.IBackupCallback;
import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.manager.BackupManager;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThreadPool;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

public class RecoverPresenter implements RecoverContract.Presenter {

    private static final String TAG = RecoverPresenter.class.getSimpleName();
    private RecoverContract.View mView;
    /**
     * True from the start of the early download in loadData until finishEarlyDownload; while set,
     * recover parks its request in mPendingRecover instead of running.
     */
    private boolean mEarlyDownloading;
    /**
     * Holds at most one waiting recover request; a newer call made during the download replaces
     * the older one.
     */
    private Runnable mPendingRecover;

    public RecoverPresenter(RecoverContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(final int accessType, final GarlaTroInfo garlaTroInfo) {
        if (garlaTroInfo != null) {
            // Only access type 2 prefetches; for other types loadData just sets the title.
            if(accessType == 2) {
                mEarlyDownloading = true;
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Saves to the temp download folder as uid + '.cfs', the same name the
                        // fallback download in recover uses.
                        new TCloudRouter().downLoadFile(garlaTroInfo.getDownLoadUrl(), BackupConstants.BACKUP_TEMP_DOWNLOAD_PATH, garlaTroInfo.getUid() + ".cfs").call(new Resolve<String>() {
                            @Override
                            public void call(final String result) {
                                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UploadFileResult fileResult = JsonConversionUtil.fromJson(result, UploadFileResult.class);
                                        // Only code 0 records the path. Any other result still
                                        // ends the early download but leaves the file empty, so
                                        // recover downloads again.
                                        if(fileResult != null && fileResult.getCode() == 0) {
                                            garlaTroInfo.setFile(BackupConstants.BACKUP_TEMP_DOWNLOAD_PATH + garlaTroInfo.getUid() + ".cfs");
                                        }
                                        finishEarlyDownload();
                                    }
                                });
                            }
                        }, new Reject() {
                            @Override
                            public void call(Exception e) {
                                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishEarlyDownload();
                                    }
                                });
                            }
                        });
                    }
                });
            }
            mView.changeTitleHint(garlaTroInfo.getUid());
        }
    }

    /**
     * The flag is cleared before the pending request runs, so its call to recover takes the normal
     * path instead of queuing again. The field is emptied first so the request runs only once.
     */
    private void finishEarlyDownload() {
        mEarlyDownloading = false;
        Runnable pending = mPendingRecover;
        mPendingRecover = null;
        if (pending != null) {
            pending.run();
        }
    }

    @Override
    public void recover(final String password, final int accessType, final GarlaTroInfo garlaTroInfo) {
        // Stays open until a restore callback, the pending request or a download outcome closes
        // it.
        mView.showLoadingDialog(false);
        // Shared by the SD and cloud-disk paths; both methods move to the UI thread before
        // touching the view.
        IBackupCallback callBack = new IBackupCallback() {
            @Override
            public void backupsFinish(String message) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_import_success), mView.getContext());
                        // The restored uid goes back to the caller as a one-element list under the
                        // key 'successList'.
                        ArrayList<String> successList = new ArrayList<>();
                        successList.add(garlaTroInfo.getUid());
                        // Records the CP locally, then notifies every listener registered for its
                        // type.
                        new BackupManager().addCP(garlaTroInfo.getUid(), garlaTroInfo.getType(), garlaTroInfo.getDes());
                        List<ICPListener> cpListeners = new BackupManager().getCPListener(garlaTroInfo.getType());
                        if(cpListeners != null) {
                            for(ICPListener cpListener : cpListeners) {
                                cpListener.onCPImport(garlaTroInfo.getUid());
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("successList", successList);
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mView.getContext()).finish();
                    }
                });
            }

            @Override
            public void backupsError(String message, final long result) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        // Result 10000005 selects the key-error message; any other code shows the
                        // generic import failure.
                        if(result == 10000005L) {
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_key_error), mView.getContext());
                        } else {
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_cp_import_fail), mView.getContext());
                        }
                    }
                });
            }
        };
        if (garlaTroInfo != null) {
            if(accessType == 1) {
                new BackupManager().recoverFromSD(garlaTroInfo.getFile(), garlaTroInfo.getUid(), password, callBack);
            } else {
                // A path is set once the early download in loadData has finished with code 0.
                // While it is still running, recovery waits for it; otherwise the file is downloaded here again.
                if(mEarlyDownloading) {
                    // Closes the dialog shown by this call, because the rerun of recover shows it
                    // again.
                    mPendingRecover = new Runnable() {
                        @Override
                        public void run() {
                            mView.dismissLoadingDialog();
                            recover(password, accessType, garlaTroInfo);
                        }
                    };
                    return;
                }
                // A non-empty path means the early download finished with code 0, so the file is
                // used without downloading.
                if(!TextUtils.isEmpty(garlaTroInfo.getFile())) {
                    new BackupManager().recoverFromCPDisk(garlaTroInfo.getFile(), garlaTroInfo.getUid(), password,  callBack);
                } else {
                    new TCloudRouter().downLoadFile(garlaTroInfo.getDownLoadUrl(), BackupConstants.BACKUP_TEMP_DOWNLOAD_PATH, garlaTroInfo.getUid() + ".cfs").call(new Resolve<String>() {
                        @Override
                        public void call(final String result) {
                            ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UploadFileResult fileResult = JsonConversionUtil.fromJson(result, UploadFileResult.class);
                                    // Code 0 stores the path, so a later retry such as a second
                                    // password attempt skips the download, then restores. 20002
                                    // goes to login; anything else, including an unparsable body,
                                    // shows the network error.
                                    if(fileResult != null && fileResult.getCode() == 0) {
                                        garlaTroInfo.setFile(BackupConstants.BACKUP_TEMP_DOWNLOAD_PATH + garlaTroInfo.getUid() + ".cfs");
                                        new BackupManager().recoverFromCPDisk(garlaTroInfo.getFile(), garlaTroInfo.getUid(), password,  callBack);
                                    } else if(fileResult != null && fileResult.getCode() == 20002) {
                                        mView.dismissLoadingDialog();
                                        jumpTCloudLogin(password, accessType, garlaTroInfo);
                                    }  else {
                                        mView.dismissLoadingDialog();
                                        ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error));
                                    }
                                }
                            });
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mView.dismissLoadingDialog();
                                    ToastUtils.showTextToast(mView.getContext().getString(R.string.tebackup_net_connect_error));
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the UI thread. Only a login result of 1 retries recover with the same password,
     * access type and backup; a failed login is ignored.
     */
    private void jumpTCloudLogin(final String password, final int accessType, final GarlaTroInfo garlaTroInfo) {
        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.dismissNewDialog();
                new TCloudRouter().reopenLogin((Activity) mView.getContext()).call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if(result == 1) {
                            recover(password, accessType, garlaTroInfo);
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

}
