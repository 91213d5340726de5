package com.garlatro.base.thridpart.subscaleview;

import android.net.Uri;

/**
 * Where the image to show comes from: a file path or a uri.
 */
public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * A plain path is taken as a file.
     */
    public static ImageSource uri(String uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        if (!uri.contains("://")) {
            uri = "file://" + (uri.startsWith("/") ? uri : "/" + uri);
        }
        return new ImageSource(Uri.parse(uri));
    }

    public Uri getUri() {
        return uri;
    }
}
