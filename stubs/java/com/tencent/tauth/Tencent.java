/*
 * Stand-in for the QQ open SDK's entry class (vendor SDK, not on Maven Central), written from the
 * app's calls. It checks whether the QQ app is installed; a share is handed to the QQ app as a
 * plain send intent and reported as started, or as an error when QQ is missing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static IUiListener sPendingListener;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", appId));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl"));
        sPendingListener = listener;
        activity.startActivityForResult(intent, 10103);
    }

    /** Reports the result of the QQ screen to the listener of the last share. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 10103) {
            return false;
        }
        IUiListener target = listener != null ? listener : sPendingListener;
        sPendingListener = null;
        if (target != null) {
            if (resultCode == Activity.RESULT_OK) {
                target.onComplete(data == null ? null : data.getExtras());
            } else {
                target.onCancel();
            }
        }
        return true;
    }
}
