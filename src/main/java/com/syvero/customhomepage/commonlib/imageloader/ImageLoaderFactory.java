/*
 * Singleton ILoader that builds a ToonDisplayImageConfig per call and hands URL, view and config
 * to ToonImageLoader.
 */
package com.syvero.customhomepage.commonlib.imageloader;

import android.widget.ImageView;

import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;

/** The home page's ILoader, over the app's ToonImageLoader. */
public class ImageLoaderFactory implements ILoader {
    private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();

    public static ImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        // Memory and disk caching are on for every call.
        ToonDisplayImageConfig.Builder b = new ToonDisplayImageConfig.Builder().cacheInMemory(true).cacheOnDisk(true);
        // Null options set no placeholder or error image; otherwise loadErrorResId serves for both
        // an empty URI and a failed load.
        if (options != null) {
            b.showImageOnLoading(options.loadingResId).showImageForEmptyUri(options.loadErrorResId)
                    .showImageOnFail(options.loadErrorResId);
        }
        ToonImageLoader.getInstance().displayImage(url, target, b.build());
    }
}
