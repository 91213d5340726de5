/*
 * Turns the page's chooseImage options into one of three flows. It reads a picture limit and the
 * allowed sources from the options map, then opens the gallery through the router or the camera
 * through GetPhotoWay. When both sources are allowed, a bottom sheet lets the user pick, and its
 * rows call the same two helpers.
 */
package com.syvero.toongine.nativeapi.common.photoPick;

import android.app.Activity;
import android.view.View;

import com.garlatro.card.bean.GetPhotoWay;
import com.solbeto.router.AndroidRouter;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * chooseImage of the JS media module: the page's options {count, sourceType ["album", "camera"]}
 * open the gallery (request 2005, up to count pictures) or the camera
 * (GetPhotoWay, request 10005); with both sources the user chooses. The
 * result comes back through ToonResultManager as event 103.
 */
public class ChooseImageUtil {

    public static final int REQUEST_ALBUM = 2005;
    public static final int REQUEST_CAMERA = 10005;

    public void handleChooseImage(final Activity activity, HashMap<String, Object> options) {
        // Count defaults to 9 when absent or not a Number; a number below 1 becomes 1, so 0 or -3
        // both give a one-picture limit.
        int count = 9;
        Object c = options.get("count");
        if (c instanceof Number) {
            count = Math.max(1, ((Number) c).intValue());
        }
        boolean album = true;
        boolean camera = true;
        Object source = options.get("sourceType");
        // Only a non-empty JSONArray narrows the sources, by substring search in its JSON text:
        // ["camera"] gives camera only, and an array naming neither leaves both false, which the
        // final else treats as album.
        if (source instanceof JSONArray && ((JSONArray) source).length() > 0) {
            String s = source.toString();
            album = s.contains("album");
            camera = s.contains("camera");
        }
        // A final copy is needed because the anonymous click listeners capture it.
        final int limit = count;
        if (album && camera) {
            final TNBGetSinglePictureView sheet = new TNBGetSinglePictureView(activity).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true);
            sheet.getCameraView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    openCamera(activity);
                }
            });
            sheet.getAlbumView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    openAlbum(activity, limit);
                }
            });
            sheet.getCanvelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            });
            sheet.show();
        } else if (camera) {
            openCamera(activity);
        } else {
            openAlbum(activity, limit);
        }
    }

    private static void openAlbum(Activity activity, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("filterMimeTypes", null);
        // A limit of exactly 1 also asks the gallery for single-photo mode.
        params.put("singlePhoto", limit == 1);
        params.put("hasOriginalPic", false);
        params.put("limitPickPhoto", limit);
        params.put("isHavePreView", false);
        params.put("requestCode", REQUEST_ALBUM);
        AndroidRouter.open("toon", "photoProvider", "/openGalleryActivity", params).call();
    }

    private static void openCamera(Activity activity) {
        GetPhotoWay.getInstance().takePhoto(activity, false, 0, 0, 1, REQUEST_CAMERA);
    }
}
