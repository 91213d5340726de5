package com.welreren.content.business.widget.input.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Screens of other modules the comment input depends on.
 */
public class ExDependAssists {

    /** Shows picture index of the list in the system's picture viewer. */
    public static void openPicBrowser(Activity activity, List<String> pictures, int index) {
        if (activity == null || pictures == null || index < 0 || index >= pictures.size()) {
            return;
        }
        String picture = pictures.get(index);
        Uri uri = picture.startsWith("/") ? Uri.fromFile(new java.io.File(picture)) : Uri.parse(picture);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
