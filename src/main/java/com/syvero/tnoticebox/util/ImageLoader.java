/*
 * Puts a picture into an ImageView, using Glide with the application context for a URL and a local
 * drawable when the URL is null or empty. Because the application context is used, requests are
 * not tied to any Activity's lifecycle.
 */
package com.syvero.tnoticebox.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvero.tnoticebox.R;
import com.syvero.tutils.TAppManager;

public class ImageLoader {

    /**
     * For a non-empty URL the header default shows while loading and on failure; an empty URL
     * shows title_img_default instead.
     */
    public static void setupMsgHeader(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.title_img_default);
        } else {
            Glide.with(TAppManager.getContext()).load(url).placeholder(R.drawable.ic_notice_header_default).error(R.drawable.ic_notice_header_default).into(view);
        }
    }

    public static void setupImageView(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.title_img_default);
        } else {
            // This overload sets no placeholder or error drawable for the Glide request.
            Glide.with(TAppManager.getContext()).load(url).into(view);
        }
    }

    /**
     * One caller-supplied resource covers all three cases: empty URL, loading placeholder and load
     * error.
     */
    public static void setupImageView(String url, ImageView view , int resource) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(resource);
        } else {
            Glide.with(TAppManager.getContext()).load(url).placeholder(resource).error(resource).into(view);
        }
    }
}
