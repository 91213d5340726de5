/*
 * Stand-in for the Weibo SDK's share handler (vendor SDK 4.x), written from the app's calls: a
 * message goes to the Weibo app as a plain send intent; the result intent that comes back
 * (extra "_weibo_resp_errcode": 0 ok, 1 cancelled, else failed) is reported to the callback.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String EXTRA_RESULT = "_weibo_resp_errcode";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        intent.setType("text/plain");
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, message.textObject.title);
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text + " " + message.textObject.actionUrl);
        }
        if (registered && WbSdk.isWbInstall(activity)) {
            activity.startActivity(intent);
        } else {
            Intent failed = new Intent(activity, activity.getClass());
            failed.putExtra(EXTRA_RESULT, 2);
            failed.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(failed);
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_RESULT, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
