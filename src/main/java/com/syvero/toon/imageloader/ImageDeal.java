package com.syvero.toon.imageloader;

import android.widget.ImageView;

/** The image loading engine behind ToonImageLoader. */
public interface ImageDeal {
    <T> void displayImage(String uri, T imageAware);

    <T> void displayImage(String uri, T imageAware, ToonDisplayImageConfig options);

    <T> void displayImage(String uri, T imageAware, ToonDisplayImageConfig options, ToonImageLoaderListener listener);

    void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig options);

    void loadImage(String uri, ToonDisplayImageConfig options, ToonImageLoaderListener listener);

    void loadImage(String uri, ToonImageLoaderListener listener);

    void init(ToonImageConfig config);

    void clearDiskCache();

    void clearMemoryCache();

    void pause();

    void resume();

    void stop();

    ToonDiskCache getDiskCache();

    <T> void cancelDisplayTask(T imageAware);
}
