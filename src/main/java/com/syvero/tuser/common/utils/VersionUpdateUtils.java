/*
 * Checks the server for a newer app version and, when one exists, shows an update tip dialog and
 * opens the download link. checkVersion sends the installed version code, the manifest channel and
 * the platform, runs the request on the io scheduler and handles the reply on the main thread.
 * dealVersion chooses between no prompt, an optional prompt and a forced one. versionTipWithDesc
 * chooses the dialog style from the reply's switches and wires up the buttons. The last prompted
 * version is shared through UserSharedPreferenceUtils: both buttons store it, and dealVersion
 * compares against it so optional prompts are not repeated.
 */
package com.syvero.tuser.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvero.tuser.common.model.CheckVersionModel;
import com.syvero.tuser.common.tnp.TNPOnlineVersion;
import com.syvero.tuser.common.tnp.TNPOnlineVersionInputForm;
import com.syvero.tuser.common.view.VersionTipDialog;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionUpdateUtils {

    public void checkVersion(final Context context) {
        TNPOnlineVersionInputForm versionInput = new TNPOnlineVersionInputForm();
        // Package info is read before the request and captured for the callback, where its
        // versionCode serves as the fallback baseline.
        final PackageInfo pi = TAppManager.getPackageInfo();
        versionInput.setVersion(TAppManager.getVersionCode());
        versionInput.setChNO(getChannel());
        versionInput.setPlatform("android");
        new CheckVersionModel()
                .checkVersion(versionInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPOnlineVersion>() {
                    public void onCompleted() {
                    }

                    // Service errors, including non-zero reply codes that CheckVersionModel turns
                    // into errors, end here with no prompt.
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPOnlineVersion result) {
                        // A null payload, possible when the reply code is "0" without data, or an
                        // empty newest flag shows nothing.
                        if (result == null || TextUtils.isEmpty(result.getNewest()))
                            return;
                        dealVersion(context, result, pi);
                    }
                });
    }

    private void dealVersion(Context context, TNPOnlineVersion result, PackageInfo pi) {
        if (!"0".equals(result.getNewest())) {//不是"0"时提示更新
            if("0".equals(result.getForce())){//不强制跟新
                // This holds the version number last saved by a button click. 0 means none is
                // saved, so the installed versionCode is used instead, or 0 when package info is
                // missing.
                long lastSeverTime = UserSharedPreferenceUtils.getInstance().getLastShowUpdateTime(); //上次提示更新的版本号
                if (lastSeverTime == 0)
                    lastSeverTime = pi == null ? 0 : pi.versionCode;
                // Example: installed versionCode 120, nothing stored, server version "121". Since
                // 121 > 120, the prompt appears. After a click stores 121, a later reply of "121"
                // no longer prompts until "122" arrives.
                if (!TextUtils.isEmpty(result.getVersion()) && Long.valueOf(result.getVersion()) > lastSeverTime) {
                    versionTipWithDesc(context, result, context.getString(R.string.user_version_no_update), "");
                }
            }else{//强制跟新
                // A forced update passes an empty left label, and clickRight later uses that empty
                // label to detect the forced case.
                versionTipWithDesc(context, result, "", "");
            }
        }
    }



    private void versionTipWithDesc(final Context context, final TNPOnlineVersion result,
                                             final String leftStr, String rightStr) {
        int dialogStatus = VersionTipDialogUtils.DEFAULT; //服务器端的跟新弹窗的样式
        String bgMainTitleSrc = "";
        String bgBottomUrl = "";
        int vsnNameStatus = result.getVsnNameStatus();
        int vsnOutsideStatus = result.getVsnOutsideStatus();
        int showDescStatus = result.getShowDescStatus();
        // Only four switch combinations are matched; any other keeps DEFAULT with an empty title
        // and an empty description value.
        if (vsnNameStatus == 1 && vsnOutsideStatus == 1 && showDescStatus == 1){
            dialogStatus = VersionTipDialogUtils.DEFAULT;
            bgMainTitleSrc = result.getVsnBackgroundAllTitle();
            bgBottomUrl = result.getVsnBackgroundAllDesc();

        }else if ( vsnNameStatus == 0 && vsnOutsideStatus == 0 && showDescStatus == 1){
            dialogStatus = VersionTipDialogUtils.ONLY_CONTENT;
            bgBottomUrl = result.getVsnBackgroundDesc();

        }else if(vsnNameStatus == 1 && vsnOutsideStatus == 0 && showDescStatus == 0){
            dialogStatus = VersionTipDialogUtils.ONLY_TITLE;
            bgMainTitleSrc = result.getVsnBackgroundTitle();

        }else if(vsnNameStatus == 1 && vsnOutsideStatus == 0 && showDescStatus == 1){
            dialogStatus = VersionTipDialogUtils.TITLE_CONTENT;
            bgMainTitleSrc = result.getVsnBackgroundAllTitle();
            bgBottomUrl = result.getVsnBackgroundAllDesc();
        }

        VersionTipDialogUtils versionTipDialogUtils = new VersionTipDialogUtils();
        // The chosen style code, not the raw vsnNameStatus switch, is passed as the second
        // argument.
        versionTipDialogUtils.showDialog(context, dialogStatus, bgMainTitleSrc, bgBottomUrl, result.getVersionName(),
                result.getVsnOutside(), result.getVersionDes(), leftStr, rightStr, new VersionTipDialog.DialogClickBtnListener() {
                    @Override
                    public void clickLeft() {
                        // Pressing the left button on an optional prompt records this version, so
                        // dealVersion skips it until a higher one arrives.
                        if (!TextUtils.isEmpty(result.getVersion()))
                            UserSharedPreferenceUtils.getInstance().putLastShowUpdateTime(Long.valueOf(result.getVersion()));
                    }

                    @Override
                    public void clickRight() {
                        // An empty left label means dealVersion took the forced path, so the
                        // activity is closed after the link opens. The context must be an
                        // Activity, or the cast throws ClassCastException.
                        if (TextUtils.isEmpty(leftStr)) {
                            downNewVersion((Activity) context, result.getParameter(), true);
                        } else {
                            downNewVersion((Activity) context, result.getParameter(), false);
                        }
                        if (!TextUtils.isEmpty(result.getVersion()))
                            UserSharedPreferenceUtils.getInstance().putLastShowUpdateTime(Long.valueOf(result.getVersion()));
                    }
                });
    }

    private void downNewVersion(final Activity activity, String update_url, boolean isForceUpdate) {
        // Both http and https links pass this check; anything else, including null, shows a toast
        // instead.
        if (!TextUtils.isEmpty(update_url) && update_url.contains("://") && update_url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(update_url));
            activity.startActivity(intent);
            if(isForceUpdate){
                // Finishes the activity about 500 ms after startActivity, sleeping on a ThreadPool
                // thread instead of blocking the caller.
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
            // When the update is forced, the activity is closed even though the link could not be
            // opened.
            if(isForceUpdate){
                activity.finish();
            }
        }

    }

    /**
     * 获取渠道信息
     * @return 渠道信息
     */
    public static String getChannel() {
        // Reads this app's UMENG_CHANNEL manifest meta-data entry.
        return getMetaData("UMENG_CHANNEL");
    }

    /**
     * Returns "" when the package manager or meta-data bundle is missing, the name is empty, or
     * the package lookup fails. Bundle.getString returns null for an absent key, so callers can
     * also get null.
     */
    public static String getMetaData(String metaName) {
        String meta_str = "";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = TAppManager.getPackageManager();
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(TAppManager.getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null && !TextUtils.isEmpty(metaName)) {
                    meta_str = applicationInfo.metaData.getString(metaName);
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.getStackTrace();
        }
        return meta_str;
    }
}
