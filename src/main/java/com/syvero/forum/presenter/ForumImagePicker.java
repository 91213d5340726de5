package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garlatro.card.export.router.MessageModuleRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.syvero.forum.R;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.app.AppContextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Picture taking / album picking of the create and edit forum screens. Type "0" is the forum
 * avatar, "1" its background; the picked picture is kept as a file of the app's cache and uploaded
 * with the message module's file upload, whose URL the forum keeps.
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

    /** The path of the picture of a result, kept as a file of the app's cache, or null. */
    static String picture(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Uri uri = data.getData();
        Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uri == null && !(shot instanceof Bitmap)) {
            return null;
        }
        // the album answers a Uri, the camera its picture as a bitmap in "data"
        File file = new File(AppContextUtils.getAppContext().getCacheDir(), "forum_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (uri == null) {
                ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = AppContextUtils.getAppContext().getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return file.getPath();
    }

    /** Uploads the picture as the group card's avatar is uploaded; done gets its URL, a failed upload only says so. */
    static void upload(String path, final Resolve<String> done) {
        MessageModuleRouter router = new MessageModuleRouter();
        List<String> temails = router.getMyTemailList().getValue();
        router.uploadFile(temails == null || temails.isEmpty() ? "" : temails.get(0), path).call(new Resolve<String>() {
            @Override
            public void call(String answer) {
                String url;
                try {
                    url = new JSONObject(answer).optString("url");
                } catch (Exception e) {
                    url = null;
                }
                if (TextUtils.isEmpty(url)) {
                    failed();
                } else {
                    done.call(url);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                failed();
            }
        });
    }

    private static void failed() {
        ToastUtil.showTextViewPrompt(R.string.forum_picture_upload_failed);
    }

    private static int typeCode(String type) {
        return TYPE_BACKGROUND.equals(type) ? 1 : 0;
    }
}
