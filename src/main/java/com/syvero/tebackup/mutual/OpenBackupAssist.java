/*
 * Builds explicit intents that open the backup module's screens from a calling activity, passing
 * arguments under fixed extra keys such as "accessType", "uid", "password", "temail" and "data".
 * Most methods start their screen for a result with the caller's request code, so the outcome
 * comes back to the caller's onActivityResult. The key manager prompt is the exception and is
 * started without a result. The recover and backup screens add a step when the access type is 2:
 * they first run the cloud login route and open the screen only when that route resolves with 1.
 * Other access types open the screen at once through the private real* helpers.
 */
package com.syvero.tebackup.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.tebackup.activity.BackupActivity;
import com.syvero.tebackup.activity.BackupCPListActivity;
import com.syvero.tebackup.activity.BackupNextActivity;
import com.syvero.tebackup.activity.KeyManagerPromptActivity;
import com.syvero.tebackup.activity.RecoverActivity;
import com.syvero.tebackup.activity.RecoverCPListActivity;
import com.syvero.tebackup.activity.RegisterBackupNextActivity;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.router.TCloudRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

/**
 * Description：进入备份相关页面的辅助类
 */
public class OpenBackupAssist {

    /**
     * The extra key strings are the contract with the started screen, so renaming one here means
     * changing the reading side too. The outcome returns to the caller under reqCode.
     */
    public void openRecoverCPListActivity(Activity activity, String uid, int accessType, int reqCode) {
        Intent intent = new Intent(activity, RecoverCPListActivity.class);
        intent.putExtra("accessType", accessType);
        intent.putExtra("uid", uid);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Only the access type is passed, so the list screen decides local or cloud handling from that
     * value alone.
     */
    public void openBackupCPListActivity(Activity activity, int accessType, int requestCode) {
        Intent intent = new Intent(activity, BackupCPListActivity.class);
        intent.putExtra("accessType", accessType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started with startActivity, not for a result, so the caller gets nothing back when the
     * prompt closes.
     */
    public void openKeyManagerPromptActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, KeyManagerPromptActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * putExtra accepts the GarlaTroInfo under "data" only as a Serializable or Parcelable extra.
     * The password travels in the same intent as a plain string extra.
     */
    public void openBackupNextActivity(Activity activity, String pwd, GarlaTroInfo cpInfo, int accessType, int req) {
        Intent intent = new Intent(activity, BackupNextActivity.class);
        intent.putExtra("password", pwd);
        intent.putExtra("data", cpInfo);
        intent.putExtra("accessType", accessType);
        activity.startActivityForResult(intent, req);
    }

    public void openRegisterBackupNextActivity(Activity activity, String pwd, String temail, int req) {
        Intent intent = new Intent(activity, RegisterBackupNextActivity.class);
        intent.putExtra("password", pwd);
        intent.putExtra("temail", temail);
        activity.startActivityForResult(intent, req);
    }

    /**
     * With access type 2, opening the screen happens inside the asynchronous resolve callback, so
     * this method returns before anything is shown. A login result other than 1, or a login error,
     * leaves the user on the current screen with no feedback, because the reject handler is empty.
     */
    public void openRecoverActivity(final Activity activity, final int accessType, final GarlaTroInfo garlaTroInfo, final int requestCode) {
        if (accessType == 2) {
            TCloudRouter cloudRouter = new TCloudRouter();
            cloudRouter.loginCPDisk(activity).call(new Resolve<Integer>() {
                @Override
                public void call(Integer result) {
                    if (result == 1) {
                        realOpenRecoverActivity(activity, accessType, garlaTroInfo, requestCode);
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                }
            });

        } else {
            realOpenRecoverActivity(activity, accessType, garlaTroInfo, requestCode);
        }
    }

    /**
     * Both branches of openRecoverActivity end here, so the extras are the same whether or not the
     * login step ran.
     */
    private void realOpenRecoverActivity(Activity activity, int accessType, GarlaTroInfo garlaTroInfo, int requestCode) {
        Intent intent = new Intent(activity, RecoverActivity.class);
        intent.putExtra("accessType", accessType);
        intent.putExtra("data", garlaTroInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same login-then-open flow as openRecoverActivity, but the target is the backup
     * screen.
     */
    public void openBackupActivity(final Activity activity, final int accessType, final GarlaTroInfo garlaTroInfo, final int requestCode) {
        if (accessType == 2) {
            TCloudRouter cloudRouter = new TCloudRouter();
            cloudRouter.loginCPDisk(activity).call(new Resolve<Integer>() {
                @Override
                public void call(Integer result) {
                    if (result == 1) {
                        realOpenBackupActivity(activity, accessType, garlaTroInfo, requestCode);
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                }
            });
        } else {
             realOpenBackupActivity(activity, accessType, garlaTroInfo, requestCode);
        }
    }

    private void realOpenBackupActivity(Activity activity, int accessType, GarlaTroInfo garlaTroInfo, int requestCode) {
        Intent intent = new Intent(activity, BackupActivity.class);
        intent.putExtra("accessType", accessType);
        intent.putExtra("data", garlaTroInfo);
        activity.startActivityForResult(intent, requestCode);
    }

}
