package com.calsatec.emoji.mutual;

import android.app.Activity;
import android.content.Intent;

import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.view.EmojiShopActivity;

/**
 * Starts the sticker screens. The pack detail, "my stickers" and order screens are started by
 * name and only when the app declares them.
 */
public class OpenFaceAssist {

    private static final String TAG = OpenFaceAssist.class.getSimpleName();
    private static final String DETAIL = "com.calsatec.emoji.view.EmojiDetailActivity";
    private static final String EDIT = "com.calsatec.emoji.view.EmojiEditActivity";
    private static final String ORDER = "com.calsatec.emoji.view.EmojiOrderActivity";

    public void openFaceShopActivity(Activity activity, String backName) {
        Intent intent = new Intent(activity, EmojiShopActivity.class);
        intent.putExtra("backTitle", backName);
        activity.startActivity(intent);
    }

    public void openFaceDetailActivity(Activity activity, String packId, String backName) {
        openFaceDetailActivity(activity, packId, backName, 0, -1);
    }

    public void openFaceDetailActivity(Activity activity, String packId, String backName, int source, int requestCode) {
        Intent intent = new Intent().setClassName(activity, DETAIL);
        intent.putExtra("packId", packId);
        intent.putExtra("backTitle", backName);
        intent.putExtra("source", source);
        start(activity, intent, requestCode);
    }

    public void openFaceOrderActivity(Activity activity, int requestCode, String backName) {
        Intent intent = new Intent().setClassName(activity, ORDER);
        intent.putExtra("backTitle", backName);
        start(activity, intent, requestCode);
    }

    public void openFaceEditActivity(Activity activity, String backName) {
        Intent intent = new Intent().setClassName(activity, EDIT);
        intent.putExtra("backTitle", backName);
        start(activity, intent, -1);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            IMLog.log_i(TAG, "no screen declared for " + intent.getComponent());
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
