package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solbeto.router.Resolve;
import com.syvero.forum.R;
import com.syvero.network.callback.TSettingServiceCallback;
import com.syvero.network.header.DefaultHeader;
import com.syvero.network.response.MetaBean;
import com.syvero.preSetting.config.VariableConfigs;
import com.syvero.preSetting.util.UploadUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.app.AppContextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picture taking / album picking of the create and edit forum screens. Type "0" is the forum
 * avatar, "1" its background; the picked picture is kept as a file of the app's cache and uploaded
 * as the feedback screen's pictures are (the user server's uploadImage), whose URL the forum keeps.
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

    /** Uploads the picture as the feedback screen uploads its pictures; done gets its URL, a failed upload only says so. */
    static void upload(String path, final Resolve<String> done) {
        String domain = VariableConfigs.UPLOAD_PIC_DOMAIN;
        UploadUtils.doPost((domain.contains("://") ? "" : "http://") + domain + VariableConfigs.UPLOAD_PIC_PATH, new File(path), new DefaultHeader().buildRequestHeader(), new TSettingServiceCallback<String>() {
            @Override
            public void success(String answer) {
                String url;
                try {
                    JSONObject json = new JSONObject(answer);
                    url = json.getJSONObject("meta").getInt("code") == 0 ? json.getString("data") : null;
                } catch (Exception e) {
                    url = null;
                }
                final String picture = url;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(picture)) {
                            failed();
                        } else {
                            done.call(picture);
                        }
                    }
                });
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                failed();
            }

            @Override
            public void callBackSuccess(MetaBean mb, Object data) {
            }

            @Override
            public void onDataFailed(MetaBean mb) {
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
