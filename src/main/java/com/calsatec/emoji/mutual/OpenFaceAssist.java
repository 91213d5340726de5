/*
 * Builds intents for the four sticker screens and starts each one from the given activity, passing
 * the caller's back title as "backTitle". The shop opens with startActivity, while detail, order
 * and edit use startActivityForResult, so a non-negative request code sends a result back to the
 * caller.
 */
package com.calsatec.emoji.mutual;

import android.app.Activity;
import android.content.Intent;

import com.calsatec.emoji.view.EmojiDetailActivity;
import com.calsatec.emoji.view.EmojiEditActivity;
import com.calsatec.emoji.view.EmojiOrderActivity;
import com.calsatec.emoji.view.EmojiShopActivity;

/**
 * Starts the sticker screens: the shop, a pack's detail, "my stickers" and their order.
 */
public class OpenFaceAssist {

    public void openFaceShopActivity(Activity activity, String backName) {
        Intent intent = new Intent(activity, EmojiShopActivity.class);
        intent.putExtra("backTitle", backName);
        activity.startActivity(intent);
    }

    public void openFaceDetailActivity(Activity activity, String packId, String backName) {
        // Uses source 0 and request code -1; Android treats a negative request code like
        // startActivity, so no result comes back.
        openFaceDetailActivity(activity, packId, backName, 0, -1);
    }

    public void openFaceDetailActivity(Activity activity, String packId, String backName, int source, int requestCode) {
        Intent intent = new Intent(activity, EmojiDetailActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("backTitle", backName);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openFaceOrderActivity(Activity activity, int requestCode, String backName) {
        Intent intent = new Intent(activity, EmojiOrderActivity.class);
        intent.putExtra("backTitle", backName);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openFaceEditActivity(Activity activity, String backName) {
        Intent intent = new Intent(activity, EmojiEditActivity.class);
        intent.putExtra("backTitle", backName);
        // Request code -1 means this screen sends no result back to the caller.
        activity.startActivityForResult(intent, -1);
    }
}
