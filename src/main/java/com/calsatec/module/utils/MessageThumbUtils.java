package com.calsatec.module.utils;

import android.text.TextUtils;

/**
 * Urls of derived files the file store serves for a stored file: a video's first frame at a size,
 * an image thumbnail, an online preview of a document.
 */
public class MessageThumbUtils {

    private static String join(String url, String query) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String buildVideoThumbUrl(String videoUrl, int width, int height) {
        return join(videoUrl, "vframe=1&w=" + width + "&h=" + height);
    }

    public static String getImgThumbUrl(String imageUrl) {
        return join(imageUrl, "thumb=1");
    }

    public static String buildFilePreviewUrl(String fileUrl, String suffix) {
        return join(fileUrl, "preview=" + (suffix == null ? "" : suffix));
    }
}
