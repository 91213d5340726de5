/*
 * Asks the server for a newer version and, when the reply parses, shows an update dialog whose
 * right button opens the download URL. The request is sent with the current build number and the
 * "android" platform. The success callback moves onto the UI thread before it parses the reply and
 * shows the dialog. A failure is only printed to standard output.
 */
package com.syvero.tupdateversion.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvero.tupdateversion.R;
import com.syvero.tupdateversion.bean.CheckVersionInput;
import com.syvero.tupdateversion.bean.CheckVersionOutput;
import com.syvero.tupdateversion.net.INetCallBack;
import com.syvero.tupdateversion.net.NetService;
import com.syvero.tupdateversion.view.VersionTipDialog;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;

public class VersionUpdateUtils {
    public void checkVersion(Activity activity) {
        CheckVersionInput input = new CheckVersionInput();
        input.setBuildNum(TAppManager.getVersionCode());
        input.setPlatform("android");
        NetService.getInstance().checkNewVersion("/api/getNewVersion", input, new INetCallBack() {
            @Override
            public void onFailure(String error) {
                System.out.println(error);
            }

            @Override
            public void onSuccess(int responseCode, String msgBean) {
                // The dialog has to be created on the Android UI thread, so parsing and showing
                // are posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msgBean)) {
                            CheckVersionOutput result = JsonConversionUtil.fromJson(msgBean, CheckVersionOutput.class);
                            if (result != null) {
                                dealVersion(activity, result);
                            }
                        }
                    }
                });
            }
        });
    }

    private void dealVersion(Activity activity, final CheckVersionOutput result) {
            // An empty left label is passed, so the right button always takes the force-update
            // branch in versionTipWithDesc.
            versionTipWithDesc(activity, result, "", activity.getString(R.string.user_version_update));
    }

    private void versionTipWithDesc(final Activity activity, final CheckVersionOutput result, final String leftStr, String rightStr) {
        // The version string fills both the version and the content slots of the dialog.
        new VersionTipDialogUtils().showDialog(activity, VersionTipDialogUtils.DEFAULT, "", result.getTitle(), result.getVersion(),
                result.getVersion(), leftStr, rightStr,
                new VersionTipDialog.DialogClickBtnListener() {
                    @Override
                    public void clickLeft() {

                    }

                    @Override
                    public void clickRight() {
                        // The update counts as forced exactly when there is no left button label.
                        // With the empty label from dealVersion, isForceUpdate is true.
                        if (TextUtils.isEmpty(leftStr)) {
                            downNewVersion(activity, result.getDownloadUrl(), true);
                        } else {
                            downNewVersion(activity, result.getDownloadUrl(), false);
                        }
                    }
                });
    }

    private void downNewVersion(final Activity activity, String updateUrl,
                                boolean isForceUpdate) {
        // Only URLs that are non-empty, contain "://" and start with "http" are opened; any other
        // value takes the error branch.
        if (!TextUtils.isEmpty(updateUrl) && updateUrl.contains("://")
                && updateUrl.startsWith("http")) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(updateUrl));
            activity.startActivity(it);
            if (isForceUpdate) {
                //强制更新,关闭当前Activity
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        activity.finish();
                    }
                });
            }
        } else {
            ToastUtil.showTextViewPrompt(activity.getResources().getString(R.string.update_unusual));
            //后台强更异常
            if (isForceUpdate) {
                // When a forced update has no usable URL, the user is sent to the home screen
                // instead of being left in the app.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(i);
            }
        }
    }
}
