package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.welreren.content.business.app.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture taking / album picking of the create and edit forum screens. Type "0" is the forum
 * avatar, "1" its background; the picked picture comes back as a content Uri string.
 */
final class ForumImagePicker {
    static final String TYPE_AVATAR = "0";
    static final String TYPE_BACKGROUND = "1";
    private static final int REQUEST_SHOOT = 0x610;
    private static final int REQUEST_ALBUM = 0x620;

    private ForumImagePicker() {
    }

    static void shoot(Activity activity, String type) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_SHOOT + typeCode(type));
    }

    static void album(Activity activity, String type) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM + typeCode(type));
    }

    /** The type ("0"/"1") a result belongs to, or null when it is not a picture result. */
    static String typeOf(int requestCode) {
        int base = requestCode & ~1;
        if (base != REQUEST_SHOOT && base != REQUEST_ALBUM) {
            return null;
        }
        return (requestCode & 1) == 0 ? TYPE_AVATAR : TYPE_BACKGROUND;
    }

    /** The picture of a result, or null. */
    static String picture(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Uri uri = data.getData();
        Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uri == null && shot instanceof Bitmap) {
            // the camera answers its picture as a bitmap in "data": kept as a file of the app's cache
            File file = new File(AppContextUtils.getAppContext().getCacheDir(), "forum_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                return null;
            }
        }
        return uri == null ? null : uri.toString();
    }

    private static int typeCode(String type) {
        return TYPE_BACKGROUND.equals(type) ? 1 : 0;
    }
}
